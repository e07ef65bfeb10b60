/*
 * Binds completed-payment rows, showing each item's account-set name and room number through
 * setHtml; both fields are overwritten on every bind.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

public class OnlinePaymentCompleteAdapter extends BaseRecyclerAdapter {

    public OnlinePaymentCompleteAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_online_payment_complete);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        helper.setHtml(R.id.tv_accountset_name,item.optString("accountset_name"));
        helper.setHtml(R.id.tv_room_num,item.optString("room_num"));
    }
}
