package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.adapter.FragmentTabPagerAdapter;
import com.just.dpn.ui.fragment.CommitteeAnnouncementFragment;
import com.just.dpn.ui.fragment.CommunityBulletinFragment;
import com.just.dpn.ui.fragment.CommunityDynamicFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区动态: the notices of type 1 (社区动态), 2 (社区公告) and 5 (业委会公告), one tab each.
 */
@ContentView(R.layout.ac_community_dynamic)
public class CommunityDynamicActivity extends ToolbarMenuActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    FragmentTabPagerAdapter pagerAdapter;

    private int currentIndex = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("community_dynamic_tab_index", currentIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentIndex = DensityUtil.getInt(savedInstanceState, getIntent(), "community_dynamic_tab_index", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("社区动态");
        initTabs();
    }

    private void initTabs() {
        List<String> titleList = new ArrayList<>();
        titleList.add("社区动态");
        titleList.add("社区公告");
        titleList.add("业委会公告");

        // Each of the three lists starts its own first refresh.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CommunityDynamicFragment());
        fragmentList.add(new CommunityBulletinFragment());
        fragmentList.add(new CommitteeAnnouncementFragment());

        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        if (currentIndex > 0 && currentIndex < fragmentList.size()) {
            viewPager.setCurrentItem(currentIndex);
            new Handler(getMainLooper()).postDelayed(new CommunityDynamicRefreshRunnable(this), 300);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
