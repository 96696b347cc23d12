/*
 * Handles messages for MainActivity on the thread whose Looper was current at construction.
 * Message 0 dismisses the progress dialog if one exists, 1 refreshes the content loader, and any
 * other value is ignored.
 */
package com.veldania.flymall.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        } else if (msg.what == 1) {
            activity.contentLoader.refresh();
        }
    }
}
