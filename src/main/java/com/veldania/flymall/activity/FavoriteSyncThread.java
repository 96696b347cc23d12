package com.veldania.flymall.activity;

import com.veldania.flymall.AppContext;
import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.db.entity.Favorite;
import com.veldania.flymall.model.util.FavoriteEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads unsynced favorites off the UI thread, then marks them synced.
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
            owner.api.reset();
            owner.api.synchronizeUserFavorites(AppContext.getInstance().getUid(), FavoriteEncoder.encode(favorites));

            List<Long> ids = new ArrayList<Long>(favorites.size());
            for (Favorite favorite : favorites) {
                ids.add(favorite.getFavorite_id());
            }

            // Marked as soon as the request call returns; the reply callback only logs.
            FavoriteDao.markSynced(ids);
        }
    }
}
