/*
 * Binds MainSettingActivity's header and language text to its layout and routes taps on the
 * language and about rows to its onClick. It keeps those two row views so that unbind can detach
 * their listeners. unbind clears everything and throws if it is called a second time.
 */
package com.ralsanix.a347.activity.mainsetting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderText;

public class MainSettingActivity_ViewBinding implements Unbinder {
    private MainSettingActivity target;

    private View view7f0800dc;
    private View view7f0800d0;

    public MainSettingActivity_ViewBinding(MainSettingActivity target) {
        // Uses the decor view, so the activity's content view must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public MainSettingActivity_ViewBinding(final MainSettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type raises an error that names the quoted field.
        target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_main_setting_aty, "field 'mhHeader'", MyHeaderText.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language_setting_aty, "field 'tvLanguage'", TextView.class);
        // Both rows call the same onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.ll_language_all_setting_aty, "method 'onClick'");
        view7f0800dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_setting_aty, "method 'onClick'");
        view7f0800d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainSettingActivity target = this.target;
        // target is read and then nulled, so a repeated unbind stops at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mhHeader = null;
        target.tvLanguage = null;

        view7f0800dc.setOnClickListener(null);
        view7f0800dc = null;
        view7f0800d0.setOnClickListener(null);
        view7f0800d0 = null;
    }
}
