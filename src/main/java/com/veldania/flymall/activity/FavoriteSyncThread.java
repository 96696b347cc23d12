package com.veldania.flymall.activity;

import com.veldania.flymall.AppContext;
import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.db.entity.Favorite;
import com.veldania.flymall.model.util.FavoriteEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads unsynced favorites off the UI thread; MemberController marks them synced once the shop
 * has them.
 */
final class FavoriteSyncThread extends Thread {
    final MemberController owner;

    FavoriteSyncThread(MemberController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        List<Favorite> favorites = FavoriteDao.getUnsyncedFavorites();
        // A null or empty list sends nothing.
        if (favorites != null && favorites.size() > 0) {
            List<Long> ids = new ArrayList<Long>(favorites.size());
            for (Favorite favorite : favorites) {
                ids.add(favorite.getFavorite_id());
            }

            // Marked synced by the reply callback, so a failed upload is sent again at the next login.
            owner.uploadingFavoriteIds = ids;
            owner.api.reset();
            owner.api.synchronizeUserFavorites(AppContext.getInstance().getUid(), FavoriteEncoder.encode(favorites));
        }
    }
}
