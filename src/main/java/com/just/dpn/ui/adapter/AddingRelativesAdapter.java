/*
 * Lists account-set rows with a swipe-out delete action, showing each item's accountset_name. Each
 * row's swipe layout reports to an AddingRelativesSwipeDelegate, which keeps openedLayouts holding
 * the currently open rows so the adapter can close them together.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.just.dpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加亲属
 */
public class AddingRelativesAdapter extends BaseRecyclerAdapter {

    /**
     * Shared with the delegate in this package; it holds at most one layout because the delegate
     * empties it before adding.
     */
    List<BGASwipeItemLayout> openedLayouts = new ArrayList<>();

    public AddingRelativesAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_adding_relatives_account);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper viewHolder) {
        BGASwipeItemLayout swipeItemLayout = viewHolder.getView(R.id.sil_item_bgaswipe_root);
        swipeItemLayout.setDelegate(new AddingRelativesSwipeDelegate(this));  //记录已打开的滑动条目
        //滑动布局中的操作
        viewHolder.setItemChildClickListener(R.id.tv_delete); //删除
    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {
        holder.setText(R.id.tv_accountset_name, item.optString("accountset_name"));
    }

    /**
     * Animated close for changes the user sees; resetSwipeItems does the same without animation,
     * and both empty the list afterwards.
     */
    public void closeOpenedSwipeItems() {
        for (BGASwipeItemLayout swipeItemLayout : openedLayouts) {
            swipeItemLayout.closeWithAnim();
        }
        openedLayouts.clear();
    }

    public void resetSwipeItems() {
        for (BGASwipeItemLayout swipeItemLayout : openedLayouts) {
            swipeItemLayout.closeWithoutAnim();
        }
        openedLayouts.clear();
    }
}
