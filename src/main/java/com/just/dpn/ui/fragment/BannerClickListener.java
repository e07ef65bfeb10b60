/*
 * Handles taps on banner pages by opening CommunityDynamicActivity on tab index 0 through the
 * HomeFragment's base activity. The tapped position is not used.
 */
package com.just.dpn.ui.fragment;

import android.os.Bundle;

import com.just.dpn.ui.activity.CommunityDynamicActivity;

class BannerClickListener implements com.bigkoo.convenientbanner.listener.OnItemClickListener {
    final HomeFragment fragment;

    BannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("community_dynamic_tab_index", 0);
        fragment.getBaseActivity().openActivity(CommunityDynamicActivity.class, bundle);
    }
}
