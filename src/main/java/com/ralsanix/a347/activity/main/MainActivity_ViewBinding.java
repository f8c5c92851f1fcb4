/*
 * Wires MainActivity to its layout with ButterKnife. The constructors look up ten views by id and
 * store them in the activity's fields. They then attach debounced click listeners to four views,
 * and every listener forwards to target.onViewClicked. The views that carry listeners are also
 * kept in private fields so that unbind can detach them later. unbind clears the activity's fields
 * and these listeners, and it can run only once: a second call finds target null and throws.
 */
package com.ralsanix.a347.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; once it is null, the bindings count as cleared.
     */
    private MainActivity target;

    /**
     * Kept only so unbind can remove the click listener from the search view; the next three
     * fields do the same for their views.
     */
    private View view7f0801d9;
    private View view7f0800eb;
    private View view7f0800e4;
    private View view7f0800e5;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups below fail.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing under source or the view is not of
        // the given class, and the quoted text names the field in that error.
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all_main_aty, "field 'llAll'", LinearLayout.class);
        target.ivDeviceBgAty = Utils.findRequiredViewAsType(source, R.id.iv_device_bg_aty, "field 'ivDeviceBgAty'", ImageView.class);
        target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_main_aty, "field 'ivBluetooth'", ImageView.class);
        target.ivFirstCycle = Utils.findRequiredViewAsType(source, R.id.iv_first_cycle_main_aty, "field 'ivFirstCycle'", ImageView.class);
        target.ivSecondCycle = Utils.findRequiredViewAsType(source, R.id.iv_second_cycle_main_aty, "field 'ivSecondCycle'", ImageView.class);
        target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tv_connect_status_main_aty, "field 'tvConnectStatus'", TextView.class);
        target.ivThirdCycle = Utils.findRequiredViewAsType(source, R.id.iv_third_cycle_main_aty, "field 'ivThirdCycle'", ImageView.class);
        target.ivFouthCycle = Utils.findRequiredViewAsType(source, R.id.iv_fouth_cycle_main_aty, "field 'ivFouthCycle'", ImageView.class);
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device_main_aty, "field 'ivDevice'", ImageView.class);
        // The search view is both a field and a click target, so it is found once as a plain View
        // and then cast for the field, sharing one lookup.
        view = Utils.findRequiredView(source, R.id.tv_search_main_aty, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search_main_aty, "field 'tvSearch'", TextView.class);
        view7f0801d9 = view;
        // All four listeners call the same onViewClicked, so that method has to tell the views
        // apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view and the next two only get click handlers; no activity field holds them.
        view = Utils.findRequiredView(source, R.id.ll_top_right_main_aty, "method 'onViewClicked'");
        view7f0800eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_new_project_main_aty, "method 'onViewClicked'");
        view7f0800e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_read_project_main_aty, "method 'onViewClicked'");
        view7f0800e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Reading target before clearing it makes a repeated unbind fail here instead of touching
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAll = null;
        target.ivDeviceBgAty = null;
        target.ivBluetooth = null;
        target.ivFirstCycle = null;
        target.ivSecondCycle = null;
        target.tvConnectStatus = null;
        target.ivThirdCycle = null;
        target.ivFouthCycle = null;
        target.ivDevice = null;
        target.tvSearch = null;

        // Removing each listener drops the anonymous class that captures target, so these views no
        // longer reach the activity.
        view7f0801d9.setOnClickListener(null);
        view7f0801d9 = null;
        view7f0800eb.setOnClickListener(null);
        view7f0800eb = null;
        view7f0800e4.setOnClickListener(null);
        view7f0800e4 = null;
        view7f0800e5.setOnClickListener(null);
        view7f0800e5 = null;
    }
}
