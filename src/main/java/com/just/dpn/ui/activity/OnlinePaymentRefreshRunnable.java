/*
 * Runnable that calls setRefreshState(true, true) on the pager page at fixed index 1, not the
 * current one; that page must be an InjectableFragment.
 */
package com.just.dpn.ui.activity;

import com.just.dpn.ui.fragment.InjectableFragment;

class OnlinePaymentRefreshRunnable implements Runnable {

    final OnlinePaymentActivity activity;

    OnlinePaymentRefreshRunnable(OnlinePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((InjectableFragment) activity.pagerAdapter.getItem(1)).setRefreshState(true, true);
    }
}
