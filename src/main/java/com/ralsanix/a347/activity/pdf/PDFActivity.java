/*
 * Builds a one-project test report on screen from database records and can export that screen as a
 * PDF that is then shared. initView wires the header buttons first. It then loads the project and
 * its time-ordered test data through initIntent. After that, initProject, initTotal, initReadings,
 * initChart and initRemarks each fill one section of llMain. Every fill method reads the shared
 * fields thisProject and dates, so both must be loaded first. The export draws whatever llMain
 * currently shows, so the PDF matches the sections these methods made visible or hid.
 */
package com.ralsanix.a347.activity.pdf;

import android.Manifest;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.FileUtil;
import com.ralsanix.a347.Utils.GLBS;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.adapter.ReadingsAdapter;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectDao;
import com.ralsanix.a347.db.dao.TestData;
import com.ralsanix.a347.db.dao.TestDataDao;
import com.ralsanix.a347.myview.MyHeaderIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFActivity extends BaseActivity {

    @BindView(R.id.mh_header_pdf_aty)
    MyHeaderIcon mhHeader;
    @BindView(R.id.ll_main_pdf_aty)
    LinearLayout llMain;
    @BindView(R.id.iv_logo_pdf_aty)
    ImageView ivLogo;
    @BindView(R.id.tv_file_name_pdf_aty)
    TextView tvFileName;
    @BindView(R.id.tv_company_name_pdf_aty)
    TextView tvCompanyName;
    @BindView(R.id.tv_user_name_pdf_aty)
    TextView tvUserName;
    @BindView(R.id.tv_first_time_pdf_aty)
    TextView tvFirstTime;
    @BindView(R.id.tv_last_time_pdf_aty)
    TextView tvLastTime;
    @BindView(R.id.tv_count_pdf_aty)
    TextView tvCount;
    @BindView(R.id.tv_all_count_pdf_aty)
    TextView tvAllCount;
    @BindView(R.id.tv_material_pdf_aty)
    TextView tvMaterial;
    @BindView(R.id.tv_type_pdf_aty)
    TextView tvType;
    @BindView(R.id.tv_probe_pdf_aty)
    TextView tvProbe;
    @BindView(R.id.tv_direction_pdf_aty)
    TextView tvDirection;
    @BindView(R.id.tv_max_pdf_aty)
    TextView tvMax;
    @BindView(R.id.tv_min_pdf_aty)
    TextView tvMin;
    @BindView(R.id.tv_avg_pdf_aty)
    TextView tvAvg;
    @BindView(R.id.tv_dev_pdf_aty)
    TextView tvDev;
    @BindView(R.id.tv_high_limit_pdf_aty)
    TextView tvHighLimit;
    @BindView(R.id.tv_low_limit_pdf_aty)
    TextView tvLowLimit;
    @BindView(R.id.tv_limit_count_pdf_aty)
    TextView tvLimitCount;
    @BindView(R.id.gv_readings_pdf_aty)
    GridView gvReadings;
    @BindView(R.id.bc_graph_pdf_frt)
    BarChart bcGraph;
    @BindView(R.id.tv_remark_text_pdf_aty)
    TextView tvRemarkText;
    @BindView(R.id.iv_remark_image_pdf_aty)
    ImageView ivRemarkImage;
    @BindView(R.id.ll_readings_pdf_aty)
    LinearLayout llReadings;
    @BindView(R.id.ll_chart_pdf_aty)
    LinearLayout llChart;
    @BindView(R.id.ll_remark_pdf_aty)
    LinearLayout llRemark;

    private ReadingsAdapter readingsAdapter;
    /**
     * Project chosen by the "projectId" extra; its settings decide units, limits and which
     * sections appear.
     */
    private Project thisProject;
    /**
     * Test records of thisProject sorted by ascending time, so index 0 is the earliest reading and
     * the last index is the latest.
     */
    public List<TestData> dates;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initView() {
        // Left header button closes the report without exporting.
        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mhHeader.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header button starts the export only after write permission is
                // granted; if it is denied, the callback does nothing and no file is written.
                PermissionX.init(PDFActivity.this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                if (allGranted) {
                                    // 创建一个PDF文件
                                    PdfDocument document = new PdfDocument();
                                    // Fixed page height in pixels; page width is taken from
                                    // llMain's measured width, so llMain must already be laid out
                                    // when the button is tapped.
                                    int A4_HEIGHT = 1920;
                                    // Integer division plus one gives the page count, e.g. a 4000
                                    // px layout gives 4000 / 1920 = 2, plus 1, so 3 pages.
                                    int ALL_PAGE = (llMain.getHeight() / A4_HEIGHT) + 1;
                                    // 遍历我们需要的内容数据
                                    for (int i = 0; i < ALL_PAGE; i++) {
                                        // 为每个页面设置新的页面属性
                                        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(llMain.getWidth(), A4_HEIGHT, i).create();
                                        // 创建新的页面
                                        PdfDocument.Page page = document.startPage(pageInfo);
                                        // 将多页的文本绘制到页面上
                                        Canvas canvas = page.getCanvas();
                                        // Shifts the canvas up so page i shows the slice from
                                        // i*1920 to (i+1)*1920; for example, page 2 starts drawing
                                        // at y = -3840, and content outside the page bounds is
                                        // clipped.
                                        canvas.translate(0, i * -1 * A4_HEIGHT);
                                        // 绘制主布局
                                        llMain.draw(canvas);
                                        // 完成当前页面
                                        document.finishPage(page);
                                    }

                                    // 将新建的 Pdf 文档进行存储
                                    FileUtil.createDir(FileUtil.MYSAVE_FILE_PATH);
                                    // The file name never changes, so each export replaces the
                                    // previous one; the old file is deleted before writing.
                                    String pdfPath = FileUtil.MYSAVE_FILE_PATH + "ut_347a" + ".pdf";
                                    File pdfFile = new File(pdfPath);
                                    if (pdfFile.exists()) {
                                        pdfFile.delete();
                                    }
                                    // try-with-resources closes the stream before sharing, so the
                                    // shared file is complete.
                                    try (FileOutputStream out = new FileOutputStream(pdfFile)) {
                                        document.writeTo(out);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A missing or partial file is not shared.
                                        document.close();
                                        showToast(R.string.aty_save_fail_pdf);
                                        return;
                                    }
                                    // Frees the PDF pages only after a successful write; the
                                    // failure path above closes the document itself and returns
                                    // early.
                                    document.close();
                                    // Hands the written file path to the app's share helper.
                                    MyUtils.share(PDFActivity.this, pdfPath);
                                }
                            }
                        });
            }
        });
        // initIntent can call finish(), but finish() does not stop this method, so the null check
        // below keeps the fill steps from running on missing data.
        initIntent();
        if (thisProject == null || dates == null) {
            return;
        }
        // The sections fill top to bottom; each one reads thisProject and dates.
        initProject();
        initTotal();
        initReadings();
        initChart();
        initRemarks();
    }

    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Looks up the project by id and takes the first match; getLong returns 0 when the key
            // is absent.
            thisProject = MyApp.getDaoInstant().getProjectDao().queryBuilder().where(ProjectDao.Properties.ProjectId.eq(bundle.getLong("projectId"))).list().get(0);
            // Ascending time order lets initProject read the first and last timestamps straight
            // from the list ends.
            dates = MyApp.getDaoInstant().getTestDataDao().queryBuilder().where(TestDataDao.Properties.ProjectId.eq(thisProject.getProjectId())).orderAsc(TestDataDao.Properties.Time).list();
        }
        // Without extras, both fields stay null, so the user sees a message and the screen closes.
        if (thisProject == null || dates == null) {
            showToast(getResources().getString(R.string.aty_text14_pdf));
            finish();
        }
    }

    private void initProject() {
        // The logo is loaded only when a path is stored; otherwise ivLogo keeps its layout
        // default.
        if (!MyUtils.isEmpty(thisProject.getProjectSet().getLogo())) {
            Glide.with(this).load(MyUtils.getImageContentUri(this, thisProject.getProjectSet().getLogo())).into(ivLogo);
        }
        tvFileName.setText(thisProject.getProjectName());
        tvCompanyName.setText(thisProject.getProjectSet().getCompanyName());
        tvUserName.setText(thisProject.getProjectSet().getUserName());
        // With no readings, the time fields are left untouched instead of indexing an empty list.
        if (dates.size() > 0) {
            tvFirstTime.setText(MyUtils.getDateToString(dates.get(0).getTime(), "yyyy/MM/dd  HH:mm"));
            tvLastTime.setText(MyUtils.getDateToString(dates.get(dates.size() - 1).getTime(), "yyyy/MM/dd  HH:mm"));
        }
    }

    private void initTotal() {
        tvCount.setText(dates.size() + "");
        // The stored count is a hex string, e.g. "64" shows as 100.
        tvAllCount.setText(Integer.parseInt(thisProject.getProjectSet().getCount(), 16) + "");
        tvMaterial.setText(MyUtils.getMaterial(thisProject.getProjectSet().getType(), thisProject.getProjectSet().getMaterial(), this));
        tvType.setText(MyUtils.getType(thisProject.getProjectSet().getType(), this));
        tvProbe.setText(MyUtils.getProbe(thisProject.getProjectSet().getProbe(), this));
        tvDirection.setText(MyUtils.getDirection(thisProject.getProjectSet().getDirection(), this));

        //计算最大值、最小值、平均值、标准偏差
        int listSize = dates.size();
        // max and min start at 0, but the i == 0 checks overwrite them with the first value, so
        // all-negative or all-high data still gives correct extremes.
        double max = 0, min = 0, sum = 0, avg, dev, discrDegree = 0;
        for (int i = 0; i < listSize; i++) {
            TestData data = dates.get(i);
            if (data.getDateValue() > max || i == 0) {
                max = data.getDateValue();
            }
            if (data.getDateValue() < min || i == 0) {
                min = data.getDateValue();
            }
            sum += data.getDateValue();
        }
        // The sum == 0 guard keeps an empty list from giving 0/0, so avg and dev show 0.
        avg = sum == 0 ? 0 : sum / dates.size();
        // This loop adds the squared deviations from the full-list mean; dev then divides by n
        // (population form), e.g. readings 2 and 4 give avg 3, squares 1 + 1 = 2, and dev =
        // sqrt(2/2) = 1.
        for (int i = 0; i < listSize; i++) {
            TestData data = dates.get(i);
            discrDegree += Math.pow(data.getDateValue() - avg, 2);
        }
        //离差平方和 discrDegree；标准差 dev
        dev = sum == 0 ? 0 : Math.sqrt(discrDegree / dates.size());

        //处理误差
        tvMax.setText(MyUtils.getValueByUnit(max, thisProject.getProjectSet().getUnit()));
        tvMin.setText(MyUtils.getValueByUnit(min, thisProject.getProjectSet().getUnit()));
        // When the dismiss-max-error setting is on and there is data, only the displayed average
        // is replaced by GLBS's mean after clipList with errorPer; max, min and dev above still
        // come from the full list.
        if (thisProject.getProjectSet().getDimissMaxError() && dates.size() != 0) {
            GLBS glbs = new GLBS(dates, thisProject.getProjectSet().getErrorPer());
            glbs.clipList();
            avg = glbs.getMean();
        }
        tvAvg.setText(MyUtils.getValueByUnit(avg, thisProject.getProjectSet().getUnit()));
        tvDev.setText(MyUtils.getValueByUnit(dev, thisProject.getProjectSet().getUnit()));

        // The limits are stored as hex strings; with unit "47" they are used as is, otherwise as
        // tenths, e.g. "1F4" gives 500 or 50.0.
        double hightLine = 0, lowLine = 0;
        //加工高低限
        if ("47".equals(thisProject.getProjectSet().getUnit())) {
            hightLine = Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16);
        } else {
            hightLine = Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16) / 10d;
        }
        if ("47".equals(thisProject.getProjectSet().getUnit())) {
            lowLine = Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16);
        } else {
            lowLine = Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16) / 10d;
        }
        tvHighLimit.setText(MyUtils.getValueByUnit(hightLine, thisProject.getProjectSet().getUnit()));
        tvLowLimit.setText(MyUtils.getValueByUnit(lowLine, thisProject.getProjectSet().getUnit()));
        //计算超出上下限的个数
        int limitCount = 0;
        // A reading counts as out of limits only when it is strictly above the high limit or
        // strictly below the low limit; values equal to a limit are not counted.
        for (TestData item : dates) {
            if (item.getDateValue() > hightLine || item.getDateValue() < lowLine) {
                limitCount++;
            }
        }
        tvLimitCount.setText(limitCount + "");
    }

    /**
     * 初始化数据列表
     */
    private void initReadings() {
        // The readings grid shows only when the details setting is on; when it is hidden (GONE),
        // it takes no space in the exported PDF either.
        if (thisProject.getProjectSet().getDetailsShow()) {
            llReadings.setVisibility(View.VISIBLE);
            readingsAdapter = new ReadingsAdapter(this, dates, thisProject.getProjectSet().getUnit());
            gvReadings.setAdapter(readingsAdapter);
        } else {
            llReadings.setVisibility(View.GONE);
        }
    }

    private void initChart() {
        // The chart is set up as a static picture with touch, drag and zoom turned off, because it
        // is drawn into the PDF and not used interactively.
        if (thisProject.getProjectSet().getChartShow()) {
            llChart.setVisibility(View.VISIBLE);
            bcGraph.getDescription().setEnabled(false);
            bcGraph.setBackgroundColor(Color.WHITE);
            bcGraph.setTouchEnabled(false);
            bcGraph.setDragEnabled(false);
            bcGraph.setScaleEnabled(false);
            bcGraph.setPinchZoom(false);
            bcGraph.setDrawGridBackground(true);
            bcGraph.setGridBackgroundColor(Color.WHITE);
            bcGraph.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            bcGraph.getXAxis().setDrawGridLines(true);
            bcGraph.getXAxis().setDrawLabels(true);
            // A granularity of 0.5 spaces the x labels at whole-number bar positions or finer.
            bcGraph.getXAxis().setGranularity(0.5f);
            bcGraph.getXAxis().enableGridDashedLine(5f, 5f, 0);

            bcGraph.getAxisLeft().setDrawAxisLine(true);
            bcGraph.getAxisRight().setDrawAxisLine(false);
            bcGraph.getAxisRight().setStartAtZero(true);
            bcGraph.getAxisLeft().setStartAtZero(true);
            bcGraph.getAxisLeft().enableGridDashedLine(5f, 5f, 0);
            bcGraph.getAxisRight().enableGridDashedLine(5f, 5f, 0);
            // Both y axes are fixed to start at 0, so bar heights stay in proportion to the
            // readings.
            bcGraph.getAxisLeft().setAxisMinimum(0);
            bcGraph.getAxisRight().setAxisMinimum(0);
            bcGraph.getAxisLeft().setEnabled(true);
            bcGraph.getAxisRight().setDrawLabels(false);

            ArrayList<BarEntry> data = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                // The x position starts at 1, so the first bar is labelled reading 1 and bar i+1
                // holds dates[i].
                data.add(new BarEntry(i + 1, (float) dates.get(i).getDateValue()));
            }

            BarDataSet dataSet = new BarDataSet(data, "");
            dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet.setColor(getColor(R.color.orange));
            dataSet.setHighLightColor(getColor(R.color.red));

            BarData barData = new BarData(dataSet);
            // A bar width of 0.5 in x units leaves a gap equal to the bar width between
            // neighbouring readings.
            barData.setBarWidth(0.5f);

            // 隐藏legend
            bcGraph.getLegend().setEnabled(false);
            bcGraph.setData(barData);
            bcGraph.invalidate();
        } else {
            llChart.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化备注信息
     */
    private void initRemarks() {
        // The remark container is hidden only when both the text and the image remark are turned
        // off.
        if (!thisProject.getProjectSet().getRemarksTextShow() && !thisProject.getProjectSet().getRemarksImageShow()) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
        }
        if (thisProject.getProjectSet().getRemarksTextShow()) {
            tvRemarkText.setVisibility(View.VISIBLE);
            tvRemarkText.setText(thisProject.getNotesData().getNotesText());
        } else {
            tvRemarkText.setVisibility(View.GONE);
        }
        // The image shows only when its flag is on and a picture path is stored; with the flag on
        // but no path, the text remark can still fill the container.
        if (thisProject.getProjectSet().getRemarksImageShow() && !MyUtils.isEmpty(thisProject.getNotesData().getPicPath())) {
            ivRemarkImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(MyUtils.getImageContentUri(this, thisProject.getNotesData().getPicPath())).into(ivRemarkImage);
        } else {
            ivRemarkImage.setVisibility(View.GONE);
        }
    }
}
