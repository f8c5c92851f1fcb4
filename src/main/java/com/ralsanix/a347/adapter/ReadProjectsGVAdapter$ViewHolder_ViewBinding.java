/*
 * Connects a project grid cell holder to its name text, time text and choice image, and clears
 * them again. Each view is found by id in the cell view, and a missing view or wrong type fails at
 * once.
 */
package com.ralsanix.a347.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class ReadProjectsGVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadProjectsGVAdapter.ViewHolder target;

  public ReadProjectsGVAdapter$ViewHolder_ViewBinding(ReadProjectsGVAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_project_grid, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_project_grid, "field 'tvTime'", TextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose_project_grid, "field 'ivChoose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReadProjectsGVAdapter.ViewHolder target = this.target;
    // A cleared binding cannot be unbound again; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.ivChoose = null;
  }
}
