/*
 * Drives SettingActivity in two ways: opened directly with a stored project's id, or reached from
 * MeasuringActivity after Flows connects to a meter. The second way lets limit changes travel over
 * that connection and the result go back to the measuring screen. controller holds the open
 * activity so tearDown can destroy it. toSetting keeps the starting intent so the last test can
 * deliver the result to the screen that asked for it. stored reloads settings from the database
 * and icon reads the resource behind a toggle's image, so checks compare what was written with
 * what is shown. enter and refused wrap the limit popup: open the row, type, confirm, then check
 * or cancel.
 */
package com.ralsanix.a347;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.activity.pdf.PDFActivity;
import com.ralsanix.a347.activity.setting.SettingActivity;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.host.MeterStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Project settings (SettingActivity): toggles, texts and logo stored as changed; limit
 * input checked, sent to the meter and shown as the meter answers; reconnect; the new name on
 * the measuring screen after back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<SettingActivity> controller;
    private Intent toSetting;

    @After
    public void tearDown() {
        // Destroying the activity and resetting Flows after each test keeps a screen or connection
        // from reaching the next test. controller stays null if a test fails before opening one.
        if (controller != null) controller.pause().stop().destroy();
        Flows.reset();
    }

    private SettingActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        return controller.get();
    }

    /** The stored row, not the cached entity. */
    private static ProjectSet stored(long setId) {
        // detachAll empties the DAO's entity cache, so load reads the row again. Otherwise it
        // would return the object the activity changed in memory, which would pass even if nothing
        // had been written.
        MyApp.getDaoInstant().getProjectSetDao().detachAll();
        return MyApp.getDaoInstant().getProjectSetDao().load(setId);
    }

    private static int icon(Activity a, int id) {
        // The shadow reports the resource id the drawable was created from, so the choose and
        // unchoose mipmaps can be told apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void togglesTextsAndLogoAreStored() {
        ProjectSet set = new ProjectSet();
        set.setUnit("41"); set.setHighLimit("00002328"); set.setLowLimit("000007d0");
        MyApp.getDaoInstant().getProjectSetDao().insert(set);
        NotesData notes = new NotesData(null, "", "", "");
        MyApp.getDaoInstant().getNotesDataDao().insert(notes);
        Project project = new Project(null, "", 1L, notes.getNotesId(), set.getProjectSetId());
        MyApp.getDaoInstant().getProjectDao().insert(project);
        // Read after the insert, once the generated id has been filled in.
        long setId = set.getProjectSetId();
        SettingActivity s = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("projectId", project.getProjectId()));
        // The limit labels are filled from the stored limits as soon as the screen opens.
        assertEquals("900 HL", text(s, R.id.tv_high_limit_setting_aty));
        assertEquals("200 HL", text(s, R.id.tv_low_limit_setting_aty));

        // toggles and flags are parallel lists: the image at index i controls the flag read at
        // index i, so both must be reordered together.
        int[] toggles = {R.id.iv_auto_save_setting_aty, R.id.iv_dis_error_setting_aty, R.id.iv_voice_say_setting_aty,
                R.id.iv_voice_setting_aty, R.id.iv_shock_setting_aty, R.id.iv_details_setting_aty,
                R.id.iv_chart_setting_aty, R.id.iv_remark_text_setting_aty, R.id.iv_remark_image_setting_aty};
        List<Predicate<ProjectSet>> flags = Arrays.asList(ProjectSet::getAutoSave, ProjectSet::getDimissMaxError,
                ProjectSet::getVoiceSay, ProjectSet::getVoice, ProjectSet::getShock, ProjectSet::getDetailsShow,
                ProjectSet::getChartShow, ProjectSet::getRemarksTextShow, ProjectSet::getRemarksImageShow);
        for (int i = 0; i < toggles.length; i++) {
            // The starting state is read from the database for each toggle, so the loop holds
            // whatever the defaults are.
            boolean was = flags.get(i).test(stored(setId));
            assertEquals(was ? R.mipmap.choose_setting : R.mipmap.unchoose_setting, icon(s, toggles[i]));
            Flows.click(s.findViewById(toggles[i]));
            // The flag flips in storage right after the click, with no separate save step; the
            // message names the index that failed.
            assertEquals("toggle " + i, !was, flags.get(i).test(stored(setId)));
            assertEquals(was ? R.mipmap.unchoose_setting : R.mipmap.choose_setting, icon(s, toggles[i]));
        }

        ((EditText) s.findViewById(R.id.et_name_setting_aty)).setText("  Hall 3 ");
        ((EditText) s.findViewById(R.id.et_company_name_setting_aty)).setText("ACME Ltd ");
        ((EditText) s.findViewById(R.id.et_user_name_setting_aty)).setText("Li Wei");
        // Text fields are stored as they are typed. The name comes back trimmed ("  Hall 3 "
        // becomes "Hall 3"), but the company name keeps its trailing space, so only the project
        // name is trimmed.
        MyApp.getDaoInstant().getProjectDao().detachAll();
        assertEquals("Hall 3", MyApp.getDaoInstant().getProjectDao().load(project.getProjectId()).getProjectName());
        assertEquals("ACME Ltd ", stored(setId).getCompanyName());
        assertEquals("Li Wei", stored(setId).getUserName());

        Flows.click(s.findViewById(R.id.ll_logo_setting_aty));
        // The logo row starts an image picker for a result; the test delivers a one-path list
        // under ImageSelector.SELECT_RESULT as the picker's answer.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ImageSelector.SELECT_RESULT, new ArrayList<>(Arrays.asList("/sdcard/DCIM/logo.png"))));
        // The chosen path is stored as the logo.
        assertEquals("/sdcard/DCIM/logo.png", stored(setId).getLogo());

        Flows.click(s.findViewById(R.id.tv_to_pdf_setting_aty));
        // The report button opens PDFActivity for this same project.
        Intent report = shadowOf(s).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), report.getComponent().getClassName());
        assertEquals((long) project.getProjectId(), report.getLongExtra("projectId", 0));
    }

    /** From a new project's measuring screen, its header's right button, as the app does. */
    private SettingActivity fromMeasuring(MeasuringActivity measuring) {
        Flows.click(((ViewGroup) measuring.findViewById(R.id.mh_header_measuring_aty)).getChildAt(2));
        // The intent started for result is kept in toSetting so the settings result can later be
        // returned through it.
        toSetting = shadowOf(measuring).getNextStartedActivityForResult().intent;
        return open(toSetting);
    }

    /** Opens one limit's popup, types and confirms; returns the popup. */
    private static PopupWindow enter(SettingActivity s, int row, String typed) {
        // Cleared first, so a toast from an earlier step cannot satisfy the next check.
        ShadowToast.reset();
        Flows.click(s.findViewById(row));
        PopupWindow popup = Flows.latestPopup();
        ((EditText) popup.getContentView().findViewById(R.id.et_input_input_limit_pw)).setText(typed);
        Flows.click(popup.getContentView().findViewById(R.id.tv_confirm_input_limit_pw));
        // Returned so callers can check whether confirming closed it; a popup still open means the
        // value was refused.
        return popup;
    }

    /** Refused with its toast, the popup stays open; then cancel. */
    private static void refused(SettingActivity s, int row, String typed, int toastId) {
        PopupWindow popup = enter(s, row, typed);
        // The typed text is put into the failure message.
        assertEquals("'" + typed + "'", s.getString(toastId), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // Cancel closes the refused popup so the next enter starts from a new one.
        Flows.click(popup.getContentView().findViewById(R.id.tv_cancle_input_limit_pw));
    }

    @Test
    public void limitInputIsCheckedThenSentAndTheMeterRefreshesTheLabels() {
        // HL: the meter takes 170..960; it starts with high 900, low 200
        MeterStandIn meter = new MeterStandIn();
        SettingActivity s = fromMeasuring(Flows.newProject(Flows.connectedMain(meter)));
        int high = R.id.ll_high_limit_setting_aty, low = R.id.ll_low_limit_setting_aty;
        // The payload count before the refusals. It must be unchanged afterwards, so no refused
        // value reaches the meter.
        int sent = meter.getPayloads().size();
        // Blank input, "." and " " are not numbers (text23). A high of 200 is refused because it
        // is not above the low of 200, so equal values are refused (text24). 961 exceeds the
        // meter's top (text26). A low of 900 is not below the high of 900 (text25). 169 is under
        // the meter's bottom (text27).
        refused(s, high, "", R.string.aty_text23_setting);
        refused(s, high, ".", R.string.aty_text23_setting);
        refused(s, high, "200", R.string.aty_text24_setting);
        refused(s, high, "961", R.string.aty_text26_setting);
        refused(s, low, " ", R.string.aty_text23_setting);
        refused(s, low, "900", R.string.aty_text25_setting);
        refused(s, low, "169", R.string.aty_text27_setting);
        assertEquals(sent, meter.getPayloads().size());

        // The accepted value closes the popup and goes to the meter as one frame, whose bytes are
        // compared exactly.
        assertFalse(enter(s, high, "960").isShowing());
        assertArrayEquals(new byte[]{0x07, 0, 0, 0x25, (byte) 0x80}, meter.getLastPayload());
        // The label shows the new limit after the meter's answer.
        assertEquals("960 HL", text(s, R.id.tv_high_limit_setting_aty));
        refused(s, low, "960", R.string.aty_text25_setting); // against the new high limit
        assertFalse(enter(s, low, "170").isShowing());
        assertArrayEquals(new byte[]{0x08, 0, 0, 0x06, (byte) 0xA4}, meter.getLastPayload());
        assertEquals("170 HL", text(s, R.id.tv_low_limit_setting_aty));
        // No malformed frame reached the meter during the whole exchange.
        assertEquals(0, meter.getBadFrames());
    }

    @Test
    public void reconnectAfterADropThenBackRenamesTheMeasuringScreen() {
        MeterStandIn meter = new MeterStandIn();
        MeasuringActivity measuring = Flows.newProject(Flows.connectedMain(meter));
        // The header's second child is the title. It is read before the rename and again after the
        // result comes back.
        TextView title = (TextView) ((ViewGroup) measuring.findViewById(R.id.mh_header_measuring_aty)).getChildAt(1);
        SettingActivity s = fromMeasuring(measuring);

        // After the drop, tapping a limit row only shows aty_text6_main and opens no popup, so
        // nothing can be sent while disconnected.
        meter.drop();
        Flows.idle();
        Flows.click(s.findViewById(R.id.ll_high_limit_setting_aty));
        assertEquals(s.getString(R.string.aty_text6_main), ShadowToast.getTextOfLatestToast());
        assertFalse(Flows.latestPopup() != null && Flows.latestPopup().isShowing());

        Flows.click(s.findViewById(R.id.tv_reconnect_setting_aty));
        PopupWindow popup = Flows.latestPopup();
        View content = popup.getContentView();
        ListView list = content.findViewById(R.id.lv_main_connect_device_pw);
        // The reconnect popup lists the single known device.
        assertEquals(1, list.getCount());
        assertEquals(meter.getDevice(), list.getItemAtPosition(0));
        // Confirming before a device is chosen is refused with aty_text5_main. Only after the item
        // click does confirm connect, close the popup and give the client a device.
        Flows.click(content.findViewById(R.id.tv_confirm_connect_device_pw));
        assertEquals(s.getString(R.string.aty_text5_main), ShadowToast.getTextOfLatestToast());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Flows.click(content.findViewById(R.id.tv_confirm_connect_device_pw));
        assertFalse(popup.isShowing());
        assertEquals(s.getString(R.string.aty_connect_success_main), ShadowToast.getTextOfLatestToast());
        assertNotNull(BluetoothClient.getInstance().getBluetoothDevice());

        ((EditText) s.findViewById(R.id.et_name_setting_aty)).setText("Line 2");
        // The back key finishes the screen with RESULT_OK.
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The title has not changed yet: the measuring screen renames only when the result
        // arrives, which the test delivers by hand through toSetting.
        assertEquals("", title.getText().toString());
        shadowOf(measuring).receiveResult(toSetting, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("Line 2", title.getText().toString());
    }
}
