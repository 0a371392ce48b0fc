// Stand-in for the BLE NFC reader SDK's scanner (a device, not rebuilt). It plays the readers in
// reach given by the system property ble.readers, "NAME/RSSI/CARDS" with ';' between readers, and
// reports each one once per scan from its own thread, as a radio would.
package com.dk.bleNfc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.robolectric.Shadows;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class Scanner {

    /** The readers of the latest scan by address, for DeviceManager to connect to. */
    static final Map<String, Reader> readers = new ConcurrentHashMap<>();

    private final ScannerCallback callback;
    private volatile boolean scanning;

    public Scanner(Context context, ScannerCallback callback) {
        this.callback = callback;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** A time of 0 scans until stopScan. */
    public void startScan(int time) {
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bench = System.getProperty("ble.readers", "");
                int number = 0;
                for (String entry : bench.split(";")) {
                    if (entry.isEmpty()) {
                        continue;
                    }
                    String[] fields = entry.split("/", -1);
                    String address = String.format("02:00:00:00:00:%02X", ++number);
                    Reader reader = new Reader(fields.length > 2 ? fields[2] : "");
                    readers.put(address, reader);
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    Shadows.shadowOf(device).setName(fields[0]);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (scanning) {
                        callback.onReceiveScanDevice(device, Integer.parseInt(fields[1]), new byte[0]);
                    }
                }
            }
        }).start();
    }

    public void stopScan() {
        scanning = false;
    }

    /** A reader in reach: the cards that it meets, one card search at a time. */
    static class Reader {

        final Queue<String> cards = new ArrayDeque<>();

        Reader(String cards) {
            for (String card : cards.split(",")) {
                if (!card.isEmpty()) {
                    this.cards.add(card);
                }
            }
        }
    }
}
