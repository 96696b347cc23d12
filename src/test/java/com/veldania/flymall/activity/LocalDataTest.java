/*
 * Checks how rows kept on the device reach the shop or the user at login: unsynced favorites are
 * uploaded once and then marked, a failed upload leaves them unsynced, and records with user 0
 * move to the logged-in user and are written as cart ids.
 */
package com.veldania.flymall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import com.veldania.flymall.ShopTestBase;
import com.veldania.flymall.db.DatabaseHelper;
import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.db.RecordDao;
import com.veldania.flymall.db.model.UserRecord;
import com.veldania.flymall1004216.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.List;

public class LocalDataTest extends ShopTestBase {

	/**
	 * Returns the new row id, which the record test compares with the ids found after login.
	 */
	private static long insert(String table, String column, long value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return DatabaseHelper.database().insert(table, null, values);
	}

	@Test
	public void unsyncedFavoritesReachTheShopAtLoginOnce() throws Exception {
		insert("favorite", "goods_id", 1);
		insert("favorite", "goods_id", 2);
		MainActivity main = login("alice@example.com", "alice123");
		waitFor(() -> FavoriteDao.getUnsyncedFavorites().isEmpty());
		main.findViewById(R.id.user_favorite_tablerow).performClick();
		String url = shadowOf(main).getNextStartedActivity().getDataString();
		// Goods 1 and 2 plus the Desk lamp the shop already holds for Alice must all show on her
		// favorites page.
		waitFor(() -> {
			try {
				String page = fetch(url, null);
				return page.contains("Travel mug") && page.contains("Canvas backpack") && page.contains("Desk lamp");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void favoritesStayUnsyncedWhenTheUploadFails() throws Exception {
		MainActivity main = openMemberCentre();
		insert("favorite", "goods_id", 2);
		shop.stop();
		// Calling run() directly runs the upload on the test thread against the stopped server,
		// and the failure is logged under ApiClient.
		new FavoriteSyncThread(main.contentLoader).run();
		waitFor(() -> !ShadowLog.getLogsForTag("ApiClient").isEmpty());
		assertEquals(1, FavoriteDao.getUnsyncedFavorites().size());
	}

	@Test
	public void unboundRecordsBelongToTheUserAfterLoginAndGoToTheCart() throws Exception {
		// Two unbound records and one already owned by user 2; only the two with user 0 should
		// change.
		long first = insert("record", "user_id", 0);
		long second = insert("record", "user_id", 0);
		insert("record", "user_id", 2);
		// With this flag set, login must end by writing the cart ids to the cartIds file and
		// leaving the member panel hidden.
		MemberController.needGoCartAction = true;
		MainActivity main = openMemberCentre();
		type(main, R.id.et_login_username, "alice@example.com");
		type(main, R.id.et_login_pwd, "alice123");
		main.findViewById(R.id.head_login_btn).performClick();
		waitFor(() -> main.getFileStreamPath("cartIds").exists());

		List<UserRecord> records = RecordDao.queryByUserId(1);
		// The ids come back in insert order, and no record is left on user 0.
		assertEquals(Arrays.asList(first, second), RecordDao.extractIds(records));
		assertTrue(RecordDao.queryByUserId(0).isEmpty());
		List<String> ids = Arrays.asList(String.valueOf(first), String.valueOf(second));
		assertEquals(ids, MemberController.cartIds);
		try (ObjectInputStream in = new ObjectInputStream(main.openFileInput("cartIds"))) {
			assertEquals(ids, in.readObject());
		}
		assertFalse(shown(main, R.id.member));
	}
}
