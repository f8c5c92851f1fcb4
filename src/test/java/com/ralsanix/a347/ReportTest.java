/*
 * Drives PDFActivity under Robolectric against rows written straight into the app's database.
 * insert stores the settings, notes, project and readings. open launches the report with that
 * project's id as the "projectId" extra. The tests then read the views, the readings grid and, for
 * sharing, the written file and the started intents. Each test builds its own projects; only the
 * constants and the database reached through MyApp.getDaoInstant() are shared. The share test runs
 * with native graphics, a shadowed PdfDocument and an xxhdpi screen, so the report is laid out at
 * a real height and written as a PDF file.
 */
package com.ralsanix.a347;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsanix.a347.Utils.FileUtil;
import com.ralsanix.a347.activity.pdf.PDFActivity;
import com.ralsanix.a347.db.dao.DaoSession;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.db.dao.TestData;
import com.ralsanix.a347.host.ShadowPdfDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report (PDFActivity) of a stored project: its figures, the sections its report
 * toggles leave in, and the share button writing a PDF file and offering it to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * One day in milliseconds, used to space the reading times so the first and last time labels
     * differ by whole days.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Fixed base time in epoch milliseconds. The project's creation time and every reading time
     * are offsets from it, so the expected labels can be formatted in the test itself.
     */
    private static final long T0 = 1_700_000_000_000L;

    /** HL (whole numbers), count 0a, limits 800 / 200; all report sections on. */
    private static ProjectSet set() {
        // Each call returns a new instance, so every insert gets its own settings row and one
        // test's changes to its copy never reach another project.
        ProjectSet s = new ProjectSet();
        s.setMaterial("01"); s.setProbe("01"); s.setDirection("01"); s.setType("01");
        s.setUnit("41"); s.setCount("0a"); s.setHighLimit("00001f40"); s.setLowLimit("000007d0");
        s.setCompanyName("ACME"); s.setUserName("Li");
        return s;
    }

    /** Stores a project with its settings, notes and readings {value, time}. */
    private static long insert(ProjectSet set, double[]... readings) {
        // Insertion order matters. Each insert fills in the entity's generated id, and the notes
        // and project rows are built from ids read after the earlier inserts. So the settings and
        // notes must be stored before the project, and the project before its readings.
        DaoSession db = MyApp.getDaoInstant();
        db.getProjectSetDao().insert(set);
        NotesData notes = new NotesData(null, "cracked edge", "", "");
        db.getNotesDataDao().insert(notes);
        Project p = new Project(null, "Shaft 7", T0, notes.getNotesId(), set.getProjectSetId());
        db.getProjectDao().insert(p);
        for (double[] r : readings) {
            // Each reading array is {value, time}: r[1] is truncated to a long timestamp, r[0] is
            // stored as the value, and all are tied to the new project's id.
            db.getTestDataDao().insert(new TestData(null, "", (long) r[1], r[0], p.getProjectId()));
        }
        return p.getProjectId();
    }

    private static PDFActivity open(long projectId) {
        Bundle extras = new Bundle();
        extras.putLong("projectId", projectId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume, so the report is filled in
        // before any assertion reads it.
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE, which the tests compare with the
     * constants directly.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheFiguresOfTheReadings() {
        // stored out of time order; 800 equals the high limit, so it counts as inside
        PDFActivity pdf = open(insert(set(), new double[]{900, T0 + 3 * DAY}, new double[]{150, T0},
                new double[]{800, T0 + 2 * DAY}, new double[]{400, T0 + DAY}));
        // Uses the same pattern as the report's time labels, including the two spaces. Both sides
        // use the default time zone, so time.format(T0) must match the first label exactly.
        SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd  HH:mm");

        // ids and want are parallel arrays and must keep the same order and length. With readings
        // 150, 400, 800 and 900, the mean 2250 / 4 = 562.5 shows as 563. The deviation sqrt(366875
        // / 4) ≈ 302.85 shows as 303. 400 and 800 lie within 200..800, giving a limit count of 2.
        // The all-count of 10 differs from the four stored readings.
        int[] ids = {R.id.tv_file_name_pdf_aty, R.id.tv_company_name_pdf_aty, R.id.tv_user_name_pdf_aty,
                R.id.tv_first_time_pdf_aty, R.id.tv_last_time_pdf_aty, R.id.tv_count_pdf_aty, R.id.tv_all_count_pdf_aty,
                R.id.tv_max_pdf_aty, R.id.tv_min_pdf_aty, R.id.tv_avg_pdf_aty, R.id.tv_dev_pdf_aty,
                R.id.tv_high_limit_pdf_aty, R.id.tv_low_limit_pdf_aty, R.id.tv_limit_count_pdf_aty};
        // mean 562.5, population deviation 302.85
        String[] want = {"Shaft 7", "ACME", "Li", time.format(T0), time.format(T0 + 3 * DAY), "4", "10",
                "900", "150", "563", "303", "800", "200", "2"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], text(pdf, ids[i]));
        }

        // every section on: the readings oldest first, numbered from 1
        GridView grid = pdf.findViewById(R.id.gv_readings_pdf_aty);
        // One cell per stored reading. Position 0 is the oldest (150 at T0), even though it was
        // inserted second.
        assertEquals(4, grid.getAdapter().getCount());
        // Asks the adapter directly for the cell with no view to reuse, so the check does not
        // depend on which children the GridView has laid out.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("1", ((TextView) cell.findViewById(R.id.tv_number_readings_grid)).getText().toString());
        assertEquals("150", ((TextView) cell.findViewById(R.id.tv_value_readings_grid)).getText().toString());
        // These sections are visible because set() leaves every show toggle as it is; the next
        // test clears them to show the layout follows the settings.
        assertEquals(View.VISIBLE, shown(pdf, R.id.ll_readings_pdf_aty));
        assertEquals(View.VISIBLE, shown(pdf, R.id.ll_chart_pdf_aty));
        assertEquals(View.VISIBLE, shown(pdf, R.id.ll_remark_pdf_aty));
        assertEquals("cracked edge", text(pdf, R.id.tv_remark_text_pdf_aty));
        // no picture stored: no picture shown
        assertEquals(View.GONE, shown(pdf, R.id.iv_remark_image_pdf_aty));
    }

    @Test
    public void sectionsAndMeanFollowTheProjectSettings() {
        // off starts from the same settings as set() and then clears all four show flags.
        ProjectSet off = set();
        off.setDetailsShow(false); off.setChartShow(false);
        off.setRemarksTextShow(false); off.setRemarksImageShow(false);
        // dismiss max error on: the mean leaves out the outlier 900 (all readings: 567)
        off.setDimissMaxError(true);
        // Worked example: the six readings sum to 3400, giving a mean of 566.7 over six. With 900
        // clipped, the five left sum to 2500, giving 500.
        PDFActivity pdf = open(insert(off, new double[]{500, T0}, new double[]{502, T0 + 1},
                new double[]{498, T0 + 2}, new double[]{501, T0 + 3}, new double[]{499, T0 + 4},
                new double[]{900, T0 + 5}));
        assertEquals(View.GONE, shown(pdf, R.id.ll_readings_pdf_aty));
        assertEquals(View.GONE, shown(pdf, R.id.ll_chart_pdf_aty));
        assertEquals(View.GONE, shown(pdf, R.id.ll_remark_pdf_aty));
        assertEquals("500", text(pdf, R.id.tv_avg_pdf_aty));
        // The maximum still shows 900, so clipping changes the mean but not the max.
        assertEquals("900", text(pdf, R.id.tv_max_pdf_aty));

        // one remark toggle left on keeps the remarks section
        ProjectSet imageOnly = set();
        imageOnly.setRemarksTextShow(false);
        // No readings are stored for this project, so the count shows 0.
        pdf = open(insert(imageOnly));
        assertEquals(View.VISIBLE, shown(pdf, R.id.ll_remark_pdf_aty));
        // Inside the kept section, the text line still follows its own toggle.
        assertEquals(View.GONE, shown(pdf, R.id.tv_remark_text_pdf_aty));
        assertEquals("0", text(pdf, R.id.tv_count_pdf_aty));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowPdfDocument.class, qualifiers = "xxhdpi")
    public void shareWritesThePdfAndOffersIt() throws Exception {
        PDFActivity pdf = open(insert(set(), new double[]{900, T0}, new double[]{150, T0 + DAY}));
        // The share button is reached as the header's third child, so reordering the header's
        // children breaks this lookup.
        View share = ((ViewGroup) pdf.findViewById(R.id.mh_header_pdf_aty)).getChildAt(2);
        // The folder the report is saved to; pdfIn looks there for the result.
        File folder = new File(FileUtil.MYSAVE_FILE_PATH);

        // storage permission asked for and denied: nothing is written
        Flows.click(share);
        // Robolectric records the runtime permission request instead of showing a dialog. The test
        // answers it by calling onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest ask = shadowOf(pdf).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.requestedPermissions);
        pdf.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Flows.idle();
        // With the permission denied, no .pdf file appears in the folder.
        assertNull(pdfIn(folder));
        // Robolectric logs requestPermissions as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Taking it off the queue here lets the next line prove that
        // no chooser followed the denial.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pdf).getNextStartedActivity().getAction());
        assertNull(shadowOf(pdf).getNextStartedActivity());

        // Granting on the application's shadow makes the permission check pass, so the second
        // click writes the file without another request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flows.click(share);
        File file = pdfIn(folder);
        assertNotNull(file);
        // ISO-8859-1 maps every byte to one char, so the binary parts of the PDF cannot break the
        // decoding and its text markers can be searched.
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        // the pages cover the whole report (at this density it takes more than one)
        Matcher pages = Pattern.compile("/Count (\\d+)").matcher(content);
        assertTrue(pages.find());
        int height = pdf.findViewById(R.id.ll_main_pdf_aty).getHeight();
        // Each page is taken as 1920 pixels tall, so pages × 1920 must reach the laid-out height.
        // For example, a 2500-pixel report needs at least 2 pages.
        assertTrue(height > 0 && Integer.parseInt(pages.group(1)) * 1920 >= height);

        // The permission entry was already consumed above, so the chooser is the next started
        // activity.
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content uri under the app's FileProvider authority, so the file is offered through the
        // provider rather than as a raw path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.ralsanix.a347.fileprovider", uri.getAuthority());
        // the receiving app reads the same file through the uri
        try (InputStream in = pdf.getContentResolver().openInputStream(uri)) {
            byte[] head = new byte[4];
            // Reading the first four bytes through the resolver confirms that the uri leads to the
            // written file.
            assertEquals(4, in.read(head));
            assertEquals("%PDF", new String(head, StandardCharsets.ISO_8859_1));
        }
    }

    private static File pdfIn(File folder) {
        // listFiles returns null when the folder does not exist yet, which counts as no PDF.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".pdf"));
        // Only the first match is returned; the tests expect at most one PDF in the folder.
        return files == null || files.length == 0 ? null : files[0];
    }
}
