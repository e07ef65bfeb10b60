package com.just.dpn.core;

import com.just.dpn.AppTest;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.just.core.basic.widget.PhotoGallery;
import com.just.dpn.R;
import com.just.dpn.ui.activity.CollectionServicesActivity;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The list rules that rest on the libraries: paging through BGARefreshLayout, the photo viewer of list images. */
public class ListTest extends AppTest {
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshReplaces() throws Exception {
        signIn("13800000000", "123456");
        CollectionServicesActivity activity = Robolectric.buildActivity(CollectionServicesActivity.class).setup().get();
        BGARefreshLayout refreshLayout = activity.findViewById(R.id.bgaRefreshLayout);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        JSONArray page1 = call("app01_collection_list", "13800000000", MD5_123456, "pageno", "1").getJSONArray("list");
        JSONArray page2 = call("app01_collection_list", "13800000000", MD5_123456, "pageno", "2").getJSONArray("list");
        assertTrue(page2.length() > 0);
        waitFor(() -> adapter.getItemCount() == page1.length());

        refreshLayout.beginLoadingMore();
        waitFor(() -> adapter.getItemCount() == page1.length() + page2.length());
        assertEquals(page1.getJSONObject(0).getString("id"), adapter.getItem(0).s("id"));
        assertEquals(page2.getJSONObject(0).getString("id"), adapter.getItem(page1.length()).s("id"));

        refreshLayout.beginRefreshing();
        waitFor(() -> adapter.getItemCount() == page1.length());
        assertEquals(page1.getJSONObject(page1.length() - 1).getString("id"), adapter.getItem(page1.length() - 1).s("id"));
    }

    @Test
    public void tappingAListImageOpensThatPhoto() {
        signIn("13800000000", "123456");
        OnlineRepairActivity activity = Robolectric.buildActivity(OnlineRepairActivity.class).setup().get();
        RecyclerView waitList = activity.findViewById(R.id.recyclerView); // the wait tab comes first
        waitFor(() -> waitList.getAdapter().getItemCount() > 0 && waitList.getChildCount() > 0);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) waitList.getAdapter();
        assertTrue(adapter.getItem(0).s("img_url2").length() > 0 && adapter.getItem(0).s("img_url3").isEmpty());

        waitList.getChildAt(0).findViewById(R.id.iv_image2).performClick();
        PhotoGallery gallery = (PhotoGallery) ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(gallery.isShowing());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
