/*
 * Binds hotline rows with an account-set name and phone number, and registers the phone icon for
 * child clicks on each holder.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

public class CustomerServiceHotlineAdapter extends BaseRecyclerAdapter {

    public CustomerServiceHotlineAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_customer_service_hotline);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper viewHolder) {
        super.initViewHolder(viewHolder);
        // iv_tel is registered for child clicks once per holder here, not on every bind.
        viewHolder.setItemChildClickListener(R.id.iv_tel);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        // Both texts are overwritten on every bind, so no reset of reused rows is needed.
        helper.setHtml(R.id.tv_accountset_name,item.optString("accountset_name"));
        helper.setHtml(R.id.tv_tel,item.optString("tel"));
    }
}
