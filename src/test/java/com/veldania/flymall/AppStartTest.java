/*
 * Drives AppStart under Robolectric against the local shop server, covering the first-start
 * banner, the timed splash on later starts, login from launch extras, and a saved login that lasts
 * while its session holds. Each test launches AppStart, runs the main looper until a condition
 * holds, then checks the started intent, login state, preferences and database. The started flag
 * in ConfigStore picks splash over banner.
 */
package com.veldania.flymall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.veldania.flymall.activity.MainActivity;
import com.veldania.flymall.db.DatabaseHelper;
import com.veldania.flymall.db.FavoriteDao;
import com.veldania.flymall.util.PreferenceUtil;
import com.veldania.flymall1004216.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AppStartTest extends ShopTestBase {

	private static AppStart launch(Intent intent) {
		return Robolectric.buildActivity(AppStart.class, intent).setup().get();
	}

	private static Intent extras(String name, String password) {
		return new Intent(Intent.ACTION_MAIN).putExtra("name", name).putExtra("password", password)
				.putExtra("uid", 1L).putExtra("type", 0);
	}

	private static boolean opensMain(AppStart start) {
		Intent next = shadowOf(start).peekNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
	}

	/**
	 * Sends a down, four evenly spaced moves and an up along y=100 within 50 ms; from 300 to 20
	 * the moves land at 230, 160, 90 and 20, a fast leftward drag the pager turns into a page
	 * change.
	 */
	private static void swipe(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					from + (to - from) * i / 4, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void theFirstStartShowsTheBannerAndAFlingOnTheLastPageOpensMain() throws Exception {
		// The banner replaces the splash before the host draws it.
		ActivityController<AppStart> controller = Robolectric.buildActivity(AppStart.class);
		// The lifecycle is stepped by hand, stopping short of visible(), so waitFor can see the
		// banner view before the window is attached.
		AppStart start = controller.create().start().postCreate(null).resume().get();
		waitFor(() -> start.findViewById(R.id.lunbo_imgs) != null);
		controller.visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// One indicator dot per banner page.
		assertEquals(4, start.pointContainer.getChildCount());
		// Each of the first three swipes moves one page forward, and skip stays hidden until the
		// last page, index 3, is reached.
		for (int page = 1; page < 4; page++) {
			assertFalse(shown(start.skipButton));
			swipe(start.viewPager, 300, 20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(page, start.viewPager.getCurrentItem());
		}
		assertTrue(shown(start.skipButton));
		assertEquals(3, start.currentPage);
		assertFalse(opensMain(start));
		swipe(start.viewPager, 300, 20);
		assertTrue(opensMain(start));
	}

	private static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void laterStartsShowTheSplashForTwoSecondsThenMain() throws Exception {
		ConfigStore.getInstance(app).setProperty("started", "true");
		// Uptime is read before launch so the assertion below can require at least 2000 ms between
		// launch and the started main intent.
		long launched = SystemClock.uptimeMillis();
		AppStart start = launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(opensMain(start));
		assertTrue(SystemClock.uptimeMillis() - launched >= 2000);
		assertNull(start.findViewById(R.id.lunbo_imgs));
	}

	@Test
	public void extrasLogTheUserInUploadTheirFavoritesAndTheMemberCentreShowsThem() throws Exception {
		ContentValues favorite = new ContentValues();
		favorite.put("goods_id", 1);
		DatabaseHelper.database().insert("favorite", null, favorite);
		launch(extras("alice@example.com", "alice123"));
		// Login and upload both finish off the UI thread, so waitFor polls until the user is
		// logged in and no favorite is left unsynced.
		waitFor(() -> app.isLoggedIn() && FavoriteDao.getUnsyncedFavorites().isEmpty());
		assertEquals(1, app.getUid());
		assertEquals("Alice", PreferenceUtil.getString("UNAME", ""));
		String url = app.getString(R.string.app_url) + "favorites?uid=1&session=" + app.getSession();
		waitFor(() -> {
			try {
				return fetch(url, null).contains("Travel mug");
			} catch (Exception e) {
				return false;
			}
		});

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "Alice".equals(text(main, R.id.user_name)) && shown(main, R.id.member));
	}

	@Test
	public void aWrongPasswordInTheExtrasLogsNobodyIn() throws Exception {
		// A stale name is planted first; the wait below ends only once the rejected login replaces
		// or removes it.
		PreferenceUtil.putString("UNAME", "Someone");
		launch(extras("alice@example.com", "wrong"));
		waitFor(() -> !PreferenceUtil.getString("UNAME", "").equals("Someone"));
		assertFalse(app.isLoggedIn());
		assertEquals(0, app.getUid());
	}

	@Test
	public void extrasWithoutAPasswordLogInByUidAndName() throws Exception {
		// No password and no type extra: the uid and name alone must log in, and the stored TYPE
		// becomes 1 although no type was given.
		launch(new Intent(Intent.ACTION_MAIN).putExtra("name", "bob@example.com").putExtra("uid", 2L));
		waitFor(() -> app.isLoggedIn());
		assertEquals(2, app.getUid());
		assertEquals(1, PreferenceUtil.getInt("TYPE", 0));
	}

	@Test
	public void aSavedLoginIsKeptWhileItsSessionIsValidAndDroppedAfter() throws Exception {
		MainActivity main = openMemberCentre();
		type(main, R.id.et_login_username, "bob@example.com");
		type(main, R.id.et_login_pwd, "bob123");
		((CheckBox) main.findViewById(R.id.et_login_auto)).setChecked(true);
		main.findViewById(R.id.head_login_btn).performClick();
		waitFor(() -> app.isLoggedIn());

		// Later starts skip the banner, so each launch below runs only the saved-login path.
		ConfigStore.getInstance(app).setProperty("started", "true");
		// Two launches, each clearing UNAME and offering cookie_value 40, then 41; each must log
		// Bob in again from the saved login.
		for (int start = 0; start < 2; start++) {
			PreferenceUtil.putString("UNAME", "");
			app.setConfig("cookie_name", "sid");
			app.setConfig("cookie_value", "4" + start);
			launch(new Intent(Intent.ACTION_MAIN));
			waitFor(() -> "Bob".equals(PreferenceUtil.getString("UNAME", "")));
			assertTrue(app.isLoggedIn());
			assertEquals(2, app.getUid());
		}
		// After both starts cookie still holds sid=40, so the merge ran on the first start and the
		// second's 41 was never folded in.
		assertEquals("the cookie configs are merged once", "sid=40", app.getConfig("cookie"));

		// A session the shop does not know makes the next start drop the login, clearing UID and
		// the merged cookie.
		PreferenceUtil.putString("SESSION", "stale");
		launch(new Intent(Intent.ACTION_MAIN));
		waitFor(() -> !app.isLoggedIn());
		assertEquals("", PreferenceUtil.getString("UID", ""));
		assertNull(app.getConfig("cookie"));
	}
}
