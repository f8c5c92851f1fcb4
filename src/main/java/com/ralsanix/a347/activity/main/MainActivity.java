/*
 * Runs the home screen: it registers this activity's callback on the shared BluetoothClient, lets
 * the user scan for and pick a device in a full-screen popup, and redraws the header to show
 * whether a device is linked. Bluetooth callbacks post numbered messages to connectStatusHandler,
 * which draws the connected look (1, 3) or the disconnected look (2, 4). Tapping new project sends
 * a one-byte request and sets ifClick. A matching reply in onDataRead stores a ProjectSet with a
 * new Project and NotesData and opens MeasuringActivity. If no reply arrives, a 5-second timer
 * reconnects and shows the tips popup.
 */
package com.ralsanix.a347.activity.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsanix.a347.MyApp;
import com.ralsanix.a347.R;
import com.ralsanix.a347.Utils.BluetoothClient;
import com.ralsanix.a347.Utils.DebugLog;
import com.ralsanix.a347.Utils.MsgSet;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.activity.mainsetting.MainSettingActivity;
import com.ralsanix.a347.activity.measuring.MeasuringActivity;
import com.ralsanix.a347.activity.readproject.ReadProjectActivity;
import com.ralsanix.a347.adapter.DeviceAdapter;
import com.ralsanix.a347.base.BaseActivity;
import com.ralsanix.a347.db.dao.NotesData;
import com.ralsanix.a347.db.dao.Project;
import com.ralsanix.a347.db.dao.ProjectSet;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.ll_all_main_aty)
    LinearLayout llAll;

    @BindView(R.id.iv_device_main_aty)
    ImageView ivDevice;
    @BindView(R.id.iv_bluetooth_main_aty)
    ImageView ivBluetooth;
    @BindView(R.id.iv_device_bg_aty)
    ImageView ivDeviceBgAty;

    @BindView(R.id.tv_connect_status_main_aty)
    TextView tvConnectStatus;
    @BindView(R.id.tv_search_main_aty)
    TextView tvSearch;

    @BindView(R.id.iv_first_cycle_main_aty)
    ImageView ivFirstCycle;
    @BindView(R.id.iv_second_cycle_main_aty)
    ImageView ivSecondCycle;
    @BindView(R.id.iv_third_cycle_main_aty)
    ImageView ivThirdCycle;
    /**
     * The four ring images are always switched together, with the same pair of colours
     * alternating, by the status handler cases below.
     */
    @BindView(R.id.iv_fouth_cycle_main_aty)
    ImageView ivFouthCycle;

    /**
     * Fields ending in CD belong to the device popup built in initConnectDevicePW.
     */
    private LinearLayout llAllCD;
    private LinearLayout llMainCD;
    private TextView tvCancleCD;
    private TextView tvConfirmCD;
    private ListView lvDevicesCD;
    /**
     * adapter.choosePos holds the selected row, with -1 meaning none; the confirm button only
     * connects when it is 0 or more.
     */
    private DeviceAdapter adapter;
    private PopupWindow connectDevicePW;

    /**
     * Fields ending in T belong to the tips popup built in initTipsPW.
     */
    private LinearLayout llAllT;
    private LinearLayout llMainT;
    private TextView tvCancleT;
    private TextView tvConfirmT;
    private PopupWindow tipsPW;

    /**
     * The same list object is handed to DeviceAdapter, so clearing or appending here changes what
     * the list view shows once the adapter is notified. choosePos indexes into it.
     */
    private List<BluetoothDevice> deviceDatas = new ArrayList<>();

    /**
     * Set when a new-project request is sent and cleared by the first matching reply. Both
     * onDataRead and the 5-second timer read it, so a reply that arrives in time makes the timer
     * do nothing.
     */
    private boolean ifClick = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null drops every pending run and message on deviceHandler, not only task.
        deviceHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-registers this activity's callback on the shared client, then redraws the header from
        // whether the client holds a device: message 3 if it does, 4 if not.
        startBluetooth();
        if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
            Message message = Message.obtain();
            message.what = 3;
            connectStatusHandler.sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.what = 4;
            connectStatusHandler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is detached and the device dropped before the queue is cleared. Clearing
        // connectStatusHandler also cancels the 3-second runnable that case 1 posts on it, so it
        // cannot touch this activity's views afterwards.
        BluetoothClient.getInstance().disConnectActivity(MainActivity.this);
        BluetoothClient.getInstance().disConnectDevice();
        connectStatusHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The list and the selection are reset before scanning, so a stale choosePos can never point
     * past the new, shorter list.
     */
    private void startScan() {
        deviceDatas.clear();
        adapter.choosePos = -1;
        adapter.notifyDataSetChanged();
        BluetoothClient.getInstance().scan();
    }

    @Override
    public void initView() {
        // No scan starts here; scans only run from task, and the adapter that scan results notify
        // is created by initConnectDevicePW.
        startBluetooth();
        initConnectDevicePW();
        initTipsPW();
    }

    private void startBluetooth() {
        // onCreate returns the client itself, so the callback is set on the same instance that was
        // just set up.
        BluetoothClient.getInstance().onCreate(MainActivity.this)
                .setmMyBluetoothCallback(callback);
    }

    private void initConnectDevicePW() {
        View view = LayoutInflater.from(this).inflate(R.layout.pw_connect_device,null,false);
        // A full-screen, focusable popup; its outer layout acts as the dimmed backdrop.
        connectDevicePW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // PopupWindow needs a background drawable for outside touches and back press to dismiss it.
        connectDevicePW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        connectDevicePW.setOutsideTouchable(true);
        connectDevicePW.setTouchable(true);
        // Lets the full-screen popup extend past the screen edges instead of being clipped to
        // them.
        connectDevicePW.setClippingEnabled(false);
        // The rescan loop only fills this popup's list, so it ends when the popup closes.
        connectDevicePW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                deviceHandler.removeCallbacks(task);
            }
        });
        llAllCD = view.findViewById(R.id.ll_all_connect_device_pw);
        // A tap on the backdrop outside the inner panel closes the popup.
        llAllCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDevicePW.dismiss();
            }
        });
        llMainCD = view.findViewById(R.id.ll_main_connect_device_pw);
        // The empty listener consumes taps on the inner panel, so they do not fall through to the
        // backdrop's dismiss.
        llMainCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCancleCD = view.findViewById(R.id.tv_cancle_connect_device_pw);
        tvCancleCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDevicePW.dismiss();
            }
        });
        tvConfirmCD = view.findViewById(R.id.tv_confirm_connect_device_pw);
        tvConfirmCD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after connectDevice; it is closed by status message 1 when
                // onConnected fires.
                if (adapter.choosePos >= 0) {
                    BluetoothClient.getInstance().connectDevice(deviceDatas.get(adapter.choosePos).getAddress());
                } else {
                    showToast(R.string.aty_text5_main);
                }
            }
        });
        lvDevicesCD = view.findViewById(R.id.lv_main_connect_device_pw);
        adapter = new DeviceAdapter(MainActivity.this,deviceDatas);
        lvDevicesCD.setAdapter(adapter);
        lvDevicesCD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row only records the position and redraws the highlight; nothing
                // connects until confirm is tapped.
                adapter.choosePos = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Built the same way as the device popup. It is shown when new project is tapped with no
     * device, or after the reply timeout, and its confirm leads into the device popup.
     */
    private void initTipsPW() {
        View view = LayoutInflater.from(this).inflate(R.layout.pw_tips_main,null,false);
        tipsPW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipsPW.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipsPW.setOutsideTouchable(true);
        tipsPW.setTouchable(true);
        tipsPW.setClippingEnabled(false);
        llAllT = view.findViewById(R.id.ll_all_tips_main_pw);
        llAllT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsPW.dismiss();
            }
        });
        llMainT = view.findViewById(R.id.ll_main_tips_main_pw);
        llMainT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCancleT = view.findViewById(R.id.tv_cancle_tips_main_pw);
        tvCancleT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsPW.dismiss();
            }
        });
        tvConfirmT = view.findViewById(R.id.tv_confirm_tips_main_pw);
        tvConfirmT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown before the loop starts, so its dismiss listener can stop the
                // loop later.
                connectDevicePW.showAtLocation(llAll, Gravity.CENTER,0,0);
                deviceHandler.post(task);
                tipsPW.dismiss();
            }
        });
    }

    /**
     * ButterKnife routes clicks on these four views here.
     */
    @OnClick({R.id.ll_top_right_main_aty, R.id.tv_search_main_aty, R.id.ll_new_project_main_aty, R.id.ll_read_project_main_aty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_top_right_main_aty:
                toActivity(MainSettingActivity.class);
                break;
            case R.id.tv_search_main_aty:
                // Same steps as the tips popup's confirm: show the device list, then start the
                // rescan loop.
                connectDevicePW.showAtLocation(llAll, Gravity.CENTER,0,0);
                deviceHandler.post(task);
                break;
            case R.id.ll_new_project_main_aty:
                // A new project needs a linked device; with none, only the tips popup is shown.
                if (BluetoothClient.getInstance().getBluetoothDevice() != null) {
                    // The one-byte request is wrapped by MsgSet.getSentByte before it is sent.
                    byte[] sent = new MsgSet().getSentByte(new byte[]{0x4E});
                    BluetoothClient.getInstance().sentData(sent);

                    // Set after sending, so onDataRead accepts the reply only once this tap has
                    // happened.
                    ifClick = true;
                    // The timeout runs on the main thread via llAll after 5000 ms.
                    llAll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a reply at 1.2 s clears the flag, so this check fails at 5
                            // s and nothing happens; with no reply the flag stays set and the link
                            // is rebuilt.
                            if (ifClick) {
                                try {
                                    // 重连
                                    BluetoothClient.getInstance().disConnectActivity(MainActivity.this);
                                    BluetoothClient.getInstance().disConnectDevice();
                                    startBluetooth();
                                    tipsPW.showAtLocation(llAll, Gravity.CENTER,0,0);
                                }catch (Exception e){ }
                            }
                        }
                    },5000);
                } else {
                    tipsPW.showAtLocation(llAll, Gravity.CENTER,0,0);
                }
                break;
            case R.id.ll_read_project_main_aty:
                toActivity(ReadProjectActivity.class);
                break;
        }
    }

    /**
     * The callback uses connectStatusHandler, which is declared below. That works because every
     * instance field is set by the end of construction, before initView registers the callback.
     */
    BluetoothClient.MyBluetoothCallback callback = new BluetoothClient.MyBluetoothCallback() {

        @Override
        public void onLeScanResult(BluetoothDevice device) {
            // Only devices whose name contains the model string are listed; unnamed devices are
            // skipped. The adapter is notified for every result, even one that is not added.
            if (device.getName() != null && device.getName().contains("UT347A")) {
                deviceDatas.add(device);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDataRead(final String uuid, final String MACaddress, byte[] data, boolean isRegisterResult) {
            if (data == null) {
                return;
            }

            // Lowercasing lets the checks below compare against "3d" without caring about case.
            final String sHexData = MyUtils.bytesToHexString(data).toLowerCase();
            DebugLog.i("onDataRead::" + sHexData);
            DebugLog.i("onDataRead::" + sHexData.length());

            char[] ch = sHexData.toCharArray();
            // Each byte becomes two lowercase hex chars, so ch[6..7] is byte 3 and ch[8..9] is
            // byte 4. A reply of at least 20 bytes (the fields below end at byte 19) with byte 3 =
            // 0x02 and byte 4 = 0x3d is taken as the answer to the 0x4E request, but only while
            // ifClick is still set. Shorter notifications are passed over.
            if (ch.length >= 40 && "02".equals("" + ch[6] + ch[7]) && "3d".equals("" + ch[8] + ch[9]) && ifClick) {
                // Cleared first so that a second matching reply cannot create another project and
                // the pending timeout finds nothing to do.
                ifClick = false;

                // Each setting is stored as its raw hex text, two chars per byte. The unit alone
                // passes through MyUtils.upgradeUnit. Each limit is four bytes, or eight chars:
                // bytes 11 to 14 (chars 22 to 29) for the high limit, and bytes 15 to 18 for the
                // low limit.
                ProjectSet temp = new ProjectSet();
                temp.setMaterial("" + ch[10] + ch[11]);
                temp.setProbe("" + ch[12] + ch[13]);
                temp.setDirection("" + ch[14] + ch[15]);
                temp.setCount("" + ch[16] + ch[17]);
                temp.setUnit(MyUtils.upgradeUnit("" + ch[18] + ch[19]));
                temp.setType("" + ch[20] + ch[21]);
                temp.setHighLimit("" + ch[22] + ch[23] + ch[24] + ch[25] + ch[26] + ch[27] + ch[28] + ch[29]);
                temp.setLowLimit("" + ch[30] + ch[31] + ch[32] + ch[33] + ch[34] + ch[35] + ch[36] + ch[37]);

                // Byte 19 picks the error mode. Codes 01, 02 and 03 turn it on with 0.9, 0.95 and
                // 0.99. Any other code turns it off but still stores 0.95.
                switch ("" + ch[38] + ch[39]) {
                    case "01":
                        temp.setDimissMaxError(true);
                        temp.setErrorPer(0.9);
                        break;
                    case "02":
                        temp.setDimissMaxError(true);
                        temp.setErrorPer(0.95);
                        break;
                    case "03":
                        temp.setDimissMaxError(true);
                        temp.setErrorPer(0.99);
                        break;
                    default:
                        temp.setDimissMaxError(false);
                        temp.setErrorPer(0.95);
                        break;
                }

                // Order matters: each id is read from an object only after that object has been
                // inserted. The project row is saved first, then the notes row, and the notes id
                // is written back into the project. The settings row follows the same pattern.
                Project p = new Project(null, "", System.currentTimeMillis(), null, null);
                MyApp.getDaoInstant().getProjectDao().insert(p);

                NotesData n = new NotesData(null, "", "", "");
                MyApp.getDaoInstant().getNotesDataDao().insert(n);
                p.setNotesId(n.getNotesId());
                MyApp.getDaoInstant().getProjectDao().update(p);

                MyApp.getDaoInstant().getProjectSetDao().insert(temp);
                p.setProjectSetId(temp.getProjectSetId());
                MyApp.getDaoInstant().getProjectDao().update(p);

                // MeasuringActivity receives the new project's id under the key "projectId".
                Bundle bundle = new Bundle();
                bundle.putLong("projectId", p.getProjectId());
                toActivity(MeasuringActivity.class, bundle);
            }
        }

        @Override
        public void onDataWrite(byte[] data) {
            DebugLog.i("onDataWrite::" + data);
        }

        @Override
        public void onConnected() {
            DebugLog.i("onConnected::");
            // Message 1 shows the connected look after a 3-second loading pause.
            Message message = Message.obtain();
            message.what = 1;
            connectStatusHandler.sendMessage(message);
        }

        @Override
        public void onDisConnected() {
            DebugLog.i("onDisConnected::");
            Message message = Message.obtain();
            message.what = 2;
            connectStatusHandler.sendMessage(message);
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so this handler runs there and
     * may change views for messages posted from callbacks.
     */
    private Handler connectStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Dismissing the popup also stops the rescan loop through its dismiss listener.
                case 1:
                    // 连接成功
                    connectDevicePW.dismiss();
                    showLoading();
                    // Posted on this handler, so onDestroy's removeCallbacksAndMessages cancels it
                    // too.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast(R.string.aty_connect_success_main);
                            ivDeviceBgAty.setImageDrawable(getDrawable(R.mipmap.blue_bg_main));
                            ivBluetooth.setImageDrawable(getDrawable(R.mipmap.bluetooth_connect_main));

                            ivFirstCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_0066ff));
                            ivSecondCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_8fc2ff));
                            tvConnectStatus.setText(getResources().getString(R.string.aty_connected_main));
                            tvConnectStatus.setTextColor(getColor(R.color.blue0066ff));
                            ivThirdCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_8fc2ff));
                            ivFouthCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_0066ff));
                            ivDevice.setImageDrawable(getDrawable(R.mipmap.jiqi_connect_main));

                            tvSearch.setTextColor(getColor(R.color.blue0066ff));
                            tvSearch.setBackground(getDrawable(R.drawable.r5_bg_8fc2ff));
                        }
                    }, 3000);

                    break;
                // Disconnected look, preceded by a toast.
                case 2:
                    // 断开连接
                    showToast(R.string.aty_device_disconnect_main);
                    ivDeviceBgAty.setImageDrawable(getDrawable(R.mipmap.gray_bg_main));
                    ivBluetooth.setImageDrawable(getDrawable(R.mipmap.bluetooth_unconnect_main));

                    ivFirstCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_5c5c5c));
                    ivSecondCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_adadad));
                    tvConnectStatus.setText(getResources().getString(R.string.aty_unconnect_main));
                    tvConnectStatus.setTextColor(getColor(R.color.black3));
                    ivThirdCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_adadad));
                    ivFouthCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_5c5c5c));
                    ivDevice.setImageDrawable(getDrawable(R.mipmap.jiqi_unconnect_main));

                    tvSearch.setTextColor(getColor(R.color.black3));
                    tvSearch.setBackground(getDrawable(R.drawable.r5_bg_d5d5d5));
                    break;
                // The connected look without the loading pause or toast; onNewIntent sends it when
                // a device is already linked.
                case 3:
                    // 后退 连接
                    connectDevicePW.dismiss();

                    ivDeviceBgAty.setImageDrawable(getDrawable(R.mipmap.blue_bg_main));
                    ivBluetooth.setImageDrawable(getDrawable(R.mipmap.bluetooth_connect_main));

                    ivFirstCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_0066ff));
                    ivSecondCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_8fc2ff));
                    tvConnectStatus.setText(getResources().getString(R.string.aty_connected_main));
                    tvConnectStatus.setTextColor(getColor(R.color.blue0066ff));
                    ivThirdCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_8fc2ff));
                    ivFouthCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_0066ff));
                    ivDevice.setImageDrawable(getDrawable(R.mipmap.jiqi_connect_main));

                    tvSearch.setTextColor(getColor(R.color.blue0066ff));
                    tvSearch.setBackground(getDrawable(R.drawable.r5_bg_8fc2ff));
                    break;
                // Same look as case 2 but with no toast, sent by onNewIntent when no device is
                // linked.
                case 4:
                    // 后退 没连接
                    ivDeviceBgAty.setImageDrawable(getDrawable(R.mipmap.gray_bg_main));
                    ivBluetooth.setImageDrawable(getDrawable(R.mipmap.bluetooth_unconnect_main));

                    ivFirstCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_5c5c5c));
                    ivSecondCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_adadad));
                    tvConnectStatus.setText(getResources().getString(R.string.aty_unconnect_main));
                    tvConnectStatus.setTextColor(getColor(R.color.black3));
                    ivThirdCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_adadad));
                    ivFouthCycle.setImageDrawable(getDrawable(R.drawable.r4_bg_5c5c5c));
                    ivDevice.setImageDrawable(getDrawable(R.mipmap.jiqi_unconnect_main));

                    tvSearch.setTextColor(getColor(R.color.black3));
                    tvSearch.setBackground(getDrawable(R.drawable.r5_bg_d5d5d5));
                    break;

            }
        }
    };

    /**
     * Kept apart from connectStatusHandler, so clearing the scan loop in onStop or on dismiss
     * leaves status messages queued.
     */
    private Handler deviceHandler = new Handler();
    // Rescans for devices every 20 seconds while the device popup shows; stopped when it closes
    // and in onStop
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before the scan starts, so the next run is queued 20000 ms from now. Any
            // other pending run is dropped first, so a second start (the tips confirmed while the
            // popup shows) keeps a single loop.
            deviceHandler.removeCallbacks(this);
            deviceHandler.postDelayed(this,20000);
            // Every run clears the list. Example: a row picked at 15 s is deselected at 20 s, when
            // choosePos goes back to -1.
            startScan();
        }
    };
}
