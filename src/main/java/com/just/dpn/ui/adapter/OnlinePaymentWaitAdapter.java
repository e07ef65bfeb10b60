/*
 * Binds pending-payment rows with account-set name, room number and amount due.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

public class OnlinePaymentWaitAdapter extends BaseRecyclerAdapter {

    public OnlinePaymentWaitAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_online_payment_wait);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        helper.setHtml(R.id.tv_accountset_name,item.optString("accountset_name"));
        helper.setHtml(R.id.tv_room_num,item.optString("room_num"));
        // The raw total_pay string is shown after a ￥ sign without number formatting, so a value
        // of 12.5 appears as ￥12.5.
        helper.setHtml(R.id.tv_total_pay,"￥"+item.optString("total_pay"));
    }
}
