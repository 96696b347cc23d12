/*
 * Opens the favorites screen through SystemUtils.openFavorites when the favorite row is clicked,
 * using the controller's MainActivity as the starting context.
 */
package com.veldania.flymall.activity;

import android.view.View;

import com.veldania.flymall.common.SystemUtils;

final class FavoriteClickListener implements View.OnClickListener {
    final MemberController controller;

    FavoriteClickListener(MemberController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        SystemUtils.openFavorites(controller.activity);
    }
}
