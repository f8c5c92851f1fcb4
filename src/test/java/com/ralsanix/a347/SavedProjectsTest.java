/*
 * Exercises ReadProjectActivity over projects written straight into the database. Each project has
 * one settings row, one notes row and one reading, so deletion can be checked table by table.
 * shown rebuilds the names from whichever adapter backs the grid or the list. choose taps a grid
 * position to mark it in choose mode. The tests read toasts, dialogs and started intents through
 * Robolectric shadows. The expected orders rest on the created times passed to insert, because the
 * screen lists newest first whatever the insertion order.
 */
package com.ralsanix.a347;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.activity.pdf.PDFActivity;
import com.ralsanix.a347.activity.readproject.ReadProjectActivity;
import com.ralsanix.a347.db.dao.DaoSession;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.db.dao.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved projects (ReadProjectActivity): newest first as grid or list, search by name,
 * open one, and in choose mode share exactly one or delete the chosen with all their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedProjectsTest {

    /** Stores a project created at the given time, with settings, notes and one reading. */
    private static Project insert(String name, long created) {
        DaoSession db = MyApp.getDaoInstant();
        ProjectSet set = new ProjectSet();
        // A default ProjectSet is stored so each project has exactly one settings row for the
        // delete test to count.
        db.getProjectSetDao().insert(set);
        NotesData notes = new NotesData(null, name, "", "");
        db.getNotesDataDao().insert(notes);
        // The project links to its notes and settings by the ids the two previous inserts filled
        // in; the notes text repeats the name.
        Project p = new Project(null, name, created, notes.getNotesId(), set.getProjectSetId());
        db.getProjectDao().insert(p);
        // One reading per project, timed at its creation, so the readings table also holds exactly
        // one row per project.
        db.getTestDataDao().insert(new TestData(null, "", created, 500, p.getProjectId()));
        return p;
    }

    /** The names the grid or the list shows, in order. */
    private static List<String> shown(AdapterView<?> view, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so every position is read
            // even if the AdapterView has not laid it out.
            View row = view.getAdapter().getView(i, null, (ViewGroup) view);
            names.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static void choose(AdapterView<?> grid, int position) {
        // No row view is passed, so the item listener has only the position to go by; position and
        // id are the same number here.
        grid.performItemClick(null, position, position);
        Flows.idle();
    }

    @Test
    public void newestFirstAsGridOrListSearchAndOpen() {
        Project gearA = insert("Gear A", 1000);
        Project unnamed = insert("", 3000);
        insert("Shaft", 2000);
        insert("Gear B", 4000);
        ReadProjectActivity read = Robolectric.buildActivity(ReadProjectActivity.class).setup().get();
        AdapterView<?> grid = read.findViewById(R.id.gv_projects_read_project_aty);
        AdapterView<?> list = read.findViewById(R.id.lv_projects_read_project_aty);
        // a project without a name shows its id
        List<String> newestFirst = Arrays.asList("Gear B", "" + unnamed.getProjectId(), "Shaft", "Gear A");
        assertEquals(newestFirst, shown(grid, R.id.tv_name_project_grid));

        // Switching mode hides the grid and shows the list, and both keep the same order.
        Flows.click(read.findViewById(R.id.ll_change_mode_read_project_aty));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(newestFirst, shown(list, R.id.tv_name_project_list));

        ((EditText) read.findViewById(R.id.et_name_read_project_aty)).setText("Gear");
        // Filtering by "Gear" drops Shaft and the unnamed project, and the grid is filtered as
        // well as the list.
        Flows.click(read.findViewById(R.id.tv_search_project_aty));
        assertEquals(Arrays.asList("Gear B", "Gear A"), shown(list, R.id.tv_name_project_list));
        assertEquals(Arrays.asList("Gear B", "Gear A"), shown(grid, R.id.tv_name_project_grid));

        // out of choose mode a tap opens the project for measuring, sending its settings again
        list.performItemClick(null, 1, 1);
        // After filtering, list position 1 is Gear A. The intent must therefore carry Gear A's id,
        // not that of the second project in the full list.
        Intent open = shadowOf(read).getNextStartedActivity();
        assertEquals(MeasuringActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((long) gearA.getProjectId(), open.getExtras().getLong("projectId"));
        // ifReSet is read with a default of false, so true shows that the activity set it.
        assertEquals(true, open.getBooleanExtra("ifReSet", false));
    }

    @Test
    public void chooseModeSharesExactlyOneAndDeletesTheChosenWithTheirRows() {
        Project keep = insert("Keep", 1000);
        insert("Gone 1", 2000);
        Project gone2 = insert("Gone 2", 3000);
        ReadProjectActivity read = Robolectric.buildActivity(ReadProjectActivity.class).setup().get();
        AdapterView<?> grid = read.findViewById(R.id.gv_projects_read_project_aty);
        View bottom = read.findViewById(R.id.ll_bottom_read_project_aty);
        // The bottom bar with share and delete appears only once choose mode is turned on from the
        // header's third child.
        assertEquals(View.GONE, bottom.getVisibility());
        Flows.click(((ViewGroup) read.findViewById(R.id.mh_header_readproject_aty)).getChildAt(2));
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // nothing chosen: share and delete only say so
        Flows.click(read.findViewById(R.id.ll_share_read_project_aty));
        // With nothing chosen, share and delete show the same toast, and delete opens no
        // confirmation dialog.
        assertEquals(read.getString(R.string.aty_text2_loadproject), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Flows.click(read.findViewById(R.id.ll_delete_read_project_aty));
        assertEquals(read.getString(R.string.aty_text2_loadproject), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        choose(grid, 0); // Gone 2, newest
        Flows.click(read.findViewById(R.id.ll_share_read_project_aty));
        // With exactly one project chosen, share opens that project's report.
        Intent share = shadowOf(read).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), share.getComponent().getClassName());
        assertEquals((long) gone2.getProjectId(), share.getLongExtra("projectId", 0));

        choose(grid, 1); // and Gone 1
        Flows.click(read.findViewById(R.id.ll_share_read_project_aty));
        // With two chosen, share refuses with its own toast and starts nothing.
        assertEquals(read.getString(R.string.aty_text3_loadproject), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(read).getNextStartedActivity());

        Flows.click(read.findViewById(R.id.ll_delete_read_project_aty));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button of the confirmation deletes; the rows are checked after
        // Flows.idle().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertEquals(Arrays.asList("Keep"), shown(grid, R.id.tv_name_project_grid));
        DaoSession db = MyApp.getDaoInstant();
        // Each insert added one row to each of the four tables. A count of 1 everywhere shows that
        // the two chosen projects lost their settings, notes and readings as well.
        assertEquals(1, db.getProjectDao().count());
        assertEquals(1, db.getTestDataDao().count());
        assertEquals(1, db.getNotesDataDao().count());
        assertEquals(1, db.getProjectSetDao().count());
        // The surviving reading belongs to Keep, which rules out deleting the wrong project's
        // readings.
        assertEquals(keep.getProjectId(), db.getTestDataDao().loadAll().get(0).getProjectId());
    }
}
