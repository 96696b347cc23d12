/*
 * Hosts two pages, home and member centre, and a tab bar that shows one and hides the other. The
 * home page is a WebView whose page loads show and hide a loading view. Messages 0 and 1 go to a
 * MainHandler, and 1 is sent whenever the member centre should refresh. A receiver for closing
 * system dialogs is registered in onCreate and must be unregistered in onDestroy.
 */
package com.veldania.flymall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.flymall.AppContext;
import com.veldania.flymall.manager.AppExitManager;
import com.veldania.flymall1004216.R;

/**
 * The main screen: the shop's home page and the member centre, under a tab bar.
 */
public class MainActivity extends Activity {

	/**
	 * Static, so it is shared by every instance and outlives a recreated activity; onTabReselected
	 * sets it and every switchTab clears it.
	 */
	private static boolean reloadPending = false;

	int currentTab = 0;
	final TabBar tabBar = new TabBar();
	LoadingView loadingView;
	ProgressDialog progressDialog;
	MemberController contentLoader;
	private final MainHandler handler = new MainHandler(this);
	private HomeKeyReceiver homeKeyReceiver;
	private WebView webView;
	private View[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AppExitManager.add(this);
		progressDialog = new ProgressDialog(this);
		// The order matters: index 0 is home and 1 is the member centre, matching the tab tags,
		// and switchTab's 1 - index needs exactly two pages.
		pages = new View[] { findViewById(R.id.page_home), findViewById(R.id.page_member) };
		View[] tabs = { findViewById(R.id.tab_home), findViewById(R.id.tab_member) };
		for (int i = 0; i < tabs.length; i++) {
			// The tag holds the tab's index, the same as its page's place in pages.
			tabs[i].setTag(Integer.valueOf(i));
			tabs[i].setOnClickListener(new MainTabClickListener(this));
		}
		loadingView = new LoadingView(findViewById(R.id.loading_view));
		webView = (WebView) findViewById(R.id.home_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingView.setVisible(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingView.setVisible(false);
			}
		});
		webView.loadUrl(getString(R.string.app_url));
		contentLoader = new MemberController(this).initViews();
		homeKeyReceiver = new HomeKeyReceiver(this);
		// Registered here and unregistered in onDestroy; unregistering a receiver that was never
		// registered throws, so the two calls must stay paired.
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login from the launching intent happened behind this screen.
		AppContext appContext = AppContext.getInstance();
		if (appContext.isNeedsRefresh()) {
			// Cleared before the message is sent, so later resumes do not refresh again.
			appContext.setNeedsRefresh(false);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(homeKeyReceiver);
		super.onDestroy();
	}

	/** The tab stays; the loading view hides and the progress dialog closes. */
	final void onNetworkUnavailable() {
		loadingView.setVisible(false);
		handler.sendEmptyMessage(0);
	}

	/** Runs before a reselected tab switches; the switch then reloads the page. */
	static void onTabReselected() {
		reloadPending = true;
	}

	final class TabBar {
		/** Shows page index and hides the other; showing the member centre refreshes it. */
		final void switchTab(int index) {
			pages[index].setVisibility(View.VISIBLE);
			// For index 0 this hides page 1, and for index 1 it hides page 0. Any other index
			// would go outside pages.
			pages[1 - index].setVisibility(View.GONE);
			currentTab = index;
			// The member tab refreshes on every switch, while the home page reloads only after a
			// reselect, so reloadPending makes a difference only for index 0.
			if (index == 1) {
				handler.sendEmptyMessage(1);
			} else if (reloadPending) {
				webView.reload();
			}
			// Always cleared. A reselect of the member tab therefore leaves no reload for a later
			// switch to home.
			reloadPending = false;
		}
	}

	static final class LoadingView {
		private final View view;

		LoadingView(View view) {
			this.view = view;
		}

		final void setVisible(boolean visible) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
