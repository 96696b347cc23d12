/*
 * Switches MainActivity's tab bar to the tab index stored as an Integer in the clicked view's tag.
 * When the network is unavailable, it shows a toast and notifies the activity instead, and no
 * switch happens.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.AppContext;
import com.veldania.flymall.common.SystemUtils;
import com.veldania.flymall1004216.R;

final class MainTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            SystemUtils.showToast(activity, R.string.network_not_connected);
            activity.onNetworkUnavailable();
            return;
        }

        // The tag must be an Integer; a missing tag fails when unboxed. Clicking the current tab
        // also calls MainActivity.onTabReselected before switching.
        int position = (Integer) view.getTag();
        if (activity.currentTab == position) {
            MainActivity.onTabReselected();
        }
        activity.tabBar.switchTab(position);
    }
}
