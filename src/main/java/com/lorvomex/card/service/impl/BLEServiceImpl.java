/*
 * Implements the device contract over a Bluetooth LE NFC reader. connect scans for nearby readers
 * and keeps the one whose name contains UNISMES or BLE_NFC with the strongest signal. It then asks
 * the DeviceManager to connect to that reader's address and reports progress through the stored
 * ConnectCallBack. scan sends one card-search command and reports either the Mifare UID or a
 * failure text through the given ScanCallBack. The reader search runs on its own thread and shares
 * mNearestBle and lastRssi with the scanner callback. scan needs connect to have created the
 * DeviceManager first.
 */
package com.lorvomex.card.service.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dk.bleNfc.DeviceManager;
import com.dk.bleNfc.DeviceManagerCallback;
import com.dk.bleNfc.Scanner;
import com.dk.bleNfc.ScannerCallback;
import com.dk.bleNfc.card.Mifare;
import com.lorvomex.card.device.ConnectCallBack;
import com.lorvomex.card.device.DeviceStatus;
import com.lorvomex.card.device.IDevice;
import com.lorvomex.card.device.ScanCallBack;
import com.lorvomex.card.device.ScanStatus;

public class BLEServiceImpl implements IDevice {

    /**
     * Best reader found so far; it is reset to null, and lastRssi to -100, at the start of each
     * search.
     */
    private BluetoothDevice mNearestBle = null;
    private int lastRssi = -100;
    private Context mContext;
    private Scanner mScanner;
    private DeviceManager deviceManager;
    private ScannerCallback scannerCallback;
    private DeviceManagerCallback deviceManagerCallback;
    /**
     * Holds the latest status text and is cleared before each new message is written.
     */
    private StringBuffer msgBuffer;
    /**
     * Saved by connect and used by every later connection event, including the result from the
     * search thread.
     */
    private ConnectCallBack mConnectCallBack;
    private ScanCallBack mScanCallBack;

    @Override
    public void connect(Context context, ConnectCallBack callBack) {

        // An already connected manager reports success at once without searching again, so a
        // second open reuses the link.
        if(deviceManager != null && deviceManager.isConnection()){
            callBack.callBack(DeviceStatus.CONNECT_SUCCESS);
        }else {

            mContext = context;

            mConnectCallBack = callBack;

            msgBuffer = new StringBuffer();
            // A new Scanner and DeviceManager are built on each unconnected attempt, replacing any
            // previous ones.
            mScanner = new Scanner(context, createScannerCallback());

            deviceManager = new DeviceManager(context);
            deviceManager.setCallBack(createDeviceManagerCallback());
            scan();

        }

    }

    @Override
    public void scan(ScanCallBack callBack) {
        // Delegates to the one-shot card search, which uses the DeviceManager that connect
        // created.
        readCardDemo(callBack);
    }

    @Override
    public void disConnect() {

    }

    /**
     * 蓝牙搜索回调
     */
    private ScannerCallback createScannerCallback() {
        scannerCallback = new ScannerCallback() {
            @Override
            public void onReceiveScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                super.onReceiveScanDevice(device, rssi, scanRecord);
                System.out.println("Activity搜到设备："+device.getName()+"信号强度："+rssi);

                //当设备不为空、且设备名称含有UNISMES或BLE_NFC，则判定为读写控制器
                if (device.getName()!=null && (device.getName().contains("UNISMES") || device.getName().contains("BLE_NFC"))) {
                    // The first matching reader is taken as is, and later ones replace it only
                    // with a strictly stronger signal. For example, -70 is kept, -60 then replaces
                    // it, and -80 is ignored.
                    if (mNearestBle != null) {

                        //使用信号强度来选择设备
                        if (rssi > lastRssi) {
                            mNearestBle = device;
                            lastRssi = rssi;
                        }
                    } else {
                        mNearestBle = device;
                        lastRssi = rssi;
                    }
                }


            }

            @Override
            public void onScanDeviceStopped() {
                super.onScanDeviceStopped();

            }
        };

        return scannerCallback;
    }

    /**
     * 蓝牙连接状态回调
     */
    private DeviceManagerCallback createDeviceManagerCallback() {
        deviceManagerCallback = new DeviceManagerCallback() {
            @Override
            public void onReceiveConnectBtDevice(boolean blnIsConnectSuc) {
                super.onReceiveConnectBtDevice(blnIsConnectSuc);
                // Only a successful connect is reported here; a failed attempt sends nothing.
                if (blnIsConnectSuc) {
                    System.out.println("Activity设备连接成功");
                    msgBuffer.delete(0, msgBuffer.length());
                    msgBuffer.append("设备连接成功!\r\n");
                    msgBuffer.append("SDK版本：" + "v1.4.0 20161026" + "\r\n");

                    try {
                        // Waits 500 ms before reporting success, which blocks the thread that
                        // delivered this callback.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mConnectCallBack.callBack(DeviceStatus.CONNECT_SUCCESS);

                }
            }

            @Override
            public void onReceiveDisConnectDevice(boolean blnIsDisConnectDevice) {
                super.onReceiveDisConnectDevice(blnIsDisConnectDevice);
                System.out.println("Activity设备断开链接");
                msgBuffer.delete(0, msgBuffer.length());
                msgBuffer.append("设备断开链接!");
                // Every disconnect is reported as CONNECT_FAILED, which the controller passes on
                // as status -1.
                mConnectCallBack.callBack(DeviceStatus.CONNECT_FAILED);
            }

            @Override
            public void onReceiveConnectionStatus(boolean blnIsConnection) {
                super.onReceiveConnectionStatus(blnIsConnection);
                System.out.println("Activity设备链接状态回调");

            }

            @Override
            public void onReceiveInitCiphy(boolean blnIsInitSuc) {
                super.onReceiveInitCiphy(blnIsInitSuc);

            }

            @Override
            public void onReceiveDeviceAuth(byte[] authData) {
                super.onReceiveDeviceAuth(authData);

            }

            @Override
            public void onReceiveRfnSearchCard(boolean blnIsSus, int cardType, byte[] bytCardSn, byte[] bytCarATS) {
                super.onReceiveRfnSearchCard(blnIsSus, cardType, bytCardSn, bytCarATS);
                if (blnIsSus) {
                    StringBuffer stringBuffer = new StringBuffer();
                    // Each byte is printed as two lowercase hex digits, so 0x0A becomes 0a and -1
                    // becomes ff.
                    for (int i = 0; i < bytCardSn.length; i++) {
                        stringBuffer.append(String.format("%02x", bytCardSn[i]));
                    }
                    StringBuffer stringBuffer1 = new StringBuffer();
                    for (int i = 0; i < bytCarATS.length; i++) {
                        stringBuffer1.append(String.format("%02x", bytCarATS[i]));
                    }
                    System.out.println("Activity接收到激活卡片回调：UID->"+stringBuffer+" ATS->"+stringBuffer1);
                }
            }

            @Override
            public void onReceiveRfmSentApduCmd(byte[] bytApduRtnData) {
                super.onReceiveRfmSentApduCmd(bytApduRtnData);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < bytApduRtnData.length; i++) {
                    stringBuffer.append(String.format("%02x", bytApduRtnData[i]));
                }
                System.out.println("Activity接收到APDU回调："+stringBuffer);
            }

            @Override
            public void onReceiveRfmClose(boolean blnIsCloseSuc) {
                super.onReceiveRfmClose(blnIsCloseSuc);
            }
        };

        return deviceManagerCallback;
    }


    /**
     * 搜索蓝牙读写器
     */
    private void scan() {
         // If a search is already running, this call does nothing and reports no result.
         if (!mScanner.isScanning()) {
             mScanner.startScan(0);
             mNearestBle = null;
             lastRssi = -100;
             new Thread(new Runnable() {
                @Override
                public void run() {
                    int searchCnt = 0;
                    // Polls once per 1 ms sleep until a reader is found, 5000 polls have passed
                    // (at least about 5 seconds) or the scanner stops.
                    while (mNearestBle == null && searchCnt < 5000 && mScanner.isScanning()) {
                        searchCnt++;
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The extra 500 ms keeps the scan running, so a stronger reader seen just
                    // after the first match can still replace it.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mScanner.stopScan();

                    //搜索到设备后，开始连接最近的一个设备
                    if (null != mNearestBle) {
                        mScanner.stopScan();
                        msgBuffer.delete(0, msgBuffer.length());
                        msgBuffer.append("正在连接设备...");
                        // This only starts the connect request: CONNECT_ING is reported at once,
                        // and CONNECT_SUCCESS comes later from the manager callback.
                        deviceManager.requestConnectBleDevice(mNearestBle.getAddress());
                        mConnectCallBack.callBack(DeviceStatus.CONNECT_ING);
                    } else {
                        msgBuffer.delete(0, msgBuffer.length());
                        msgBuffer.append("未找到设备！");
                        // When no reader is found, the controller reports -1 and disconnects.
                        mConnectCallBack.callBack(DeviceStatus.DEVICE_OUT);
                    }
                }
            }).start();
        }

    }

    /**
     * 读卡操作
     */
    private void readCardDemo(final ScanCallBack scanCallBack) {
        System.out.println("Activity发送寻卡/激活指令");
        deviceManager.requestRfmSearchCard((byte) 0x00, new DeviceManager.onReceiveRfnSearchCardListener() {
            @Override
            public void onReceiveRfnSearchCard(boolean blnIsSus, int cardType, byte[] bytCardSn, byte[] bytCarATS) {
                // The manager's listener field is cleared on the first response, before any result
                // is reported.
                deviceManager.mOnReceiveRfnSearchCardListener = null;
                System.out.println("寻卡反馈");
                if (blnIsSus) {
                    //当寻到卡后，判断寻到的卡的类型（4 为 Mifare 卡），再进行后续的操作
                    if (cardType == 4) {
                        // If getCard returns null, the scan fails as if no card were found.
                        Mifare card = (Mifare) deviceManager.getCard();
                        if (null != card) {
                            msgBuffer.delete(0, msgBuffer.length());
                            msgBuffer.append("寻到Mifare卡->UID:" + card.uidToString() + "\r\n");
                            msgBuffer.append("开始验证第1块密码\r\n");
                            System.out.println("卡片UID："+card.uidToString());
                            // The UID text is the result the controller passes to the caller with
                            // status 1.
                            scanCallBack.callBack(ScanStatus.SUCCESS,card.uidToString());
                        }else{
                            scanCallBack.callBack(ScanStatus.FAILED,"未找到卡片！");
                        }
                    }else{
                        // Any card that is not a Mifare card is reported as a failure, with a
                        // message asking for the matching card type.
                        scanCallBack.callBack(ScanStatus.FAILED,"请使用配套类型卡片！");
                    }
                }else {
                    msgBuffer.delete(0, msgBuffer.length());
                    msgBuffer.append("未找到卡片!");
                    System.out.println("未找到卡片！");
                    // A failed search reports FAILED, which the controller turns into status 0.
                    scanCallBack.callBack(ScanStatus.FAILED,"未找到卡片！");
                }
            }
        });
    }


}
