package com.just.dpn.ui.activity;

import com.just.dpn.ui.fragment.InjectableFragment;

class CommunityDynamicRefreshRunnable implements Runnable {

    final CommunityDynamicActivity activity;

    CommunityDynamicRefreshRunnable(CommunityDynamicActivity activity) {
        this.activity = activity;
    }

    /**
     * The page shown (the tab asked for) must be an InjectableFragment, or this cast throws.
     */
    @Override
    public void run() {
        ((InjectableFragment) activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem())).setRefreshState(true, true);
    }
}
