package com.ralsanix.a347.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The one Bluetooth LE link to the meter: scans, connects, subscribes to the meter's notify
 * characteristic and writes commands to its write characteristic. Events go to the callback of
 * the activity that registered last, always on the main thread.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long SCAN_PERIOD = 10000;
    private static final int REQUEST_PERMISSIONS = 1;

    private static BluetoothClient instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private Activity mActivity;
    private volatile MyBluetoothCallback mCallback;

    private BluetoothLeScanner mScanner;
    // Addresses already reported in the running scan
    private final Set<String> mScanned = new HashSet<>();

    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCharacteristic mWriteCharacteristic;
    // Set once notifications are on, null whenever the link is not ready
    private volatile BluetoothDevice mDevice;
    private volatile byte[] mLastSent;

    public static synchronized BluetoothClient getInstance() {
        if (instance == null) {
            instance = new BluetoothClient();
        }
        return instance;
    }

    /**
     * Remembers the activity and asks for the permissions BLE needs if they are missing.
     */
    public BluetoothClient onCreate(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, REQUEST_PERMISSIONS);
                break;
            }
        }
        return this;
    }

    /**
     * Sets the one callback; it belongs to the activity given last to onCreate.
     */
    public void setmMyBluetoothCallback(MyBluetoothCallback callback) {
        mCallback = callback;
    }

    /**
     * Drops the callback, but only if it belongs to this activity.
     */
    public void disConnectActivity(Activity activity) {
        if (activity == mActivity) {
            mActivity = null;
            mCallback = null;
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return mDevice;
    }

    /**
     * Starts a new scan of SCAN_PERIOD ms; each device is reported once per scan.
     */
    public void scan() {
        stopScan();
        BluetoothLeScanner scanner = getAdapter().getBluetoothLeScanner();
        // null while Bluetooth is off
        if (scanner == null) {
            return;
        }
        mScanned.clear();
        mScanner = scanner;
        scanner.startScan(scanCallback);
        mHandler.postDelayed(stopScanTask, SCAN_PERIOD);
    }

    public void connectDevice(String address) {
        stopScan();
        // A link still open is replaced by the new one
        if (mGatt != null) {
            mGatt.close();
        }
        mDevice = null;
        mWriteCharacteristic = null;
        mGatt = getAdapter().getRemoteDevice(address)
                .connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Writes one frame to the meter; does nothing when not connected.
     */
    @SuppressWarnings("deprecation")
    public void sentData(byte[] data) {
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic characteristic = mWriteCharacteristic;
        if (mDevice == null || gatt == null || characteristic == null) {
            return;
        }
        mLastSent = data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(characteristic, data, characteristic.getWriteType());
        } else {
            characteristic.setValue(data);
            gatt.writeCharacteristic(characteristic);
        }
    }

    public void disConnectDevice() {
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        mDevice = null;
        mWriteCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            // A closed link reports nothing more, so its end is reported here, as a drop is
            post(callback -> callback.onDisConnected());
        }
    }

    private BluetoothAdapter getAdapter() {
        return mContext.getSystemService(BluetoothManager.class).getAdapter();
    }

    private void stopScan() {
        mHandler.removeCallbacks(stopScanTask);
        if (mScanner != null) {
            mScanner.stopScan(scanCallback);
            mScanner = null;
        }
    }

    private final Runnable stopScanTask = this::stopScan;

    /**
     * Posts an event to the main thread, for the callback set when it arrives there.
     */
    private void post(final Event event) {
        mHandler.post(() -> {
            final MyBluetoothCallback callback = mCallback;
            if (callback != null) {
                event.send(callback);
            }
        });
    }

    private interface Event {
        void send(MyBluetoothCallback callback);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            if (mScanned.add(device.getAddress())) {
                post(callback -> callback.onLeScanResult(device));
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == mGatt) {
                // A link that disConnectDevice or connectDevice let go has reported already
                gatt.close();
                mGatt = null;
                mDevice = null;
                mWriteCharacteristic = null;
                post(callback -> callback.onDisConnected());
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The meter's service is the one with both a notify and a write characteristic
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic notify = null;
                BluetoothGattCharacteristic write = null;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int properties = c.getProperties();
                    if (notify == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        notify = c;
                    }
                    if (write == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = c;
                    }
                }
                if (notify != null && write != null) {
                    mWriteCharacteristic = write;
                    gatt.setCharacteristicNotification(notify, true);
                    byte[] value = (notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                            ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        gatt.writeDescriptor(descriptor, value);
                    } else {
                        descriptor.setValue(value);
                        gatt.writeDescriptor(descriptor);
                    }
                    return;
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Notifications are on: the link is ready
            mDevice = gatt.getDevice();
            post(callback -> callback.onConnected());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] data = mLastSent;
            post(callback -> callback.onDataWrite(data));
        }

        // API 33+ calls only this form; its override keeps the deprecated one below from
        // being called as well
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            dataRead(gatt, characteristic, value);
        }

        // Before API 33 only this form is called
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dataRead(gatt, characteristic, characteristic.getValue().clone());
        }

        private void dataRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final byte[] value) {
            final String uuid = characteristic.getUuid().toString();
            final String address = gatt.getDevice().getAddress();
            post(callback -> callback.onDataRead(uuid, address, value, false));
        }
    };

    public interface MyBluetoothCallback {
        void onLeScanResult(BluetoothDevice device);

        void onDataRead(String uuid, String macAddress, byte[] data, boolean isRegisterResult);

        void onDataWrite(byte[] data);

        void onConnected();

        void onDisConnected();
    }
}
