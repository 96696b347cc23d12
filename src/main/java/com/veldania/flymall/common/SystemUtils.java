/*
 * Static helpers shared by the activities: toasts, full-screen flags, private-file storage of
 * serializable objects, and building shop page URLs. Those URLs either load in an in-app WebView
 * through showPage or open through an ACTION_VIEW intent through openUrl. User pages are built
 * from app_url plus the page name, with the logged-in uid and session as query parameters.
 */
package com.veldania.flymall.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.veldania.flymall.AppContext;
import com.veldania.flymall.ConfigStore;
import com.veldania.flymall.activity.ProductActivity;
import com.veldania.flymall1004216.R;

import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SystemUtils {

	/** The splash shows full screen. */
	public static void applyWindowFlags(Context context) {
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		// The resource is resolved to its string first, then shown exactly as the String overload
		// shows text.
		showToast(context, context.getString(resId));
	}

	/** Keeps the object in the app's private storage, in a file named after the key. */
	public static void putSerializable(Context context, String key, Serializable value) {
		// The key is used as the file name, so it must contain no path separators. MODE_PRIVATE
		// replaces any earlier file of that name, and try-with-resources closes the stream even
		// when writing fails.
		try (ObjectOutputStream out = new ObjectOutputStream(
				context.openFileOutput(key, Context.MODE_PRIVATE))) {
			out.writeObject(value);
		} catch (Exception e) {
			// Failures are only printed, so callers cannot tell whether the object was saved.
			e.printStackTrace();
		}
	}

	public static void openProduct(Context context, long productId) {
		Intent intent = new Intent(context, ProductActivity.class);
		intent.putExtra("id", productId);
		context.startActivity(intent);
	}

	public static void openUrl(Context context, String url) {
		// Leaves the app for whatever activity handles the URL; if none can, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Shows the page in a WebView as the activity's content. */
	public static void showPage(Activity activity, String url) {
		WebView page = new WebView(activity);
		// The WebView becomes the content before loading starts, replacing any layout set earlier.
		activity.setContentView(page);
		page.loadUrl(url);
	}

	/** The address of the shop's page of that name for the logged-in user. */
	public static String userPage(Context context, String page) {
		AppContext appContext = AppContext.getInstance();
		// The session is URL-encoded. Page "orders" for uid 12 gives app_url +
		// "orders?uid=12&session=" followed by the encoded session.
		return context.getString(R.string.app_url) + page + "?uid=" + appContext.getUid()
				+ "&session=" + Uri.encode(appContext.getSession());
	}

	/** Status 0 lists the unpaid orders, 1 all of them. */
	public static void openOrderList(Context context, int status) {
		// Status 0 for uid 12 adds "&status=0" after the session.
		openUrl(context, userPage(context, "orders") + "&status=" + status);
	}

	/** Opening the bulletins marks those counted so far as read. */
	public static void openBulletins(Context context) {
		long uid = AppContext.getInstance().getUid();
		ConfigStore config = ConfigStore.getInstance(context);
		// Keys carry the uid, so each user on the device keeps separate marks. When no end time is
		// stored yet, nothing is changed before the page opens.
		String end = config.getProperty("endTimeBulletin_" + uid);
		if (end != null) {
			config.setProperty("startTimeBulletin_" + uid, end);
		}
		openUrl(context, userPage(context, "bulletins"));
	}

	public static void openComments(Context context) {
		openUrl(context, userPage(context, "comments"));
	}

	public static void openFavorites(Context context) {
		openUrl(context, userPage(context, "favorites"));
	}

	public static void openChangePassword(Activity activity) {
		openUrl(activity, userPage(activity, "password"));
	}
}
