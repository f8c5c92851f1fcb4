package com.ralsanix.a347;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.host.MeterStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps a user takes that many tests share: connect the meter from MainActivity, start a
 * new project. Each click is followed by idling the main looper (ButterKnife's debounce and the
 * client's callbacks both run there).
 */
public final class Flows {
    private Flows() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens MainActivity and connects the meter through the device popup. */
    public static MainActivity connectedMain(MeterStandIn meter) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_search_main_aty));
        View popup = latestPopup().getContentView();
        ListView list = popup.findViewById(R.id.lv_main_connect_device_pw);
        for (int i = 0; i < list.getCount(); i++) {
            if (meter.getDevice().equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        click(popup.findViewById(R.id.tv_confirm_connect_device_pw));
        // MainActivity shows the connected look 3 s after the link is up
        idleFor(3100);
        return main;
    }

    /** From a connected MainActivity, New project: returns the MeasuringActivity it opens. */
    public static MeasuringActivity newProject(MainActivity main) {
        click(main.findViewById(R.id.ll_new_project_main_aty));
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MeasuringActivity.class, next).setup().get();
    }

    /** Drops the link the singleton client may keep from an earlier test. */
    public static void reset() {
        BluetoothClient.getInstance().disConnectDevice();
        idle();
    }
}
