/*
 * Hosts the main screen: a radio-group footer whose selection swaps fragments in a container
 * through FragmentSwitcher. The chosen menu index is saved and read back; when one exists, the tab
 * is checked later by MainTabCheckRunnable, otherwise the home tab is shown at once. It also
 * routes activity results to whichever fragment is on screen, forwards every result to the share
 * API, and requires two back presses within two seconds to log out and close.
 */
package com.just.dpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.just.core.basic.fragment.FragmentSwitcher;
import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.fragment.HomeFragment;
import com.just.dpn.ui.fragment.PeripheryFragment;
import com.just.dpn.ui.fragment.PersonalCenterFragment;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.ac_main)
public class MainActivity extends LoginGuardActivity {
    private final static String TAG = "MainActivity";

    @ViewInject(R.id.flyt_fragment_content)
    FrameLayout fragmentContainer;

    @ViewInject(R.id.llyt_home)
    RadioButton homeRadio;

    @ViewInject(R.id.llyt_news)
    RadioButton newsRadio;

    @ViewInject(R.id.llyt_me)
    RadioButton meRadio;

    @ViewInject(R.id.footermenu_rgroup)
    RadioGroup menuGroup;

    Fragment currentFragment;

    PeripheryFragment newsFragment;
    FragmentSwitcher fragmentSwitcher;

    private long lastBackPressTime;


    /**
     * -1 means no saved tab, so initView shows the home tab directly.
     */
    int menuIndex = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        menuIndex = DensityUtil.getInt(savedInstanceState, getIntent(), "main_menu_index", -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("main_menu_index", menuIndex);
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        setBackEnabled(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackEnabled(false);
        super.initView(savedInstanceState);
        fragmentSwitcher = new FragmentSwitcher(this, R.id.flyt_fragment_content, getSupportFragmentManager());
        // A saved index is applied 100 ms later by a runnable posted on the radio group and given
        // this activity.
        if (menuIndex != -1) {
            menuGroup.postDelayed(new MainTabCheckRunnable(this), 100);
        } else {
            // The change listener is attached only afterwards, so checking home here does not fire
            // it and the fragment is switched explicitly.
            homeRadio.setChecked(true);
            fragmentSwitcher.switchTo(HomeFragment.class);
        }

        menuGroup.setOnCheckedChangeListener(new MainTabChangeListener(this));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstants.RequestCodes.REQUEST_CODE_4:
                if (resultCode == RESULT_OK) {
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    // The first selected path is passed on only while the personal-center tab is
                    // checked; otherwise the result is dropped.
                    if (menuGroup.getCheckedRadioButtonId() == R.id.llyt_me) {
                        fragmentSwitcher.getFragment(PersonalCenterFragment.class).loadHeadPortrait(pathList.get(0));
                    }
                }
                break;
            case AppConstants.RequestCodes.REQUEST_CODE_16:
                if (resultCode == RESULT_OK) {
                    // Refreshes the list only while the news tab is the one checked.
                    if (menuGroup.getCheckedRadioButtonId() == R.id.llyt_news) {
                        fragmentSwitcher.getFragment(PeripheryFragment.class).refreshList();
                    }
                }
                break;
        }
        // Runs for every request code and result, after the app's own handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    // lastBackPressTime starts at 0, so the first press always shows the toast.
                    // Example: presses at 0 ms and 1500 ms log out and finish; a second press at
                    // 2500 ms only shows the toast again and restarts the window.
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        AppConfigManager.getInstance().logout();

                        finish();

                    }

                    // Consumes the back key so the default handling does not close the activity on
                    // the first press.
                    return true;

                }

            }
        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
