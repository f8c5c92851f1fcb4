/*
 * Drives MeasuringActivity under Robolectric by feeding text readings through MeterStandIn, then
 * checks what the Home, Data and Graph pages, the database and the device feedback show. Every
 * test opens a project with open(), which uses the Flows helpers to reach a connected main screen
 * and a new project. send() pushes readings and runs the main looper after each one, so the pages
 * update before assertions. summary() reads the same seven statistic fields from all three pages
 * and fails if any page disagrees; rows() and storedSet() read the project's stored readings and
 * settings back through the app's DAO session.
 */
package com.ralsanix.a347;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.measuring.DataFragment;
import com.ralsanix.a347.activity.measuring.GraphFragment;
import com.ralsanix.a347.activity.measuring.HomeFragment;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.db.dao.DaoSession;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.db.dao.TestData;
import com.ralsanix.a347.db.dao.TestDataDao;
import com.ralsanix.a347.host.MeterStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live readings on the Home, Data and Graph pages (statistics, list, chart, batch
 * and unit rules, Grubbs mean, vibrate / speak), and leaving a project (save or delete).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuringTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own meter and no meter
     * settings carry over.
     */
    private final MeterStandIn meter = new MeterStandIn();

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so shared Flows state does not leak into
        // the next test.
        Flows.reset();
    }

    private MeasuringActivity open() {
        // Any setSettings call on the meter made before this is already in place when the project
        // is created, as the dismiss test relies on.
        return Flows.newProject(Flows.connectedMain(meter));
    }

    /** Readings are stamped with the wall clock: a short pause keeps their times apart. */
    private void send(String... readings) {
        for (String r : readings) {
            meter.sendReading(r);
            // Lets the main looper handle this reading before the next one is sent, so each
            // reading is processed on its own.
            Flows.idle();
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of going on with readings that could
                // share a timestamp.
                throw new AssertionError(e);
            }
        }
    }

    private static View page(MeasuringActivity m, Class<? extends Fragment> type) {
        // Searches every attached fragment for the page class and takes the first match; a page
        // that is not attached fails the test with its class name.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        // Assumes the id is a TextView inside root; if root lacks the id, getText throws
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** count, latest, max, min, mean, deviation and unit as one line, the same on the three pages. */
    private static String summary(MeasuringActivity m) {
        String first = null;
        // Home is read first, and each later page must match the page read before it, so all three
        // end up agreeing with Home's line.
        for (Class<? extends Fragment> type : List.of(HomeFragment.class, DataFragment.class, GraphFragment.class)) {
            View v = page(m, type);
            String s = String.join(" ", text(v, R.id.tv_count_home_frt), text(v, R.id.tv_value_home_frt),
                    text(v, R.id.tv_max_home_frt), text(v, R.id.tv_min_home_frt), text(v, R.id.tv_avg_home_frt),
                    text(v, R.id.tv_dev_home_frt), text(v, R.id.tv_unit_home_frt));
            if (first != null) {
                // The page's class name is the failure message, so it names the page that
                // disagreed.
                assertEquals(type.getSimpleName(), first, s);
            }
            first = s;
        }
        return first;
    }

    private static List<TestData> rows(MeasuringActivity m) {
        // Filters by the open activity's project id, so readings stored for any other project are
        // not counted.
        return MyApp.getDaoInstant().getTestDataDao().queryBuilder()
                .where(TestDataDao.Properties.ProjectId.eq(m.thisProject.getProjectId())).list();
    }

    private static ProjectSet storedSet(MeasuringActivity m) {
        // Loads the settings row fresh each call; tests change settings mid-measuring by editing
        // this object and calling update.
        return MyApp.getDaoInstant().getProjectSetDao().load(m.thisProject.getProjectSetId());
    }

    @Test
    public void readingsShowOnPagesListAndChart() {
        MeasuringActivity m = open();
        // The padded strings are raw meter lines; "OL" sits between valid readings to show it is
        // skipped without breaking the count.
        send(" 500.0", "  OL  ", " 520.0", " 560.0");

        // mean 526.7, population deviation 24.9; the OL reading is not stored
        assertEquals("3 560 560 500 527 25 HL", summary(m));
        // Four sends but three stored rows, matching the count of 3 in the summary.
        assertEquals(3, rows(m).size());

        ListView list = page(m, DataFragment.class).findViewById(R.id.lv_datas_data_frt);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Row 0 is the newest reading (count 3, value 560 with the unit appended directly), and
        // position 2 holds the oldest, 500.
        View row0 = adapter.getView(0, null, list);
        assertEquals("3", text(row0, R.id.tv_count_datas_list));
        assertEquals("560HL", text(row0, R.id.tv_value_datas_list));
        assertEquals("500HL", text(adapter.getView(2, null, list), R.id.tv_value_datas_list));

        BarChart chart = page(m, GraphFragment.class).findViewById(R.id.bc_graph_graph_frt);
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(3, set.getEntryCount());
        float[] ys = {500f, 520f, 560f};
        for (int i = 0; i < 3; i++) {
            // Chart entries run oldest first with x starting at 1, the reverse of the list order.
            assertEquals(i + 1, set.getEntryForIndex(i).getX(), 0f);
            assertEquals(ys[i], set.getEntryForIndex(i).getY(), 0f);
        }
    }

    @Test
    public void fullBatchIsClearedAndUnitChangeWipesIt() {
        MeasuringActivity m = open();
        // 501 to 505: mean 2515 / 5 = 503, population deviation sqrt((4+1+0+1+4)/5) = sqrt(2) ≈
        // 1.41, shown as 1.
        send(" 501.0", " 502.0", " 503.0", " 504.0", " 505.0");
        assertEquals("5 505 505 501 503 1 HL", summary(m));
        // count 5: the sixth reading starts a new batch
        send(" 600.0");
        // The summary restarts at count 1, with 600 as latest, max, min and mean, and deviation 0.
        assertEquals("1 600 600 600 600 0 HL", summary(m));
        // The five earlier readings are gone from the database, not just hidden from the pages.
        assertEquals(1, rows(m).size());
        assertEquals(600.0, rows(m).get(0).getDateValue(), 0);
        send(" 610.0");
        // After its first reading the new batch grows normally.
        assertEquals(2, rows(m).size());

        // the meter switches to HRC on its own keys; only its reading tells the app
        meter.setSettings(1, 1, 1, 5, 2, 1, 9000, 2000, 4);
        // From the first HRC reading, every statistic shows one decimal place, deviation 0.0
        // included.
        send("  45.5");
        assertEquals("1 45.5 45.5 45.5 45.5 0.0 HRC", summary(m));
        send("  47.1");
        ListView list = page(m, DataFragment.class).findViewById(R.id.lv_datas_data_frt);
        // Newest first, as with HL.
        assertEquals("47.1HRC", text(list.getAdapter().getView(0, null, list), R.id.tv_value_datas_list));
        assertEquals("45.5HRC", text(list.getAdapter().getView(1, null, list), R.id.tv_value_datas_list));
        // The stored unit code follows the unit the reading reported.
        assertEquals("42", storedSet(m).getUnit());
        List<TestData> left = rows(m);
        // The HL readings 600 and 610 are gone; only the two HRC readings are left.
        assertEquals(2, left.size());
    }

    @Test
    public void dismissMaxErrorLeavesOutlierOutOfMeanOnly() {
        // error option 2: dismiss on at 0.95; count 10
        meter.setSettings(1, 1, 1, 10, 1, 1, 9000, 2000, 2);
        MeasuringActivity m = open();
        // The meter's error option has reached the stored project settings by the time the project
        // is open.
        assertTrue(storedSet(m).getDimissMaxError());
        send(" 500.0", " 502.0", " 498.0", " 501.0", " 499.0", " 700.0");
        // plain mean 533.3; Grubbs (n = 6, G 2.04 > 1.89) drops 700: mean 500; max and deviation keep it
        assertEquals("6 700 700 498 500 75 HL", summary(m));

        // Turning dismissal off in the stored row takes effect at the very next reading.
        ProjectSet set = storedSet(m);
        set.setDimissMaxError(false);
        MyApp.getDaoInstant().getProjectSetDao().update(set);
        send(" 500.0");
        // Without dismissal the mean is plain: 3700 / 7 = 528.6, shown as 529; max 700 and min 498
        // are unchanged.
        assertEquals("7 500 700 498 529 70 HL", summary(m));
    }

    @Test
    public void feedbackFollowsProjectSettings() {
        // a notification sound to ring, and the players that could ring it
        Context ctx = RuntimeEnvironment.getApplication();
        // The default notification sound; the shadow player needs media info for this source to
        // prepare and play it, here 300 ms long with no preparation delay.
        DataSource sound = DataSource.toDataSource(ctx, Settings.System.DEFAULT_NOTIFICATION_URI);
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(300, 0));
        // Ring volume is set above zero before the activity opens.
        ctx.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created from here on, including any the activity makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A player counts as ringing only if it holds the notification sound and is playing, so
        // other players cannot satisfy the check.
        Predicate<MediaPlayer> ringing = p -> sound.equals(shadowOf(p).getDataSource()) && p.isPlaying();

        MeasuringActivity m = open();
        Vibrator vibrator = m.getSystemService(Vibrator.class);
        // Taken once the activity is open; the assertions read the last text this instance spoke.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        send(" 512.0");
        // With the project's starting settings, a reading gives no vibration, no sound and no
        // speech.
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(players.stream().anyMatch(ringing));
        assertNull(tts.getLastSpokenText());

        ProjectSet set = storedSet(m);
        set.setShock(true);
        set.setVoice(true);
        set.setVoiceSay(true);
        // Vibration, sound and speech are switched on in the stored settings only, between two
        // readings.
        MyApp.getDaoInstant().getProjectSetDao().update(set);
        send(" 487.6");
        assertTrue(shadowOf(vibrator).isVibrating());
        // One vibration of 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertTrue(players.stream().anyMatch(ringing));
        // Speech uses the displayed rounding: 487.6 is spoken as "488", the same text
        // MyUtils.getValueByUnit gives for unit code "41".
        assertEquals("488", tts.getLastSpokenText());
        assertEquals(MyUtils.getValueByUnit(487.6, "41"), tts.getLastSpokenText());
    }

    @Test
    public void backWithAutoSaveKeepsProjectAndNotes() {
        MeasuringActivity m = open();
        send(" 500.0");
        ((EditText) m.findViewById(R.id.et_input_remards_frt)).setText("north wall");
        // onKeyDown returns true, so the activity consumes the back key.
        assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Flows.idle();

        // With auto-save on, no confirmation dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(m.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        DaoSession db = MyApp.getDaoInstant();
        assertEquals(1, db.getProjectDao().count());
        // The remark typed before back is stored in the project's notes row.
        assertEquals("north wall", db.getNotesDataDao().load(m.thisProject.getNotesId()).getNotesText());
        // The one reading is kept.
        assertEquals(1, rows(m).size());
    }

    @Test
    public void withoutAutoSaveDialogSavesOrDeletes() {
        MeasuringActivity m = open();
        // Auto-save is turned off in the stored settings before leaving.
        ProjectSet set = storedSet(m);
        set.setAutoSave(false);
        MyApp.getDaoInstant().getProjectSetDao().update(set);
        // Saved so the same project can be reopened after the first activity finishes.
        long id = m.thisProject.getProjectId();

        // header's left button, then save
        Flows.click(((ViewGroup) m.findViewById(R.id.mh_header_measuring_aty)).getChildAt(0));
        // The header's left button shows a dialog and does not finish the activity yet.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(m.isFinishing());
        // The positive button saves and leaves.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertTrue(m.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        DaoSession db = MyApp.getDaoInstant();
        // The project is still stored after saving.
        assertEquals(1, db.getProjectDao().count());

        // open the saved project again, measure, then back and cancel: all of it is deleted
        Intent again = new Intent().putExtra("projectId", id);
        // Opened directly with the projectId extra; readings sent afterwards are stored for this
        // project.
        MeasuringActivity m2 = Robolectric.buildActivity(MeasuringActivity.class, again).setup().get();
        send(" 500.0", " 510.0");
        assertEquals(2, rows(m2).size());
        // The return value is not checked here; the dialog appears because auto-save is still off
        // in the stored settings.
        m2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flows.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the activity still finishes and returns to MainActivity.
        Flows.idle();
        assertTrue(m2.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(m2).getNextStartedActivity().getComponent().getClassName());
        // Counts cover the whole database: the project, its readings, its notes and its settings
        // rows are all removed.
        assertEquals(0, db.getProjectDao().count());
        assertEquals(0, db.getTestDataDao().count());
        assertEquals(0, db.getNotesDataDao().count());
        assertEquals(0, db.getProjectSetDao().count());
    }
}
