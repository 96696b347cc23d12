/*
 * Runs on its own thread, reading the unsynced favorites from the database and, if there are any,
 * recording their ids on the AppStart activity and sending them through its login service. The ids
 * must be stored before the request goes out so the reply can be matched to them.
 */
package com.veldania.flymall;

import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.db.entity.Favorite;
import com.veldania.flymall.model.util.FavoriteEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * After a login from the launching intent, uploads the unsynced favorites off the UI thread; AppStart
 * marks them synced once the shop has them.
 */
final class LoginThread extends Thread {
	final AppStart activity;

	LoginThread(AppStart activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		List<Favorite> favorites = FavoriteDao.getUnsyncedFavorites();
		// An empty list sends no request and leaves uploadingFavoriteIds untouched.
		if (favorites.size() > 0) {
			List<Long> ids = new ArrayList<Long>(favorites.size());
			for (Favorite favorite : favorites) {
				ids.add(favorite.getFavorite_id());
			}
			activity.uploadingFavoriteIds = ids;
			// Clears parameters left from an earlier request, so only uid and favorites are
			// posted.
			activity.loginService.prepare();
			activity.loginService.synchronizeUserFavorites(AppContext.getInstance().getUid(),
					FavoriteEncoder.encode(favorites));
		}
	}
}
