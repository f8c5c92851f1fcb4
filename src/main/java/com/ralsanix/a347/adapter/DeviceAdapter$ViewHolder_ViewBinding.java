/*
 * Connects a device row holder to its name text and choice image, and clears them again. Lookup is
 * by id in the row view and fails on a missing view or wrong type.
 */
package com.ralsanix.a347.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;

public class DeviceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.ViewHolder target;

  public DeviceAdapter$ViewHolder_ViewBinding(DeviceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_device_list, "field 'tvName'", TextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose_device_list, "field 'ivChoose'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivChoose = null;
  }
}
