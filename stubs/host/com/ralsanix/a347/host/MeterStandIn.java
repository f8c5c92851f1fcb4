package com.ralsanix.a347.host;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.bluetooth.le.*;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain stand-in for the Bluetooth LE hardness meter, for Robolectric tests; not a rebuild of
 * the device. Through Robolectric's Bluetooth shadows it advertises a device whose name passes
 * the app's name filter (and one that does not), accepts the app's GATT connection with a notify
 * and a write characteristic, checks every frame the app writes (start bytes, length, checksum),
 * keeps its own settings, answers commands with its settings frame and sends readings on demand.
 */
@SuppressWarnings("deprecation")
public class MeterStandIn {
    public static final String ADDRESS = "11:22:33:44:55:66";
    public static final String OTHER_ADDRESS = "11:22:33:44:55:77";
    public static final String OTHER_NAME = "Other-Scale";
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device, otherDevice;
    private final List<ScanResult> results = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notifyChar, writeChar;
    private boolean connected, subscribed, silent;

    // Settings: unit 1..7, limits in tenths of the unit (whole MPa), error option 1..3 on, 4 off
    private int material = 1, probe = 1, direction = 1, count = 5, unit = 1, type = 1;
    private int highLimit = 9000, lowLimit = 2000, errorOption = 4;
    private final List<byte[]> payloads = new ArrayList<>();
    private int badFrames;

    public MeterStandIn() { this(ADDRESS); }

    public MeterStandIn(String address) {
        adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = makeDevice(address, filterName() + "-01");
        otherDevice = makeDevice(OTHER_ADDRESS, OTHER_NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // Stored results reach every scan started later
        for (BluetoothDevice d : Arrays.asList(device, otherDevice)) {
            ScanResult r = new ScanResult(d, ScanRecord.parseFromBytes(advert(d.getName())), -50,
                    SystemClock.elapsedRealtimeNanos());
            results.add(r);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(r);
        }
    }

    /** The string MainActivity.onLeScanResult filters device names on, read from its source. */
    public static String filterName() {
        try {
            String src = new String(Files.readAllBytes(Paths.get(
                    "src/main/java/com/ralsanix/a347/activity/main/MainActivity.java")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("getName\\(\\)\\.contains\\(\"([^\"]+)\"\\)").matcher(src);
            if (!m.find()) throw new IllegalStateException("no name filter found in MainActivity");
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BluetoothDevice makeDevice(String address, String name) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name); shadowOf(d).setType(BluetoothDevice.DEVICE_TYPE_LE);
        return d;
    }

    // Flags, then the complete local name
    private static byte[] advert(String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(5 + n.length).put(new byte[]{2, 1, 6, (byte) (n.length + 1), 9}).put(n).array();
    }

    /** Delivers both advertisements to the scans already running (honouring their filters). */
    public void advertiseNow() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (ShadowBluetoothLeScanner.ScanParams p : new ArrayList<>(shadowOf(scanner).getActiveScans())) {
            for (ScanResult r : results) {
                List<ScanFilter> filters = p.scanFilters();
                if (filters == null || filters.isEmpty() || filters.stream().anyMatch(f -> f.matches(r))) {
                    p.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
                }
            }
        }
    }

    // Runs inside the app's connectGatt: offers the service and reports the link afterwards
    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt sg = shadowOf(g);
        gatt = g;
        appCallback = sg.getGattCallback();
        subscribed = false;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyChar = new BluetoothGattCharacteristic(NOTIFY, PROPERTY_NOTIFY, PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD, PERMISSION_READ | PERMISSION_WRITE));
        writeChar = new BluetoothGattCharacteristic(WRITE, PROPERTY_WRITE, PERMISSION_WRITE);
        service.addCharacteristic(notifyChar); service.addCharacteristic(writeChar);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notifyChar);
        sg.setGattCallback(new Forwarder(appCallback));
        main.post(() -> { connected = true; sg.notifyConnection(device.getAddress()); });
    }

    // Checks one written frame; a good one is stored, applied and answered
    private void receive(byte[] f) {
        int n = f.length;
        if (n < 5 || (f[0] & 0xFF) != 0xAB || (f[1] & 0xFF) != 0xCD || (f[2] & 0xFF) != n - 3
                || sum(f, n - 2) != (((f[n - 2] & 0xFF) << 8) | (f[n - 1] & 0xFF))) {
            badFrames++;
            return;
        }
        byte[] p = Arrays.copyOfRange(f, 3, n - 2);
        payloads.add(p);
        if (apply(p) && !silent) notifyFrame(settingsPayload());
    }

    // Returns false for a command the meter does not know
    private boolean apply(byte[] p) {
        switch (p[0] & 0xFF) {
            case 0x4E: return true;
            case 0x01: material = p[1] & 0xFF; type = 1; return true;
            case 0x02: material = p[1] & 0xFF; type = 2; return true;
            case 0x03: direction = p[1] & 0xFF; return true;
            case 0x04: count = p[1] & 0xFF; return true;
            case 0x05: unit = p[1] & 0xFF; return true;
            case 0x07: highLimit = ByteBuffer.wrap(p, 1, 4).getInt(); return true;
            case 0x08: lowLimit = ByteBuffer.wrap(p, 1, 4).getInt(); return true;
            case 0xA0:
                material = p[1] & 0xFF; probe = p[2] & 0xFF; direction = p[3] & 0xFF; count = p[4] & 0xFF;
                unit = p[5] & 0xFF; type = p[6] & 0xFF; highLimit = ByteBuffer.wrap(p, 7, 4).getInt();
                lowLimit = ByteBuffer.wrap(p, 11, 4).getInt(); errorOption = p[15] & 0xFF; return true;
            default: return false;
        }
    }

    private byte[] settingsPayload() {
        return ByteBuffer.allocate(17).put(new byte[]{0x02, 0x3d, (byte) material, (byte) probe,
                        (byte) direction, (byte) count, (byte) unit, (byte) type})
                .putInt(highLimit).putInt(lowLimit).put((byte) errorOption).array();
    }

    /** Sends a reading frame, e.g. " 512.0" or "  OL  " (six ASCII chars), in the current unit. */
    public void sendReading(String sixChars) {
        byte[] text = sixChars.getBytes(StandardCharsets.US_ASCII);
        if (text.length != 6) throw new IllegalArgumentException("a reading is six chars: '" + sixChars + "'");
        notifyFrame(ByteBuffer.allocate(12).put(new byte[]{0x01, 0x3d}).put(text)
                .put(new byte[]{(byte) material, (byte) probe, (byte) direction, (byte) (0x40 + unit)}).array());
    }

    /** Sends the settings frame unasked, as the meter does after a change on its own keys. */
    public void sendSettings() { notifyFrame(settingsPayload()); }

    // Frames a payload and notifies it to the app later on the main looper
    private void notifyFrame(byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(payload.length + 5)
                .put(new byte[]{(byte) 0xAB, (byte) 0xCD, (byte) (payload.length + 2)}).put(payload);
        sendRaw(b.putShort((short) sum(b.array(), payload.length + 3)).array());
    }

    /** Notifies bytes as they are, e.g. a frame cut short, later on the main looper. */
    public void sendRaw(byte[] f) {
        main.post(() -> {
            if (connected && subscribed) {
                notifyChar.setValue(f);
                appCallback.onCharacteristicChanged(gatt, notifyChar, f);
            }
        });
    }

    private static int sum(byte[] b, int len) {
        int s = 0;
        for (int i = 0; i < len; i++) s += b[i] & 0xFF;
        return s & 0xFFFF;
    }

    /** Drops the link from the meter's side. */
    public void drop() {
        if (gatt == null || !connected) return;
        connected = false;
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    public void setSilent(boolean silent) { this.silent = silent; }

    /** Replaces all settings at once (unit 1..7, limits as the settings frame carries them). */
    public void setSettings(int material, int probe, int direction, int count, int unit, int type,
                            int highLimit, int lowLimit, int errorOption) {
        this.material = material; this.probe = probe; this.direction = direction; this.count = count;
        this.unit = unit; this.type = type; this.highLimit = highLimit; this.lowLimit = lowLimit;
        this.errorOption = errorOption;
    }

    public BluetoothDevice getDevice() { return device; }
    public BluetoothDevice getOtherDevice() { return otherDevice; }
    public boolean isConnected() { return connected; }
    public boolean isSubscribed() { return subscribed; }
    public int getMaterial() { return material; }
    public int getProbe() { return probe; }
    public int getDirection() { return direction; }
    public int getCount() { return count; }
    public int getUnit() { return unit; }
    public int getType() { return type; }
    public int getHighLimit() { return highLimit; }
    public int getLowLimit() { return lowLimit; }
    public int getErrorOption() { return errorOption; }
    public byte[] getLastPayload() { return payloads.isEmpty() ? null : payloads.get(payloads.size() - 1); }
    public List<byte[]> getPayloads() { return payloads; }
    public int getBadFrames() { return badFrames; }

    // Passes every event on to the app's callback and sees each write on the way
    private class Forwarder extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        Forwarder(BluetoothGattCallback app) { this.app = app; }

        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) connected = false;
            app.onConnectionStateChange(g, status, newState);
        }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c == writeChar) receive(c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            subscribed = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v) {
            app.onCharacteristicChanged(g, c, v);
        }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
    }
}
