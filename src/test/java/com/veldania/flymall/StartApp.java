/*
 * Runs one launch end to end and prints what a user would see instead of asserting. It polls for
 * the next started activity, handles the first-start banner by jumping to its last page and
 * clicking skip, then builds MainActivity from the intent found.
 */
package com.veldania.flymall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.veldania.flymall.activity.MainActivity;
import com.veldania.flymall1004216.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import shop.ShopServer;

/**
 * Starts the app as a user launches it, with Robolectric as the Android host: the shop stand-in,
 * then AppStart from the launcher, then the screen it opens. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void launch() throws Exception {
		ShopServer shop = ShopServer.start(RuntimeEnvironment.getApplication().getString(R.string.app_url));
		try {
			AppStart start = Robolectric.buildActivity(AppStart.class,
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
			Intent next = null;
			// Up to 30 rounds, each a 100 ms real sleep plus 100 ms of looper time, three seconds
			// in all, more than the two-second splash needs.
			for (int i = 0; i < 30 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(start).getNextStartedActivity();
				View skip = start.findViewById(R.id.lunbo_skip);
				if (next == null && skip != null) {
					System.out.println("First start: the banner shows; the user taps Skip.");
					// Skip is shown only on the last page, so the pager is moved there before the
					// click.
					start.viewPager.setCurrentItem(start.pageCount - 1);
					shadowOf(Looper.getMainLooper()).idle();
					skip.performClick();
					next = shadowOf(start).getNextStartedActivity();
				}
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			WebView home = (WebView) main.findViewById(R.id.home_webview);
			System.out.println("Main screen open, home page: " + shadowOf(home).getLastLoadedUrl());
		} finally {
			shop.stop();
		}
	}
}
