/*
 * Logs the user out through the shared AppContext, then redraws through showMemberView, which
 * shows the login form when no login is reported.
 */
package com.veldania.flymall.activity;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
    final MemberController controller;

    LogoutClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.appContext.logout();
        controller.showMemberView();
    }
}
