package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.adapter.FragmentTabPagerAdapter;
import com.just.dpn.ui.fragment.InjectableFragment;
import com.just.dpn.ui.fragment.PaymentHistoryFragment;
import com.just.dpn.ui.fragment.PaymentWaitFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线缴费: rooms with unpaid bills and rooms with paid bills.
 */
@ContentView(R.layout.ac_online_payment)
public class OnlinePaymentActivity extends ToolbarMenuActivity implements ViewPager.OnPageChangeListener {

    private static final int HISTORY_TAB_INDEX = 1;

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    FragmentTabPagerAdapter pagerAdapter;

    private int currentIndex = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("online_payment_tab_index", currentIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        currentIndex = DensityUtil.getInt(savedInstanceState, getIntent(), "online_payment_tab_index", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("在线缴费");
        initTabs();
    }

    private void initTabs() {
        List<String> titleList = new ArrayList<>();
        titleList.add("待缴费");
        titleList.add("已缴费");

        // PaymentWaitFragment starts its own first refresh; PaymentHistoryFragment is started
        // when its tab is first shown.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new PaymentWaitFragment());
        fragmentList.add(new PaymentHistoryFragment());

        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        if (currentIndex != 0) {
            viewPager.setCurrentItem(HISTORY_TAB_INDEX);
            new Handler(getMainLooper()).postDelayed(new OnlinePaymentRefreshRunnable(this), 300);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        if (position == HISTORY_TAB_INDEX) {
            InjectableFragment fragment = (InjectableFragment) pagerAdapter.getItem(position);
            if (fragment != null && !fragment.isUserVisible()) {
                fragment.setRefreshState(true, true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
