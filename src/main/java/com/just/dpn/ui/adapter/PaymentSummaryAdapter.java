/*
 * Binds payment summary rows, showing the item name, month range and amount, and marks rows as
 * checked by their position in the data set.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

import java.util.ArrayList;

public class PaymentSummaryAdapter extends BaseRecyclerAdapter {
    /**
     * The checked rows are stored as positions. contains compares Integer values, so autoboxed
     * ints match.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public PaymentSummaryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_payment_summary);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        helper.setText(R.id.tv_itemName, item.optString("itemName"));
        // For startMonth "01" and endMonth "03", the text shown is "(01-03)".
        helper.setText(R.id.tv_month, String.format("(%s-%s)", item.optString("startMonth"), item.optString("endMonth")));
        helper.setText(R.id.tv_amount, String.format("￥%s", item.optString("amount")));
        if (selectedPositions.contains(position)) {
            helper.setChecked(R.id.rbtn_check, true);
        } else {
            helper.setChecked(R.id.rbtn_check, false);
        }
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setSelectedPositions(ArrayList<Integer> positions) {
        // The caller's list replaces the old one by reference, so later changes on either side are
        // shared.
        this.selectedPositions = positions;
    }

    /**
     * Every position from 0 to length-1 is selected. No refresh is triggered here.
     */
    public void selectAll() {
        selectedPositions.clear();
        for (int i = 0; i < getDataSet().length(); i++) {
            selectedPositions.add(Integer.valueOf(i));
        }
    }
}
