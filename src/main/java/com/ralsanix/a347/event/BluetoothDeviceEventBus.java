package com.ralsanix.a347.event;

import android.bluetooth.BluetoothDevice;

/**
 * EventBus message from the measuring screen's Bluetooth callback: pos 1 is a scanned device,
 * pos 2 a connection (device null).
 */
public class BluetoothDeviceEventBus {
    private int pos;
    private BluetoothDevice device;

    public BluetoothDeviceEventBus(int pos, BluetoothDevice device) {
        this.pos = pos;
        this.device = device;
    }

    public int getPos() {
        return pos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
