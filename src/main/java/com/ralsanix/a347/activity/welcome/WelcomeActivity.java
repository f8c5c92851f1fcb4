/*
 * Applies the saved interface language to the app's resources and then moves straight on to the
 * main screen. initView picks the locale from the stored preference, writes it into the shared
 * resource configuration, starts MainActivity and finishes this activity.
 */
package com.ralsanix.a347.activity.welcome;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.MyPackSharedpreferences;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.base.BaseActivity;

import java.util.Locale;

public class WelcomeActivity extends BaseActivity{
    @Override
    public void initView() {
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // stored language 1 selects English, anything else Simplified Chinese
        if (MyPackSharedpreferences.getIntPreferences(this, "local_language") == 1) {
            locale = Locale.ENGLISH;
        }
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // setLocale exists only from API 17, so older releases assign the public locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // The configuration is pushed back before MainActivity starts, so strings loaded after
        // this point resolve in the chosen locale.
        resources.updateConfiguration(config, dm);
        toActivity(MainActivity.class);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }
}
