/*
 * Binds swipeable rows that show an account-set name and a delete child view. openedLayouts,
 * filled by the delegates, lets the adapter close open rows: closeOpenedSwipeItems animates them
 * shut, resetSwipeItems shuts them at once, and both then empty the list. isAllClosed reports
 * whether the list is empty.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a BGASwipeItemLayout. openedLayouts holds the rows that
 * CommunityAuthoritySwipeDelegate has recorded.
 */
public class CommunityAuthorityAdapter extends BaseRecyclerAdapter {

    List<BGASwipeItemLayout> openedLayouts = new ArrayList<BGASwipeItemLayout>();

    public CommunityAuthorityAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_community_authority);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper viewHolder) {
        super.initViewHolder(viewHolder);
        // Each holder gets its own delegate, and all of them share this adapter's openedLayouts.
        CommunityAuthoritySwipeDelegate delegate = new CommunityAuthoritySwipeDelegate(this);
        ((BGASwipeItemLayout) viewHolder.getView(R.id.sil_item_bgaswipe_root)).setDelegate(delegate);
        // Taps on tv_delete go to the child click listener the base class set on the helper.
        viewHolder.setItemChildClickListener(R.id.tv_delete);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        helper.setHtml(R.id.tv_accountset_name,item.optString("accountset_name"));
    }

    public void closeOpenedSwipeItems() {
        for (BGASwipeItemLayout item : openedLayouts) {
            item.closeWithAnim();
        }
        // Clearing after the loop leaves nothing tracked, so isAllClosed returns true.
        openedLayouts.clear();
    }

    public void resetSwipeItems(){
        for (BGASwipeItemLayout item : openedLayouts) {
            item.closeWithoutAnim();
        }
        openedLayouts.clear();
    }

    /**
     * Only reflects what the delegates recorded, not a check of each row's actual state.
     */
    public boolean isAllClosed(){
        return openedLayouts.size()==0;
    }
}
