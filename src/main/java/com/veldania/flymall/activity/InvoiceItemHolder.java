/*
 * A bare holder with one package-visible field and no behaviour.
 */
package com.veldania.flymall.activity;

import android.view.View;

/**
 * The row view that InvoiceItemAdapter keeps in a recycled view's tag.
 */
final class InvoiceItemHolder {
    View itemView;
}
