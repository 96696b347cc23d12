/*
 * Opens the order list from the unpaid-order row by calling SystemUtils.openOrderList with
 * argument 0; AllOrderClickListener passes 1.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class UnpayOrderClickListener implements View.OnClickListener {
    final MemberController controller;

    UnpayOrderClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openOrderList(controller.activity, 0);
    }
}
