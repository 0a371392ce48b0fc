// Stand-in for the BLE NFC reader SDK's scan callback (a device SDK, not rebuilt).
package com.dk.bleNfc;

import android.bluetooth.BluetoothDevice;

public class ScannerCallback {

    public void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onScanDeviceStopped() {
    }
}
