/*
 * Looks up the header, the view pager and the bottom radio group in a view tree and stores them in
 * the matching MeasuringActivity fields. unbind clears those fields and the stored target, so a
 * second unbind throws.
 */
package com.ralsanix.a347.activity.measuring;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderIcon;

public class MeasuringActivity_ViewBinding implements Unbinder {

    private MeasuringActivity target;

    public MeasuringActivity_ViewBinding( MeasuringActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this constructor runs.
        this( target, target.getWindow().getDecorView());
    }

    public MeasuringActivity_ViewBinding( MeasuringActivity target,  View source) {
        this.target = target;
        target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_measuring_aty, "field 'mhHeader'", MyHeaderIcon.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main_measuring_aty, "field 'vpMain'", ViewPager.class);
        target.rgBottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom_measuring_aty, "field 'rgBottom'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MeasuringActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mhHeader = null;
        target.vpMain = null;
        target.rgBottom = null;
    }
}
