/*
 * Builds no layout of its own: the whole screen is a WebView showing the shop's address page,
 * whose URL carries the logged-in uid and session.
 */
package com.veldania.flymall.activity;

import android.app.Activity;
import android.os.Bundle;

import com.veldania.flymall.common.SystemUtils;
import com.veldania.flymall.manager.AppExitManager;

/**
 * Shows the logged-in user's address page.
 */
public class AddressListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppExitManager.add(this);
		SystemUtils.showPage(this, SystemUtils.userPage(this, "address"));
	}
}
