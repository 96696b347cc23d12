/*
 * Gives each Robolectric test a clean process: it nulls the instance fields of ConfigStore and
 * DatabaseHelper, closing an open database first, resets MemberController's statics and starts a
 * shop server on the app's own base URL, which is stopped afterwards. Helpers poll the main
 * looper, fetch shop pages over HTTP, and drive MainActivity's member centre by clicks and typing.
 */
package com.veldania.flymall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.flymall.activity.MainActivity;
import com.veldania.flymall.activity.MemberController;
import com.veldania.flymall.db.DatabaseHelper;
import com.veldania.flymall1004216.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Each test runs against a fresh shop stand-in, with the app's process-wide state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	protected AppContext app;
	protected ShopServer shop;

	@Before
	public void startShop() throws Exception {
		// Both classes keep a private static field named instance; setting it to null through
		// reflection makes the next use build a new one.
		for (Class<?> type : new Class<?>[] {ConfigStore.class, DatabaseHelper.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			// An instance that is an SQLiteOpenHelper is closed before being dropped, so its open
			// database is released.
			if (instance.get(null) instanceof SQLiteOpenHelper) {
				((SQLiteOpenHelper) instance.get(null)).close();
			}
			instance.set(null, null);
		}
		MemberController.needGoCartAction = false;
		MemberController.productJumpPending = false;
		MemberController.cartIds = null;
		app = (AppContext) RuntimeEnvironment.getApplication();
		// The server listens on the same base URL the app requests, so the app's calls reach it
		// unchanged.
		shop = ShopServer.start(app.getString(R.string.app_url));
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	/** Runs the main looper until the condition holds, while replies arrive off the UI thread. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of idling followed by a 10 ms sleep, about five seconds of real time,
		// before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The sleep gives background threads time to post their results to the looper.
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Fetches a page of the shop, posting the form when one is given. */
	protected static String fetch(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output turns the request into a POST with the form as its body; without a form
		// it stays a GET.
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Reading the body throws on an error status or a refused connection, which callers inside
		// waitFor catch and treat as not ready yet.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The address of the page that an activity of one WebView shows. */
	protected static String shownUrl(Activity activity) {
		// Takes the WebView to be the first child of the content frame.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	protected static boolean shown(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	protected static void type(MainActivity main, int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	/** The main screen with the member centre shown. */
	protected static MainActivity openMemberCentre() throws InterruptedException {
		// Waiting for the member page covers the asynchronous work the tab switch starts.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_member).performClick();
		waitFor(() -> shown(main, R.id.page_member));
		return main;
	}

	/** Logs in through the member centre's form and waits for the member panel. */
	protected static MainActivity login(String username, String password) throws InterruptedException {
		MainActivity main = openMemberCentre();
		type(main, R.id.et_login_username, username);
		type(main, R.id.et_login_pwd, password);
		main.findViewById(R.id.head_login_btn).performClick();
		// The member panel appearing marks a successful login; a rejected one times out here.
		waitFor(() -> shown(main, R.id.member));
		return main;
	}
}
