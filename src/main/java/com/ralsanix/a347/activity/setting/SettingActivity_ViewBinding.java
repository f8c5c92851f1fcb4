/*
 * Connects the views of the settings screen to SettingActivity's fields and sends clicks from
 * fourteen views to its single onViewClicked method, using ButterKnife's Utils lookups against one
 * root view. The constructor does all the wiring in one pass: it finds each view by id, stores the
 * typed ones in the activity, and attaches a debouncing click listener to the clickable ones. The
 * clickable views are also kept in this object's own fields so that unbind can later detach their
 * listeners. unbind clears the activity's sixteen view fields and those listeners, and may be
 * called only once.
 */
package com.ralsanix.a347.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderText;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it stays non-null until unbind, and null here marks the bindings as
   * already cleared.
   */
  private SettingActivity target;

  /**
   * The fourteen View fields hold every view that got a click listener, including five that have
   * no activity field, so unbind can still reach them to remove the listener.
   */
  private View view7f0800a9;

  private View view7f0800b4;

  private View view7f0800c7;

  private View view7f0800c8;

  private View view7f0800c5;

  private View view7f0800b1;

  private View view7f0800ac;

  private View view7f0800c1;

  private View view7f0800c0;

  private View view7f0801e1;

  private View view7f0800db;

  private View view7f0800de;

  private View view7f0801d4;

  private View view7f0800dd;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set;
   * otherwise the required lookups find nothing and throw.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required: a missing id throws IllegalStateException, and the quoted text
   * names the field or method in that error.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view before it is copied into its own field.
    View view;
    target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_setting_aty, "field 'mhHeader'", MyHeaderText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name_setting_aty, "field 'etName'", EditText.class);
    // The view is looked up once and then cast, so the same instance is stored on the activity,
    // kept for unbind and given the listener; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_auto_save_setting_aty, "field 'ivAutoSave' and method 'onViewClicked'");
    target.ivAutoSave = Utils.castView(view, R.id.iv_auto_save_setting_aty, "field 'ivAutoSave'", ImageView.class);
    view7f0800a9 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to this one handler and passes itself, so the handler can
        // tell the sources apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dis_error_setting_aty, "field 'ivDisError' and method 'onViewClicked'");
    target.ivDisError = Utils.castView(view, R.id.iv_dis_error_setting_aty, "field 'ivDisError'", ImageView.class);
    view7f0800b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_say_setting_aty, "field 'ivVoiceSay' and method 'onViewClicked'");
    target.ivVoiceSay = Utils.castView(view, R.id.iv_voice_say_setting_aty, "field 'ivVoiceSay'", ImageView.class);
    view7f0800c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_setting_aty, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice_setting_aty, "field 'ivVoice'", ImageView.class);
    view7f0800c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shock_setting_aty, "field 'ivShock' and method 'onViewClicked'");
    target.ivShock = Utils.castView(view, R.id.iv_shock_setting_aty, "field 'ivShock'", ImageView.class);
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are only stored on the activity and get no click listener.
    target.tvHighLimit = Utils.findRequiredViewAsType(source, R.id.tv_high_limit_setting_aty, "field 'tvHighLimit'", TextView.class);
    target.tvLowLimit = Utils.findRequiredViewAsType(source, R.id.tv_low_limit_setting_aty, "field 'tvLowLimit'", TextView.class);
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name_setting_aty, "field 'etCompanyName'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name_setting_aty, "field 'etUserName'", EditText.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo_setting_aty, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_details_setting_aty, "field 'ivDetails' and method 'onViewClicked'");
    target.ivDetails = Utils.castView(view, R.id.iv_details_setting_aty, "field 'ivDetails'", ImageView.class);
    view7f0800b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chart_setting_aty, "field 'ivChart' and method 'onViewClicked'");
    target.ivChart = Utils.castView(view, R.id.iv_chart_setting_aty, "field 'ivChart'", ImageView.class);
    view7f0800ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remark_text_setting_aty, "field 'ivRemarkText' and method 'onViewClicked'");
    target.ivRemarkText = Utils.castView(view, R.id.iv_remark_text_setting_aty, "field 'ivRemarkText'", ImageView.class);
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remark_image_setting_aty, "field 'ivRemarkImage' and method 'onViewClicked'");
    target.ivRemarkImage = Utils.castView(view, R.id.iv_remark_image_setting_aty, "field 'ivRemarkImage'", ImageView.class);
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Method-only binding: the view gets no activity field and is reachable later only through
    // view7f0801e1.
    view = Utils.findRequiredView(source, R.id.tv_to_pdf_setting_aty, "method 'onViewClicked'");
    view7f0801e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_high_limit_setting_aty, "method 'onViewClicked'");
    view7f0800db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_low_limit_setting_aty, "method 'onViewClicked'");
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reconnect_setting_aty, "method 'onViewClicked'");
    view7f0801d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logo_setting_aty, "method 'onViewClicked'");
    view7f0800dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor so the activity does not keep views or listeners after it is torn
   * down.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a call that fails partway through still counts as unbound.
    this.target = null;

    target.mhHeader = null;
    target.etName = null;
    target.ivAutoSave = null;
    target.ivDisError = null;
    target.ivVoiceSay = null;
    target.ivVoice = null;
    target.ivShock = null;
    target.tvHighLimit = null;
    target.tvLowLimit = null;
    target.etCompanyName = null;
    target.etUserName = null;
    target.ivLogo = null;
    target.ivDetails = null;
    target.ivChart = null;
    target.ivRemarkText = null;
    target.ivRemarkImage = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the activity
    // reachable through the view.
    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
    view7f0800b4.setOnClickListener(null);
    view7f0800b4 = null;
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
    view7f0800c8.setOnClickListener(null);
    view7f0800c8 = null;
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f0800ac.setOnClickListener(null);
    view7f0800ac = null;
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;
    view7f0801e1.setOnClickListener(null);
    view7f0801e1 = null;
    view7f0800db.setOnClickListener(null);
    view7f0800db = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f0801d4.setOnClickListener(null);
    view7f0801d4 = null;
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
  }
}
