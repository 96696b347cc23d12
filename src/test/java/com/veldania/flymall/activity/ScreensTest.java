/*
 * Robolectric tests that build the about, invoice and payment demo screens, act on their views,
 * and check what Robolectric's shadows recorded: started intents, result codes and extras, and log
 * lines. The image test serves a bundled PNG from a loopback JDK HttpServer and calls
 * BitmapDownloader against it, then stops the server in a finally block.
 */
package com.veldania.flymall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelix.pay.activity.Ralmelix_Pay_DemoActivity;
import com.sun.net.httpserver.HttpServer;
import com.veldania.flymall.BitmapDownloader;
import com.veldania.flymall.ErrorHandler;
import com.veldania.flymall.ShopTestBase;
import com.veldania.flymall1004216.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ScreensTest extends ShopTestBase {

	@Test
	public void theAboutScreenShowsTheVersionAndItsLinkOpensTheShop() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.about_link).performClick();
		// The link click must start an activity, or this returns null and the next line throws a
		// NullPointerException instead of failing an assertion.
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(about.getString(R.string.app_url), intent.getDataString());
	}

	@Test
	public void theInvoiceScreenReturnsTheChosenTypeAndContent() {
		InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
		invoice.companyBox.performClick();
		assertTrue(invoice.companyBox.isChecked());
		assertFalse(invoice.personalBox.isChecked());
		ListView list = (ListView) invoice.findViewById(R.id.invoice_contents);
		// Position 2 and id 2 select the third entry, the same index the content check below reads
		// from the invoice_contents array.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// getView with a null convertView inflates a fresh row, so the checkbox shows the state
		// the adapter now holds for position 2, not the state of a view the click touched.
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.invoice_item_checkbox)).isChecked());
		invoice.findViewById(R.id.invoice_confirm).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
		Intent result = shadowOf(invoice).getResultIntent();
		assertEquals("company", result.getStringExtra("type"));
		assertEquals(invoice.getResources().getStringArray(R.array.invoice_contents)[2],
				result.getStringExtra("content"));
	}

	@Test
	public void thePaymentDemoLogsTheReturnedXmlOrThatThereWasNone() {
		Ralmelix_Pay_DemoActivity demo = Robolectric.buildActivity(Ralmelix_Pay_DemoActivity.class).setup().get();
		Intent pay = new Intent("pay");
		// Each receiveResult follows its own startActivityForResult with the same intent, so
		// Robolectric can match it to request code 1.
		demo.startActivityForResult(pay, 1);
		shadowOf(demo).receiveResult(pay, Activity.RESULT_OK,
				new Intent().putExtra("xml", "<pay>ok</pay>".getBytes(StandardCharsets.UTF_8)));
		demo.startActivityForResult(pay, 1);
		// The canceled result carries no data intent, which gives the second log line, "data is
		// null"; the two log lines come out in delivery order.
		shadowOf(demo).receiveResult(pay, Activity.RESULT_CANCELED, null);
		var logs = ShadowLog.getLogsForTag(com.ralmelix.pay.c.a.n);
		assertTrue(logs.get(0).msg.endsWith("<pay>ok</pay>"));
		assertEquals("data is null", logs.get(1).msg);
	}

	@Test
	public void anImageDownloadsAndDecodesAndAMissingOneThrowsTheStatusError() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/lunbo_pointer.png"));
		// Port 0 takes any free port and a backlog of 0 uses the system default, so the test never
		// depends on a fixed port.
		HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		images.createContext("/dot.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		images.start();
		// The URL uses the port the server actually bound, which is only known after create.
		String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ images.getAddress().getPort();
		try {
			Bitmap dot = BitmapDownloader.fetchBitmap(base + "/dot.png");
			assertEquals(16, dot.getWidth());
			try {
				// No context serves /missing.png, so the JDK server answers 404 and the downloader
				// is expected to raise ErrorHandler with that status.
				BitmapDownloader.fetchBitmap(base + "/missing.png");
				// An AssertionError is not an ErrorHandler, so it passes the catch below and fails
				// the test.
				throw new AssertionError("no error");
			} catch (ErrorHandler e) {
				assertEquals("HTTP status 404", e.getMessage());
			}
		} finally {
			// Stopping inside finally frees the port even when an assertion above fails.
			images.stop(0);
		}
	}
}
