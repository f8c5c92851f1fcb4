/*
 * Shows and edits the stored settings of one project: its name, five measurement toggles, high and
 * low limits, and report options such as company name, user name, logo and four section toggles.
 * initView loads the project named by the "projectId" extra into thisProject, and every handler
 * reads, changes and writes it back through both the ProjectSet and Project DAOs. Limit edits are
 * not saved here; the confirm button sends a command through BluetoothClient, and the limit texts
 * are redrawn from the database when an UpdateProjectSetEventBus event arrives. A reconnect popup
 * rescans every 20 seconds through deviceHandler, fills deviceDatas from BluetoothDeviceEventBus
 * events and connects to the chosen address.
 */
package com.ralsanix.a347.activity.setting;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.Utils.ByteUtil;
import com.ralsanix.a347.Utils.MsgSet;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.activity.pdf.PDFActivity;
import com.ralsanix.a347.adapter.DeviceAdapter;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectDao;
import com.ralsanix.a347.event.BluetoothDeviceEventBus;
import com.ralsanix.a347.event.UpdateProjectSetEventBus;
import com.ralsanix.a347.myview.MyHeaderText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.mh_header_setting_aty)
    MyHeaderText mhHeader;
    @BindView(R.id.et_name_setting_aty)
    EditText etName;
    @BindView(R.id.iv_auto_save_setting_aty)
    ImageView ivAutoSave;
    @BindView(R.id.iv_dis_error_setting_aty)
    ImageView ivDisError;
    @BindView(R.id.iv_voice_say_setting_aty)
    ImageView ivVoiceSay;
    @BindView(R.id.iv_voice_setting_aty)
    ImageView ivVoice;
    @BindView(R.id.iv_shock_setting_aty)
    ImageView ivShock;
    @BindView(R.id.tv_high_limit_setting_aty)
    TextView tvHighLimit;
    @BindView(R.id.tv_low_limit_setting_aty)
    TextView tvLowLimit;
    @BindView(R.id.et_company_name_setting_aty)
    EditText etCompanyName;
    @BindView(R.id.et_user_name_setting_aty)
    EditText etUserName;
    @BindView(R.id.iv_logo_setting_aty)
    ImageView ivLogo;
    @BindView(R.id.iv_details_setting_aty)
    ImageView ivDetails;
    @BindView(R.id.iv_chart_setting_aty)
    ImageView ivChart;
    @BindView(R.id.iv_remark_text_setting_aty)
    ImageView ivRemarkText;
    @BindView(R.id.iv_remark_image_setting_aty)
    ImageView ivRemarkImage;

    /**
     * Views of the limit-entry popup, looked up in initPW; inputIL is read by the confirm handler
     * and cleared whenever that popup is dismissed.
     */
    private EditText inputIL;
    private TextView cancleIL, confirmIL;
    private PopupWindow inputLimitPW;
    /**
     * Device picker popup and its views, built once in initConnectDevicePW and reused on every
     * reconnect tap.
     */
    private PopupWindow connectDevicePW;
    private LinearLayout llAllCD, llMainCD;
    private TextView tvCancleCD, tvConfirmCD;
    private ListView lvDevicesCD;

    /**
     * Created in initConnectDevicePW; its choosePos holds the selected row, with -1 meaning
     * nothing is selected after a scan reset.
     */
    private DeviceAdapter adapter;
    /**
     * Which limit the popup is editing: set to 1 for high and 2 for low before the popup opens;
     * the confirm handler treats any value other than 1 as the low limit, including the starting
     * 0.
     */
    private int chooseLimit = 0;
    /**
     * Same list instance handed to the adapter, so clearing or appending here changes what the
     * list view shows after notifyDataSetChanged.
     */
    private List<BluetoothDevice> deviceDatas = new ArrayList<>();
    private Project thisProject;
    /**
     * Request code passed to ImageSelector and matched again in onActivityResult to recognise the
     * logo pick.
     */
    private final int REQUEST_PIC_CODE = 101;
    /**
     * Runs the rescan loop on the thread that builds the activity; onStop drops every pending post
     * so the loop ends when the screen is hidden.
     */
    private Handler deviceHandler = new Handler();
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before scanning, so a scan starts now and then every 20000 ms until
            // the handler's callbacks are removed.
            deviceHandler.postDelayed(this, 20000);
            startScan();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key triggers myFinish; the event is still passed to
        // the superclass afterwards.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        myFinish();
                        break;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void myFinish() {
        // Always reports RESULT_OK with an empty Intent, whether the user leaves by the header
        // button or the back key.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of initView, so both subscriber methods stop
        // receiving events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        deviceHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView() {
        // Registered first so project-update and device events are delivered for the whole life of
        // the screen.
        EventBus.getDefault().register(this);

        mhHeader.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });

        // Must run before the three init*Set calls, which all read thisProject.
        initIntent();

        initNameSet();
        initMeasureSet();
        initPDFSet();

        // Popups are built last; the click handlers and the scan task depend on inputIL, the
        // popups and adapter that these two calls create.
        initPW();
        initConnectDevicePW();
    }

    private void initIntent() {
        // Queries by the long "projectId" extra and takes the first match; the same call refreshes
        // thisProject when a project-update event arrives.
        thisProject = MyApp.getDaoInstant().getProjectDao().queryBuilder().where(ProjectDao.Properties.ProjectId.eq(getIntent().getExtras().getLong("projectId"))).list().get(0);
        if (thisProject == null) {
            //关闭当前页面
            myFinish();
        }
    }

    private void initNameSet() {
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        etName.setText(thisProject.getProjectName() + "");
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Saves on every edit, one keystroke at a time, storing the trimmed text; only the
                // Project row is updated for the name.
                thisProject.setProjectName(etName.getText().toString().trim());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
            }
        });
    }

    private void initMeasureSet() {
        setChooseView(thisProject.getProjectSet().getAutoSave(), ivAutoSave);
        setChooseView(thisProject.getProjectSet().getDimissMaxError(), ivDisError);
        setChooseView(thisProject.getProjectSet().getVoiceSay(), ivVoiceSay);
        setChooseView(thisProject.getProjectSet().getVoice(), ivVoice);
        setChooseView(thisProject.getProjectSet().getShock(), ivShock);

        // Limits are stored as hex strings. For unit "47" the parsed integer is shown as is; for
        // other units it is divided by ten, so "1F4" becomes 500 or 50.0.
        double highLimitValue = "47".equals(thisProject.getProjectSet().getUnit()) ? Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16) : Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16) / 10.0;
        double lowLimitValue = "47".equals(thisProject.getProjectSet().getUnit()) ? Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16) : Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16) / 10.0;

        // MyUtils formats the value for the unit code and appends the unit label after a space.
        tvHighLimit.setText(MyUtils.getValueByUnit(highLimitValue, thisProject.getProjectSet().getUnit()) + " " + MyUtils.getUnit(thisProject.getProjectSet().getUnit()));
        tvLowLimit.setText(MyUtils.getValueByUnit(lowLimitValue, thisProject.getProjectSet().getUnit()) + " " + MyUtils.getUnit(thisProject.getProjectSet().getUnit()));
    }

    private void initPDFSet() {
        etCompanyName.setText(thisProject.getProjectSet().getCompanyName());
        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Company and user names are stored untrimmed; the ProjectSet row and the Project
                // row are both updated on each change.
                thisProject.getProjectSet().setCompanyName(etCompanyName.getText().toString());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
            }
        });
        etUserName.setText(thisProject.getProjectSet().getUserName());
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                thisProject.getProjectSet().setUserName(etUserName.getText().toString());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
            }
        });
        // A logo is loaded only when a path is stored; otherwise ivLogo keeps whatever its layout
        // supplies.
        if (!MyUtils.isEmpty(thisProject.getProjectSet().getLogo())) {
            Glide.with(this).load(MyUtils.getImageContentUri(this, thisProject.getProjectSet().getLogo())).into(ivLogo);
        }
        setChooseView(thisProject.getProjectSet().getDetailsShow(), ivDetails);
        setChooseView(thisProject.getProjectSet().getChartShow(), ivChart);
        setChooseView(thisProject.getProjectSet().getRemarksTextShow(), ivRemarkText);
        setChooseView(thisProject.getProjectSet().getRemarksImageShow(), ivRemarkImage);
    }

    /**
     * Shows the chosen or not-chosen icon for a boolean setting; used both at startup and after
     * each toggle.
     */
    private void setChooseView(boolean isShow, ImageView iv) {
        if (isShow) {
            iv.setImageDrawable(getDrawable(R.mipmap.choose_setting));
        } else {
            iv.setImageDrawable(getDrawable(R.mipmap.unchoose_setting));
        }
    }

    private void initPW() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_input_limit, null, false);
        // Full-screen and focusable so it takes key input for the EditText; the transparent
        // background plus outside touch lets taps off the dialog close it.
        inputLimitPW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        inputLimitPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        inputLimitPW.setOutsideTouchable(true);
        inputLimitPW.setTouchable(true);
        inputLimitPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the entry on any dismissal, so the next open of either limit starts with
                // an empty field.
                inputIL.setText("");
            }
        });

        //全体
        view.findViewById(R.id.ll_all_input_limit_pw).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputLimitPW.dismiss();
                    }
                }
        );
        //主体
        view.findViewById(R.id.ll_main_input_limit_pw).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }
        );

        inputIL = view.findViewById(R.id.et_input_input_limit_pw);

        cancleIL = view.findViewById(R.id.tv_cancle_input_limit_pw);
        cancleIL.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputLimitPW.dismiss();
                    }
                }
        );

        confirmIL = view.findViewById(R.id.tv_confirm_input_limit_pw);
        confirmIL.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejects empty input and a lone "." before parsing, showing a toast
                        // instead.
                        if (inputIL.getText().toString().trim().length() > 0 && !".".equals(inputIL.getText().toString().trim())) {
                            int value;
                            // For unit "47" the text is taken as a whole number; for other units
                            // it is scaled by ten and truncated, so "12.34" becomes 123.
                            if (thisProject.getProjectSet().getUnit().equals("47")) {
                                value = Integer.parseInt(inputIL.getText().toString().trim());
                            } else {
                                value = (int) (Double.parseDouble(inputIL.getText().toString().trim()) * 10.0);
                            }
                            // Four bytes of the scaled value become the payload after a one-byte
                            // command code.
                            byte[] input = ByteUtil.intToByteArray(value);
                            if (chooseLimit == 1) {
                                // A new high limit must be strictly greater than the stored low
                                // limit, compared in the same scaled units; e.g. stored low "64"
                                // (100) rejects an entry of 100.
                                if (value <= Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16)) {
                                    showToast(R.string.aty_text24_setting);
                                } else {
                                    // Then checked against a unit-specific ceiling in MyUtils
                                    // before anything is sent.
                                    if (MyUtils.ifMoreThanHighLimit(value, thisProject.getProjectSet().getUnit())) {
                                        showToast(R.string.aty_text26_setting);
                                    } else {
                                        // Command 0x07 sets the high limit; MsgSet wraps the five
                                        // bytes into the frame that is sent, and the popup closes
                                        // only after a send.
                                        BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{0x07, input[0], input[1], input[2], input[3]}));
                                        inputLimitPW.dismiss();
                                    }
                                }
                            } else {
                                // A new low limit must be strictly below the stored high limit,
                                // and also pass a unit-specific floor check in MyUtils.
                                if (value >= Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16)) {
                                    showToast(R.string.aty_text25_setting);
                                } else {
                                    if (MyUtils.ifLessThanLowLimit(value, thisProject.getProjectSet().getUnit())) {
                                        showToast(R.string.aty_text27_setting);
                                    } else {
                                        // Command 0x08 sets the low limit; the label is refreshed
                                        // later from the database, not here.
                                        BluetoothClient.getInstance().sentData(new MsgSet().getSentByte(new byte[]{0x08, input[0], input[1], input[2], input[3]}));
                                        inputLimitPW.dismiss();
                                    }
                                }
                            }
                        } else {
                            showToast(R.string.aty_text23_setting);
                        }
                    }
                }
        );
    }

    private void initConnectDevicePW() {
        View view = LayoutInflater.from(this).inflate(R.layout.pw_connect_device, null, false);
        connectDevicePW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        connectDevicePW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        connectDevicePW.setOutsideTouchable(true);
        connectDevicePW.setTouchable(true);
        // Clipping is turned off so the full-screen popup can also cover the system bar areas.
        connectDevicePW.setClippingEnabled(false);

        llAllCD = view.findViewById(R.id.ll_all_connect_device_pw);
        llAllCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectDevicePW.dismiss();
            }
        });

        llMainCD = view.findViewById(R.id.ll_main_connect_device_pw);
        llMainCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tvCancleCD = view.findViewById(R.id.tv_cancle_connect_device_pw);
        tvCancleCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectDevicePW.dismiss();
            }
        });

        tvConfirmCD = view.findViewById(R.id.tv_confirm_connect_device_pw);
        tvConfirmCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // choosePos is -1 after every rescan, so the user must tap a row after the latest
                // scan before confirming.
                if (adapter.choosePos >= 0) {
                    // Connects by the MAC address of the selected device; the popup stays open
                    // until a connection event arrives.
                    BluetoothClient.getInstance().connectDevice(deviceDatas.get(adapter.choosePos).getAddress());
                } else {
                    showToast(R.string.aty_text5_main);
                }
            }
        });

        lvDevicesCD = view.findViewById(R.id.lv_main_connect_device_pw);
        adapter = new DeviceAdapter(this, deviceDatas);
        lvDevicesCD.setAdapter(adapter);
        lvDevicesCD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row and redraws the list so the adapter can mark the
                // selection.
                adapter.choosePos = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.tv_reconnect_setting_aty, R.id.iv_auto_save_setting_aty, R.id.iv_details_setting_aty, R.id.iv_chart_setting_aty, R.id.iv_remark_text_setting_aty, R.id.iv_remark_image_setting_aty, R.id.tv_to_pdf_setting_aty, R.id.ll_logo_setting_aty, R.id.iv_dis_error_setting_aty, R.id.iv_voice_say_setting_aty, R.id.iv_voice_setting_aty, R.id.iv_shock_setting_aty, R.id.ll_high_limit_setting_aty, R.id.ll_low_limit_setting_aty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reconnect_setting_aty:
                // Shows the device picker and starts the rescan loop at once; the loop keeps
                // running until onStop.
                connectDevicePW.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                deviceHandler.post(task);
                break;
            case R.id.iv_auto_save_setting_aty:
                // Each toggle flips the stored boolean, writes the ProjectSet and Project rows,
                // then redraws the icon from the stored value rather than from the view.
                thisProject.getProjectSet().setAutoSave(!thisProject.getProjectSet().getAutoSave());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getAutoSave(), ivAutoSave);
                break;
            case R.id.iv_dis_error_setting_aty:
                thisProject.getProjectSet().setDimissMaxError(!thisProject.getProjectSet().getDimissMaxError());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getDimissMaxError(), ivDisError);
                break;
            case R.id.iv_voice_say_setting_aty:
                thisProject.getProjectSet().setVoiceSay(!thisProject.getProjectSet().getVoiceSay());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getVoiceSay(), ivVoiceSay);
                break;
            case R.id.iv_voice_setting_aty:
                thisProject.getProjectSet().setVoice(!thisProject.getProjectSet().getVoice());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getVoice(), ivVoice);
                break;
            case R.id.iv_shock_setting_aty:
                thisProject.getProjectSet().setShock(!thisProject.getProjectSet().getShock());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getShock(), ivShock);
                break;
            case R.id.ll_high_limit_setting_aty:
                // Limits can only be edited while BluetoothClient holds a device, since the change
                // is sent to it; otherwise a toast is shown.
                if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
                    chooseLimit = 1;
                    // Decimal entry is allowed only for unit codes "43", "42" and "46"; other
                    // units get a whole-number keypad.
                    if ("43".equals(thisProject.getProjectSet().getUnit()) || "42".equals(thisProject.getProjectSet().getUnit()) || "46".equals(thisProject.getProjectSet().getUnit())) {
                        inputIL.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    } else {
                        inputIL.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    inputLimitPW.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } else {
                    showToast(R.string.aty_text6_main);
                }
                break;
            case R.id.ll_low_limit_setting_aty:
                if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
                    // Low-limit path mirrors the high-limit one with chooseLimit set to 2.
                    chooseLimit = 2;
                    if ("43".equals(thisProject.getProjectSet().getUnit()) || "42".equals(thisProject.getProjectSet().getUnit()) || "46".equals(thisProject.getProjectSet().getUnit())) {
                        inputIL.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    } else {
                        inputIL.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    inputLimitPW.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } else {
                    showToast(R.string.aty_text6_main);
                }
                break;
            case R.id.ll_logo_setting_aty:
                // Opens a single-image picker with camera and preview; the chosen path comes back
                // in onActivityResult under REQUEST_PIC_CODE.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .canPreview(true) //是否可以预览图片
                        .start(this, REQUEST_PIC_CODE); // 打开相册
                break;
            case R.id.iv_details_setting_aty:
                thisProject.getProjectSet().setDetailsShow(!thisProject.getProjectSet().getDetailsShow());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getDetailsShow(), ivDetails);
                break;
            case R.id.iv_chart_setting_aty:
                thisProject.getProjectSet().setChartShow(!thisProject.getProjectSet().getChartShow());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getChartShow(), ivChart);
                break;
            case R.id.iv_remark_text_setting_aty:
                thisProject.getProjectSet().setRemarksTextShow(!thisProject.getProjectSet().getRemarksTextShow());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getRemarksTextShow(), ivRemarkText);
                break;
            case R.id.iv_remark_image_setting_aty:
                thisProject.getProjectSet().setRemarksImageShow(!thisProject.getProjectSet().getRemarksImageShow());
                MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                MyApp.getDaoInstant().getProjectDao().update(thisProject);
                setChooseView(thisProject.getProjectSet().getRemarksImageShow(), ivRemarkImage);
                break;
            case R.id.tv_to_pdf_setting_aty:
                // Passes on the same projectId this screen received so the report screen opens the
                // same project.
                Bundle bundle = new Bundle();
                bundle.putLong("projectId", getIntent().getExtras().getLong("projectId"));
                toActivity(PDFActivity.class, bundle);
                break;
        }
    }

    private void startScan() {
        // Clears previous results and the selection before each scan, so stale devices and an
        // out-of-range choosePos are not kept across scans.
        deviceDatas.clear();
        adapter.choosePos = -1;
        adapter.notifyDataSetChanged();
        // Found devices arrive later through onBluetoothDeviceEventBus, not as a return value.
        BluetoothClient.getInstance().scan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PIC_CODE:
                // A cancelled pick or an empty selection leaves the stored logo unchanged.
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                    if (images != null && images.size() > 0) {
                        // Only the first path is used, matching the single-select picker; it is
                        // shown through a content URI and saved as the raw path.
                        String pic = images.get(0);
                        Glide.with(this).load(MyUtils.getImageContentUri(this, pic)).into(ivLogo);
                        thisProject.getProjectSet().setLogo(pic);
                        MyApp.getDaoInstant().getProjectSetDao().update(thisProject.getProjectSet());
                        MyApp.getDaoInstant().getProjectDao().update(thisProject);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProjectSetEventBus(UpdateProjectSetEventBus bus) {
        // Reloads thisProject from the database so limits changed by the device are read fresh,
        // then redraws both labels with the same hex and divide-by-ten rule as initMeasureSet.
        initIntent();
        double highLimitValue = "47".equals(thisProject.getProjectSet().getUnit()) ? Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16) : Integer.valueOf(thisProject.getProjectSet().getHighLimit(), 16) / 10.0;
        double lowLimitValue = "47".equals(thisProject.getProjectSet().getUnit()) ? Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16) : Integer.valueOf(thisProject.getProjectSet().getLowLimit(), 16) / 10.0;
        tvHighLimit.setText(MyUtils.getValueByUnit(highLimitValue, thisProject.getProjectSet().getUnit()) + " " + MyUtils.getUnit(thisProject.getProjectSet().getUnit()));
        tvLowLimit.setText(MyUtils.getValueByUnit(lowLimitValue, thisProject.getProjectSet().getUnit()) + " " + MyUtils.getUnit(thisProject.getProjectSet().getUnit()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceEventBus(BluetoothDeviceEventBus bus) {
        // A pos of 1 carries a found device, appended to the shared list as received; any other
        // pos is taken as a successful connection, closing the picker and showing a toast.
        if (bus.getPos() == 1) {
            deviceDatas.add(bus.getDevice());
            adapter.notifyDataSetChanged();
        } else {
            connectDevicePW.dismiss();
            showToast(R.string.aty_connect_success_main);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
