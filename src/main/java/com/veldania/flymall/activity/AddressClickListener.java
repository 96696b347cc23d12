/*
 * Starts AddressListActivity with an explicit Intent when the address row is clicked, using the
 * controller's MainActivity both as the Intent's package context and as the caller of
 * startActivity.
 */
package com.veldania.flymall.activity;

import android.content.Intent;
import android.view.View;

final class AddressClickListener implements View.OnClickListener {
    final MemberController controller;

    AddressClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(controller.activity, AddressListActivity.class);
        controller.activity.startActivity(intent);
    }
}
