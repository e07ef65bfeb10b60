/*
 * Supplies plain string rows for a pick list, marking the row whose text equals selectedValue with
 * a pressed background. Any touch on a row restores that marked row's background to the
 * bg_item_press drawable, so the preset highlight gives way once the user interacts.
 */
package com.just.dpn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.just.dpn.R;

public class RepairSearchAdapter extends BaseAdapter implements View.OnTouchListener {
    private final Context context;
    private final org.a.a.JSONArray items;
    private final String selectedValue;

    private View selectedView;

    public RepairSearchAdapter(Context context, org.a.a.JSONArray items, String selectedValue) {
        this.context = context;
        this.items = items;
        this.selectedValue = selectedValue;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list never asks for a view or item from it.
        return items == null ? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        return items.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no highlight carries
        // over from a reused row; if several rows match, selectedView ends up as the last one
        // built.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_dialog_online_reapir_search, null);
        TextView tvName = (TextView) itemView.findViewById(R.id.name);
        View content = itemView.findViewById(R.id.llyt_content);

        tvName.setText(items.optString(position));
        if (items.optString(position).equals(selectedValue)) {
            content.setBackgroundResource(R.color.bg_item_press);
            selectedView = content;
        }

        itemView.setOnTouchListener(this);


        return itemView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.bg_item_press);
        }
        // Returning false leaves the event unconsumed, so the list still handles the tap normally.
        return false;
    }
}
