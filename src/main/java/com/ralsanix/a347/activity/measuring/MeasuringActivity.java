/*
 * Runs one measurement session for a stored project. It loads the project and its saved readings,
 * listens to a shared Bluetooth client for incoming frames, and keeps four pager fragments in step
 * with the list of readings. Reading frames are written to the database, put at the front of the
 * in-memory list, and can trigger vibration, a sound and speech. Settings frames overwrite the
 * project's stored settings and clear the readings. Unit choices, and the full settings when the
 * launching intent asks for them, go back to the device as byte commands, and leaving the screen
 * either saves the notes or deletes the whole project.
 */
package com.ralsanix.a347.activity.measuring;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.Utils.ByteUtil;
import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.Utils.GLBS;
import com.ralsanix.a347.Utils.MsgSet;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.activity.main.MainActivity;
import com.ralsanix.a347.activity.setting.SettingActivity;
import com.ralsanix.a347.adapter.MyFragmentPagerAdapter;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.bean.InstructionBean;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.NotesDataDao;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectDao;
import com.ralsanix.a347.db.dao.ProjectSet;
import com.ralsanix.a347.db.dao.ProjectSetDao;
import com.ralsanix.a347.db.dao.TestData;
import com.ralsanix.a347.db.dao.TestDataDao;
import com.ralsanix.a347.event.BluetoothDeviceEventBus;
import com.ralsanix.a347.event.ChooseUnitEventBus;
import com.ralsanix.a347.event.GetRemarksEventBus;
import com.ralsanix.a347.event.UpdateProjectSetEventBus;
import com.ralsanix.a347.myview.MyHeaderIcon;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is both the EventBus subscriber and the owner of the Bluetooth callback. It
 * registers in initView and unregisters in onDestroy, and it exposes dates, thisProject and
 * picPath as public fields.
 */
public class MeasuringActivity extends BaseActivity {
    @BindView(R.id.mh_header_measuring_aty)
    MyHeaderIcon mhHeader;
    @BindView(R.id.rg_bottom_measuring_aty)
    RadioGroup rgBottom;
    @BindView(R.id.vp_main_measuring_aty)
    ViewPager vpMain;

    private MyFragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> mFragments;
    private HomeFragment homeFragment;
    private DataFragment dataFragment;
    private GraphFragment graphFragment;
    private RemarksFragment remarksFragment;

    /**
     * Readings of this project, newest first. The initial load sorts by time descending and live
     * readings go in with addFirst, so getFirst is the latest. Each place that clears this list
     * first deletes the same rows with deleteInTx.
     */
    public LinkedList<TestData> dates = new LinkedList<>();
    /**
     * Set once by initProject from the projectId extra. The callback, the picker and the save
     * paths all read and change its ProjectSet in place and persist it through the DAOs.
     */
    public Project thisProject;
    /**
     * False between onPause and onResume. While it is false, reading frames are dropped without
     * being stored, but settings frames are still applied.
     */
    private boolean ifForeShow = true;

    private Vibrator vibrator;
    private Ringtone myRingtone;
    private TextToSpeech textToSpeech;

    private OptionsPickerView chooseUnitOptions;
    private List<InstructionBean> unit1Beans;
    private List<InstructionBean> unit2Beans;
    private List<InstructionBean> unit3Beans;
    private List<InstructionBean> unit4Beans;
    private List<InstructionBean> unit5Beans;

    /**
     * Path of the last picked image. It is held only in memory until a notes save writes it into
     * NotesData.
     */
    public String picPath = "";
    /**
     * Request codes told apart in onActivityResult: 101 for the image picker and 102 for the
     * settings screen.
     */
    private final int REQUEST_PIC_CODE = 101;
    private final int REQUEST_TO_SETTING = 102;

    @Override
    public int getLayoutId() {
        return R.layout.activity_measuring;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ifForeShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ifForeShow = false;
    }

    @Override
    protected void onDestroy() {
        // Undoes what initView set up: it detaches this activity from the shared client,
        // unregisters from EventBus, then stops and releases the speech engine created in
        // initVoiceShock.
        super.onDestroy();
        BluetoothClient.getInstance().disConnectActivity(this);
        EventBus.getDefault().unregister(this);
        textToSpeech.stop();
        textToSpeech.shutdown();
    }

    /**
     * Attached to the shared client in startBluetooth. onDataRead decodes each frame and drives
     * storage, feedback and all fragment redraws.
     */
    BluetoothClient.MyBluetoothCallback callback = new BluetoothClient.MyBluetoothCallback() {
        @Override
        public void onLeScanResult(BluetoothDevice bluetoothDevice) {
            // A device is forwarded only if its name is present and contains the fixed model text.
            // It is posted as event code 1 together with the device.
            if (bluetoothDevice.getName() != null && bluetoothDevice.getName().contains("UT347A")) {
                EventBus.getDefault().post(new BluetoothDeviceEventBus(1, bluetoothDevice));
            }
        }

        @Override
        public void onDataRead(String uuid, String macAddress, byte[] data, boolean isRegisterResult) {
            // Frames need at least five bytes here (kind and "3d"); the branches below check the
            // length they read.
            if (data == null || data.length < 5) {
                return;
            }
            // The frame is turned into lowercase hex, two characters per byte, so byte n sits at
            // chars 2n and 2n+1. Lowercase is needed because the checks below compare against
            // "3d".
            String sHexData = MyUtils.bytesToHexString(data).toLowerCase();
            DebugLog.i("onDataRead::" + sHexData);
            DebugLog.i("onDataRead::" + sHexData.length());

            char[] chars = sHexData.toCharArray();
            // Byte 3 (chars 6 and 7) selects the frame kind: "00" is ignored, "01" carries one
            // reading and "02" carries the device settings. Any other value falls through
            // unhandled.
            String sType = "" + chars[6] + chars[7];
            if ("00".equals(sType)) {

            } else if ("01".equals(sType)) {
                //测量值
                if (ifForeShow) {
                    // A reading frame needs 15 bytes (30 chars): bytes 5 to 10 hold the value text
                    // and byte 14 holds the unit code.
                    if ("3d".equals("" + chars[8] + chars[9]) && chars.length >= 30) {
                        // Unlike the settings branch, this unit is compared and stored exactly as
                        // received, without MyUtils.upgradeUnit.
                        String unit = "" + chars[28] + chars[29];
                        // A unit change starts a new batch. The unit is saved, every reading in
                        // dates is deleted from the database and the list, and the home fragment
                        // reloads the settings. The value of this frame is then added to the now
                        // empty batch.
                        if (!thisProject.getProjectSet().getUnit().equals(unit)) {
                            //单位改变清空数据 重绘 dates 改变
                            thisProject.getProjectSet().setUnit(unit);
                            MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                            MyApp.getDaoInstant().getProjectDao().update(thisProject);
                            MyApp.getDaoInstant().getTestDataDao().deleteInTx(dates);
                            dates.clear();

                            homeFragment.initProjectSet();
                        }

                        // Count is stored as two hex chars, so "0a" means a batch of 10. With 10
                        // stored readings, an 11th frame first wipes all 10 and then starts a new
                        // batch of one. With "00" the list is wiped on every frame and nothing is
                        // inserted, since the second check can never pass.
                        if (dates.size() >= Integer.parseInt(thisProject.getProjectSet().getCount(), 16)) {
                            //达到次数 清空数据
                            MyApp.getDaoInstant().getTestDataDao().deleteInTx(dates);
                            dates.clear();
                        }
                        if (dates.size() < Integer.parseInt(thisProject.getProjectSet().getCount(), 16)) {
                            //ascii 解析
                            String sValue = MyUtils.asciiToString("" + chars[10] + chars[11] + "," + chars[12] + chars[13]
                                    + "," + chars[14] + chars[15] + "," + chars[16] + chars[17] + "," + chars[18] + chars[19]
                                    + "," + chars[20] + chars[21], 16);
                            // Text containing "OL" is skipped, so no row, no list entry and no
                            // alert are produced. Any other non-numeric text makes Double.valueOf
                            // throw a NumberFormatException out of this callback.
                            if (!sValue.contains("OL")) {
                                double dValue = Double.valueOf(sValue);
                                // The whole hex frame is stored alongside the parsed value, the
                                // current time and the project id.
                                TestData testData = new TestData(null, sHexData, System.currentTimeMillis(), dValue, thisProject.getProjectId());
                                MyApp.getDaoInstant().getTestDataDao().insert(testData);
                                dates.addFirst(testData);

                                // Each feedback channel runs only when its flag in the project
                                // settings is on and its system object was obtained in
                                // initVoiceShock.
                                if (thisProject.getProjectSet().getShock() && vibrator != null) {
                                    vibrator.vibrate(100);
                                }
                                if (thisProject.getProjectSet().getVoice() && myRingtone != null) {
                                    myRingtone.play();
                                }
                                if (thisProject.getProjectSet().getVoiceSay() && textToSpeech != null) {
                                    String sSay = MyUtils.getValueByUnit(dValue, unit);
                                    // QUEUE_FLUSH drops any utterance still pending, so a fast
                                    // stream of readings is spoken only for the newest one.
                                    textToSpeech.speak(sSay, TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                        // Statistics are recomputed before the fragments redraw from dates, also
                        // when a cleared batch gets no reading ("OL").
                        setDateAll();

                        dataFragment.insertData();
                        graphFragment.updataGraph();
                    }
                }
            } else if ("02".equals(sType)) {
                //测量物信息
                if ("3d".equals("" + chars[8] + chars[9]) && chars.length >= 38) {
                    String material, probe, direction, count, unit, type, highLimit, lowLimit;
                    material = "" + chars[10] + chars[11];
                    probe = "" + chars[12] + chars[13];
                    direction = "" + chars[14] + chars[15];
                    count = "" + chars[16] + chars[17];
                    unit = MyUtils.upgradeUnit("" + chars[18] + chars[19]);
                    type = "" + chars[20] + chars[21];
                    highLimit = "" + chars[22] + chars[23] + chars[24] + chars[25] + chars[26] + chars[27] + chars[28] + chars[29];
                    lowLimit = "" + chars[30] + chars[31] + chars[32] + chars[33] + chars[34] + chars[35] + chars[36] + chars[37];

                    // If any one field differs, all eight are rewritten, both the set and the
                    // project are persisted, and the current batch is discarded. An identical
                    // frame changes nothing and triggers no redraw.
                    if (!thisProject.getProjectSet().getMaterial().equals(material)
                            || !thisProject.getProjectSet().getProbe().equals(probe)
                            || !thisProject.getProjectSet().getDirection().equals(direction)
                            || !thisProject.getProjectSet().getCount().equals(count)
                            || !thisProject.getProjectSet().getUnit().equals(unit)
                            || !thisProject.getProjectSet().getType().equals(type)
                            || !thisProject.getProjectSet().getHighLimit().equals(highLimit)
                            || !thisProject.getProjectSet().getLowLimit().equals(lowLimit)) {
                        //设置的信息改变 保存 修改UI 清除以前数据 dates = []
                        thisProject.getProjectSet().setMaterial(material);
                        thisProject.getProjectSet().setProbe(probe);
                        thisProject.getProjectSet().setDirection(direction);
                        thisProject.getProjectSet().setCount(count);
                        thisProject.getProjectSet().setUnit(unit);
                        thisProject.getProjectSet().setType(type);
                        thisProject.getProjectSet().setHighLimit(highLimit);
                        thisProject.getProjectSet().setLowLimit(lowLimit);
                        MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                        MyApp.getDaoInstant().getProjectDao().update(thisProject);
                        MyApp.getDaoInstant().getTestDataDao().deleteInTx(dates);
                        dates.clear();

                        // Statistics are recomputed on the empty list, so every fragment is given
                        // zeros before the home fragment reloads the new settings.
                        setDateAll();

                        homeFragment.initProjectSet();
                        dataFragment.insertData();
                        graphFragment.updataGraph();
                        // Other subscribers learn of the new settings through this event, after
                        // the fragments here are already updated.
                        EventBus.getDefault().post(new UpdateProjectSetEventBus());
                    }
                }
            }
        }

        @Override
        public void onDataWrite(byte[] data) {
            // Concatenating a byte array logs its type and identity hash, not its contents.
            DebugLog.i("onDataWrite::" + data);
        }

        @Override
        public void onConnected() {
            DebugLog.i("onConnected::");
            // A connection is reported as event code 2 with no device. A disconnection is only
            // logged.
            EventBus.getDefault().post(new BluetoothDeviceEventBus(2, null));
        }

        @Override
        public void onDisConnected() {
            DebugLog.i("onDisConnected::");
        }

    };

    /**
     * One pass over dates finds max, min and sum, seeding max and min from the first element (i ==
     * 0) so that negative values work. A second pass gives the population standard deviation,
     * dividing by n and not n-1. For example, readings 2 and 4 give mean 3, squared deviations 1 +
     * 1, variance 1 and deviation 1.
     */
    public void setDateAll() {
        //更新顶部状态
        int nLen = dates.size();
        double dMax = 0, dMin = 0, dSum = 0, dMean = 0, dStandard = 0, dFirst = 0;
        for (int i = 0; i < nLen; i++) {
            TestData testData = dates.get(i);
            if (testData.getDateValue() > dMax || i == 0) {
                dMax = testData.getDateValue();
            }
            if (testData.getDateValue() < dMin || i == 0) {
                dMin = testData.getDateValue();
            }
            dSum += testData.getDateValue();
        }
        // Mean and deviation are forced to 0 whenever the sum is 0. That covers the empty list and
        // also readings that sum to zero, such as -1 and 1, which show mean 0 and deviation 0.
        dMean = (dSum == 0) ? 0 : (dSum / dates.size());
        double discrDegree = 0;
        for (int i = 0; i < nLen; i++) {
            discrDegree += Math.pow(dates.get(i).getDateValue() - dMean, 2);
        }
        dStandard = (dSum == 0) ? 0 : Math.sqrt(discrDegree / dates.size());
        // Because dates is kept newest first, this is the latest reading, or 0 when there are
        // none.
        dFirst = (dates.size() > 0) ? dates.getFirst().getDateValue() : 0;
        // With the drop-max-error option on, only the displayed mean is replaced, by the mean GLBS
        // gives after clipList with the stored percentage. Max, min and deviation still cover
        // every reading.
        if (thisProject.getProjectSet().getDimissMaxError() && dates.size() != 0) {
            GLBS glbs = new GLBS(dates, thisProject.getProjectSet().getErrorPer());
            glbs.clipList();
            dMean = glbs.getMean();
        }

        // The three fragments receive identical values. The target count is passed as its stored
        // hex text, such as "0a", without conversion to decimal.
        homeFragment.setDataAll(dates.size() + "", thisProject.getProjectSet().getCount() + ""
                , dFirst, thisProject.getProjectSet().getUnit(), dMax, dMin, dMean, dStandard);
        dataFragment.setDataAll(dates.size() + "", thisProject.getProjectSet().getCount() + ""
                , dFirst, thisProject.getProjectSet().getUnit(), dMax, dMin, dMean, dStandard);
        graphFragment.setDataAll(dates.size() + "", thisProject.getProjectSet().getCount() + ""
                , dFirst, thisProject.getProjectSet().getUnit(), dMax, dMin, dMean, dStandard);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控/拦截/屏蔽返回键
                ifSaveProject();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifSaveProject();
            }
        });
        // Saves the current notes first so that edits survive the trip to settings, then opens
        // settings for this project id. The result is handled in onActivityResult.
        mhHeader.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing notes row (get(0) on an empty list) or any other failure is only
                // logged, and settings still open.
                try {
                    NotesData notesData = MyApp.getDaoInstant().getNotesDataDao().queryBuilder().where(NotesDataDao.Properties.NotesId.eq(thisProject.getNotesId())).list().get(0);
                    notesData.setPicPath(picPath);
                    notesData.setNotesText(remarksFragment.etInput.getText().toString());
                    notesData.setRecordPath(remarksFragment.recordPath);
                    MyApp.getDaoInstant().getNotesDataDao().update(notesData);
                } catch (Exception e) {
                    DebugLog.i(e.toString());
                }
                Bundle bundle = new Bundle();
                bundle.putLong("projectId", thisProject.getProjectId());
                toActivityForResult(SettingActivity.class, bundle, REQUEST_TO_SETTING);
            }
        });
        initFragments();
        startBluetooth();
        initProject();
        initVoiceShock();
        initOptions();
        initSet();
    }

    /**
     * Page index equals child index in the bottom RadioGroup, so the order added here must match
     * the child order of the radio buttons.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        mFragments.add(homeFragment);
        dataFragment = new DataFragment();
        mFragments.add(dataFragment);
        graphFragment = new GraphFragment();
        mFragments.add(graphFragment);
        remarksFragment = new RemarksFragment();
        mFragments.add(remarksFragment);
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        vpMain.setAdapter(fragmentPagerAdapter);
        vpMain.addOnPageChangeListener(mPageChangeListener);
        // A limit of 3 with four pages keeps every page alive, so fragments that are off screen
        // still exist when readings arrive.
        vpMain.setOffscreenPageLimit(3);
        // The listener is set before the first button is checked, so that initial check also
        // selects page 0.
        rgBottom.setOnCheckedChangeListener(mOnCheckedChangeListener);
        ((RadioButton) rgBottom.getChildAt(0)).setChecked(true);
    }

    private void startBluetooth() {
        // Hooks this screen's callback into the shared client. disConnectActivity in onDestroy is
        // the counterpart.
        BluetoothClient.getInstance().onCreate(this).setmMyBluetoothCallback(callback);
    }

    private void initProject() {
        // With extras present, get(0) throws if no project has the id, so thisProject stays null
        // only when the intent has no extras. finish() does not stop initView, which still runs
        // its remaining init steps.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            thisProject = MyApp.getDaoInstant().getProjectDao().queryBuilder().where(ProjectDao.Properties.ProjectId.eq(bundle.getLong("projectId"))).list().get(0);
        }
        if (thisProject == null) {
            showToast(getResources().getString(R.string.aty_text1_measuring));
            toActivity(MainActivity.class);
            finish();
            return;
        }
        // Loads saved readings newest first, matching the addFirst order used for live readings.
        dates.addAll(MyApp.getDaoInstant().getTestDataDao().queryBuilder().where(TestDataDao.Properties.ProjectId.eq(thisProject.getProjectId())).orderDesc(TestDataDao.Properties.Time).list());
        mhHeader.setTitle(thisProject.getProjectName());
    }

    private void initVoiceShock() {
        // Either system object may be unavailable. The reading path checks vibrator and myRingtone
        // for null before using them.
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        myRingtone = RingtoneManager.getRingtone(this, notification);

        // 初始化语音实例
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    private void initOptions() {
        // Each list holds the units offered for one group of material codes. Every entry pairs
        // command byte 5 with a hex instruction digit and a label. The same material tests pick
        // the list here and in onChooseUnitEventBus, so the picker index matches the list it was
        // filled from as long as the material does not change while the picker is open.
        unit1Beans = new ArrayList<>();
        unit1Beans.add(new InstructionBean((byte) 5, "1", "HL"));
        unit1Beans.add(new InstructionBean((byte) 5, "2", "HRC"));
        unit1Beans.add(new InstructionBean((byte) 5, "3", "HRB"));
        unit1Beans.add(new InstructionBean((byte) 5, "4", "HV"));
        unit1Beans.add(new InstructionBean((byte) 5, "5", "HB"));
        unit1Beans.add(new InstructionBean((byte) 5, "6", "HS"));

        unit2Beans = new ArrayList<>();
        unit2Beans.add(new InstructionBean((byte) 5, "1", "HL"));
        unit2Beans.add(new InstructionBean((byte) 5, "2", "HRC"));
        unit2Beans.add(new InstructionBean((byte) 5, "4", "HV"));

        unit3Beans = new ArrayList<>();
        unit3Beans.add(new InstructionBean((byte) 5, "1", "HL"));
        unit3Beans.add(new InstructionBean((byte) 5, "3", "HRB"));
        unit3Beans.add(new InstructionBean((byte) 5, "4", "HV"));
        unit3Beans.add(new InstructionBean((byte) 5, "5", "HB"));

        unit4Beans = new ArrayList<>();
        unit4Beans.add(new InstructionBean((byte) 5, "1", "HL"));
        unit4Beans.add(new InstructionBean((byte) 5, "3", "HRB"));
        unit4Beans.add(new InstructionBean((byte) 5, "5", "HB"));

        unit5Beans = new ArrayList<>();
        unit5Beans.add(new InstructionBean((byte) 5, "1", "HL"));
        unit5Beans.add(new InstructionBean((byte) 5, "5", "HB"));

        chooseUnitOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if ("01".equals(thisProject.getProjectSet().getMaterial())) {
                    BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{unit1Beans.get(options1).getMsgType(), Byte.parseByte(unit1Beans.get(options1).getInstruction(), 16)}));
                } else if ("02".equals(thisProject.getProjectSet().getMaterial())) {
                    BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{unit2Beans.get(options1).getMsgType(), Byte.parseByte(unit2Beans.get(options1).getInstruction(), 16)}));
                } else if ("03".equals(thisProject.getProjectSet().getMaterial())) {
                    BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{unit3Beans.get(options1).getMsgType(), Byte.parseByte(unit3Beans.get(options1).getInstruction(), 16)}));
                } else if ("05".equals(thisProject.getProjectSet().getMaterial()) || "06".equals(thisProject.getProjectSet().getMaterial())) {
                    BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{unit4Beans.get(options1).getMsgType(), Byte.parseByte(unit4Beans.get(options1).getInstruction(), 16)}));
                } else {
                    BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{unit5Beans.get(options1).getMsgType(), Byte.parseByte(unit5Beans.get(options1).getInstruction(), 16)}));
                }
            }
        }).setOutSideColor(getResources().getColor(R.color.black75))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelText(getResources().getString(R.string.aty_cancle_home))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.aty_confirm_home))//确认按钮文字
                .setTitleText(getResources().getString(R.string.aty_text10_home))//标题
                .setCancelColor(getResources().getColor(R.color.gray999999))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.orange))//确定按钮文字颜色
                .setSubCalSize(18)//按钮字体大小
                .setTitleSize(18)//标题字体大小
                .setTextColorCenter(getResources().getColor(R.color.black3))//滚轮文字的颜色
                .setTextColorOut(getResources().getColor(R.color.gray999999))//滚轮文字的颜色
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .setLineSpacingMultiplier(2.5f)//设置两横线之间的间隔倍数
                .build();
    }

    private void initSet() {
        // Runs only when the launching intent sets ifReSet, and then sends every stored setting to
        // the device in one command.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean ifSend = bundle.getBoolean("ifReSet", false);
            if (ifSend) {
                ProjectSet projectSet = thisProject.getProjectSet();
                // Limits are 8 hex chars parsed as an int and split into four bytes by
                // ByteUtil.intToByteArray. A value of "80000000" or above overflows
                // Integer.parseInt and throws.
                byte[] highBytes = ByteUtil.intToByteArray(Integer.parseInt(projectSet.getHighLimit(), 16));
                byte[] lowBytes = ByteUtil.intToByteArray(Integer.parseInt(projectSet.getLowLimit(), 16));
                String errorOption = "";
                // The percentage is matched by exact double equality: 0.9, 0.95 and 0.99 map to
                // 01, 02 and 03, and any other value falls back to 02. When the option is off, 04
                // is sent.
                if (projectSet.getDimissMaxError()) {
                    if (projectSet.getErrorPer() == 0.9) {
                        errorOption = "01";
                    } else if (projectSet.getErrorPer() == 0.95) {
                        errorOption = "02";
                    } else if (projectSet.getErrorPer() == 0.99) {
                        errorOption = "03";
                    } else {
                        errorOption = "02";
                    }
                } else {
                    errorOption = "04";
                }
                String units = "";
                // Stored unit codes 41 to 47 become 01 to 07 by replacing the leading 4 with 0,
                // and any unknown code is sent as 01.
                switch (projectSet.getUnit()) {
                    case "42":
                        units = "02";
                        break;
                    case "43":
                        units = "03";
                        break;
                    case "44":
                        units = "04";
                        break;
                    case "45":
                        units = "05";
                        break;
                    case "46":
                        units = "06";
                        break;
                    case "47":
                        units = "07";
                        break;
                    case "41":
                    default:
                        units = "01";
                        break;
                }
                // The 16-byte payload is: command byte 0xA0, material, probe, direction, count,
                // unit, type, four high-limit bytes, four low-limit bytes, and the error option.
                // Byte.parseByte with radix 16 only accepts "00" to "7f", so a stored field of "80"
                // or above throws before anything is sent.
                BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{(byte) 0xA0, Byte.parseByte(projectSet.getMaterial(), 16), Byte.parseByte(projectSet.getProbe(), 16), Byte.parseByte(projectSet.getDirection(), 16), Byte.parseByte(projectSet.getCount(), 16), Byte.parseByte(units, 16), Byte.parseByte(projectSet.getType(), 16), highBytes[0], highBytes[1], highBytes[2], highBytes[3], lowBytes[0], lowBytes[1], lowBytes[2], lowBytes[3], Byte.parseByte(errorOption, 16)}));
            }
        }
    }

    private void ifSaveProject() {
        // With auto-save on, the notes are saved without asking. Otherwise the positive button
        // saves and the negative one deletes the whole project. Dismissing the dialog any other
        // way does neither and leaves the screen open.
        if (thisProject.getProjectSet().getAutoSave()) {
            saveProject();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getResources().getString(R.string.aty_text6_raditionalproject));
            dialog.setPositiveButton(getResources().getString(R.string.aty_confirm_raditionalproject), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    saveProject();
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.aty_cancle_raditionalproject), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteProject();
                }
            });
            dialog.show();
        }
    }

    private void saveProject() {
        // Only the notes row is written here, since readings and device settings were already
        // persisted as their frames arrived. A failed lookup or update is logged, and navigation
        // to MainActivity still happens.
        try {
            NotesData notesData = MyApp.getDaoInstant().getNotesDataDao().queryBuilder().where(NotesDataDao.Properties.NotesId.eq(thisProject.getNotesId())).list().get(0);
            notesData.setPicPath(picPath);
            notesData.setNotesText(remarksFragment.etInput.getText().toString());
            notesData.setRecordPath(remarksFragment.recordPath);
            MyApp.getDaoInstant().getNotesDataDao().update(notesData);
        } catch (Exception e) {
            DebugLog.i(e.toString());
        }
        toActivity(MainActivity.class);
        finish();
    }

    private void deleteProject() {
        // Child rows are deleted first: readings by project id, notes by notes id and the settings
        // row by its id. The project row goes last, and each deletion is a separate call rather
        // than one shared transaction.
        MyApp.getDaoInstant().getTestDataDao().deleteInTx(MyApp.getDaoInstant().getTestDataDao().queryBuilder().where(TestDataDao.Properties.ProjectId.eq(thisProject.getProjectId())).list());
        MyApp.getDaoInstant().getNotesDataDao().deleteInTx(MyApp.getDaoInstant().getNotesDataDao().queryBuilder().where(NotesDataDao.Properties.NotesId.eq(thisProject.getNotesId())).list());
        MyApp.getDaoInstant().getProjectSetDao().deleteInTx(MyApp.getDaoInstant().getProjectSetDao().queryBuilder().where(ProjectSetDao.Properties.ProjectSetId.eq(thisProject.getProjectSetId())).list());
        MyApp.getDaoInstant().getProjectDao().delete(thisProject);

        toActivity(MainActivity.class);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseUnitEventBus(ChooseUnitEventBus chooseUnitEventBus) {
        // The picker opens only when the settings type is "01"; otherwise the event is ignored.
        // The stored unit goes through MyUtils.dowmUnit and is parsed as hex to find the entry to
        // preselect. With no match, setSelectOptions is not called.
        if ("01".equals(thisProject.getProjectSet().getType())) {
            int nInstruction = Integer.parseInt(MyUtils.dowmUnit(thisProject.getProjectSet().getUnit()), 16);
            int nLen = 0, i = 0;
            if ("01".equals(thisProject.getProjectSet().getMaterial())) {
                nLen = unit1Beans.size();
                for (i = 0; i < nLen; i++) {
                    if (nInstruction == Integer.parseInt(unit1Beans.get(i).getInstruction(), 16)) {
                        chooseUnitOptions.setSelectOptions(i);
                        break;
                    }
                }
                chooseUnitOptions.setPicker(unit1Beans);
            } else if ("02".equals(thisProject.getProjectSet().getMaterial())) {
                nLen = unit2Beans.size();
                for (i = 0; i < nLen; i++) {
                    if (nInstruction == Integer.parseInt(unit2Beans.get(i).getInstruction(), 16)) {
                        chooseUnitOptions.setSelectOptions(i);
                        break;
                    }
                }
                chooseUnitOptions.setPicker(unit2Beans);
            } else if ("03".equals(thisProject.getProjectSet().getMaterial())) {
                nLen = unit3Beans.size();
                for (i = 0; i < nLen; i++) {
                    if (nInstruction == Integer.parseInt(unit3Beans.get(i).getInstruction(), 16)) {
                        chooseUnitOptions.setSelectOptions(i);
                        break;
                    }
                }
                chooseUnitOptions.setPicker(unit3Beans);
            } else if ("05".equals(thisProject.getProjectSet().getMaterial()) || "06".equals(thisProject.getProjectSet().getMaterial())) {
                nLen = unit4Beans.size();
                for (i = 0; i < nLen; i++) {
                    if (nInstruction == Integer.parseInt(unit4Beans.get(i).getInstruction(), 16)) {
                        chooseUnitOptions.setSelectOptions(i);
                        break;
                    }
                }
                chooseUnitOptions.setPicker(unit4Beans);
            } else {
                nLen = unit5Beans.size();
                for (i = 0; i < nLen; i++) {
                    if (nInstruction == Integer.parseInt(unit5Beans.get(i).getInstruction(), 16)) {
                        chooseUnitOptions.setSelectOptions(i);
                        break;
                    }
                }
                chooseUnitOptions.setPicker(unit5Beans);
            }
            chooseUnitOptions.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemarksEventBus(GetRemarksEventBus getRemarksEventBus) {
        // A remarks request for a picture goes straight to the image selector.
        getNotesPic();
    }

    private void getNotesPic() {
        // Single selection with camera and preview enabled. The chosen path comes back in
        // onActivityResult under REQUEST_PIC_CODE.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true) //设置是否单选
                .canPreview(true) //是否可以预览图片
                .start(this, REQUEST_PIC_CODE); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first returned path is shown in the remarks fragment and kept in picPath for the
        // next notes save.
        if (requestCode == REQUEST_PIC_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (images != null && images.size() > 0) {
                remarksFragment.setPhoto(images.get(0));
                picPath = images.get(0);
            }
        } else if (requestCode == REQUEST_TO_SETTING && resultCode == RESULT_OK) {
            mhHeader.setTitle(thisProject.getProjectName() + "");
            setDateAll();
        }
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button to the page with the same child index, stopping at the first
            // match.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    vpMain.setCurrentItem(i);
                    return;
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) rgBottom.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
