/*
 * Opens the comment screen through SystemUtils.openComments when the comment row is clicked, using
 * the controller's MainActivity as the starting context.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class CommentClickListener implements View.OnClickListener {
    final MemberController controller;

    CommentClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openComments(controller.activity);
    }
}
