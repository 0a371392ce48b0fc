/*
 * Exposes card reading to the web layer as a UZModule. jsmethod_icQueryOnce opens the shared
 * DeviceController without auto mode, so a single read is followed by a disconnect. It turns each
 * status and text into a JSON reply on the caller's module context.
 */
package com.lorvomex.card;

import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class WLDeviceAPIModule extends UZModule {

    public WLDeviceAPIModule(UZWebView webView) {

        super(webView);

    }

    static final int ACTIVITY_REQUEST_CODE_A = 100;

    public UZModuleContext mUzModuleContext;

    /**
     * JS 调用：读取一次 IC 卡，结果通过 uzModuleContext 回调
     */
    public void jsmethod_icQueryOnce(final UZModuleContext uzModuleContext) {

        // The controller can call back more than once per query, for example status 2 while
        // connecting and later 1 or 0. Every status other than 1, including 2, is reported through
        // error.
        getDeviceController().open(getContext(), new DeviceCallback() {
            @Override
            public void callback(int status,String data) {
                try {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("result",data);
                    resultJson.put("status",status);
                    if(status == 1){
                        uzModuleContext.success(resultJson, false);
                    }else {
                        uzModuleContext.error(resultJson, resultJson, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uzModuleContext.error(null, null, false);
                }
            }
        }, false);

    }

    public DeviceController deviceController;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onClean() {}

    /**
     * Caches the controller singleton on first use.
     */
    public DeviceController getDeviceController() {
        if(deviceController == null){
            deviceController = DeviceController.getInstance();
        }
        return deviceController;
    }

}
