/*
 * Drives HomeFragment's pull-to-refresh. A pull is allowed only when the scroll view cannot scroll
 * further up. A started refresh re-requests both notice lists and shows their loading rows, but
 * only when a network is available.
 */
package com.just.dpn.ui.fragment;

import android.view.View;

import com.just.core.basic.util.DensityUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final HomeFragment fragment;

    RefreshHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (DensityUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.loadNotices(HomeFragment.TYPE_LATEST_NEWS);
            fragment.loadNotices(HomeFragment.TYPE_BULLETIN_BOARD);
            fragment.showListLoading();
        } else {
            // Without this the header would stay shown, since no reply will arrive to call
            // refreshComplete.
            fragment.refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.scrollView, header);
    }
}
