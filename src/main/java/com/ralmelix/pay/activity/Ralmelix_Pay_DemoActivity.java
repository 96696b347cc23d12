/*
 * Shows a test payment layout and, when a started activity returns, reads the byte-array extra
 * "xml" from the result, decodes it as UTF-8 and logs it; a null result intent is only logged.
 */
package com.ralmelix.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.veldania.flymall1004216.R;

public class Ralmelix_Pay_DemoActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceSatae) {
		super.onCreate(savedInstanceSatae);
		setContentView(R.layout.test_ralmelix_pay);
	}

	/**
	 * 支付结果返回后，打印回调返回的报文
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle content = data.getExtras();
			byte[] xml = content.getByteArray("xml");
			try {
				// If the result has no "xml" extra, xml is null and this constructor throws, which
				// the catch below logs instead of crashing.
				String result = new String(xml, "utf-8");
				Log.d(com.ralmelix.pay.c.a.n,
						"这是支付成功后，回调返回的报文，需自行解析" + result);
			} catch (Exception e) {
				Log.d(com.ralmelix.pay.c.a.n, "Exception is " + e);
			}

		} else {
			Log.d(com.ralmelix.pay.c.a.n, "data is null");
		}
	}

}
