/*
 * Exercises MainSettingActivity in two Robolectric tests. chooseLanguage follows the full restart
 * that a language change causes, from the settings dialog through WelcomeActivity to MainActivity.
 * It returns MainActivity's status label, so the language is read off real text, while
 * languageLabel reads the language name on the settings screen. The About test follows About to
 * SimpleWebviewActivity and drives that page's shadow WebView by hand.
 */
package com.ralsanix.a347;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsanix.a347.Utils.MyPackSharedpreferences;
import com.ralsanix.a347.activity.aboutus.AboutUsActivity;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.mainsetting.MainSettingActivity;
import com.ralsanix.a347.activity.webview.SimpleWebviewActivity;
import com.ralsanix.a347.activity.welcome.WelcomeActivity;
import com.ralsanix.a347.myview.MyHeaderText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The language switch, the About page and the web page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageAboutTest {

    /** Opens the language dialog, picks a radio button, and follows the restart to MainActivity. */
    private String chooseLanguage(int radioId) {
        // A fresh settings screen on each call, so the dialog and labels reflect only the stored
        // preference.
        MainSettingActivity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        Flows.click(setting.findViewById(R.id.ll_language_all_setting_aty));
        Flows.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(radioId));
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK, so the existing task is cleared rather
        // than stacked on.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, restart).setup().get();
        // WelcomeActivity's next intent is followed by hand, because Robolectric starts no
        // activity by itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        return ((TextView) main.findViewById(R.id.tv_connect_status_main_aty)).getText().toString();
    }

    private String languageLabel() {
        MainSettingActivity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        return ((TextView) setting.findViewById(R.id.tv_language_setting_aty)).getText().toString();
    }

    @Test
    public void switchesToEnglishAndBack() {
        assertEquals("中文", languageLabel());
        assertEquals("Not connected", chooseLanguage(R.id.rb_en_setting_dlg));
        // The choice is persisted under local_language: 1 after English here, 0 after Chinese
        // below.
        assertEquals(1, MyPackSharedpreferences.getIntPreferences(RuntimeEnvironment.getApplication(), "local_language"));
        assertEquals("English", languageLabel());

        assertEquals("未连接", chooseLanguage(R.id.rb_cn_setting_dlg));
        assertEquals(0, MyPackSharedpreferences.getIntPreferences(RuntimeEnvironment.getApplication(), "local_language"));
        assertEquals("中文", languageLabel());
    }

    @Test
    public void aboutShowsVersionAndOpensThePage() {
        MainSettingActivity setting = Robolectric.buildActivity(MainSettingActivity.class).setup().get();
        Flows.click(setting.findViewById(R.id.ll_about_setting_aty));
        Intent aboutIntent = shadowOf(setting).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().get();
        String version = ((TextView) about.findViewById(R.id.tv_version_about_us_aty)).getText().toString();
        // Only the suffix is checked; the message argument shows the whole text if it fails.
        assertTrue(version, version.endsWith("1.0"));

        Flows.click(about.findViewById(R.id.ll_web_about_us_aty));
        Intent pageIntent = shadowOf(about).getNextStartedActivity();
        String url = pageIntent.getStringExtra("url");
        assertEquals("file:///android_asset/about.html", url);

        SimpleWebviewActivity page = Robolectric.buildActivity(SimpleWebviewActivity.class, pageIntent).setup().get();
        WebView webView = page.findViewById(R.id.wv_main_simplewebview_aty);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        // The host finishes loading the page: the header takes the page's title
        shadowWebView.getWebViewClient().onPageFinished(webView, url);
        MyHeaderText header = page.findViewById(R.id.mh_header_simplewebview_aty);
        // Child 1 of the header holds the title; child 0, clicked below, is the back button.
        assertEquals(webView.getTitle(), ((TextView) header.getChildAt(1)).getText().toString());

        // The header's back button steps back through the history, then closes the page
        shadowWebView.pushEntryToHistory("file:///android_asset/other.html");
        // Two history entries give the WebView a page to step back to.
        shadowWebView.pushEntryToHistory(url);
        Flows.click(header.getChildAt(0));
        // With history, back calls goBack once and keeps the page open.
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With going back ruled out, the same button must finish the activity instead.
        shadowWebView.setCanGoBack(false);
        Flows.click(header.getChildAt(0));
        assertTrue(page.isFinishing());
    }
}
