/*
 * Binds account-set rows in item_select_account_set, showing only each item's accountset_name; the
 * adapter itself adds no click handling.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

public class SelectAccountSetAdapter extends BaseRecyclerAdapter {

    public SelectAccountSetAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_select_account_set);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {

        holder.setText(R.id.tv_accountset_name,
                item.optString("accountset_name"));
    }

}
