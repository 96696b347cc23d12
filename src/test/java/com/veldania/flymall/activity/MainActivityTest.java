/*
 * Checks MainActivity's tabs and exit: it opens on tab 0 with the home WebView at the shop's base
 * URL, the member tab shows the login form, a tap without network keeps the current tab and closes
 * the progress dialog, and the home-key broadcast finishes the activity and kills the process.
 */
package com.veldania.flymall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.webkit.WebView;

import com.veldania.flymall.ShopTestBase;
import com.veldania.flymall1004216.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ShopTestBase {

	@Test
	public void opensOnTheHomePageAndTheMemberTabShowsTheLoginForm() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, main.currentTab);
		assertTrue(shown(main, R.id.page_home));
		String url = shadowOf((WebView) main.findViewById(R.id.home_webview)).getLastLoadedUrl();
		assertEquals(app.getString(R.string.app_url), url);
		// The URL is fetched directly to prove it serves the shop's home page.
		assertTrue(fetch(url, null).contains("Canvas backpack"));

		main.findViewById(R.id.tab_member).performClick();
		waitFor(() -> shown(main, R.id.login));
		assertEquals(1, main.currentTab);
		assertFalse(shown(main, R.id.page_home));
		assertEquals(main.getString(R.string.loginActivity_login), text(main, R.id.main_head_title));
	}

	@Test
	public void withoutNetworkATappedTabStays() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A null active network is how the connectivity check sees no connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// The dialog is shown first so the test can see the refused tap close it.
		main.progressDialog.show();
		main.findViewById(R.id.tab_member).performClick();
		waitFor(() -> !main.progressDialog.isShowing());
		assertEquals(main.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.currentTab);
		assertTrue(shown(main, R.id.page_home));
		assertFalse(shown(main, R.id.loading_view));
	}

	@Test
	public void theHomeKeyEndsTheApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Android sends this action with reason homekey when Home is pressed; the activity must
		// finish and its process be killed in response.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		waitFor(() -> main.isFinishing());
		assertFalse(shown(main, R.id.loading_view));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
