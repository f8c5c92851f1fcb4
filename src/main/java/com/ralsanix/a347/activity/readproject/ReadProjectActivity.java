/*
 * Loads saved projects from the project DAO, newest first, and shows them in a grid and in a list.
 * Both adapters are built over the same projectDatas list, and each Project's ifChoose flag
 * records whether it is selected. The header's right button toggles choose mode and the bottom
 * action bar. In choose mode a tap toggles an item's flag; otherwise a tap opens MeasuringActivity
 * for that project. Sharing needs exactly one chosen project and opens PDFActivity. Deleting
 * removes the chosen projects with their related test data, notes and settings rows, then reloads
 * the list using the current search text.
 */
package com.ralsanix.a347.activity.readproject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.activity.pdf.PDFActivity;
import com.ralsanix.a347.adapter.ReadProjectsGVAdapter;
import com.ralsanix.a347.adapter.ReadProjectsLVAdapter;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.db.dao.NotesDataDao;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectDao;
import com.ralsanix.a347.db.dao.ProjectSetDao;
import com.ralsanix.a347.db.dao.TestDataDao;
import com.ralsanix.a347.myview.MyHeaderText;

import java.util.ArrayList;
import java.util.List;

public class ReadProjectActivity extends BaseActivity {
    @BindView(R.id.mh_header_readproject_aty)
    MyHeaderText mhHeader;
    @BindView(R.id.gv_projects_read_project_aty)
    GridView gvProjects;
    @BindView(R.id.lv_projects_read_project_aty)
    ListView lvProjects;
    @BindView(R.id.ll_bottom_read_project_aty)
    LinearLayout llBottom;
    @BindView(R.id.et_name_read_project_aty)
    EditText etName;
    /**
     * Both adapters wrap the same projectDatas list, so any change to a project's ifChoose flag
     * must notify both of them, or the hidden view would show a stale selection.
     */
    private ReadProjectsGVAdapter readProjectsGVAdapter;
    private ReadProjectsLVAdapter readProjectsLVAdapter;
    /**
     * True while the grid is the shown view; the change-mode button flips it after swapping
     * visibility.
     */
    private boolean ifShowGrid = true;
    /**
     * When true, item taps toggle selection instead of opening a project; only the header's right
     * button changes it.
     */
    public boolean ifChooseMode = false;
    /**
     * Replaced as a whole by every query, so the adapters are rebuilt after each replacement; the
     * click handlers read this field at tap time.
     */
    private List<Project> projectDatas;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and moves to MainActivity, so the default back handling never runs
        // for this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toActivity(MainActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_project;
    }

    @Override
    public void initView() {
        // Left header button returns to MainActivity and also finishes this activity.
        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivity(MainActivity.class);
                finish();
            }
        });
        mhHeader.setRightText(getResources().getString(R.string.aty_choose_readproject));
        // Entering choose mode shows the bottom bar and turns the right text orange; leaving hides
        // the bar and turns it gray. The flag flips only after the colours are set, so the
        // if-branch tests the mode being left.
        mhHeader.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ifChooseMode) {
                    llBottom.setVisibility(View.GONE);
                    mhHeader.setRightTextColor(getColor(R.color.gray999999));
                } else {
                    llBottom.setVisibility(View.VISIBLE);
                    mhHeader.setRightTextColor(getColor(R.color.orange));
                }
                ifChooseMode = !ifChooseMode;

                // Both adapters are refreshed so whichever view is visible redraws after the mode
                // change.
                readProjectsLVAdapter.notifyDataSetChanged();
                readProjectsGVAdapter.notifyDataSetChanged();
            }
        });
        getProject();

    }

    /**
     * Queries every project ordered by CreateTime descending and builds both adapters only if the
     * query returned a list.
     */
    private void getProject() {
        projectDatas = MyApp.getDaoInstant().getProjectDao().queryBuilder()
                .orderDesc(ProjectDao.Properties.CreateTime)
                .list();
        if (projectDatas != null) {
            initGV();
            initLV();
        }
    }

    /**
     * Creates a new grid adapter on each call, so a replaced projectDatas is picked up.
     */
    private void initGV() {
        readProjectsGVAdapter = new ReadProjectsGVAdapter(this, projectDatas);
        gvProjects.setAdapter(readProjectsGVAdapter);
        gvProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes projectDatas directly, because the adapter was built over
                // that same list.
                Project entity = projectDatas.get(position);
                if (ifChooseMode) {
                    // Flips selection. Tapping the same item twice restores its flag, and both
                    // views are redrawn to stay in step.
                    entity.setIfChoose(!entity.isIfChoose());
                    readProjectsGVAdapter.notifyDataSetChanged();
                    readProjectsLVAdapter.notifyDataSetChanged();
                } else {
                    //跳转到测量页面，展示数据
                    Bundle bundle = new Bundle();
                    // The project id goes as a Serializable extra together with ifReSet set to
                    // true.
                    bundle.putSerializable("projectId", entity.getProjectId());
                    bundle.putBoolean("ifReSet", true);
                    toActivity(MeasuringActivity.class, bundle);
                }
            }
        });

    }

    /**
     * Mirrors initGV for the list view. Taps behave the same way, so selection is shared between
     * the two views.
     */
    private void initLV() {
        readProjectsLVAdapter = new ReadProjectsLVAdapter(this, projectDatas);
        lvProjects.setAdapter(readProjectsLVAdapter);
        lvProjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Project entity = projectDatas.get(position);
                if (ifChooseMode) {
                    entity.setIfChoose(!entity.isIfChoose());
                    readProjectsGVAdapter.notifyDataSetChanged();
                    readProjectsLVAdapter.notifyDataSetChanged();
                } else {
                    //跳转到测量页面，展示数据
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("projectId", entity.getProjectId());
                    bundle.putBoolean("ifReSet", true);
                    toActivity(MeasuringActivity.class, bundle);
                }
            }
        });


    }

    @OnClick({R.id.tv_search_project_aty, R.id.ll_change_mode_read_project_aty, R.id.ll_share_read_project_aty, R.id.ll_delete_read_project_aty})
    public void onViewClicked(View view) {
        // count is shared by the share and delete cases and starts at 0 on every click.
        int count = 0;
        switch (view.getId()) {
            case R.id.tv_search_project_aty:
                // Matches names containing the typed text anywhere (LIKE with % on both sides) and
                // keeps newest-first order. For example, "ab" matches "xaby". The adapters are
                // then rebuilt over the new list.
                projectDatas = MyApp.getDaoInstant().getProjectDao().queryBuilder()
                        .where(ProjectDao.Properties.ProjectName.like("%" + etName.getText().toString() + "%"))
                        .orderDesc(ProjectDao.Properties.CreateTime)
                        .list();
                initGV();
                initLV();
                break;
            case R.id.ll_change_mode_read_project_aty:
                // Shows the list when the grid was showing and the grid when the list was showing.
                if (ifShowGrid) {
                    lvProjects.setVisibility(View.VISIBLE);
                    gvProjects.setVisibility(View.GONE);
                } else {
                    lvProjects.setVisibility(View.GONE);
                    gvProjects.setVisibility(View.VISIBLE);
                }
                ifShowGrid = !ifShowGrid;
                break;
            case R.id.ll_share_read_project_aty://分享
                // Holds the id of the last chosen project seen. It is used only when count is 1,
                // so it is then the single chosen project's id.
                Long projectId = 0l;
                for (Project entity : projectDatas) {
                    if (entity.isIfChoose()) {
                        count++;
                        projectId = entity.getProjectId();
                    }
                }
                // For example, with two projects chosen, count is 2 and the multi-selection toast
                // appears instead of PDFActivity.
                if (count == 0) {
                    showToast(R.string.aty_text2_loadproject);
                } else if (count == 1) {
                    Bundle bundle = new Bundle();
                    // Passed as a primitive long extra. Here it is read from the boxed projectId.
                    bundle.putLong("projectId", projectId);
                    toActivity(PDFActivity.class, bundle);
                } else {
                    showToast(R.string.aty_text3_loadproject);
                }
                break;
            case R.id.ll_delete_read_project_aty:
                // Counts the chosen projects first. Nothing is deleted unless at least one is
                // chosen and the user confirms.
                for (Project entity : projectDatas) {
                    if (entity.isIfChoose()) {
                        count++;
                    }
                }
                if (count != 0) {
                    //弹框提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.aty_warm_loadproject));
                    builder.setMessage(getResources().getString(R.string.aty_text1_loadproject));
                    //确认删
                    builder.setPositiveButton(getResources().getString(R.string.aty_yes_loadproject), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Collects the chosen projects so their own rows are removed in one
                            // deleteInTx call after all related rows are gone.
                            List<Project> entityList = new ArrayList<>();
                            for (Project entity : projectDatas
                                    ) {
                                if (entity.isIfChoose()) {
                                    entityList.add(entity);
                                    //删关联表的测量数据表
                                    MyApp.getDaoInstant().getTestDataDao().deleteInTx(MyApp.getDaoInstant().getTestDataDao()
                                            .queryBuilder()
                                            .where(TestDataDao.Properties.ProjectId.eq(entity.getProjectId()))
                                            .list());
                                    //删备注表
                                    MyApp.getDaoInstant().getNotesDataDao().deleteInTx(MyApp.getDaoInstant().getNotesDataDao()
                                            .queryBuilder()
                                            .where(NotesDataDao.Properties.NotesId.eq(entity.getNotesId()))
                                            .list());
                                    //删工程测量参数表
                                    MyApp.getDaoInstant().getProjectSetDao().deleteInTx(MyApp.getDaoInstant().getProjectSetDao()
                                            .queryBuilder()
                                            .where(ProjectSetDao.Properties.ProjectSetId.eq(entity.getProjectSetId()))
                                            .list());

                                }
                            }
                            MyApp.getDaoInstant().getProjectDao().deleteInTx(entityList);
                            //刷新页面
                            projectDatas = MyApp.getDaoInstant().getProjectDao().queryBuilder().where(ProjectDao.Properties.ProjectName.like("%" + etName.getText().toString() + "%"))
                                    .orderDesc(ProjectDao.Properties.CreateTime)
                                    .list();
                            // The reload reuses the search box's text, so the refreshed views keep
                            // the current filter. Rebuilding the adapters drops the deleted
                            // entities.
                            initGV();
                            initLV();
                        }
                    });
                    //取消删
                    builder.setNegativeButton(getResources().getString(R.string.aty_no_loadproject), new DialogInterface.OnClickListener() {
                        // The cancel button does nothing, so the chosen projects stay selected.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    //显示弹框
                    builder.create().show();
                } else {
                    // When nothing is chosen, the same toast is shown as for an empty share.
                    showToast(R.string.aty_text2_loadproject);
                }
                break;
        }
    }
}
