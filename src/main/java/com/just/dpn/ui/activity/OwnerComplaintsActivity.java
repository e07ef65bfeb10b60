package com.just.dpn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.adapter.FragmentTabPagerAdapter;
import com.just.dpn.ui.fragment.InjectableFragment;
import com.just.dpn.ui.fragment.OwnerComplaintsCompleteFragment;
import com.just.dpn.ui.fragment.OwnerComplaintsWaitFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主投诉: 待受理 / 已完成 两个列表
 */
@ContentView(R.layout.ac_owner_complaints)
public class OwnerComplaintsActivity extends ToolbarMenuActivity implements ViewPager.OnPageChangeListener {

    private static final int COMPLETE_TAB_INDEX = 1;
    private static final String TAB_INDEX_KEY = "owner_complaints_tab_index";

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    FragmentTabPagerAdapter pagerAdapter;

    /**
     * 筛选条件: 键为条目字段, 值为要求的取值; 为空时不过滤
     */
    public org.a.a.JSONObject waitFilter = new org.a.a.JSONObject();
    public org.a.a.JSONObject completeFilter = new org.a.a.JSONObject();

    private int currentIndex = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAB_INDEX_KEY, currentIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentIndex = DensityUtil.getInt(savedInstanceState, getIntent(), TAB_INDEX_KEY, 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("业主投诉");
        initTabs();
    }

    private void initTabs() {
        List<String> titleList = new ArrayList<>();
        titleList.add("待受理");
        titleList.add("已完成");

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new OwnerComplaintsWaitFragment());
        fragmentList.add(new OwnerComplaintsCompleteFragment());

        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        if (currentIndex != 0) {
            viewPager.setCurrentItem(COMPLETE_TAB_INDEX);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPage(COMPLETE_TAB_INDEX);
                }
            }, 300);
        }
    }

    /**
     * Starts the refresh of a page that has not loaded yet; beginning the refresh sends its request.
     */
    private void refreshPage(int position) {
        InjectableFragment fragment = (InjectableFragment) pagerAdapter.getItem(position);
        if (fragment != null && !fragment.isUserVisible()) {
            fragment.setRefreshState(true, true);
        }
    }

    /**
     * The rating screen is opened by the completed list with REQUEST_CODE_8 through this activity, so
     * its reply (the item JSON with id, feedback and satisfaction) arrives here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.RequestCodes.REQUEST_CODE_8 && resultCode == Activity.RESULT_OK && data != null) {
            String feedback = data.getStringExtra("JSON_STR_TYPE");
            if (feedback != null) {
                ((OwnerComplaintsCompleteFragment) pagerAdapter.getItem(COMPLETE_TAB_INDEX)).updateFeedback(feedback);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
