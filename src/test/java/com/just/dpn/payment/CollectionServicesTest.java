/*
 * Opens the parcel list as a signed-in user and checks that opening it overwrites the user's
 * stored collection push flag. It also checks that page 1 fills the adapter, that a row opens the
 * detail screen with all its fields, and that loading more appends page 2 until nothing is left.
 */
package com.just.dpn.payment;

import android.support.v7.widget.RecyclerView;

import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.CollectionServicesActivity;
import com.just.dpn.ui.activity.CollectionServicesDetailActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.just.dpn.util.PrefsUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CollectionServicesTest extends AppTest {

    @Test
    public void parcelListPagesAndOpensAParcel() throws Exception {
        signIn("13800000000", "123456");
        // The flag key is push_collection followed by the account; the screen must replace this
        // value when it opens.
        PrefsUtils.putTempString(RuntimeEnvironment.getApplication(), "push_collection13800000000", "collection");
        CollectionServicesActivity activity = Robolectric.buildActivity(CollectionServicesActivity.class).setup().get();
        assertNotEquals("collection", PrefsUtils.getTempString(activity, "push_collection13800000000"));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) list.getAdapter();
        // The password value the signed-in session sends, needed so call() can reach this auth
        // action directly.
        String pw = "e10adc3949ba59abbe56e057f20f883e";
        JSONArray page1 = call("app01_collection_list", "13800000000", pw, "pageno", "1").getJSONArray("list");
        JSONArray page2 = call("app01_collection_list", "13800000000", pw, "pageno", "2").getJSONArray("list");
        waitFor(() -> adapter.getItemCount() == page1.length() && list.getChildCount() > 0);
        // Index 9 is the tenth row, so page 1 holds at least ten items.
        assertEquals(page1.getJSONObject(9).getString("descr"), adapter.getItem(9).optString("descr"));

        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("张三", "阳光社区", "京东快递包裹，单号7300000000")));
        list.getChildAt(0).performClick();
        // Builds the detail from the intent the row click started, so the extras it gets are the
        // real ones.
        CollectionServicesDetailActivity detail = PaymentTest.next(activity, CollectionServicesDetailActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("已通知", "阳光社区", "张三", "1栋1单元101", "13800000000",
                "京东快递包裹，单号7300000000", "京东快递", "2026-12-15 10:00:00")));

        BGARefreshLayout refresh = activity.findViewById(R.id.bgaRefreshLayout);
        refresh.beginLoadingMore();
        waitFor(() -> adapter.getItemCount() == page1.length() + page2.length());
        // Page 1's ten items plus page 2's three make 13, and index 10 is the first row of page 2.
        assertEquals(13, adapter.getItemCount());
        assertEquals(page2.getJSONObject(0).getString("descr"), adapter.getItem(10).optString("descr"));
        // Once both pages are in, a further load request is declined.
        assertFalse(activity.onBGARefreshLayoutBeginLoadingMore(refresh));
    }
}
