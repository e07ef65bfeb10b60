package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

/**
 * Opening empties the list before adding, so at most one layout is tracked afterwards. Closing drops
 * the given layout, and starting to open empties the list.
 */
class SwipeDelegate implements BGASwipeItemLayout.BGASwipeItemLayoutDelegate {
    final CommunityAuthorityAdapter adapter;

    SwipeDelegate(CommunityAuthorityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
        adapter.closeOpenedSwipeItems();
        adapter.swipeLayouts.add(swipeItemLayout);
    }

    @Override
    public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
        adapter.swipeLayouts.remove(swipeItemLayout);
    }

    @Override
    public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
        adapter.closeOpenedSwipeItems();
    }
}
