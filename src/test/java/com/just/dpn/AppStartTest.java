/*
 * Starts the home screen in Robolectric and checks that its two notice lists match what the server
 * returns. It waits until both adapters hold items, then calls the notice-list action for page 1
 * with type 2 and with type 5, and compares counts and first titles.
 */
package com.just.dpn;

import android.support.v7.widget.RecyclerView;

import com.just.dpn.ui.activity.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void homeShowsTheServersLatestNewsAndBulletinBoard() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = activity.findViewById(R.id.rcv_lates_news);
        RecyclerView bulletin = activity.findViewById(R.id.rcv_bulletin_board);
        // Replies arrive on other threads, so the test runs the main looper until both lists fill,
        // or fails after 15 seconds.
        waitFor(() -> news.getAdapter().getItemCount() > 0 && bulletin.getAdapter().getItemCount() > 0);

        JSONArray latest = call("app01_notice_list", null, null, "pageno", "1", "type", "2").getJSONArray("list");
        JSONArray board = call("app01_notice_list", null, null, "pageno", "1", "type", "5").getJSONArray("list");
        // Each list shows at most five notices: 8 notices on the server give 5 items, and 3 give
        // 3.
        assertEquals(Math.min(5, latest.length()), news.getAdapter().getItemCount());
        assertEquals(Math.min(5, board.length()), bulletin.getAdapter().getItemCount());
        // texts() collects only shown TextViews, so the first notice's title must actually be
        // rendered.
        assertTrue(texts(news).contains(latest.getJSONObject(0).getString("title")));
        assertTrue(texts(bulletin).contains(board.getJSONObject(0).getString("title")));
    }
}
