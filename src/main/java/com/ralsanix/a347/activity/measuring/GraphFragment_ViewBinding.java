/*
 * Wires the chart fragment's text fields and bar chart to their views in the inflated layout and
 * routes clicks on one layout row to the fragment's onClick. The constructor does the binding and
 * unbind reverses it. The constructor must run once, before the fragment touches these fields, and
 * unbind may run only once afterwards.
 */
package com.ralsanix.a347.activity.measuring;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.ralsanix.a347.R;

public class GraphFragment_ViewBinding implements Unbinder {
  private GraphFragment target;

  /**
   * Keeps the clickable row so unbind can detach its listener.
   */
  private View view2131230955;

  public GraphFragment_ViewBinding(final GraphFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, so layout changes surface here.
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value_home_frt, "field 'tvValue'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_home_frt, "field 'tvCount'", TextView.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count_home_frt, "field 'tvAllCount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit_home_frt, "field 'tvUnit'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max_home_frt, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min_home_frt, "field 'tvMin'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg_home_frt, "field 'tvAvg'", TextView.class);
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev_home_frt, "field 'tvDev'", TextView.class);
    target.bcGraph = Utils.findRequiredViewAsType(source, R.id.bc_graph_graph_frt, "field 'bcGraph'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.ll_unit_home_frt, "method 'onClick'");
    view2131230955 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GraphFragment target = this.target;
    // A second unbind fails fast instead of silently nulling already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.tvCount = null;
    target.tvAllCount = null;
    target.tvUnit = null;
    target.tvMax = null;
    target.tvMin = null;
    target.tvAvg = null;
    target.tvDev = null;
    target.bcGraph = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it reachable.
    view2131230955.setOnClickListener(null);
    view2131230955 = null;
  }
}
