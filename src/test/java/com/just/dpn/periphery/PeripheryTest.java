/*
 * Tests the merchant list on MainActivity's periphery tab and the type choice screen that decides
 * which merchants it shows. start() must run before openTab(). start() builds MainActivity, waits
 * until the merchant types are synced to the xUtils database and marks the chosen ones there;
 * openTab() opens the tab and keeps its RecyclerView in list. Expected names and like counts come
 * from the test server through call(), filtered by type in the same way.
 */
package com.just.dpn.periphery;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.MainActivity;
import com.just.dpn.ui.activity.PeripheryClassificationActivity;
import com.just.dpn.ui.adapter.PeripheryAdapter;
import com.just.dpn.ui.bean.MerchantsTypeBean;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.util.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.DbManager;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periphery tab (merchants of the chosen types, likes) and the type choice screen. */
public class PeripheryTest extends AppTest {

    /**
     * Set by start() and openTab() for the helpers below; JUnit makes a new instance for each
     * test.
     */
    private MainActivity main;
    private RecyclerView list;

    /** Starts the app, waits for the merchant types to be stored, marks the given ones chosen. */
    private void start(String... chosen) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !PrefsUtils.getTempString(main, "app01_merchants_type_update_time").isEmpty());
        DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
        for (String name : chosen) {
            // A name with no stored type gives null here, and the test then fails with an
            // exception.
            MerchantsTypeBean type = db.selector(MerchantsTypeBean.class).where("name", "=", name).findFirst();
            type.setSelected(true);
            // Only the selected column is written; the synced fields stay as they were stored.
            db.update(type, "selected");
        }
    }

    private void openTab() {
        main.findViewById(R.id.llyt_news).performClick();
        list = main.findViewById(R.id.recyclerView);
        // Waits until at least one merchant row is laid out.
        waitFor(() -> list.getChildCount() > 0);
    }

    /** Names of the merchants on the server's given pages whose type is one of types. */
    private static List<String> serverNames(List<String> types, String... pages) throws Exception {
        List<String> names = new ArrayList<>();
        for (String pageno : pages) {
            JSONArray page = call("app01_merchants_list", null, null, "pageno", pageno).getJSONArray("list");
            for (int i = 0; i < page.length(); i++) {
                // Keeps server order, so the result can be compared with the adapter's list as it
                // is.
                if (types.contains(page.getJSONObject(i).getString("type"))) names.add(page.getJSONObject(i).getString("name"));
            }
        }
        return names;
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than its views, so rows off screen count too.
        org.a.a.JSONArray items = ((PeripheryAdapter) list.getAdapter()).getDataSet();
        for (int i = 0; i < items.length(); i++) {
            names.add(items.optJSONObject(i).optString("name"));
        }
        return names;
    }

    private String praiseShown() {
        // Reads the like count from the view at adapter position 0.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_praise_count)).getText().toString();
    }

    private static String praiseCount(String name) throws Exception {
        // Only page 1 is searched; the result is null when the name is not on it.
        JSONArray page = call("app01_merchants_list", null, null, "pageno", "1").getJSONArray("list");
        for (int i = 0; i < page.length(); i++) {
            JSONObject m = page.getJSONObject(i);
            if (m.getString("name").equals(name)) return m.getString("praise_count");
        }
        return null;
    }

    @Test
    public void listsMerchantsOfTheChosenTypesAndSendsALike() throws Exception {
        start("超市", "医疗健康");
        openTab();
        List<String> expected = serverNames(Arrays.asList("超市", "医疗健康"), "1");
        // An empty match would make the equality below prove nothing.
        assertTrue(expected.size() > 0);
        assertEquals(expected, shownNames());

        String name = shownNames().get(0);
        int before = Integer.parseInt(praiseCount(name));
        // Before the like, the first row shows the server's count.
        assertEquals(before + "", praiseShown());
        list.getChildAt(0).findViewById(R.id.llyt_praise).performClick();
        // After the tap, both the row and the server show one more like.
        waitFor(() -> praiseShown().equals((before + 1) + ""));
        assertEquals((before + 1) + "", praiseCount(name));
    }

    @Test
    public void choosingTypesInTheClassificationScreenChangesTheList() throws Exception {
        start();
        openTab();
        // With no type chosen, merchants of all five types are shown.
        List<String> all = Arrays.asList("餐饮", "超市", "生活服务", "医疗健康", "教育培训");
        assertEquals(serverNames(all, "1"), shownNames());
        BGARefreshLayout pull = main.findViewById(R.id.bgaRefreshLayout);
        List<String> both = serverNames(all, "1", "2");
        // Loading more appends page 2 after page 1.
        pull.beginLoadingMore();
        waitFor(() -> shownNames().equals(both));

        click(main.findViewById(R.id.llyt_btn_classification));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The choice screen is started for a result with request code 16.
        assertEquals(16, started.requestCode);
        PeripheryClassificationActivity choose = Robolectric.buildActivity(PeripheryClassificationActivity.class, started.intent).setup().get();
        RecyclerView more = choose.findViewById(R.id.more_recyclerView);
        RecyclerView mine = choose.findViewById(R.id.my_recyclerView);
        // Finds 超市 among the types not yet chosen; index stays -1 if it is absent.
        int index = -1;
        for (int i = 0; i < more.getChildCount(); i++) {
            if (((TextView) more.getChildAt(i).findViewById(R.id.tv_type)).getText().toString().equals("超市")) index = i;
        }
        more.getChildAt(index).findViewById(R.id.tv_type).performClick();
        // Moves the main looper a full second forward so the work posted by the tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, mine.getAdapter().getItemCount()); // "清除全部" + 超市
        shadowOf(choose).clickMenuItem(R.id.submmit);
        // Submitting finishes the screen; its result is then passed to main by hand.
        assertTrue(choose.isFinishing());

        List<String> expected = serverNames(Arrays.asList("超市"), "1", "2"); // both pages loaded
        // RESULT_OK makes main reload the list with only the new choice.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> shownNames().equals(expected));
        pull.beginLoadingMore(); // all merchants are loaded, though fewer are shown
        assertFalse(pull.isLoadingMore());
    }
}
