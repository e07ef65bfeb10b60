/*
 * Shows two tabs, knowledge and regulations, each backed by a fragment in a ViewPager linked to a
 * TabLayout. The selected page index is kept in currentIndex, saved on state save and read back in
 * initData, and initTabs uses it to reopen the regulations tab. Selecting the regulations tab asks
 * its fragment to refresh and load data when that fragment is not yet visible to the user.
 */
package com.just.dpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.adapter.FragmentTabPagerAdapter;
import com.just.dpn.ui.fragment.InjectableFragment;
import com.just.dpn.ui.fragment.KnowledgeFragment;
import com.just.dpn.ui.fragment.NoticeListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_knowledge_regulations)
public class KnowledgeRegulationsActivity extends ToolbarMenuActivity implements ViewPager.OnPageChangeListener {

    /**
     * Position of the regulations page; it must match the order in which initTabs adds the
     * fragments.
     */
    private static final int REGULATION_TAB_INDEX = 1;

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;

    private NoticeListFragment regulationFragment;
    FragmentTabPagerAdapter pagerAdapter;

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Page last selected; any nonzero value makes initTabs reopen REGULATION_TAB_INDEX rather than
     * that exact page.
     */
    private int currentIndex = 0;
    private KnowledgeFragment knowledgeFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("knowledge_regulations_index", currentIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the key written by onSaveInstanceState, also passing the launching intent, with 0
        // as the fallback.
        currentIndex = DensityUtil.getInt(savedInstanceState, getIntent(), "knowledge_regulations_index", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(R.string.knowledge_regulatory);
        super.initView(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.knowledge));
        titleList.add(getString(R.string.regulation));


        List<Fragment> fragmentList = new ArrayList<>();
        regulationFragment = new NoticeListFragment();
        knowledgeFragment = new KnowledgeFragment();
        // Titles and fragments are paired by index: knowledge at 0, regulations at 1.
        fragmentList.add(knowledgeFragment);
        fragmentList.add(regulationFragment);

        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // Example: a saved index of 1 selects the regulations page and, 300 ms later on the main
        // looper, runs KnowledgeRegulationsRefreshRunnable with this activity.
        if (currentIndex != 0) {
            viewPager.setCurrentItem(REGULATION_TAB_INDEX);
            new Handler(getMainLooper()).postDelayed(new KnowledgeRegulationsRefreshRunnable(this), 300);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        if (position == REGULATION_TAB_INDEX) {
            // Looks up the page fragment through the adapter and treats it as an
            // InjectableFragment; the refresh below runs only while that fragment reports it is
            // not user-visible, so reselecting a visible page does not reload it.
            InjectableFragment fragment = (InjectableFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment != null && !fragment.isUserVisible()) {
                fragment.setRefreshState(true, true);
                fragment.requestData(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
