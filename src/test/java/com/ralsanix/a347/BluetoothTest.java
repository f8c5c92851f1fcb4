/*
 * Drives the app's real screens under Robolectric against a MeterStandIn. Each test connects
 * through MainActivity's device popup, then checks three things: what the meter received, what the
 * screens show and what the database holds. Per-test state is the meter made in setUp and the list
 * of activities kept in subscribers. tearDown unregisters those activities from EventBus and then
 * drops the singleton BluetoothClient's link, so a later test inherits neither. Timed behaviour,
 * such as the 3 s delay before the connected look and the 5 s silence timeout, is reached by
 * advancing the main looper's clock rather than by waiting.
 */
package com.ralsanix.a347;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.Utils.ByteUtil;
import com.ralsanix.a347.Utils.MsgSet;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.activity.readproject.ReadProjectActivity;
import com.ralsanix.a347.activity.setting.SettingActivity;
import com.ralsanix.a347.db.dao.DaoSession;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.db.dao.TestDataDao;
import com.ralsanix.a347.host.MeterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The link to the meter stand-in through the real activities and BluetoothClient (connect, new
 * project, settings frames, the Home pickers, reconnect from the project settings, reopening a
 * saved project), then MsgSet's framing and ByteUtil's byte order.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private MeterStandIn meter;
    /**
     * Activities a test keeps alive that may be registered on the default EventBus; measuring()
     * and the tests add to it for tearDown.
     */
    private final List<Object> subscribers = new ArrayList<>();

    @Before
    public void setUp() {
        // A user who allowed Bluetooth: no permission screen opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        meter = new MeterStandIn();
    }

    @After
    public void tearDown() {
        // EventBus outlives the test: leave no activity of ours registered on it
        for (Object s : subscribers) {
            if (EventBus.getDefault().isRegistered(s)) EventBus.getDefault().unregister(s);
        }
        // Runs after the unregistering and leaves the singleton client disconnected, so the next
        // test starts from no link.
        Flows.reset();
    }

    // Scan lists only matching devices, no choice toasts, connect shows the connected look,
    // a drop shows the disconnected look
    @Test
    public void connectsToTheListedMeterAndShowsADrop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flows.click(main.findViewById(R.id.tv_search_main_aty));
        connectFromPopup();
        // The client already holds the device at this point (connectFromPopup checked it), but the
        // label still reads unconnected.
        assertEquals(str(R.string.aty_unconnect_main), text(main, R.id.tv_connect_status_main_aty));
        // 3100 ms passes the 3 s delay with 100 ms to spare; by then the popup is closed and the
        // success toast shown.
        Flows.idleFor(3100);
        assertFalse(Flows.latestPopup().isShowing());
        assertEquals(str(R.string.aty_connected_main), text(main, R.id.tv_connect_status_main_aty));
        assertEquals(str(R.string.aty_connect_success_main), ShadowToast.getTextOfLatestToast());

        meter.drop();
        Flows.idle();
        assertNull(BluetoothClient.getInstance().getBluetoothDevice());
        assertEquals(str(R.string.aty_unconnect_main), text(main, R.id.tv_connect_status_main_aty));
        assertEquals(str(R.string.aty_device_disconnect_main), ShadowToast.getTextOfLatestToast());
    }

    // New project: no meter -> tips; the meter's answer -> three linked rows and
    // MeasuringActivity; every unit code and error option mapped; a silent meter -> link dropped
    // and tips after 5 s
    @Test
    public void newProjectStoresTheMeterSettingsOrAsksToConnect() {
        // Never connected: New project must show the tips popup and start no screen.
        MainActivity alone = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flows.click(alone.findViewById(R.id.ll_new_project_main_aty));
        assertTipsShowing();
        assertNull(shadowOf(alone).getNextStartedActivity());

        MainActivity main = Flows.connectedMain(meter);
        // Notifications cut short (3 bytes; a settings frame of 10) are passed over, and the whole
        // answer that follows them still makes the project
        meter.sendRaw(bytes(0xAB, 0xCD, 0x14));
        // By the framing checked in the last test a frame is length + 3 bytes, so length 0x14 asks
        // for 23 bytes; both sends stop short and must be passed over.
        meter.sendRaw(bytes(0xAB, 0xCD, 0x14, 0x02, 0x3d, 0x02, 0x03, 0x04, 0x20, 0x41));
        DaoSession db = MyApp.getDaoInstant();
        // The last setSettings argument, the error option, is set equal to the unit code, so each
        // pass checks one unit and one error option.
        for (int unit = 1; unit <= 7; unit++) {
            meter.setSettings(2, 3, 4, 0x20, unit, 2, 9000 + unit, 200, unit);
            Flows.click(main.findViewById(R.id.ll_new_project_main_aty));
            // New project first asks the meter for its settings with the one-byte payload 0x4E;
            // the screen opens only after the answer.
            assertArrayEquals(new byte[]{0x4E}, meter.getLastPayload());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MeasuringActivity.class.getName(), next.getComponent().getClassName());
            detachAll(db);
            Project p = db.getProjectDao().load(next.getLongExtra("projectId", -1));
            ProjectSet s = p.getProjectSet();
            assertNotNull(p.getNotesData());
            // Settings are stored as lowercase hex strings; for unit 1 the expected line is "02 03
            // 04 20 41 02 00002329 000000c8": the unit becomes 4 followed by its code, 9001 is
            // 0x2329 and 200 is 0xc8, each padded to eight digits.
            assertEquals("02 03 04 20 4" + unit + " 02 " + String.format("%08x", 9000 + unit) + " 000000c8",
                    String.join(" ", s.getMaterial(), s.getProbe(), s.getDirection(), s.getCount(),
                            s.getUnit(), s.getType(), s.getHighLimit(), s.getLowLimit()));
            // Dismiss-max-error is expected on for codes 1 to 3 and off for 4 to 7.
            assertEquals(unit <= 3, s.getDimissMaxError());
            // Error share per code: 1 gives 0.9, 3 gives 0.99, all others (2 and 4 to 7) give
            // 0.95; delta 0 demands the exact double.
            assertEquals(unit == 1 ? 0.9 : unit == 3 ? 0.99 : 0.95, s.getErrorPer(), 0);
        }
        // Seven clicks gave seven projects with one notes row and one settings row each, so no
        // click stored twice.
        assertEquals(7, db.getProjectDao().count());
        assertEquals(7, db.getNotesDataDao().count());
        assertEquals(7, db.getProjectSetDao().count());

        meter.setSilent(true);
        Flows.click(main.findViewById(R.id.ll_new_project_main_aty));
        // 4.9 s and then 0.2 s more bracket the 5 s timeout: the tips popup must be absent at 4.9
        // s and showing at 5.1 s.
        Flows.idleFor(4900);
        assertFalse(Flows.latestPopup().isShowing());
        Flows.idleFor(200);
        assertTipsShowing();
        // The timeout also drops the link and shows the disconnected look, and no project is
        // added.
        assertNull(BluetoothClient.getInstance().getBluetoothDevice());
        assertEquals(str(R.string.aty_unconnect_main), text(main, R.id.tv_connect_status_main_aty));
        assertEquals(str(R.string.aty_device_disconnect_main), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(7, db.getProjectDao().count());
    }

    // A repeated settings frame keeps the readings; a changed one is stored, clears them
    // and refreshes the Home labels
    @Test
    public void changedSettingsFrameOverwritesAndClears() {
        MeasuringActivity m = measuring();
        long id = m.thisProject.getProjectId();
        // One reading is stored before any settings frame, giving the count of 1 asserted below.
        meter.sendReading(" 512.0");
        Flows.idle();
        // Notifications cut short (3 bytes; a reading and a settings frame of 10) change nothing
        meter.sendRaw(bytes(0xAB, 0xCD, 0x0E));
        // By the length + 3 rule, length bytes 0x0E and 0x13 ask for 17 and 22 bytes, yet only ten
        // arrive each time.
        meter.sendRaw(bytes(0xAB, 0xCD, 0x0E, 0x01, 0x3d, 0x20, 0x35, 0x31, 0x32, 0x2e));
        meter.sendRaw(bytes(0xAB, 0xCD, 0x13, 0x02, 0x3d, 0x03, 0x01, 0x04, 0x0a, 0x01));
        // Repeats the settings the project was created from, so the stored reading and the count
        // label must survive it.
        meter.sendSettings();
        Flows.idle();
        assertEquals(1, readings(id));
        assertEquals("5", text(m, R.id.tv_choose_count_home_frt));

        meter.setSettings(3, 1, 4, 10, 1, 1, 8000, 2000, 4);
        meter.sendSettings();
        Flows.idle();
        DaoSession db = MyApp.getDaoInstant();
        detachAll(db);
        ProjectSet s = db.getProjectSetDao().load(m.thisProject.getProjectSetId());
        // Worked: material 3 is "03", direction 4 is "04", count 10 is "0a", and high limit 8000
        // is 0x1F40, padded to "00001f40".
        assertEquals("03 04 0a 00001f40", String.join(" ", s.getMaterial(), s.getDirection(),
                s.getCount(), s.getHighLimit()));
        // The changed frame deletes the stored reading, empties the activity's dates list and
        // resets the shown count to 0.
        assertEquals(0, readings(id));
        assertTrue(m.dates.isEmpty());
        assertEquals("0", text(m, R.id.tv_count_home_frt));
        assertEquals(str(R.string.aty_material1_3_home), text(m, R.id.tv_choose_material_home_frt));
        assertEquals("10", text(m, R.id.tv_choose_count_home_frt));
        assertEquals(str(R.string.aty_direction4_home), text(m, R.id.tv_choose_direction_home_frt));
    }

    // Each Home picker sends the command the meter applies (unit through MeasuringActivity's
    // picker, its list chosen by the material the meter reported); no meter -> toast, no picker
    @Test
    public void homePickersSendCommandsTheMeterApplies() {
        MeasuringActivity m = measuring();
        // pick returns the row count, so the material, count and direction pickers must have 10,
        // 32 and 5 rows. The code sent is the row index + 1: index 2 gives material 3, index 9
        // gives count 10 and index 3 gives direction 4, as the meter state below confirms.
        assertEquals(10, pick(m, R.id.ll_material_home_frt, 2));
        assertEquals(32, pick(m, R.id.ll_count_home_frt, 9));
        assertEquals(5, pick(m, R.id.ll_directe_home_frt, 3));
        // Material 03 offers HL, HRB, HV, HB: row 2 is HV (04)
        assertEquals(4, pick(m, R.id.ll_unit_home_frt, 2));
        assertEquals("3 10 4 4", meter.getMaterial() + " " + meter.getCount() + " "
                + meter.getDirection() + " " + meter.getUnit());
        assertEquals(0, meter.getBadFrames());
        // The project keeps the chosen unit in the same 4 + code form as at creation, here "44".
        assertEquals("44", m.thisProject.getProjectSet().getUnit());
        assertEquals(str(R.string.aty_material1_3_home), text(m, R.id.tv_choose_material_home_frt));

        meter.drop();
        Flows.idle();
        int sent = meter.getPayloads().size();
        // With no link, each of these rows must toast aty_text6_main, open no picker and send
        // nothing.
        for (int row : new int[]{R.id.ll_material_home_frt, R.id.ll_count_home_frt, R.id.ll_directe_home_frt}) {
            ShadowToast.reset();
            Flows.click(m.findViewById(row));
            assertEquals(str(R.string.aty_text6_main), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(sent, meter.getPayloads().size());
    }

    // Reconnect from the project settings: SettingActivity's device list is fed by
    // MeasuringActivity's callback
    @Test
    public void settingsReconnectsAfterADrop() {
        MeasuringActivity m = measuring();
        // Child 2 of the header starts SettingActivity for a result; the test builds it from that
        // intent while MeasuringActivity stays alive.
        Flows.click(((ViewGroup) m.findViewById(R.id.mh_header_measuring_aty)).getChildAt(2));
        Intent next = shadowOf(m).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        subscribers.add(settings);
        meter.drop();
        Flows.idle();
        assertNull(BluetoothClient.getInstance().getBluetoothDevice());

        Flows.click(settings.findViewById(R.id.tv_reconnect_setting_aty));
        connectFromPopup();
        assertFalse(Flows.latestPopup().isShowing());
        assertEquals(str(R.string.aty_connect_success_main), ShadowToast.getTextOfLatestToast());
        // The meter must be linked and subscribed to notifications again, not only shown as
        // connected.
        assertTrue(meter.isConnected() && meter.isSubscribed());
    }

    // A saved project reopens with ifReSet and sends its stored settings (0xA0)
    @Test
    public void openingASavedProjectSendsItsSettings() {
        // Creates a connected project, then overwrites its settings row with other values in the
        // same hex-string form.
        ProjectSet set = measuring().thisProject.getProjectSet();
        set.setMaterial("03");
        set.setProbe("02");
        set.setDirection("04");
        set.setCount("0a");
        set.setUnit("44");
        set.setType("02");
        set.setHighLimit("00001f40");
        set.setLowLimit("000003e8");
        set.setDimissMaxError(true);
        set.setErrorPer(0.99);
        MyApp.getDaoInstant().getProjectSetDao().update(set);

        ReadProjectActivity read = Robolectric.buildActivity(ReadProjectActivity.class).setup().get();
        GridView grid = read.findViewById(R.id.gv_projects_read_project_aty);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(read).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("ifReSet", false));
        subscribers.add(Robolectric.buildActivity(MeasuringActivity.class, open).setup().get());
        Flows.idle();

        assertEquals(0xA0, meter.getLastPayload()[0] & 0xFF);
        // Hex strings come back as numbers: "0a" is 10, "00001f40" is 8000 and "000003e8" is 1000.
        // Dismiss on with 0.99 gives error option 3, the reverse of code 3 in the new-project
        // test.
        assertEquals("3 2 4 10 4 2 8000 1000 3", meter.getMaterial() + " " + meter.getProbe() + " "
                + meter.getDirection() + " " + meter.getCount() + " " + meter.getUnit() + " "
                + meter.getType() + " " + meter.getHighLimit() + " " + meter.getLowLimit() + " "
                + meter.getErrorOption());
        assertEquals(0, meter.getBadFrames());
    }

    // Framing: AB CD, length = payload + 2, payload, unsigned 16-bit sum big-endian
    @Test
    public void msgSetFramesAndByteUtilIsBigEndian() {
        MsgSet msgSet = new MsgSet();
        // Worked: AB+CD+03+4E is 171+205+3+78 = 457 = 0x01C9, sent high byte first as 01 C9; the
        // length 03 is one payload byte + 2.
        assertArrayEquals(bytes(0xAB, 0xCD, 0x03, 0x4E, 0x01, 0xC9), msgSet.getSentByte(new byte[]{0x4E}));
        // Bytes above 0x7f count unsigned: AB+CD+05+A0+FF+01 = 0x031D
        assertArrayEquals(bytes(0xAB, 0xCD, 0x05, 0xA0, 0xFF, 0x01, 0x03, 0x1D),
                msgSet.getSentByte(bytes(0xA0, 0xFF, 0x01)));
        // Most significant byte first; -2 in two's complement is FF FF FF FE.
        assertArrayEquals(bytes(0x12, 0x34, 0x56, 0x78), ByteUtil.intToByteArray(0x12345678));
        assertArrayEquals(bytes(0xFF, 0xFF, 0xFF, 0xFE), ByteUtil.intToByteArray(-2));
    }

    private MeasuringActivity measuring() {
        MeasuringActivity m = Flows.newProject(Flows.connectedMain(meter));
        subscribers.add(m);
        return m;
    }

    // The device popup lists just the meter; confirm without a row toasts; row + confirm connects
    private void connectFromPopup() {
        PopupWindow pw = Flows.latestPopup();
        assertTrue(pw.isShowing());
        ListView list = pw.getContentView().findViewById(R.id.lv_main_connect_device_pw);
        assertEquals(1, list.getCount());
        assertEquals(meter.getDevice(), list.getItemAtPosition(0));
        View confirm = pw.getContentView().findViewById(R.id.tv_confirm_connect_device_pw);
        // Confirming before choosing a row must toast aty_text5_main and leave the meter unlinked.
        Flows.click(confirm);
        assertEquals(str(R.string.aty_text5_main), ShadowToast.getTextOfLatestToast());
        assertFalse(meter.isConnected());
        list.performItemClick(null, 0, 0);
        Flows.idle();
        Flows.click(confirm);
        // Only the client's device is checked here; the connected label comes 3 s later, and
        // callers wait for it.
        assertNotNull(BluetoothClient.getInstance().getBluetoothDevice());
    }

    // Taps a row, checks `index` in the picker dialog and submits; returns the picker's row count
    private static int pick(MeasuringActivity m, int rowId, int index) {
        Flows.click(m.findViewById(rowId));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<View> views = new ArrayList<>();
        // The dialog's whole view tree is gathered, because the ListView is found by type and the
        // submit Button by its text.
        collect(d.getWindow().getDecorView(), views);
        ListView list = null;
        Button submit = null;
        for (View v : views) {
            if (v instanceof ListView) list = (ListView) v;
            if (v instanceof Button && str(R.string.aty_confirm_home).contentEquals(((Button) v).getText())) {
                submit = (Button) v;
            }
        }
        list.setItemChecked(index, true);
        Flows.click(submit);
        assertFalse(d.isShowing());
        return list.getCount();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void assertTipsShowing() {
        PopupWindow pw = Flows.latestPopup();
        assertTrue(pw.isShowing());
        assertNotNull(pw.getContentView().findViewById(R.id.ll_all_tips_main_pw));
    }

    // Later loads read the database, not the objects the app holds
    private static void detachAll(DaoSession db) {
        db.getProjectDao().detachAll();
        db.getProjectSetDao().detachAll();
        db.getNotesDataDao().detachAll();
    }

    private static long readings(long projectId) {
        return MyApp.getDaoInstant().getTestDataDao().queryBuilder()
                .where(TestDataDao.Properties.ProjectId.eq(projectId)).count();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static byte[] bytes(int... values) {
        // The cast keeps the low 8 bits, so 0xAB becomes the signed byte -85; callers can write
        // bytes above 0x7f without casts.
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }
}
