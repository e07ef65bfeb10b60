/*
 * Radio-group listener that records the checked id in MainActivity.menuIndex and shows the
 * fragment class tied to that id.
 */
package com.just.dpn.ui.activity;

import android.widget.RadioGroup;

import com.just.dpn.R;
import com.just.dpn.ui.fragment.HomeFragment;
import com.just.dpn.ui.fragment.PeripheryFragment;
import com.just.dpn.ui.fragment.PersonalCenterFragment;

class MainTabChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // menuIndex is stored before switching, so MainTabCheckRunnable can later re-check the
        // same button; ids other than the three below are stored but switch nothing.
        activity.menuIndex = checkedId;
        switch (checkedId) {
            case R.id.llyt_home:
                activity.fragmentSwitcher.switchTo(HomeFragment.class);
                break;
            case R.id.llyt_news:
                activity.fragmentSwitcher.switchTo(PeripheryFragment.class);
                break;
            case R.id.llyt_me:
                activity.fragmentSwitcher.switchTo(PersonalCenterFragment.class);
                break;
        }
    }
}
