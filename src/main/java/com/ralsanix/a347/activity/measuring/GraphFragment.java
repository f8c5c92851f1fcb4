/*
 * Shows the same running figures as DataFragment, plus a bar chart of every stored TestData value
 * for the project open in MeasuringActivity. setDataAll and updataGraph only post messages;
 * myHandler then fills the text views or rebuilds the chart on its looper's thread. initBC both
 * styles the chart and loads its data from the database. Each chart refresh therefore queries all
 * readings for the project again, ordered by time, and replaces the chart data. Tapping the unit
 * row posts a ChooseUnitEventBus.
 */
package com.ralsanix.a347.activity.measuring;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.base.BaseFragment;
import com.ralsanix.a347.db.dao.TestData;
import com.ralsanix.a347.db.dao.TestDataDao;
import com.ralsanix.a347.event.ChooseUnitEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GraphFragment extends BaseFragment {

    @BindView(R.id.tv_value_home_frt)
    TextView tvValue;
    @BindView(R.id.tv_count_home_frt)
    TextView tvCount;
    @BindView(R.id.tv_all_count_home_frt)
    TextView tvAllCount;
    @BindView(R.id.tv_unit_home_frt)
    TextView tvUnit;

    @BindView(R.id.tv_max_home_frt)
    TextView tvMax;
    @BindView(R.id.tv_min_home_frt)
    TextView tvMin;
    @BindView(R.id.tv_avg_home_frt)
    TextView tvAvg;
    @BindView(R.id.tv_dev_home_frt)
    TextView tvDev;
    @BindView(R.id.bc_graph_graph_frt)
    BarChart bcGraph;

    /**
     * Message codes read by myHandler; the values only have to differ from each other within this
     * fragment.
     */
    private final static int SET_ALL_DATA = 1;
    /**
     * 更新或初始化图表**/
    private final static int UPDATA_GRAPH = 2;

    //消息机制
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SET_ALL_DATA:
                    Bundle bundle = msg.getData();
                    if (bundle != null){
                        tvCount.setText(bundle.getString("count"));
                        // allCount is hexadecimal, so "FF" shows as 255; a null or non-hex string
                        // throws here.
                        tvAllCount.setText(Integer.parseInt(bundle.getString("allCount"),16)+"");

                        final String unitTemp = bundle.getString("unit");
                        tvValue.setText(MyUtils.getValueByUnit(bundle.getDouble("date"),unitTemp));
                        tvMax.setText(MyUtils.getValueByUnit(bundle.getDouble("max"),unitTemp));
                        tvMin.setText(MyUtils.getValueByUnit(bundle.getDouble("min"),unitTemp));
                        tvAvg.setText(MyUtils.getValueByUnit(bundle.getDouble("avg"),unitTemp));
                        tvDev.setText(MyUtils.getValueByUnit(bundle.getDouble("dev"),unitTemp));

                        // Only the text figures use the unit; the chart plots the stored values as
                        // they are.
                        tvUnit.setText(MyUtils.getUnit(unitTemp));
                    }
                    break;
                case UPDATA_GRAPH:
                    // Rebuilds the whole chart, query included, instead of appending one bar.
                    initBC();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graph;
    }

    @Override
    protected void initView(View view) {
        //加载图表
        initBC();
    }


    /**
     * 加载图表**/
    private void initBC() {
        //基本配置
        bcGraph.getDescription().setEnabled(false);
        // The styling below is applied again on every call; only the data part depends on the
        // database.
        bcGraph.setBackgroundColor(Color.WHITE);
        bcGraph.setTouchEnabled(true);
        bcGraph.setDragEnabled(true);
        bcGraph.setScaleEnabled(true);
        bcGraph.setPinchZoom(true);
        bcGraph.setDrawGridBackground(true);
        bcGraph.setGridBackgroundColor(Color.WHITE);


        //X轴设置
        bcGraph.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        bcGraph.getXAxis().setDrawGridLines(true);
        bcGraph.getXAxis().setDrawLabels(true);
        // Granularity 0.5 allows axis steps of half a unit, while the bars sit at whole x
        // positions 1, 2, 3.
        bcGraph.getXAxis().setGranularity(0.5f);
        bcGraph.getXAxis().enableGridDashedLine(5, 5, 0);

        // 左Y轴
        bcGraph.getAxisLeft().setDrawAxisLine(true);
        //右Y轴
        bcGraph.getAxisRight().setDrawAxisLine(false);
        // Both Y axes start at zero, and their minimum is also pinned to 0 below, so bars grow
        // from a zero baseline.
        bcGraph.getAxisRight().setStartAtZero(true);
        bcGraph.getAxisLeft().setStartAtZero(true);
        //网格设置
        bcGraph.getAxisLeft().enableGridDashedLine(5, 5, 0);
        bcGraph.getAxisRight().enableGridDashedLine(5, 5, 0);
        bcGraph.getAxisLeft().setAxisMinimum(0f);
        bcGraph.getAxisRight().setAxisMinimum(0f);
        //操作设置
        bcGraph.getAxisLeft().setEnabled(true);
        // The right axis keeps only its dashed grid; values are labelled on the left axis.
        bcGraph.getAxisRight().setDrawLabels(false);

        //添加数据
        List<BarEntry> barEntries = new ArrayList<>();
        // Needs the host to be MeasuringActivity with thisProject set, otherwise the cast or the
        // call fails. It fetches every row for that project in ascending Time order.
        List<TestData> testDataList = MyApp.getDaoInstant().getTestDataDao().queryBuilder().where(TestDataDao.Properties.ProjectId.eq(((MeasuringActivity)getActivity()).thisProject.getProjectId())).orderAsc(TestDataDao.Properties.Time).list();
        int testDataSize = testDataList.size();
        for (int i = 0; i < testDataSize; i++) {
            // x is the 1-based position in time order, not the time itself: the third reading is
            // drawn at x = 3. The value is cast to float for the chart.
            barEntries.add( new BarEntry(i + 1, (float) testDataList.get(i).getDateValue()));
        }

        //添加数据集
        BarDataSet set = new BarDataSet(barEntries, "");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        //设置颜色
        set.setColor(getActivity().getColor(R.color.orange));
        set.setHighLightColor(getActivity().getColor(R.color.red));
        //添加至dataS
        BarData barData = new BarData(set);
        //设置柱宽
        barData.setBarWidth(0.5f);

        bcGraph.getLegend().setEnabled(false);

        bcGraph.setData(barData);

        // invalidate makes the chart redraw with the data just set.
        bcGraph.invalidate();
    }


    /**
     * 设置界面的数据
     * @param count 总数
     * @param allCount 存储数
     * @param value 测量值
     * @param unit 单位
     */
    public void setDataAll(String count,String allCount, double value, String unit,double max,double min,double avg,double dev){
        // Only bundles the values and queues them; the text views change when myHandler handles
        // SET_ALL_DATA.
        Message msg = Message.obtain();
        msg.what = SET_ALL_DATA;

        Bundle bundle = new Bundle();
        bundle.putString("count",count);
        bundle.putString("allCount",allCount);
        bundle.putDouble("date",value);
        bundle.putString("unit",unit);
        bundle.putDouble("max",max);
        bundle.putDouble("min",min);
        bundle.putDouble("avg",avg);
        bundle.putDouble("dev",dev);

        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**更新图表**/
    public void updataGraph(){
        // Carries no data because initBC reads the database itself, so new readings must be stored
        // before this is posted.
        Message msg = Message.obtain();
        msg.what = UPDATA_GRAPH;
        myHandler.sendMessage(msg);
    }

    @OnClick(R.id.ll_unit_home_frt)
    public void onClick(View view) {
        // Only the unit row is bound here, and the event leaves the choice of unit to its
        // subscribers.
        switch (view.getId()) {
            case R.id.ll_unit_home_frt:
                EventBus.getDefault().post(new ChooseUnitEventBus());
                break;
        }
    }
}
