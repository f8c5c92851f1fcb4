/*
 * Drives the remarks page of MeasuringActivity under Robolectric: typing a remark, recording a
 * voice clip by holding a button, playing it back, picking one picture, and reopening the project
 * to find the notes restored. setUp stores a project with its settings and an empty notes row. It
 * also installs an AudioRecord source that feeds a 440 Hz tone at real-time pace and makes every
 * media source report a 2 s clip. open() starts the activity on that project, switches to the 4th
 * tab and keeps each controller so tearDown can destroy what a test left open. hold() presses the
 * record button for real time, and le() reads little-endian header fields; the last test checks
 * RecordManager.wavHeader directly.
 */
package com.ralsanix.a347;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.ralsanix.a347.Utils.FileUtil;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.activity.measuring.RemarksFragment;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.myview.recorderlib.RecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remarks page of MeasuringActivity (text, a held-button voice clip played back, one
 * picture from the image selector) and that the notes survive leaving and reopening the project.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarksTest {

    /**
     * Duration every media source reports; the seek bar maximum and the "00:02" total follow from
     * it.
     */
    private static final int CLIP_MS = 2000;
    /**
     * Every controller open() creates, in order; tests index into it, and tearDown destroys the
     * ones still alive.
     */
    private final List<ActivityController<MeasuringActivity>> opened = new ArrayList<>();
    /**
     * Row id of the project inserted in setUp; open() passes it as the projectId extra.
     */
    private long projectId;

    @Before
    public void setUp() {
        // The settings row goes in first so its generated id can be put into the project.
        ProjectSet set = new ProjectSet(null, true, false, 0.95, false, false, false, "00002328",
                "000007d0", "01", "01", "01", "41", "05", "01", "", "", "", true, true, true, true);
        // The project below reads the generated ids back from these objects after their inserts.
        MyApp.getDaoInstant().getProjectSetDao().insert(set);
        NotesData notes = new NotesData(null, "", "", "");
        MyApp.getDaoInstant().getNotesDataDao().insert(notes);
        // Project "p1" stamped with the current time, tied to the notes and settings rows above by
        // their ids.
        Project project = new Project(null, "p1", System.currentTimeMillis(), notes.getNotesId(), set.getProjectSetId());
        projectId = MyApp.getDaoInstant().getProjectDao().insert(project);
        // A 440 Hz tone, 16-bit little-endian, no faster than real time as a microphone gives it.
        // The shadow asks the provider on every read, so each recorder keeps its own source.
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new ConcurrentHashMap<>();
        // computeIfAbsent gives each AudioRecord one source for its whole life, so its sample
        // count and start time carry on across reads.
        ShadowAudioRecord.setSourceProvider(rec -> sources.computeIfAbsent(rec, r -> new ShadowAudioRecord.AudioRecordSource() {
            // Start of this recorder's stream, the base for pacing.
            final long start = System.nanoTime();
            // Samples produced so far, which also serves as the sine's sample index.
            long n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Two bytes per sample, low byte first, then high byte.
                for (int i = 0; i + 1 < size; i += 2, n++) {
                    // Sample n of a 440 Hz sine at 16000 samples per second, with amplitude 8000
                    // out of 32767.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                long wait;
                // Blocks until real time catches up with the samples produced; after n = 1600
                // samples it waits until 100 ms after start.
                while ((wait = start + n * 1_000_000_000L / 16000 - System.nanoTime()) > 0) {
                    LockSupport.parkNanos(wait);
                }
                // Reports the whole requested size as read.
                return size;
            }
        }));
        // The user allowed Bluetooth when MeasuringActivity asked (BluetoothClient.onCreate).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        // Every data source prepares as a 2000 ms clip with no preparation delay, so the recorded
        // WAV loads without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
    }

    @After
    public void tearDown() {
        // A test may have destroyed a controller itself already; those are skipped.
        for (ActivityController<MeasuringActivity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Shared Flows state is reset after every test.
        Flows.reset();
    }

    /** Opens the project as the app does (projectId extra) on the remarks page (4th tab). */
    private MeasuringActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasuringActivity.class)
                .putExtra("projectId", projectId);
        // setup() takes the activity through creation to resumed and visible.
        ActivityController<MeasuringActivity> c = Robolectric.buildActivity(MeasuringActivity.class, intent).setup();
        opened.add(c);
        // The host never tells the views their window is shown, so the playback Chronometer
        // would not tick; a device's window manager does.
        c.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        RadioGroup tabs = c.get().findViewById(R.id.rg_bottom_measuring_aty);
        // Index 3 is the remarks tab; the check fails the test if the click did not select it.
        Flows.click(tabs.getChildAt(3));
        assertTrue(((RadioButton) tabs.getChildAt(3)).isChecked());
        return c.get();
    }

    private static RemarksFragment remarks(MeasuringActivity a) {
        // Fully qualified because this file has no Fragment import.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof RemarksFragment) {
                return (RemarksFragment) f;
            }
        }
        throw new AssertionError("no RemarksFragment");
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // A touch at the view's centre, with down time and event time both set to now.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private static void grantAll() {
        // Microphone and storage permissions, granted only by tests that call this; the Bluetooth
        // ones come from setUp for every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Whether the wave replaced the label while the button was last held. */
    private boolean waved;

    /** Holds the record button for about realMs of real time; returns the real time it was held. */
    private long hold(MeasuringActivity a, long realMs) throws InterruptedException {
        View record = a.findViewById(R.id.iv_record_remarks_frt);
        // Timed from before the press, so the result covers both looper waits as well as the
        // sleep.
        long t0 = System.nanoTime();
        touch(record, MotionEvent.ACTION_DOWN);
        // 150 ms of looper time lets the press be handled and the page switch from label to wave.
        Flows.idleFor(150);
        waved = a.findViewById(R.id.wlv_wave_remarks_frt).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.tv_record_text_remarks_frt).getVisibility() == View.GONE;
        // A real sleep, because the audio source is paced by the wall clock; advancing looper time
        // alone would yield almost no audio.
        Thread.sleep(realMs);
        touch(record, MotionEvent.ACTION_UP);
        Flows.idleFor(150);
        // Nanoseconds to milliseconds; hold(a, 500) returns a little over 500.
        return (System.nanoTime() - t0) / 1_000_000;
    }

    private static int resId(ImageView v) {
        // Icons are compared by the resource id the drawable was created from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int le(byte[] b, int off, int n) {
        ByteBuffer buf = ByteBuffer.wrap(b, off, n).order(ByteOrder.LITTLE_ENDIAN);
        // For n == 2 the short is sign-extended, so negative samples read back negative; for n ==
        // 4 a field of 0xFFFFFFFF reads as -1.
        return n == 2 ? buf.getShort() : buf.getInt();
    }

    @Test
    public void holdingRecordsWavThatPlaysPausesAndSeeks() throws Exception {
        grantAll();
        MeasuringActivity a = open();
        SeekBar bar = a.findViewById(R.id.sb_progress_remarks_frt);
        ImageView play = a.findViewById(R.id.iv_media_operate_remards_frt);
        // Before anything is recorded, the seek bar is disabled.
        assertFalse(bar.isEnabled());

        long held = hold(a, 500);
        assertTrue("wave shown while recording", waved);
        // After release the wave is hidden and the label is back.
        assertEquals(View.GONE, a.findViewById(R.id.wlv_wave_remarks_frt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_record_text_remarks_frt).getVisibility());

        // One WAV file in the save folder, the temporary PCM removed.
        String path = remarks(a).recordPath;
        File wav = new File(path);
        // Canonical paths keep relative parts or links in the save path from failing the
        // comparison.
        assertEquals(new File(FileUtil.MYSAVE_FILE_PATH).getCanonicalPath(), wav.getParentFile().getCanonicalPath());
        // The folder holds exactly one file, so the temporary PCM was removed.
        assertArrayEquals(new String[]{wav.getName()}, new File(FileUtil.MYSAVE_FILE_PATH).list());
        assertTrue(wav.getName().endsWith(".wav"));
        byte[] b = Files.readAllBytes(wav.toPath());
        assertEquals("RIFF", new String(b, 0, 4, "US-ASCII"));
        // The RIFF size is the file length minus the 8 bytes of "RIFF" and the size field itself.
        assertEquals(b.length - 8, le(b, 4, 4));
        assertEquals("WAVEfmt ", new String(b, 8, 8, "US-ASCII"));
        assertEquals(1, le(b, 20, 2));       // PCM
        assertEquals(1, le(b, 22, 2));       // mono
        assertEquals(16000, le(b, 24, 4));
        // 16000 samples/s × 1 channel × 2 bytes = 32000.
        assertEquals(32000, le(b, 28, 4));   // byte rate
        assertEquals(2, le(b, 32, 2));       // block align
        assertEquals(16, le(b, 34, 2));
        assertEquals("data", new String(b, 36, 4, "US-ASCII"));
        int data = le(b, 40, 4);
        // Everything after the 44-byte header is sample data.
        assertEquals(b.length - 44, data);
        // The fed tone is in the file, and the reader kept to real time (32 bytes per ms).
        assertEquals((short) (8000 * Math.sin(2 * Math.PI * 440 * 3 / 16000.0)), (short) le(b, 44 + 6, 2));
        // At least 100 ms of audio, 100 × 32 = 3200 bytes.
        assertTrue("audio read: " + data, data >= 100 * 32);
        // Upper bound is the held time plus 150 ms slack at 32 bytes per ms; with held = 800 that
        // is 30400 bytes.
        assertTrue("ran ahead of real time: " + data + " bytes in " + held + " ms", data <= (held + 150) * 32);

        // Loaded into the player: seek bar on, duration shown.
        assertTrue(bar.isEnabled());
        // The seek bar's maximum is the clip length in ms.
        assertEquals(CLIP_MS, bar.getMax());
        // The label shows mm:ss of the position over the duration.
        assertEquals("00:00/00:02", text(a, R.id.tv_media_time_remarks_frt));

        Flows.click(play);
        // While playing, the button shows the pause icon.
        assertEquals(R.mipmap.media_pause, resId(play));
        Flows.idleFor(1100);
        assertEquals("00:01/00:02", text(a, R.id.tv_media_time_remarks_frt));
        // After 1100 ms the progress has reached at least 1000 ms.
        assertTrue(bar.getProgress() >= 1000);
        Flows.click(play);
        assertEquals(R.mipmap.media_play, resId(play));
        // Two more seconds pass while paused, more than is left of the clip.
        Flows.idleFor(2000);
        assertEquals("paused: the position stays", "00:01/00:02", text(a, R.id.tv_media_time_remarks_frt));

        // A tap at the start of the seek bar seeks back; playing on runs to the end and the
        // button turns back to play by itself.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2f, 0);
        // The tap lands at the left padding edge, which is position 0 on the bar.
        bar.dispatchTouchEvent(tap);
        tap.setAction(MotionEvent.ACTION_UP);
        bar.dispatchTouchEvent(tap);
        // Down, then up with the same event; idling lets the seek be handled.
        Flows.idle();
        assertEquals(0, bar.getProgress());
        Flows.click(play);
        Flows.idleFor(1100);
        assertEquals("00:01/00:02", text(a, R.id.tv_media_time_remarks_frt));
        assertEquals(R.mipmap.media_pause, resId(play));
        // 1100 + 1500 = 2600 ms played from 0, past the 2000 ms end.
        Flows.idleFor(1500);
        assertEquals("00:02/00:02", text(a, R.id.tv_media_time_remarks_frt));
        assertEquals(R.mipmap.media_play, resId(play));
    }

    @Test
    public void withoutPermissionsNothingRecords() throws Exception {
        MeasuringActivity a = open();
        // grantAll was not called, so the microphone permission has not been granted.
        hold(a, 200);
        assertFalse(waved);
        // The path is an empty string, not null, when nothing was recorded.
        assertEquals("", remarks(a).recordPath);
        String[] files = new File(FileUtil.MYSAVE_FILE_PATH).list();
        // The save folder may not exist at all, in which case list() returns null.
        assertTrue(files == null || files.length == 0);
        // PermissionX asked for the microphone.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        // Allowed only after the finger lifted: that press is over, so nothing starts recording.
        grantAll();
        // An all-zero result array means every permission was granted, since PERMISSION_GRANTED is
        // 0.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Flows.idleFor(150);
        // Granting afterwards starts nothing: the wave stays hidden and the label shown.
        assertEquals(View.GONE, a.findViewById(R.id.wlv_wave_remarks_frt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_record_text_remarks_frt).getVisibility());
    }

    /** Taps the picture slot, checks the selector was started and answers with png. */
    private static void pick(MeasuringActivity a, String png) {
        // The add-image view starts the selector for a result.
        Flows.click(a.findViewById(R.id.iv_add_image_remarks_frt));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("image selector started", started);
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // Single-pick mode is requested.
        assertTrue(started.intent.getBooleanExtra(ImageSelectorActivity.EXTRA_SINGLE, false));
        Intent result = new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT,
                new ArrayList<>(Arrays.asList(png)));
        // Delivers the answer as the selector would, with one path in the list.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, result);
        Flows.idle();
    }

    private static String writePng() throws Exception {
        // A real 4x4 PNG in the app's cache dir, so the page has an image it can decode.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }

    @Test
    public void pictureIsShownBlocksAnotherPickAndDeletes() throws Exception {
        MeasuringActivity a = open();
        View delete = a.findViewById(R.id.iv_delete_image_remarks_frt);
        String png = writePng();
        pick(a, png);
        // A shown picture makes the delete button visible, and picPath holds the chosen path.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(png, a.picPath);

        Flows.click(a.findViewById(R.id.iv_add_image_remarks_frt));
        // The second tap starts no activity.
        assertNull("no second pick while one is shown", shadowOf(a).getNextStartedActivityForResult());

        Flows.click(delete);
        assertEquals(View.GONE, delete.getVisibility());
        assertEquals("", a.picPath);
        // Deleting restores the add-image icon and clears picPath.
        assertEquals(R.mipmap.add_image, resId(a.findViewById(R.id.iv_add_image_remarks_frt)));
        pick(a, png);
        // After a delete, a new pick works again.
        assertEquals(View.VISIBLE, delete.getVisibility());
    }

    @Test
    public void textClipAndPictureSurviveLeavingAndReopening() throws Exception {
        grantAll();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MeasuringActivity a = open();
        // The remarks page makes its player last
        ShadowMediaPlayer clipPlayer = players.get(players.size() - 1);
        ((EditText) a.findViewById(R.id.et_input_remards_frt)).setText("crack near weld");
        // Records a clip of about 200 ms of real time, permissions granted above.
        hold(a, 200);
        String clip = remarks(a).recordPath;
        String png = writePng();
        pick(a, png);

        // Back with auto-save on: saved, back to MainActivity, no dialog.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flows.idle();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // setUp inserted the only notes row, so index 0 is this project's notes.
        NotesData stored = MyApp.getDaoInstant().getNotesDataDao().loadAll().get(0);
        assertEquals(clip, stored.getRecordPath());
        // The first activity is destroyed here, not in tearDown, so its player can be checked.
        opened.get(0).pause().stop().destroy();
        // END is the state a player is left in after release.
        assertEquals("the left page's player is released", ShadowMediaPlayer.State.END, clipPlayer.getState());

        // A second open() of the same projectId, becoming the second controller in opened.
        MeasuringActivity b = open();
        assertEquals("crack near weld", text(b, R.id.et_input_remards_frt));
        assertEquals(clip, remarks(b).recordPath);
        // The restored clip is loaded into the player again: the bar is enabled and 00:00/00:02 is
        // shown.
        assertTrue(((SeekBar) b.findViewById(R.id.sb_progress_remarks_frt)).isEnabled());
        assertEquals("00:00/00:02", text(b, R.id.tv_media_time_remarks_frt));
        assertEquals(View.VISIBLE, b.findViewById(R.id.iv_delete_image_remarks_frt).getVisibility());
        // The picture is restored too.
        assertEquals(png, b.picPath);
    }

    @Test
    public void wavHeaderSizesAndRates() {
        // 8-bit stereo: block align and byte rate follow channels and sample size.
        byte[] h = RecordManager.wavHeader(8000, 2, 8, 100);
        // The header is 44 bytes.
        assertEquals(44, h.length);
        // RIFF size = 100 data bytes + 36 = 136.
        assertEquals(136, le(h, 4, 4));
        assertEquals(2, le(h, 22, 2));
        assertEquals(8000, le(h, 24, 4));
        // 8000 × 2 channels × 1 byte = 16000; block align is 2 × 1 = 2.
        assertEquals(16000, le(h, 28, 4));
        assertEquals(2, le(h, 32, 2));
        assertEquals(8, le(h, 34, 2));
        assertEquals(100, le(h, 40, 4));
        // Data past what 32-bit RIFF sizes can say is clipped, not wrapped around.
        h = RecordManager.wavHeader(16000, 1, 16, 5_000_000_000L);
        // 5,000,000,000 is past 0xFFFFFFFF (4,294,967,295); both sides compare as signed ints, -1
        // each.
        assertEquals(0xFFFFFFFF, le(h, 4, 4));
        // The data size is lowered by 36 so data plus 36 still fits the RIFF size field.
        assertEquals(0xFFFFFFFF - 36, le(h, 40, 4));
    }
}
