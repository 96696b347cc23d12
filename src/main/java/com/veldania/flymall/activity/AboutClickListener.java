/*
 * Opens the address stored in the owning AboutActivity's aboutUrl field through
 * SystemUtils.openUrl whenever the bound view is clicked.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openUrl(activity, activity.aboutUrl);
    }
}
