/*
 * Connects a readings grid cell holder to its value and number texts, and clears them again. Each
 * view is looked up by id in the cell view and must exist with the expected type.
 */
package com.ralsanix.a347.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class ReadingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReadingsAdapter.ViewHolder target;

  public ReadingsAdapter$ViewHolder_ViewBinding(ReadingsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value_readings_grid, "field 'tvValue'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number_readings_grid, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ReadingsAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.tvNumber = null;
  }
}
