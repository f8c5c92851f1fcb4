/*
 * Shows the running measurement figures and a list of stored readings for the project open in
 * MeasuringActivity. Callers pass new figures through setDataAll and report new rows through
 * insertData. Both methods only post a message to myHandler, and the handler then updates the
 * views on its looper's thread, so the data can come from another thread. The values are formatted
 * by MyUtils with the unit string, and the same unit is handed to the list's adapter. Tapping the
 * unit row posts a ChooseUnitEventBus for any subscriber.
 */
package com.ralsanix.a347.activity.measuring;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.adapter.DatasAdapter;
import com.ralsanix.a347.base.BaseFragment;
import com.ralsanix.a347.event.ChooseUnitEventBus;

import org.greenrobot.eventbus.EventBus;

public class DataFragment extends BaseFragment {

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
    @BindView(R.id.lv_datas_data_frt)
    ListView lvDatas;


    /**
     * Created in initDatas; the handler uses it, so a message handled before initView would fail.
     */
    private DatasAdapter datasAdapter;

    private final static int SET_ALL_DATA = 1;
    private final static int UPDATA_DATAS = 2;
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
                        // allCount is parsed as hexadecimal and shown in decimal, so "1A" shows as
                        // 26; a null or non-hex string throws here on the handler's thread.
                        tvAllCount.setText(Integer.parseInt(bundle.getString("allCount"),16)+"");

                        final String unitTemp = bundle.getString("unit");
                        // The reading travels under the key "date", matching what setDataAll puts
                        // in the bundle.
                        tvValue.setText(MyUtils.getValueByUnit(bundle.getDouble("date"),unitTemp));
                        tvMax.setText(MyUtils.getValueByUnit(bundle.getDouble("max"),unitTemp));
                        tvMin.setText(MyUtils.getValueByUnit(bundle.getDouble("min"),unitTemp));
                        tvAvg.setText(MyUtils.getValueByUnit(bundle.getDouble("avg"),unitTemp));
                        tvDev.setText(MyUtils.getValueByUnit(bundle.getDouble("dev"),unitTemp));

                        tvUnit.setText(MyUtils.getUnit(unitTemp));
                        // The list follows the project's unit; UPDATA_DATAS redraws it
                        datasAdapter.setUnit(unitTemp);
                    }
                    break;
                case UPDATA_DATAS:
                    // This only asks the adapter to redraw, so new rows must already be in the
                    // data the adapter was built with before the message is posted.
                    datasAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected void initView(View view) {
        //加载表格
        initDatas();
    }


    /**
     * 加载表格**/
    private void initDatas() {
        // The host must be MeasuringActivity with dates and thisProject set before initView,
        // otherwise the cast or the calls fail. A later unit comes with setDataAll.
        datasAdapter = new DatasAdapter(getActivity(), ((MeasuringActivity)getActivity()).dates, ((MeasuringActivity)getActivity()).thisProject.getProjectSet().getUnit());
        lvDatas.setAdapter(datasAdapter);
    }


    /**
     * 设置界面的数据
     * @param count 总数
     * @param allCount 存储数
     * @param value 测量值
     * @param unit 单位
     */
    public void setDataAll(String count,String allCount, double value, String unit,double max,double min,double avg,double dev){
        // Message.obtain takes a message from the pool, and each call carries its values in a new
        // Bundle.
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
        // sendMessage only queues the message; the views change later, when the handler's looper
        // processes it.
        myHandler.sendMessage(msg);
    }

    /**
     * 更新数据展示表格**/
    public void insertData(){
        // Carries no data; the what code alone selects the redraw.
        Message msg = Message.obtain();
        msg.what = UPDATA_DATAS;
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
