/*
 * Binds the home fragment's reading and settings text views to the inflated layout and routes
 * clicks on the four settings rows to onViewClicked. The constructor performs every lookup and
 * attaches a listener to each row, and unbind clears the fields and detaches those listeners. The
 * constructor must run before the fragment touches its views, and unbind may run only once.
 */
package com.ralsanix.a347.activity.measuring;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each of the four fields holds one clickable row, kept only so unbind can remove its listener.
   */
  private View view2131230956;

  private View view2131230947;

  private View view2131230936;

  private View view2131230938;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if the id is absent or the view is not a TextView, so a layout that
    // lacks one of these ids fails here during binding instead of later.
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value_home_frt, "field 'tvValue'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_home_frt, "field 'tvCount'", TextView.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count_home_frt, "field 'tvAllCount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit_home_frt, "field 'tvUnit'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max_home_frt, "field 'tvMax'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min_home_frt, "field 'tvMin'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg_home_frt, "field 'tvAvg'", TextView.class);
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev_home_frt, "field 'tvDev'", TextView.class);
    target.tvChooseMaterial = Utils.findRequiredViewAsType(source, R.id.tv_choose_material_home_frt, "field 'tvChooseMaterial'", TextView.class);
    target.tvChooseCount = Utils.findRequiredViewAsType(source, R.id.tv_choose_count_home_frt, "field 'tvChooseCount'", TextView.class);
    target.tvChooseDirection = Utils.findRequiredViewAsType(source, R.id.tv_choose_direction_home_frt, "field 'tvChooseDirection'", TextView.class);
    // All four rows share one handler method, which tells them apart by view id. Each uses a
    // debouncing listener, so a click arriving while another is still being handled is dropped.
    view = Utils.findRequiredView(source, R.id.ll_unit_home_frt, "method 'onViewClicked'");
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view variable is reused for each row, so the row is stored in its field right away
    // for unbind to find.
    view = Utils.findRequiredView(source, R.id.ll_material_home_frt, "method 'onViewClicked'");
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_count_home_frt, "method 'onViewClicked'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_directe_home_frt, "method 'onViewClicked'");
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references once the view is gone. The
    // fragment must not touch these views after this point.
    target.tvValue = null;
    target.tvCount = null;
    target.tvAllCount = null;
    target.tvUnit = null;
    target.tvMax = null;
    target.tvMin = null;
    target.tvAvg = null;
    target.tvDev = null;
    target.tvChooseMaterial = null;
    target.tvChooseCount = null;
    target.tvChooseDirection = null;

    // Detaching each listener removes the anonymous class's hold on the fragment before the row
    // reference is dropped.
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
  }
}
