/*
 * Binds DataFragment's nine display fields to views under the fragment's root and routes taps on
 * the unit row to onClick. There is only the constructor that takes a source view, so the caller
 * must pass the inflated fragment layout. unbind nulls the fields and the listener, so the
 * fragment's views can't be used afterwards, and calling unbind twice throws.
 */
package com.ralsanix.a347.activity.measuring;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class DataFragment_ViewBinding implements Unbinder {
    private DataFragment target;

    /**
     * Kept so that unbind can remove the unit row's listener.
     */
    private View view7f0800ec;

    public DataFragment_ViewBinding(final DataFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing under source or the view has another type,
        // naming the quoted field.
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value_home_frt, "field 'tvValue'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_home_frt, "field 'tvCount'", TextView.class);
        target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count_home_frt, "field 'tvAllCount'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit_home_frt, "field 'tvUnit'", TextView.class);
        target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max_home_frt, "field 'tvMax'", TextView.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min_home_frt, "field 'tvMin'", TextView.class);
        target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg_home_frt, "field 'tvAvg'", TextView.class);
        target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev_home_frt, "field 'tvDev'", TextView.class);
        target.lvDatas = Utils.findRequiredViewAsType(source, R.id.lv_datas_data_frt, "field 'lvDatas'", ListView.class);
        view = Utils.findRequiredView(source, R.id.ll_unit_home_frt, "method 'onClick'");
        view7f0800ec = view;
        // Taps are debounced and then forwarded to onClick with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a repeated unbind fails at the check above.
        this.target = null;

        target.tvValue = null;
        target.tvCount = null;
        target.tvAllCount = null;
        target.tvUnit = null;
        target.tvMax = null;
        target.tvMin = null;
        target.tvAvg = null;
        target.tvDev = null;
        target.lvDatas = null;

        // Removing the listener drops the anonymous class that captures the fragment.
        view7f0800ec.setOnClickListener(null);
        view7f0800ec = null;
    }
}
