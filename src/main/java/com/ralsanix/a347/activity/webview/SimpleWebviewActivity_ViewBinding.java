/*
 * Finds SimpleWebviewActivity's header and WebView by id, stores them in its fields, and nulls
 * them again in unbind.
 */
package com.ralsanix.a347.activity.webview;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderText;

public class SimpleWebviewActivity_ViewBinding implements Unbinder {
  private SimpleWebviewActivity target;

  /**
   * Searches from the decor view, so the layout must already be set.
   */
  public SimpleWebviewActivity_ViewBinding(SimpleWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SimpleWebviewActivity_ViewBinding(SimpleWebviewActivity target, View source) {
    this.target = target;

    // Both lookups are required and throw if the id is missing or the view has the wrong type.
    target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_simplewebview_aty, "field 'mhHeader'", MyHeaderText.class);
    target.wvMain = Utils.findRequiredViewAsType(source, R.id.wv_main_simplewebview_aty, "field 'wvMain'", WebView.class);
  }

  @Override
  public void unbind() {
    SimpleWebviewActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mhHeader = null;
    target.wvMain = null;
  }
}
