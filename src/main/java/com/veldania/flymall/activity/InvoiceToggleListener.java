/*
 * Selects the company invoice option when clicked by unchecking the activity's personalBox and
 * then checking its companyBox.
 */
package com.veldania.flymall.activity;

import android.view.View;

final class InvoiceToggleListener implements View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceToggleListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.personalBox.setChecked(false);
        activity.companyBox.setChecked(true);
    }
}
