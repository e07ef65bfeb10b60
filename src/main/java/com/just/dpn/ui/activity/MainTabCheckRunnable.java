/*
 * Runnable that checks the radio button matching MainActivity.menuIndex, restoring the tab
 * recorded by MainTabChangeListener.
 */
package com.just.dpn.ui.activity;

import com.just.dpn.R;

class MainTabCheckRunnable implements Runnable {

    final MainActivity activity;

    MainTabCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any menuIndex other than these three ids leaves every button as it is.
        switch (activity.menuIndex) {
            case R.id.llyt_home:
                activity.homeRadio.setChecked(true);
                break;
            case R.id.llyt_news:
                activity.newsRadio.setChecked(true);
                break;
            case R.id.llyt_me:
                activity.meRadio.setChecked(true);
                break;
        }
    }
}
