/*
 * Forwards bulletin-board row taps to HomeFragment.onNewsItemClick with the fragment's
 * bulletinAdapter, so the shared handler reads the tapped item from that list's data.
 */
package com.just.dpn.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

class BulletinItemClickListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener {
    final HomeFragment fragment;

    BulletinItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        fragment.onNewsItemClick(fragment.bulletinAdapter, parent, itemView, position);
    }
}
