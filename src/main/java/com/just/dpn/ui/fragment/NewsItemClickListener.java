package com.just.dpn.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sends item clicks on the list backed by newsAdapter to HomeFragment.onNewsItemClick.
 */
class NewsItemClickListener implements cn.bingoogolapple.a.a.f {
    final HomeFragment fragment;

    NewsItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(ViewGroup parent, View itemView, int position) {
        fragment.onNewsItemClick(fragment.newsAdapter, parent, itemView, position);
    }
}
