/*
 * Lists MerchantsTypeBean names in a RecyclerView. Each row's type label is registered as a
 * child-click target, so taps on it reach the item child click listener.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;
import com.just.dpn.ui.bean.MerchantsTypeBean;

import java.util.List;

public class ClassificationAdapter extends BGARecyclerViewAdapter<MerchantsTypeBean> {

    public ClassificationAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_classification);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder) {
        super.setItemChildListener(holder);
        holder.setItemChildClickListener(R.id.tv_type);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, MerchantsTypeBean item) {
        helper.setText(R.id.tv_type, item.getName());
        // The row and its label are made visible on every bind, so a recycled view that was hidden
        // earlier shows again.
        helper.getConvertView().setVisibility(View.VISIBLE);
        helper.setVisibility(R.id.tv_type, View.VISIBLE);
    }

    public List<MerchantsTypeBean> getItems() {
        // Returns the adapter's own backing list, not a copy made here.
        return getDatas();
    }

    public void removeItemAt(int position) {
        removeItem(position);
    }
}
