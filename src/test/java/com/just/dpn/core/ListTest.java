/*
 * Robolectric tests that compare adapter contents with direct list requests, or bind adapters by
 * hand with small JSON arrays and no activity. The failure test stops the shared server, checks
 * four list pages, then restarts it on the same port.
 */
package com.just.dpn.core;

import com.just.dpn.AppTest;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.core.basic.widget.PhotoGallery;
import com.just.dpn.R;
import com.just.dpn.ui.activity.CollectionServicesActivity;
import com.just.dpn.ui.activity.MainActivity;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.activity.OnlineRepairWaitActivity;
import com.just.dpn.ui.activity.OwnerComplaintsActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.just.dpn.ui.adapter.CollectionServicesAdapter;
import com.just.dpn.ui.adapter.CommunityBulletinAdapter;
import com.just.dpn.ui.adapter.CommunityDynamicAdapter;
import com.just.dpn.ui.adapter.KnowledgeAdapter;
import com.just.dpn.ui.adapter.PeripheryAdapter;
import com.just.dpn.ui.adapter.RegulationsAdapter;
import com.just.dpn.ui.fragment.OwnerComplaintsWaitFragment;
import com.just.dpn.ui.fragment.PeripheryFragment;
import com.just.dpn.ui.fragment.RepairWaitFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list rules that rest on the libraries: paging through BGARefreshLayout, the photo viewer of list images. */
public class ListTest extends AppTest {
    /**
     * Password argument for the direct app01_collection_list calls, paired with the signed-in
     * account.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshReplaces() throws Exception {
        signIn("13800000000", "123456");
        CollectionServicesActivity activity = Robolectric.buildActivity(CollectionServicesActivity.class).setup().get();
        BGARefreshLayout refreshLayout = activity.findViewById(R.id.bgaRefreshLayout);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        JSONArray page1 = call("app01_collection_list", "13800000000", MD5_123456, "pageno", "1").getJSONArray("list");
        JSONArray page2 = call("app01_collection_list", "13800000000", MD5_123456, "pageno", "2").getJSONArray("list");
        // Page 2 must have rows, or the load-more below would add nothing to check.
        assertTrue(page2.length() > 0);
        // Before any load-more the adapter holds exactly page 1.
        waitFor(() -> adapter.getItemCount() == page1.length());

        refreshLayout.beginLoadingMore();
        waitFor(() -> adapter.getItemCount() == page1.length() + page2.length());
        assertEquals(page1.getJSONObject(0).getString("id"), adapter.getItem(0).optString("id"));
        // Page 2's first row sits right after page 1's rows, e.g. at index 10 when page 1 has 10
        // rows.
        assertEquals(page2.getJSONObject(0).getString("id"), adapter.getItem(page1.length()).optString("id"));

        refreshLayout.beginRefreshing();
        // A refresh drops the appended page, leaving page 1's count again.
        waitFor(() -> adapter.getItemCount() == page1.length());
        assertEquals(page1.getJSONObject(page1.length() - 1).getString("id"), adapter.getItem(page1.length() - 1).optString("id"));
    }

    @Test
    public void tappingAListImageOpensThatPhoto() {
        signIn("13800000000", "123456");
        OnlineRepairActivity activity = Robolectric.buildActivity(OnlineRepairActivity.class).setup().get();
        RecyclerView waitList = activity.findViewById(R.id.recyclerView); // the wait tab comes first
        // The child-count check makes sure rows are laid out, not only loaded.
        waitFor(() -> waitList.getAdapter().getItemCount() > 0 && waitList.getChildCount() > 0);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) waitList.getAdapter();
        // Preconditions: item 0 has a second photo and no third, so the viewer should hold two
        // photos.
        assertTrue(adapter.getItem(0).optString("img_url2").length() > 0 && adapter.getItem(0).optString("img_url3").isEmpty());

        waitList.getChildAt(0).findViewById(R.id.iv_image2).performClick();
        PhotoGallery gallery = (PhotoGallery) ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(gallery.isShowing());
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the tapped photo, which is at index 1 here.
        assertEquals(1, pager.getCurrentItem());

        // a row without its first photo: the second one is the first in the viewer
        org.a.a.JSONObject item = adapter.getItem(0);
        // Photo 2 is also copied into slot 3 and logo 1 is cleared, giving a row with photos only
        // in slots 2 and 3.
        item.put("logo_img_url3", item.optString("logo_img_url2")).put("img_url3", item.optString("img_url2")).put("logo_img_url1", "");
        adapter.notifyItemChanged(0);
        // The rebind must first hide the empty first image before the second is tapped.
        waitFor(() -> waitList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image1).getVisibility() == View.GONE);
        waitList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image2).performClick();
        pager = (ViewPager) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // With slot 1 empty the viewer lists photos 2 and 3, so tapped photo 2 opens at index 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /** A first list request that fails: loading more then asks nothing, or ends when it fails too; a pull loads again. */
    @Test
    public void afterAFailedFirstLoadLoadingMoreEndsAndAPullLoads() {
        signIn("13800000000", "123456");
        // The port is kept so the server can come back where the app already sends requests.
        int port = server.getPort();
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llyt_news).performClick();
        // Four list pages from different screens, each of which makes its first request while the
        // server is down.
        View[] pages = {fragmentView(main, PeripheryFragment.class),
                Robolectric.buildActivity(CollectionServicesActivity.class).setup().get().getWindow().getDecorView(),
                fragmentView(Robolectric.buildActivity(OwnerComplaintsActivity.class).setup().get(), OwnerComplaintsWaitFragment.class),
                fragmentView(Robolectric.buildActivity(OnlineRepairActivity.class).setup().get(), RepairWaitFragment.class)};
        for (View page : pages) {
            waitFor(page.findViewById(R.id.llyt_no_item_holder)::isShown); // the failed reply arrived
            BGARefreshLayout layout = page.findViewById(R.id.bgaRefreshLayout);
            layout.beginLoadingMore();
            // Loading more ends at once on these pages, since nothing is asked after the failed
            // first load.
            assertFalse(layout.isLoadingMore());
        }
        // the repair list screen loads nothing by itself: its first load is a load-more, which fails and ends
        BGARefreshLayout repairs = Robolectric.buildActivity(OnlineRepairWaitActivity.class).setup().get().findViewById(R.id.bgaRefreshLayout);
        repairs.beginLoadingMore();
        waitForLoadingMoreEnd(repairs);

        // The server restarts on the same port, so a pull on each page loads rows again.
        server = StubServer.start(port);
        for (View page : pages) {
            ((BGARefreshLayout) page.findViewById(R.id.bgaRefreshLayout)).beginRefreshing();
            RecyclerView list = page.findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
        }
    }

    /** A row bound again for another item shows only that item's status icon, logo and date. */
    @Test
    public void aReusedRowShowsItsNewItem() {
        // A bare RecyclerView on the application context is enough, since rows are created and
        // bound by hand.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        BaseRecyclerAdapter parcels = new CollectionServicesAdapter(list);
        // The first item sets the status icon and the second must still leave it visible after
        // rebinding.
        View parcel = bindBoth(parcels, "[{\"status\":\"退回\"},{\"status\":\"已通知\"}]");
        assertEquals(View.VISIBLE, parcel.findViewById(R.id.iv_status).getVisibility());

        BaseRecyclerAdapter shops = new PeripheryAdapter(list);
        ImageView logo = bindBoth(shops, "[{\"logo_img\":\"http://127.0.0.1:" + server.getPort() + "/logo.png\"},{\"logo_img\":\"\"}]").findViewById(R.id.iv_logo_img);
        // The second item has no logo, so the placeholder must replace the first item's image.
        assertEquals(R.drawable.ic_periphery_space_image, shadowOf(logo.getDrawable()).getCreatedFromResId());

        for (BaseRecyclerAdapter notices : new BaseRecyclerAdapter[]{new RegulationsAdapter(list), new KnowledgeAdapter(list),
                new CommunityBulletinAdapter(list), new CommunityDynamicAdapter(list)}) {
            View row = bindBoth(notices, "[{\"publish_date\":\"2026-12-01 08:00:00\"},{\"publish_date\":\"\"}]");
            // An empty date on the second item must clear the first item's date, not keep it.
            assertEquals("", ((TextView) row.findViewById(R.id.tv_publish_date)).getText().toString());
        }
    }

    private static View bindBoth(BaseRecyclerAdapter adapter, String items) {
        adapter.setItems(new org.a.a.JSONArray(items));
        // One holder of view type 0 is created and bound to item 0 and then item 1, so the
        // returned view shows what survives a rebind.
        BGARecyclerViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }
}
