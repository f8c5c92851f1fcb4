/*
 * Binds ten views from the fragment's root into RemarksFragment fields, and routes clicks on four
 * image views (record, media operate, add image and delete image) to onViewClicked through
 * DebouncingOnClickListener, which ignores repeated clicks until its posted reset runs. It keeps
 * those four views so unbind can detach their listeners; unbind nulls every bound field, and a
 * second call throws.
 */
package com.ralsanix.a347.activity.measuring;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.wave.WaveLineView;

public class RemarksFragment_ViewBinding implements Unbinder {

    private RemarksFragment target;

    /**
     * These four views are kept only so unbind can remove the click listeners set on them.
     */
    private View ivRecordView;
    private View ivMediaOperateView;
    private View ivAddImageView;
    private View ivDeleteImageView;

    public RemarksFragment_ViewBinding( RemarksFragment target,  View source) {
        this.target = target;

        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input_remards_frt, "field 'etInput'", EditText.class);

        // The description names both the field and the method, so a missing view reports every
        // binding that depends on it.
        View iv_record_remarks_frt = Utils.findRequiredView(source, R.id.iv_record_remarks_frt, "field 'ivRecord' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView before it is stored in the field.
        target.ivRecord = Utils.castView(iv_record_remarks_frt, R.id.iv_record_remarks_frt, "field 'ivRecord'", ImageView.class);
        ivRecordView=iv_record_remarks_frt;
        // Every click listener forwards the clicked view to the same onViewClicked, which picks
        // its action by view id.
        iv_record_remarks_frt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.onViewClicked(clicked);
            }
        });


        View iv_media_operate_remards_frt = Utils.findRequiredView(source, R.id.iv_media_operate_remards_frt, "field 'ivMediaOperate' and method 'onViewClicked'");
        target.ivMediaOperate = Utils.castView(iv_media_operate_remards_frt, R.id.iv_media_operate_remards_frt, "field 'ivMediaOperate'", ImageView.class);
        ivMediaOperateView=iv_media_operate_remards_frt;
        iv_media_operate_remards_frt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // These views are bound without listeners; findRequiredViewAsType fails if a view is
        // missing or has the wrong type.
        target.tvMediaTime = Utils.findRequiredViewAsType(source, R.id.tv_media_time_remarks_frt, "field 'tvMediaTime'", TextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress_remarks_frt, "field 'sbProgress'", SeekBar.class);
        target.ctPlayingTime = Utils.findRequiredViewAsType(source, R.id.ct_playing_time_remarks_frt, "field 'ctPlayingTime'", Chronometer.class);
        target.tvRecordText = Utils.findRequiredViewAsType(source, R.id.tv_record_text_remarks_frt, "field 'tvRecordText'", TextView.class);
        target.wlvWave = Utils.findRequiredViewAsType(source, R.id.wlv_wave_remarks_frt, "field 'wlvWave'", WaveLineView.class);


        View iv_add_image_remarks_frt = Utils.findRequiredView(source, R.id.iv_add_image_remarks_frt, "field 'ivAddImage' and method 'onViewClicked'");
        target.ivAddImage = Utils.castView(iv_add_image_remarks_frt, R.id.iv_add_image_remarks_frt, "field 'ivAddImage'", ImageView.class);
        ivAddImageView=iv_add_image_remarks_frt;
        iv_add_image_remarks_frt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.onViewClicked(clicked);
            }
        });


        View iv_delete_image_remarks_frt = Utils.findRequiredView(source, R.id.iv_delete_image_remarks_frt, "field 'ivDeleteImage' and method 'onViewClicked'");
        target.ivDeleteImage = Utils.castView(iv_delete_image_remarks_frt, R.id.iv_delete_image_remarks_frt, "field 'ivDeleteImage'", ImageView.class);
        ivDeleteImageView=iv_delete_image_remarks_frt;
        iv_delete_image_remarks_frt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RemarksFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The fields are cleared before the listeners, but the listeners are still reached through
        // the views kept in this binding.
        target.etInput = null;
        target.ivRecord = null;
        target.ivMediaOperate = null;
        target.tvMediaTime = null;
        target.sbProgress = null;
        target.ctPlayingTime = null;
        target.tvRecordText = null;
        target.wlvWave = null;
        target.ivAddImage = null;
        target.ivDeleteImage = null;
        // Detaching each listener drops its reference to the fragment through the captured target.
        ivRecordView.setOnClickListener(null);
        ivRecordView=null;
        ivMediaOperateView.setOnClickListener(null);
        ivMediaOperateView=null;
        ivAddImageView.setOnClickListener(null);
        ivAddImageView=null;
        ivDeleteImageView.setOnClickListener(null);
        ivDeleteImageView=null;
    }
}
