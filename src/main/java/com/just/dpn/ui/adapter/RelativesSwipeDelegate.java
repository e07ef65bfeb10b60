package com.just.dpn.ui.adapter;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

// 亲属账号滑动条目回调
class RelativesSwipeDelegate implements BGASwipeItemLayout.a_2 {

    final RelativesAccountAdapter adapter;

    RelativesSwipeDelegate(RelativesAccountAdapter adapter) {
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
