/*
 * Robolectric tests for the community notice screens, which check each list against a direct
 * app01_notice_list request of the same type. Each test opens an activity, waits for a pager
 * page's list to fill, and compares row titles with that reply. page() asks the pager's
 * FragmentStatePagerAdapter for the fragment at an index, and adapter() and refreshLayout() search
 * that fragment's view, so they work only once the page's view exists. Other tests click a row,
 * then build the activity from the captured intent to check what it shows. One test pauses
 * Choreographer frames and steps the main looper by hand to see which tab refreshes.
 */
package com.just.dpn.community;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.CommunityDynamicActivity;
import com.just.dpn.ui.activity.CommunityDynamicDetailsActivity;
import com.just.dpn.ui.activity.KnowledgeRegulationsActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout.RefreshStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTest {

    @Test
    public void eachCommunityTabListsItsNoticeTypeAndLoadsTheNextPage() throws Exception {
        // Notice type of each tab by index: tab 0 lists type "1", tab 1 type "2", tab 2 type "5".
        String[] types = {"1", "2", "5"};
        for (int tab = 0; tab < 3; tab++) {
            ViewPager pager = open(tab).findViewById(R.id.viewpager);
            Fragment page = page(pager, tab);
            // The first page of this type, fetched directly, is the expected content before any
            // load-more.
            JSONObject first = call("app01_notice_list", null, null, "pageno", "1", "type", types[tab]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // past the start tab's refresh
            // Waiting for IDLE as well as rows means the load-more below starts from a settled
            // list and not during a refresh.
            waitFor(() -> adapter(page).getItemCount() > 0 && refreshLayout(page).getCurrentRefreshStatus() == RefreshStatus.IDLE);
            assertEquals(titles(first.getJSONArray("list")), titles(adapter(page)));

            refreshLayout(page).beginLoadingMore(); // the user scrolls to the end of the list
            // Without pageno the reply is the whole list of this type, which one load-more is
            // expected to reach.
            List<String> all = titles(call("app01_notice_list", null, null, "type", types[tab]).getJSONArray("list"));
            // Tab 0 is exempt, so its first page may already be the whole list; for tabs 1 and 2
            // the first page must be shorter, or the load-more check would prove nothing.
            assertTrue(tab == 0 || first.getJSONArray("list").length() < all.size());
            waitFor(() -> adapter(page).getItemCount() == all.size());
            assertEquals(all, titles(adapter(page)));
        }
    }

    @Test
    public void theTabAskedForIsShownAndRefreshed() throws Exception {
        ShadowChoreographer.setPaused(true); // frames, and so the clock, move only when the test says so
        try {
            // Starts on tab 2, the last tab, to check that the asked-for index is honoured and not
            // the default.
            CommunityDynamicActivity activity = open(2);
            ViewPager pager = activity.findViewById(R.id.viewpager);
            JSONArray type5 = call("app01_notice_list", null, null, "pageno", "1", "type", "5").getJSONArray("list");
            // step() runs first on every poll, so each check moves the paused clock 1 ms; the wait
            // ends when the neighbouring tab 1 has a view and both tabs have rows.
            waitFor(() -> step() && page(pager, 1).getView() != null && adapter(page(pager, 1)).getItemCount() > 0
                    && adapter(page(pager, 2)).getItemCount() > 0);
            assertEquals(2, pager.getCurrentItem());
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition());
            assertEquals(titles(type5), titles(adapter(page(pager, 2))));

            // Collects the index of each watched page whose refresh begins after this point.
            List<Integer> refreshed = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                watchRefresh(page(pager, i), i, refreshed);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Within 300 ms only tab 2, the asked-for tab, starts a refresh, and only once; the
            // loaded neighbour tab 1 does not.
            assertEquals(Collections.singletonList(2), refreshed);
            // The refresh must finish and leave the same type-5 titles, so refreshing replaces the
            // list and does not add to it.
            waitFor(() -> step() && refreshLayout(page(pager, 2)).getCurrentRefreshStatus() == RefreshStatus.IDLE);
            assertEquals(titles(type5), titles(adapter(page(pager, 2))));
        } finally {
            // Choreographer pausing is global to the shadow, so it is undone even when an
            // assertion fails.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Moves the paused clock by 1 ms, so frames (and the replies queued behind them) come little by little. */
    private static boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Always true so it can lead an && condition without deciding its result.
        return true;
    }

    /** Notes index in refreshed whenever the page's list starts refreshing, then lets the page go on. */
    private static void watchRefresh(Fragment page, int index, List<Integer> refreshed) {
        // The page fragment is the layout's delegate; it is kept so both callbacks below can
        // forward to it.
        BGARefreshLayout.BGARefreshLayoutDelegate delegate = (BGARefreshLayout.BGARefreshLayoutDelegate) page;
        refreshLayout(page).setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
                refreshed.add(index);
                delegate.onBGARefreshLayoutBeginRefreshing(layout);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
                // The delegate's answer is returned unchanged, so BGARefreshLayout continues or
                // stops loading more just as it would unwatched.
                return delegate.onBGARefreshLayoutBeginLoadingMore(layout);
            }
        });
    }

    @Test
    public void aNoticeOpensItsDetail() throws Exception {
        CommunityDynamicActivity activity = open(0);
        // is_url "0" picks a notice that opens the in-app detail screen.
        JSONObject notice = clickRow(activity, "0");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityDynamicDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail activity is built from the captured intent, so it shows only what the intent
        // carries.
        List<String> shown = texts(Robolectric.buildActivity(CommunityDynamicDetailsActivity.class, next).setup().get());
        assertTrue(shown.contains(notice.getString("title")));
        assertTrue(shown.contains(notice.getString("publish_date")));
        assertTrue(shown.contains(notice.getString("content")));
    }

    @Test
    public void aUrlNoticeOpensTheWebScreenWithItsAddress() throws Exception {
        CommunityDynamicActivity activity = open(0);
        // is_url "1" picks a notice that opens a web page.
        JSONObject notice = clickRow(activity, "1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), next.getComponent().getClassName());
        FinestWebViewActivity web = Robolectric.buildActivity(FinestWebViewActivity.class, next).setup().get();
        // Guards that the stored url is absolute, so the loaded-URL check compares a real address.
        assertTrue(notice.getString("url").startsWith("http"));
        // The WebView is found by walking the decor view, and its last loaded URL must be the
        // notice's url exactly.
        assertEquals(notice.getString("url"), shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(texts(web).contains(notice.getString("title")));
    }

    @Test
    public void knowledgeAndRegulationsTabsListTypes3And4SignedInOrNot() throws Exception {
        // Both expected lists are fetched before any sign-in, so the same lists are required
        // signed out and signed in.
        List<String> knowledge = titles(call("app01_notice_list", null, null, "pageno", "1", "type", "3").getJSONArray("list"));
        List<String> regulations = titles(call("app01_notice_list", null, null, "pageno", "1", "type", "4").getJSONArray("list"));
        // Pass 0 runs signed out, pass 1 signs in first; each pass builds a fresh activity.
        for (int signedIn = 0; signedIn < 2; signedIn++) {
            if (signedIn == 1) {
                signIn("13800000000", "123456");
            }
            ViewPager pager = Robolectric.buildActivity(KnowledgeRegulationsActivity.class).setup().get().findViewById(R.id.viewpager);
            waitFor(() -> adapter(page(pager, 0)).getItemCount() > 0);
            assertEquals(knowledge, titles(adapter(page(pager, 0))));
            // Tab 1 is selected before waiting, since its list is checked only once it is shown.
            pager.setCurrentItem(1);
            waitFor(() -> adapter(page(pager, 1)).getItemCount() > 0);
            assertEquals(regulations, titles(adapter(page(pager, 1))));
        }
    }

    private static CommunityDynamicActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.application, CommunityDynamicActivity.class);
        // The "community_dynamic_tab_index" extra selects the tab the activity opens on.
        return Robolectric.buildActivity(CommunityDynamicActivity.class, intent.putExtra("community_dynamic_tab_index", tab)).setup().get();
    }

    /** Clicks the first row of the shown tab whose is_url is isUrl and returns that row. */
    private static JSONObject clickRow(CommunityDynamicActivity activity, String isUrl) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment page = page(pager, pager.getCurrentItem());
        waitFor(() -> adapter(page).getItemCount() > 0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < adapter(page).getItemCount(); i++) {
            // The adapter's item is turned into an org.json JSONObject through its text, so the
            // row is returned in the same type as call() replies.
            JSONObject row = new JSONObject(adapter(page).getItem(i).toString());
            if (isUrl.equals(row.getString("is_url"))) {
                list.scrollToPosition(i);
                // Scrolling and idling lay out the row; without it
                // findViewHolderForAdapterPosition can return null for an off-screen row.
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return row;
            }
        }
        // Reached when no row of the shown page has that is_url value.
        throw new AssertionError("no row with is_url " + isUrl);
    }

    private static Fragment page(ViewPager pager, int index) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static BaseRecyclerAdapter adapter(Fragment page) {
        return (BaseRecyclerAdapter) ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    private static BGARefreshLayout refreshLayout(Fragment page) {
        return page.getView().findViewById(R.id.bgaRefreshLayout);
    }

    private static List<String> titles(BaseRecyclerAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // optString gives an empty string for a row without a title, while the JSONArray
            // overload's getString throws.
            titles.add(adapter.getItem(i).optString("title"));
        }
        return titles;
    }

    private static List<String> titles(JSONArray list) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            titles.add(list.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
