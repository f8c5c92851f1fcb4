/*
 * Shows the about screen. BaseActivity sets the layout and binds the header and version label
 * before initView runs. initView then makes the header's left button close the screen and fills in
 * the version. A tap on the introduction row, wired by the binding class, opens the web view
 * screen on a page from the app's assets.
 */
package com.ralsanix.a347.activity.aboutus;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsanix.a347.R;
import com.ralsanix.a347.activity.webview.SimpleWebviewActivity;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.myview.MyHeaderText;

/**
 * About page: the app name and version, and a row that opens the app's introduction page.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.mh_header_about_us_aty)
    MyHeaderText mhHeader;
    @BindView(R.id.tv_version_about_us_aty)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            // The version name is read from the installed package info of this app.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.aty_version_about, version));
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("");
        }
    }

    @OnClick(R.id.ll_web_about_us_aty)
    public void onViewClicked(View view) {
        // toActivity copies this bundle into the Intent's extras.
        Bundle bundle = new Bundle();
        // The page ships in the app's assets, so it opens without a network.
        bundle.putString("url", "file:///android_asset/about.html");
        toActivity(SimpleWebviewActivity.class, bundle);
    }
}
