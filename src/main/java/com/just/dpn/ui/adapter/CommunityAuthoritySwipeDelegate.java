package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

/**
 * a empties the list before adding, so at most one layout is tracked afterwards. b drops the given
 * layout, and c empties the list.
 */
class CommunityAuthoritySwipeDelegate implements BGASwipeItemLayout.a_2 {
    final CommunityAuthorityAdapter adapter;

    CommunityAuthoritySwipeDelegate(CommunityAuthorityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(BGASwipeItemLayout swipeItemLayout) {
        adapter.closeOpenedSwipeItems();
        adapter.openedLayouts.add(swipeItemLayout);
    }

    @Override
    public void b(BGASwipeItemLayout swipeItemLayout) {
        adapter.openedLayouts.remove(swipeItemLayout);
    }

    @Override
    public void c(BGASwipeItemLayout swipeItemLayout) {
        adapter.closeOpenedSwipeItems();
    }
}
