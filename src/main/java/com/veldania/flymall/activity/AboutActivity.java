/*
 * Shows the about screen: it sets the layout, fills the version text from the installed package's
 * versionName and attaches the link's click listener.
 */
package com.veldania.flymall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.flymall.AppContext;
import com.veldania.flymall.manager.AppExitManager;
import com.veldania.flymall1004216.R;

/**
 * The app's name and version, and a link to the shop.
 */
public class AboutActivity extends Activity {

	/**
	 * Package-visible and filled from app_url in onCreate before the link's listener is attached.
	 */
	String aboutUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		AppExitManager.add(this);
		aboutUrl = getString(R.string.app_url);
		((TextView) findViewById(R.id.about_version))
				.setText(AppContext.getInstance().getPackageInfo().versionName);
		findViewById(R.id.about_link).setOnClickListener(new AboutClickListener(this));
	}
}
