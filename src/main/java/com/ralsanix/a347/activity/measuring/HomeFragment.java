/*
 * Shows live measurement readings and the current project settings, and lets the user change
 * material, count and direction over Bluetooth. The host MeasuringActivity pushes readings through
 * setDataAll, and the fragment pushes its own settings through initProjectSet. Both pack values
 * into a Bundle and send it to myHandler, which is the only place that writes to the text views.
 * Each picker, when confirmed, sends a two-byte {message type, value} command through
 * BluetoothClient instead of updating the screen directly. Every getActivity() use casts to
 * MeasuringActivity, so the fragment works only inside that activity.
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.Utils.MsgSet;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.base.BaseFragment;
import com.ralsanix.a347.bean.InstructionBean;
import com.ralsanix.a347.event.ChooseUnitEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Its state is the bound views, the three pickers and their option lists, all filled in by
 * initView.
 */
public class HomeFragment extends BaseFragment {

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
    @BindView(R.id.tv_choose_material_home_frt)
    TextView tvChooseMaterial;
    @BindView(R.id.tv_choose_count_home_frt)
    TextView tvChooseCount;
    @BindView(R.id.tv_choose_direction_home_frt)
    TextView tvChooseDirection;

    /**
     * Each picker is built once in initOptions and reused on every click. Its wheel entries are
     * the InstructionBean lists below.
     */
    private OptionsPickerView chooseMaterialOptions;
    private OptionsPickerView chooseCountOptions;
    private OptionsPickerView chooseDirectionOptions;
    /**
     * Two material tables: the first goes with project type "01" and message type 0x01, the second
     * with every other type and 0x02. Which one backs the picker is decided again on each click.
     */
    private List<InstructionBean> materialHBeans,materialSBeans;
    /**
     * Filled with 32 entries whose instruction is the count written in hex.
     */
    private List<InstructionBean> countBeans;
    private List<InstructionBean> directionBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Created with no explicit Looper, so it handles messages on the thread that built the
     * fragment. Because sendMessage can be called from any thread, callers post here rather than
     * setting text views themselves.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 carries a measurement reading from setDataAll. What 2 carries the project
            // settings from initProjectSet. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        tvCount.setText(bundle.getString("count"));
                        // allCount arrives as a hex string and is shown in decimal, for example
                        // "1f" shows as 31. A null or non-hex value throws NumberFormatException
                        // on the handler thread.
                        tvAllCount.setText(""+Integer.parseInt(bundle.getString("allCount"), 16));
                        String unit = bundle.getString("unit");
                        // The reading is stored under the key "date". It, together with the max,
                        // min, avg and dev values, is formatted with the same unit code, and that
                        // code is also turned into the unit label.
                        tvValue.setText(MyUtils.getValueByUnit(bundle.getDouble("date"),unit));
                        tvMax.setText(MyUtils.getValueByUnit(bundle.getDouble("max"),unit));
                        tvMin.setText(MyUtils.getValueByUnit(bundle.getDouble("min"),unit));
                        tvAvg.setText(MyUtils.getValueByUnit(bundle.getDouble("avg"),unit));
                        tvDev.setText(MyUtils.getValueByUnit(bundle.getDouble("dev"),unit));
                        tvUnit.setText(MyUtils.getUnit(unit));
                    }
                    break;
                case 2:
                    Bundle projectSet = msg.getData();
                    if (projectSet != null) {
                        tvChooseMaterial.setText(MyUtils.getMaterial(projectSet.getString("type"),projectSet.getString("material")
                        ,getActivity()));
                        // The stored count is hex text, so "20" shows as 32, which matches the
                        // decimal labels in countBeans.
                        tvChooseCount.setText(""+Integer.parseInt(projectSet.getString("count"), 16));
                        tvChooseDirection.setText(MyUtils.getDirection(projectSet.getString("direction"),getActivity()));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(View rootView) {
        // The order matters: the host is asked for its data first, then the settings message is
        // queued, and the picker lists are filled last. Any click before initOptions finishes
        // would hit null lists.
        firstInit();
        initProjectSet();
        initOptions();
    }

    /**
     * Asks the host activity to supply its current data; the cast fails if the host is not a
     * MeasuringActivity.
     */
    private void firstInit(){
        ((MeasuringActivity) getActivity()).setDateAll();
    }

    /**
     * Copies the four settings strings of the activity's current project into a what-2 message.
     * The labels update only when the handler runs, not during this call.
     */
    public void initProjectSet(){
        Message msg = Message.obtain();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("type",((MeasuringActivity) getActivity()).thisProject.getProjectSet().getType());
        bundle.putString("material",((MeasuringActivity) getActivity()).thisProject.getProjectSet().getMaterial());
        bundle.putString("count",((MeasuringActivity) getActivity()).thisProject.getProjectSet().getCount());
        bundle.putString("direction",((MeasuringActivity) getActivity()).thisProject.getProjectSet().getDirection());
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     * Builds the option lists and the three pickers. Each picker's confirm listener turns the
     * chosen row index into a Bluetooth command; none of them touches the screen.
     */
    private void initOptions(){
        materialHBeans =new ArrayList<>();
        materialHBeans.add(new InstructionBean((byte) 0x01,"1",getResources().getString(R.string.aty_material1_1_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"2",getResources().getString(R.string.aty_material1_2_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"3",getResources().getString(R.string.aty_material1_3_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"4",getResources().getString(R.string.aty_material1_4_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"5",getResources().getString(R.string.aty_material1_5_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"6",getResources().getString(R.string.aty_material1_6_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"7",getResources().getString(R.string.aty_material1_7_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"8",getResources().getString(R.string.aty_material1_8_home)));
        materialHBeans.add(new InstructionBean((byte) 0x01,"9",getResources().getString(R.string.aty_material1_9_home)));
        // The tenth entry uses hex "a", which Byte.parseByte(…, 16) turns into 10.
        materialHBeans.add(new InstructionBean((byte) 0x01,"a",getResources().getString(R.string.aty_material1_10_home)));
        materialSBeans =new ArrayList<>();
        materialSBeans.add(new InstructionBean((byte) 0x02,"1",getResources().getString(R.string.aty_material2_1_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"2",getResources().getString(R.string.aty_material2_2_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"3",getResources().getString(R.string.aty_material2_3_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"4",getResources().getString(R.string.aty_material2_4_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"5",getResources().getString(R.string.aty_material2_5_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"6",getResources().getString(R.string.aty_material2_6_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"7",getResources().getString(R.string.aty_material2_7_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"8",getResources().getString(R.string.aty_material2_8_home)));
        materialSBeans.add(new InstructionBean((byte) 0x02,"9",getResources().getString(R.string.aty_material2_9_home)));
        // The select listener chooses its table from the project type read at confirm time, so it
        // stays consistent with the table that onViewClicked loaded into the wheel.
        chooseMaterialOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if ("01".equals(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getType())){
                            // The command payload is {message type, instruction parsed as hex};
                            // for example the first table's "a" sends {0x01, 10}. How it is framed
                            // is left to MsgSet.getSentByte.
                            BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{
                                    materialHBeans.get(options1).getMsgType(), Byte.parseByte(materialHBeans.get(options1).getInstruction(), 16)}));
                        } else{
                            BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{
                                    materialSBeans.get(options1).getMsgType(), Byte.parseByte(materialSBeans.get(options1).getInstruction(), 16)}));
                        }
                    }
                })
                .setOutSideColor(getResources().getColor(R.color.black75))
                .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色
                .setCancelText(getResources().getString(R.string.aty_cancle_home))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.aty_confirm_home))//确认按钮文字
                .setTitleText(getResources().getString(R.string.aty_text10_home))//标题
                .setCancelColor(getResources().getColor(R.color.gray999999))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.orange))//确定按钮文字颜色
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTextColorCenter(getResources().getColor(R.color.black3))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.gray999999))//设置没选中项文字颜色
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .build();
        // Sets the starting table for the current project type. onViewClicked resets it before
        // every show in case the type has changed since.
        if ("01".equals(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getType())) {
            chooseMaterialOptions.setPicker(materialHBeans);
        } else {
            chooseMaterialOptions.setPicker(materialSBeans);
        }

        countBeans =new ArrayList<>();
        // The loop runs from i = 1 to 32. The largest value, hex "20", still fits in a signed byte
        // when sent.
        for (int i = 1; i <33; i++) {
            // The instruction is lowercase hex with no padding while the label is decimal, for
            // example i = 16 gives instruction "10" and label "16".
            countBeans.add(new InstructionBean((byte) 0x04,Integer.toHexString(i),""+i));
        }
        chooseCountOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Sends {0x04, count}, for example picking "16" sends {0x04, 16}.
                        BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{
                                countBeans.get(options1).getMsgType(), Byte.parseByte(countBeans.get(options1).getInstruction(), 16)}));
                    }
                })
                .setOutSideColor(getResources().getColor(R.color.black75))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelText(getResources().getString(R.string.aty_cancle_home))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.aty_confirm_home))//确认按钮文字
                .setTitleText(getResources().getString(R.string.aty_text10a_home))//标题
                .setCancelColor(getResources().getColor(R.color.gray999999))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.orange))//确定按钮文字颜色
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTextColorCenter(getResources().getColor(R.color.black3))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.gray999999))//设置没选中项文字颜色
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .build();
        // Count and direction use single tables, so they are loaded into their pickers only once.
        chooseCountOptions.setPicker(countBeans);

        // Five direction entries, with instructions "1" to "5" under message type 0x03.
        directionBeans =new ArrayList<>();
        directionBeans.add(new InstructionBean((byte) 0x03,"1",getResources().getString(R.string.aty_direction1_home)));
        directionBeans.add(new InstructionBean((byte) 0x03,"2",getResources().getString(R.string.aty_direction2_home)));
        directionBeans.add(new InstructionBean((byte) 0x03,"3",getResources().getString(R.string.aty_direction3_home)));
        directionBeans.add(new InstructionBean((byte) 0x03,"4",getResources().getString(R.string.aty_direction4_home)));
        directionBeans.add(new InstructionBean((byte) 0x03,"5",getResources().getString(R.string.aty_direction5_home)));
        chooseDirectionOptions = new OptionsPickerBuilder(getActivity(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Sends {0x03, n}, where n is the direction chosen (1 to 5).
                        BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{
                                directionBeans.get(options1).getMsgType(), Byte.parseByte(directionBeans.get(options1).getInstruction(), 16)}));
                    }
                })
                .setOutSideColor(getResources().getColor(R.color.black75))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelText(getResources().getString(R.string.aty_cancle_home))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.aty_confirm_home))//确认按钮文字
                .setTitleText(getResources().getString(R.string.aty_text10b_home))//标题
                .setCancelColor(getResources().getColor(R.color.gray999999))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.orange))//确定按钮文字颜色
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTextColorCenter(getResources().getColor(R.color.black3))//设置选中项文字颜色
                .setTextColorOut(getResources().getColor(R.color.gray999999))//设置没选中项文字颜色
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .build();
        chooseDirectionOptions.setPicker(directionBeans);
    }

    /**
     * Called with the latest readings. It only queues a what-1 message, so the views change later
     * on the handler's thread and not before this method returns.
     */
    public void setDataAll(String count,String allCount,double date,String unit,double max,double min,double avg,double dev){
        Message msg = Message.obtain();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("count",count);
        bundle.putString("allCount",allCount);
        bundle.putDouble("date",date);
        bundle.putString("unit",unit);
        bundle.putDouble("max",max);
        bundle.putDouble("min",min);
        bundle.putDouble("avg",avg);
        bundle.putDouble("dev",dev);
        msg.setData(bundle);
        myHandler.sendMessage(msg);
    }

    /**
     * The bound views are the unit row plus three settings rows. Those three open a picker only
     * when a Bluetooth device is present; otherwise they show a toast.
     */
    @OnClick({R.id.ll_unit_home_frt, R.id.ll_material_home_frt, R.id.ll_count_home_frt,R.id.ll_directe_home_frt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_unit_home_frt:
                // Choosing a unit is left to whatever subscribes to this event; the fragment
                // itself opens no picker.
                EventBus.getDefault().post(new ChooseUnitEventBus());
                break;
            case R.id.ll_material_home_frt:
                // With no device there would be nowhere to send the command, so the picker is not
                // shown.
                if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
                    if ("01".equals(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getType())) {
                        // Reloading the table here makes the wheel match the project type at click
                        // time, not the type seen in initOptions.
                        chooseMaterialOptions.setPicker(materialHBeans);
                        // Stored value and table entries are both parsed as hex before comparing,
                        // so "0a" and "a" both match index 9. If nothing matches, setSelectOptions
                        // is skipped and the wheel keeps its earlier position.
                        int set = Integer.parseInt(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getMaterial(), 16);
                        for (int i = 0; i < materialHBeans.size(); i++) {
                            if (set == Integer.parseInt(materialHBeans.get(i).getInstruction(), 16)) {
                                chooseMaterialOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    } else {
                        chooseMaterialOptions.setPicker(materialSBeans);
                        int set = Integer.parseInt(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getMaterial(), 16);
                        for (int i = 0; i < materialSBeans.size(); i++) {
                            if (set == Integer.parseInt(materialSBeans.get(i).getInstruction(), 16)) {
                                chooseMaterialOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                    chooseMaterialOptions.show();
                } else {
                    showToast(R.string.aty_text6_main);
                }
                break;
            case R.id.ll_count_home_frt:
                if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
                    // Same preselect rule: a stored "10" parses to 16 and selects index 15, the
                    // entry labelled "16".
                    int set = Integer.parseInt(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getCount(), 16);
                    for (int i = 0; i < countBeans.size(); i++) {
                        if (set == Integer.parseInt(countBeans.get(i).getInstruction(), 16)) {
                            chooseCountOptions.setSelectOptions(i);
                            break;
                        }
                    }
                    chooseCountOptions.show();
                } else {
                    showToast(R.string.aty_text6_main);
                }
                break;
            case R.id.ll_directe_home_frt:
                if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
                    // A stored direction outside 1 to 5 selects nothing, and the wheel keeps its
                    // previous row.
                    int set = Integer.parseInt(((MeasuringActivity)getActivity()).thisProject.getProjectSet().getDirection(), 16);
                    for (int i = 0; i < directionBeans.size(); i++) {
                        if (set == Integer.parseInt(directionBeans.get(i).getInstruction(), 16)) {
                            chooseDirectionOptions.setSelectOptions(i);
                            break;
                        }
                    }
                    chooseDirectionOptions.show();
                } else {
                    showToast(R.string.aty_text6_main);
                }
                break;
        }
    }
}
