/*
 * Opens the change-password screen through SystemUtils.openChangePassword when the password row is
 * clicked, using the controller's MainActivity as the context.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class PasswordClickListener implements View.OnClickListener {
    final MemberController controller;

    PasswordClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openChangePassword(controller.activity);
    }
}
