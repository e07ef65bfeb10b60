package com.just.dpn.ui.fragment;

import android.view.View;

import com.just.core.basic.util.DensityUtil;

import in.srain.cube.views.ptr.c_2;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.g;

/**
 * Pull-to-refresh callbacks for HomeFragment. When offline, the refresh is ended at once and no
 * requests are sent.
 */
class RefreshHandler implements g {
    final HomeFragment fragment;

    RefreshHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(d frame) {
        if (DensityUtil.isNetworkConnected(fragment.getActivity())) {
            fragment.loadNotices(HomeFragment.TYPE_LATEST_NEWS);
            fragment.loadNotices(HomeFragment.TYPE_BULLETIN_BOARD);
            fragment.showListLoading();
        } else {
            fragment.refreshLayout.d();
        }
    }

    @Override
    public boolean a(d frame, View content, View header) {
        // Checks the fragment's scrollView, not the content argument.
        return c_2.b(frame, fragment.scrollView, header);
    }
}
