package com.lorvomex.card;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The demo app: reads cards one after another from the nearest reader and shows each as a toast.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceController.getInstance().open(this, new MainActivityCallback(this), true);
    }

    public void showMessage(Context context, String message) {
        runOnUiThread(new ToastRunnable(this, context, message));
    }

}
