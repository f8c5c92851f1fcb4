/*
 * Connects a data-list row holder to its three text views and clears them again. The constructor
 * looks each view up by id in the row view and fails if one is missing or has the wrong type.
 */
package com.ralsanix.a347.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class DatasAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DatasAdapter.ViewHolder target;

  public DatasAdapter$ViewHolder_ViewBinding(DatasAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_datas_list, "field 'tvCount'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_datas_list, "field 'tvTime'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value_datas_list, "field 'tvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DatasAdapter.ViewHolder target = this.target;
    // Unbinding may run only once: the first call nulls the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.tvTime = null;
    target.tvValue = null;
  }
}
