/*
 * Runs a card-reader session on the main thread. open builds a Handler on the context's main
 * looper and posts a connect on the device, which is created on first use. A successful connect
 * posts a scan, and each scan result goes to the caller's DeviceCallback with a numeric status: 2
 * while connecting, -1 when the connect fails or no reader is found, 1 for a successful read and 0
 * for a failed one. The same Handler also shows each outcome as a short toast. The single shared
 * instance keeps one device and one Handler across all callers.
 */
package com.lorvomex.card;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lorvomex.card.device.ConnectCallBack;
import com.lorvomex.card.device.DeviceStatus;
import com.lorvomex.card.device.IDevice;
import com.lorvomex.card.device.ScanCallBack;
import com.lorvomex.card.device.ScanStatus;

public class DeviceController {

    /**
     * Created eagerly and returned by getInstance, so every caller shares the same device and
     * Handler.
     */
    private static DeviceController instance = new DeviceController();

    /**
     * Assigned only in open, so connect, scan and showMessage need open to have run first; each
     * open replaces it.
     */
    private Handler handler;

    public IDevice iDevice;

    private DeviceController(){

    }

    public static DeviceController getInstance(){
        return instance;
    }

    public void open(final Context context, final DeviceCallback callBack, final boolean isAuto){
        handler = new Handler(context.getMainLooper());
        connect(context,callBack,isAuto);
    }

    private void connect(final Context context,final DeviceCallback callBack,final boolean isAuto){

        handler.post(new Runnable() {
            @Override
            public void run() {
                // This callback can fire several times in one session, for example CONNECT_ING and
                // then CONNECT_SUCCESS, so the caller may get status 2 before a read result.
                getiDevice().connect(context, new ConnectCallBack() {
                    @Override
                    public void callBack(DeviceStatus status) {
                        if(status == DeviceStatus.CONNECT_SUCCESS){
                            showMessage(context,"连接成功！");
                            // The scan is posted rather than run inline, so it starts on the
                            // Handler's thread after this callback returns.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scan(context,getiDevice(),callBack,isAuto);
                                }
                            });
                        }else if(status == DeviceStatus.CONNECT_FAILED){
                            callBack.callback(-1,"连接失败");
                            showMessage(context,"连接失败！");
                        }else if(status == DeviceStatus.CONNECT_ING){
                            callBack.callback(2,"连接中...");
                            showMessage(context,"连接中...");
                        }else if(status == DeviceStatus.DEVICE_OUT){
                            callBack.callback(-1,"未找到设备");
                            showMessage(context,"未找到设备...");

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getiDevice().disConnect();
                                }
                            });

                        }else{
                            // Any other status, such as DEVICE_RECOGNIZED, only disconnects and
                            // sends nothing to the caller.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getiDevice().disConnect();
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    private void showMessage(final Context context, final String message){

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void scan(final Context context, IDevice iDevice, final DeviceCallback callBack, final boolean isAuto){

        handler.post(new Runnable() {
            @Override
            public void run() {
                getiDevice().scan(new ScanCallBack() {
                    @Override
                    public void callBack(ScanStatus scanStatus, String data) {
                        if(scanStatus == ScanStatus.SUCCESS){
                            showMessage(context,"扫描成功！");
                            callBack.callback(1,data);
                        }else {
                            showMessage(context,"扫描失败！");
                            callBack.callback(0,data);
                        }

                        // In auto mode every result, success or failure, schedules the next read;
                        // otherwise the device is disconnected after one result.
                        if(isAuto){
                            scan(context,getiDevice(),callBack,isAuto);
                        }else{
                            getiDevice().disConnect();
                        }

                    }

                });
            }
        });

    }

    /**
     * Built on first use through the factory with type 1, which yields the Bluetooth LE
     * implementation, and reused afterwards.
     */
    public IDevice getiDevice() {
        if(iDevice == null){
            iDevice = DeviceFactory.getInstance().createDevice(1);
        }
        return iDevice;
    }

}
