/*
 * Keeps RelativesAccountAdapter.openedLayouts to a single open row: any row starting or finishing
 * an open closes those already open, then a fully opened row is recorded and a closed one is
 * dropped.
 */
package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

// 亲属账号滑动条目回调
class RelativesSwipeDelegate implements BGASwipeItemLayout.BGASwipeItemLayoutDelegate {

    final RelativesAccountAdapter adapter;

    RelativesSwipeDelegate(RelativesAccountAdapter adapter) {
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
