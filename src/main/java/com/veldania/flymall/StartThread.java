/*
 * Restores the saved login off the UI thread. When the "started" config is missing, it writes it
 * and then posts the banner swap to the UI thread, because views may be touched only there.
 */
package com.veldania.flymall;

import android.view.View;
import android.view.ViewGroup;

/**
 * Restores the saved login; on the app's first start it also has the banner replace the splash.
 */
final class StartThread extends Thread {
	final AppStart activity;

	StartThread(AppStart activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppContext appContext = AppContext.getInstance();
		appContext.restoreLoginInfo();
		if (appContext.getConfig("started") == null) {
			// The flag is written before the banner is shown, so later starts find it set and skip
			// the banner.
			appContext.setConfig("started", "true");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Replacing the splash ends its fade, whose end would open the main screen.
					View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
					// A splash without an animation needs no listener removed.
					if (splash.getAnimation() != null) {
						splash.getAnimation().setAnimationListener(null);
					}
					activity.setupBanner();
				}
			});
		}
	}
}
