/*
 * Keeps the adapter's openedLayouts list down to one row: starting or finishing an open closes
 * every row already open, the finished row is then recorded, and a closed row is removed.
 */
package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

// 添加亲属滑动条目回调
class AddingRelativesSwipeDelegate implements BGASwipeItemLayout.BGASwipeItemLayoutDelegate {

    final AddingRelativesAdapter adapter;

    AddingRelativesSwipeDelegate(AddingRelativesAdapter adapter) {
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
