/*
 * Drives the app's start under Robolectric and checks the status label on the screen it lands on;
 * both tests share launch() and status(), and the second stores a language first.
 */
package com.ralsanix.a347;

import android.content.Intent;
import android.widget.TextView;

import com.ralsanix.a347.Utils.MyPackSharedpreferences;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher applies the stored language and opens MainActivity, not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds MainActivity from the very intent the launcher started, not a fresh one, so whatever
     * the launcher put in it reaches the screen.
     */
    private MainActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private String status(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_connect_status_main_aty)).getText().toString();
    }

    @Test
    public void startsOnMainNotConnectedInChinese() {
        assertEquals("未连接", status(launch()));
    }

    @Test
    public void storedEnglishShowsEnglish() {
        // Must run before launch(), since the launcher applies the stored language as it starts.
        MyPackSharedpreferences.putIntPreferences(RuntimeEnvironment.getApplication(), "local_language", 1);
        assertEquals("Not connected", status(launch()));
    }
}
