package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

/**
 * On opening, the list is emptied before the layout is added, so at most one layout is tracked
 * afterwards. On closing, the given layout is dropped; on starting to open, the list is emptied.
 */
class CommunityAuthoritySwipeDelegate implements BGASwipeItemLayout.BGASwipeItemLayoutDelegate {
    final CommunityAuthorityAdapter adapter;

    CommunityAuthoritySwipeDelegate(CommunityAuthorityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
        adapter.closeOpenedSwipeItems();
        adapter.openedLayouts.add(swipeItemLayout);
    }

    @Override
    public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
        adapter.openedLayouts.remove(swipeItemLayout);
    }

    @Override
    public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
        adapter.closeOpenedSwipeItems();
    }
}
