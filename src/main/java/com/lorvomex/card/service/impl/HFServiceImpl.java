/*
 * Adapts an IvrJackService RFID reader to the IDevice interface. connect creates the reader and
 * opens it with an adapter that turns its connection and status events into DeviceStatus values
 * for the given ConnectCallBack. scan runs one read on a new thread and reports either the tag UID
 * as hex or an error status through ScanCallBack. disConnect closes the reader if one exists. All
 * three share the reader field, so connect must run before scan.
 */
package com.lorvomex.card.service.impl;

import android.content.Context;

import com.lorvomex.card.device.ConnectCallBack;
import com.lorvomex.card.device.DeviceStatus;
import com.lorvomex.card.device.IDevice;
import com.lorvomex.card.device.ScanCallBack;
import com.lorvomex.card.device.ScanStatus;

import rfid.ivrjack.IvrJackAdapter;
import rfid.ivrjack.IvrJackService;
import rfid.ivrjack.IvrJackStatus;

public class HFServiceImpl implements IDevice{
    /**
     * Set by connect and used by scan and disConnect; each connect replaces it without closing the
     * previous instance.
     */
    private IvrJackService reader = null;

    @Override
    public void connect(Context context, final ConnectCallBack connectCallBack) {
        reader = new IvrJackService();
        reader.open(context,new IvrJackAdapter() {
            @Override
            public void onConnect(String devVersion) {
                connectCallBack.callBack(DeviceStatus.CONNECT_SUCCESS);
            }

            @Override
            public void onDisconnect() {
                connectCallBack.callBack(DeviceStatus.CONNECT_FAILED);
            }

            @Override
            public void onStatusChange(IvrJackStatus status) {
                // Any status other than these four is ignored, so the callback hears nothing for
                // it.
                switch (status)
                {
                    case ijsDetecting:
                       connectCallBack.callBack(DeviceStatus.CONNECT_ING);
                        break;
                    case ijsRecognized:
                      connectCallBack.callBack(DeviceStatus.DEVICE_RECOGNIZED);
                        break;
                    case ijsUnRecognized:
                      connectCallBack.callBack(DeviceStatus.DEVICE_UNRECOGNIZED);
                        break;
                    case ijsPlugout:
                      connectCallBack.callBack(DeviceStatus.DEVICE_OUT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void scan(final ScanCallBack scanCallBack) {
        // The read runs off the calling thread, so scanCallBack is invoked on this background
        // thread rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int iResult = reader.readTag();
                    // A readTag result of 0 means a tag was read and -1 is reported as low power;
                    // any other value ends the scan with no callback at all.
                    if(iResult==0){
                        int iRet= reader.getTagUID();
                        // an unknown card type means the tag was out of range
                        if ((iRet == 0) && (reader.cardType == -1)) {
                            // Folding the unknown-type case into 9 lets the single check below
                            // report both cases as out of range.
                            iRet = 9;
                        }
                        if(iRet==9){
                            scanCallBack.callBack(ScanStatus.OUT_DISTANCE,"距离太远，请重试!");
                            return;
                        }
                        String cid="";
                        if (reader.cardType == 0) {
                            // Type 0 cards carry a single uid value, formatted as eight uppercase
                            // hex digits; for example, 0x1A2B gives "00001A2B".
                            cid=String.format("%08X", reader.uid);
                        } else {
                            // ids[0] holds the UID length, followed by the UID bytes
                            for (int i = 0; i < reader.ids[0]; i++) {
                                // Each byte becomes two hex digits; for example, ids {2, 0x0A,
                                // 0x1B} gives "0A1B".
                                cid+=String.format("%02X", reader.ids[i + 1]);
                            }
                        }
                        scanCallBack.callBack(ScanStatus.SUCCESS,cid);
                    }else if(iResult==-1){
                        scanCallBack.callBack(ScanStatus.LOW_POWER,"设备电量不足！");
                    }
                } catch (Exception e) {
                    // Errors, including scanning before connect while reader is null, are reported
                    // as a failed read.
                    e.printStackTrace();
                    scanCallBack.callBack(ScanStatus.FAILED,"读卡失败！");
                }
            }
        }).start();
    }

    @Override
    public void disConnect() {
        // Guards against disConnect being called before any connect.
        if(reader!=null){
            reader.close();
        }
    }
}
