/*
 * Opens the bulletin list through SystemUtils.openBulletins when the bulletin row is clicked,
 * passing the controller's MainActivity cast to Context.
 */
package com.veldania.flymall.activity;

import android.content.Context;
import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class BulletinClickListener implements View.OnClickListener {
    final MemberController controller;

    BulletinClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openBulletins((Context) controller.activity);
    }
}
