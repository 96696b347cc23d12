/*
 * Switches the member tab to the register panel when the register row is clicked. It sets the
 * controller's registerMode, shows the back button, hides the login button, retitles the header,
 * and shows only the register panel. The back button later returns to the login form through
 * MemberController.onClick.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall1004216.R;

final class RegisterClickListener implements View.OnClickListener {
    final MemberController controller;

    RegisterClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.registerMode = true;
        controller.backButton.setVisibility(View.VISIBLE);
        controller.loginButton.setVisibility(View.GONE);
        controller.titleView.setText(R.string.register);
        controller.activity.findViewById(R.id.login).setVisibility(View.GONE);
        controller.activity.findViewById(R.id.register).setVisibility(View.VISIBLE);
        controller.activity.findViewById(R.id.member).setVisibility(View.GONE);
    }
}
