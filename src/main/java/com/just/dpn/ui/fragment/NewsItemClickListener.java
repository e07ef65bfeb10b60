/*
 * Forwards latest-news row taps to HomeFragment.onNewsItemClick with the fragment's newsAdapter,
 * so the shared handler reads the tapped item from that list.
 */
package com.just.dpn.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

class NewsItemClickListener implements cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener {
    final HomeFragment fragment;

    NewsItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        fragment.onNewsItemClick(fragment.newsAdapter, parent, itemView, position);
    }
}
