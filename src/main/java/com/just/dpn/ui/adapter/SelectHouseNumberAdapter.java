/*
 * Binds property rows showing property_code and accountset_name, using item_select_house_number
 * unless a caller supplies another layout.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

public class SelectHouseNumberAdapter extends BaseRecyclerAdapter {

    public SelectHouseNumberAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_select_house_number);
    }

    /**
     * A layout passed here must contain tv_property_code and tv_accountset_name, which convertItem
     * fills for every row.
     */
    public SelectHouseNumberAdapter(RecyclerView recyclerView, int layoutResId) {
        super(recyclerView, layoutResId);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {
        holder.setText(R.id.tv_property_code, item.optString("property_code"));
        holder.setText(R.id.tv_accountset_name, item.optString("accountset_name"));
    }
}
