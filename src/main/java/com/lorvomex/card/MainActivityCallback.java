/*
 * Device callback that reports every result to MainActivity as a message. The status and text are
 * packed into a JSON object, the data text is shown for both success and failure, and a JSON error
 * shows its message instead.
 */
package com.lorvomex.card;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivityCallback implements DeviceCallback {

    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(int status,String data) {

        try {

            JSONObject resultJson = new JSONObject();
            resultJson.put("result",data);
            resultJson.put("status",status);

            if(status == 1){
                activity.showMessage(activity,data);
            }else {
                activity.showMessage(activity,data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.showMessage(activity,e.getMessage());
        }
    }

}
