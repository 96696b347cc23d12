/*
 * Shows a product inside the app by making a WebView the whole content and loading the product
 * page whose id comes from the launching intent.
 */
package com.veldania.flymall.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldania.flymall.common.SystemUtils;
import com.veldania.flymall.manager.AppExitManager;
import com.veldania.flymall1004216.R;

/**
 * Shows the product page for the intent's "id".
 */
public class ProductActivity extends Activity {

	/** 5 when a login opened this product. */
	public static int loginAction = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppExitManager.add(this);
		// A missing "id" extra gives 0. For example, id 42 loads app_url + "product?id=42".
		SystemUtils.showPage(this, getString(R.string.app_url) + "product?id=" + getIntent().getLongExtra("id", 0));
	}
}
