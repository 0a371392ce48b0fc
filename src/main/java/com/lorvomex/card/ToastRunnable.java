/*
 * Shows the stored message as a short toast, using the stored context, each time it runs.
 */
package com.lorvomex.card;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    final MainActivity activity;
    final Context context;
    final String message;

    ToastRunnable(MainActivity activity, Context context, String message) {
        this.activity = activity;
        this.context = context;
        this.message = message;

    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
