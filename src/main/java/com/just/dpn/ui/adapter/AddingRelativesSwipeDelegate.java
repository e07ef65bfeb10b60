package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

// 添加亲属滑动条目回调
class AddingRelativesSwipeDelegate implements BGASwipeItemLayout.a_2 {

    final AddingRelativesAdapter adapter;

    AddingRelativesSwipeDelegate(AddingRelativesAdapter adapter) {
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
