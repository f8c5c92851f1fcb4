/*
 * Connects AboutUsActivity's fields and click handler to views of its layout, and releases them
 * again. The one-argument constructor binds against the window's decor view. findRequiredView and
 * findRequiredViewAsType throw if an id is missing or a view has another type, naming the quoted
 * field. unbind may run only once, because a second call finds target null and throws.
 */
package com.ralsanix.a347.activity.aboutus;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.a347.R;
import com.ralsanix.a347.myview.MyHeaderText;

/**
 * Binds AboutUsActivity's header, version label and web page row.
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    private View viewWeb;

    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
        this.target = target;

        target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_about_us_aty, "field 'mhHeader'", MyHeaderText.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_about_us_aty, "field 'tvVersion'", TextView.class);
        viewWeb = Utils.findRequiredView(source, R.id.ll_web_about_us_aty, "method 'onViewClicked'");
        // The debouncing listener ignores further taps until its re-enable runs, so a fast double
        // tap opens the page once.
        viewWeb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mhHeader = null;
        target.tvVersion = null;

        viewWeb.setOnClickListener(null);
        viewWeb = null;
    }
}
