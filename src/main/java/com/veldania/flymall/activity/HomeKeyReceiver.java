/*
 * Reacts to the system's close-system-dialogs broadcast for MainActivity. When the broadcast
 * carries a reason, it hides the activity's loading view. For the reasons "homekey" and
 * "recentapps" it also calls AppExitManager.prepare and then exit, in that order, with the
 * application context.
 */
package com.veldania.flymall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldania.flymall.manager.AppExitManager;

final class HomeKeyReceiver extends BroadcastReceiver {
    final MainActivity activity;

    HomeKeyReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                // Any non-null reason hides the loading view, including reasons that do not lead
                // to exit.
                activity.loadingView.setVisible(false);
                if (reason.equals("homekey")) {
                    AppExitManager.prepare();
                    AppExitManager.exit(activity.getApplicationContext());
                } else if (reason.equals("recentapps")) {
                    AppExitManager.prepare();
                    AppExitManager.exit(activity.getApplicationContext());
                }
            }
        }
    }
}
