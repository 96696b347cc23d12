/*
 * Adapts a String array to a list of invoice rows for InvoiceActivity. Each row is a checkbox
 * labelled with its string. It is checked only when its position equals the activity's
 * selectedIndex, so at most one row shows as checked. Rows are inflated once, and recycled views
 * are reused through an InvoiceItemHolder stored as the view tag.
 */
package com.veldania.flymall.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.veldania.flymall1004216.R;

final class InvoiceItemAdapter extends BaseAdapter {
    final InvoiceActivity activity;
    private Context context;
    private String[] items;

    public InvoiceItemAdapter(InvoiceActivity activity, Context context, String[] items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null array yields an empty list instead of a crash in the list view.
        return items == null ? 0 : items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InvoiceItemHolder holder;
        if (convertView == null) {
            holder = new InvoiceItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.invoice_item, null);
            holder.itemView = convertView.findViewById(R.id.invoice_item_list);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceItemHolder) convertView.getTag();
        }

        // The checkbox is looked up again on every bind. The holder caches only the row container,
        // so a recycled row is relabelled and rechecked here.
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.invoice_item_checkbox);
        checkBox.setText(items[position]);
        // Example: with selectedIndex 2, only the row at position 2 is checked; any other value,
        // such as -1, leaves every row unchecked.
        checkBox.setChecked(activity.selectedIndex == position);
        return convertView;
    }
}
