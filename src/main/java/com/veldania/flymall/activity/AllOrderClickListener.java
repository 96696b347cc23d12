/*
 * Opens the order list from the all-orders row by calling SystemUtils.openOrderList with argument
 * 1; UnpayOrderClickListener makes the same call with 0.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class AllOrderClickListener implements View.OnClickListener {
    final MemberController controller;

    AllOrderClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openOrderList(controller.activity, 1);
    }
}
