/*
 * Drives the invoice screen from two check boxes and a list of contents. The boxes say whether the
 * invoice is personal or company, and a tap on a row stores its position and redraws the list.
 * Confirm reads both and returns them, then finishes.
 */
package com.veldania.flymall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veldania.flymall.manager.AppExitManager;
import com.veldania.flymall1004216.R;

/**
 * Chooses the invoice: personal or company, and its content. Confirm returns "type" (personal or
 * company) and "content" to the caller.
 */
public class InvoiceActivity extends Activity {

	CheckBox personalBox, companyBox;
	/**
	 * Defaults to 0, so Confirm without a tap on the list returns the first entry of
	 * invoice_contents. The array must therefore not be empty.
	 */
	int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice);
		AppExitManager.add(this);
		personalBox = (CheckBox) findViewById(R.id.invoice_personal);
		companyBox = (CheckBox) findViewById(R.id.invoice_company);
		companyBox.setOnClickListener(new InvoiceToggleListener(this));
		// A tap always leaves personal checked and company unchecked, even when personal was
		// already checked, so this box cannot be cleared by tapping it.
		personalBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				personalBox.setChecked(true);
				companyBox.setChecked(false);
			}
		});

		final String[] contents = getResources().getStringArray(R.array.invoice_contents);
		final InvoiceItemAdapter adapter = new InvoiceItemAdapter(this, this, contents);
		ListView list = (ListView) findViewById(R.id.invoice_contents);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				// Only the stored index changes, so the list is redrawn to show the new choice.
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.invoice_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent result = new Intent();
				// Only a checked company box gives "company". With neither box checked, the result
				// is "personal".
				result.putExtra("type", companyBox.isChecked() ? "company" : "personal");
				result.putExtra("content", contents[selectedIndex]);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
}
