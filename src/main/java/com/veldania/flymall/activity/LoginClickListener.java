/*
 * Reads the login form from the controller's MainActivity and builds a fresh LoginInfo on that
 * controller. It then asks the controller to log in, and the controller's login must read its
 * credentials from the loginInfo field.
 */
package com.veldania.flymall.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veldania.flymall.bean.LoginInfo;
import com.veldania.flymall.common.SystemUtils;
import com.veldania.flymall1004216.R;

/**
 * Sends the login form; an empty username or password sends nothing.
 */
final class LoginClickListener implements View.OnClickListener {
    final MemberController controller;

    LoginClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = controller.activity;
        // Both fields are trimmed, so input of only spaces counts as empty, and spaces at either
        // end of a password are never sent.
        String username = ((EditText) activity.findViewById(R.id.et_login_username)).getText().toString().trim();
        String password = ((EditText) activity.findViewById(R.id.et_login_pwd)).getText().toString().trim();
        if (username.length() == 0 || password.length() == 0) {
            SystemUtils.showToast(activity, R.string.username_or_password_empty);
            return;
        }
        // A new object on each click, so uid, session or status from an earlier attempt never
        // carry into this one.
        controller.loginInfo = new LoginInfo();
        controller.loginInfo.setUsername(username);
        controller.loginInfo.setPassword(password);
        // Auto-login is taken from the check box at the moment of the click.
        controller.loginInfo.setAutoLogin(((CheckBox) activity.findViewById(R.id.et_login_auto)).isChecked());
        controller.login();
    }
}
