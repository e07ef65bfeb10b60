package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

/**
 * On opening, the list is emptied before the layout is added, so at most one layout is tracked
 * afterwards. On closing, the given layout is dropped; on starting to open, the list is emptied.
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
