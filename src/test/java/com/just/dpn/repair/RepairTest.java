/*
 * Robolectric tests for online repair requests. They cover the waiting and finished tabs with
 * paging, the search filter, the detail screen, adding a request with a booking time, a service
 * item and photos, refusing an incomplete request, and rating a finished repair. Each test builds
 * the real activities, drives their clicks and dialogs, and hands results back with receiveResult.
 * It then checks the screens against app01_repair_list pages fetched through call. The picker
 * helper taps a row again and again until a visible, filled RecyclerView with the wanted adapter
 * appears, and shown searches a window for visible views. Expected counts, such as three waiting
 * requests, come from the server data for the signed-in account.
 */
package com.just.dpn.repair;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.just.core.basic.widget.PhotoGallery;
import com.just.core.config.UploadConfig;
import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.activity.OnlineRepairAddActivity;
import com.just.dpn.ui.activity.OnlineRepairDetailActivity;
import com.just.dpn.ui.activity.OnlineRepairSearchActivity;
import com.just.dpn.ui.activity.OnlineRepairWaitActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.just.dpn.ui.adapter.RepairContentAdapter;
import com.just.dpn.ui.adapter.SelectHouseNumberAdapter;
import com.just.dpn.ui.fragment.RepairCompleteFragment;
import com.just.dpn.ui.fragment.RepairWaitFragment;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 在线报修: the two tabs, the filter, a new request with photos, rating a finished repair. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: a header measured 0 wide is taller
public class RepairTest extends AppTest {

    /**
     * Signs in before the activity is built, because the lists it loads belong to that account.
     */
    private OnlineRepairActivity open() {
        signIn("13800000000", "123456");
        return Robolectric.buildActivity(OnlineRepairActivity.class).setup().get();
    }

    private static BaseRecyclerAdapter rows(View page) {
        return (BaseRecyclerAdapter) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Reads one page of repairs straight from the server, using UploadConfig's account and
     * password. Type "0" is the waiting list and "1" the finished list, as the tests use them.
     */
    private static JSONArray server(String type, String pageno) throws Exception {
        return call("app01_repair_list", UploadConfig.account, UploadConfig.password, "pageno", pageno, "type", type)
                .getJSONArray("list");
    }

    /**
     * Runs every task queued on the main looper, so posted dialog callbacks and list updates have
     * run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row until its picker shows the server's list. */
    private static RecyclerView picker(Activity activity, int rowId, Class<?> adapter) {
        // One-element arrays let the lambda keep its state across waitFor's repeated polls.
        RecyclerView[] found = {null};
        long[] tapped = {0};
        waitFor(() -> {
            found[0] = (RecyclerView) shown(activity.getWindow().getDecorView(),
                    v -> v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()));
            // While no picker is shown, the row is tapped again at most once a second. A tap made
            // while the data was still loading is therefore retried without flooding clicks.
            if (found[0] == null && System.currentTimeMillis() - tapped[0] > 1000) {
                tapped[0] = System.currentTimeMillis();
                click(activity.findViewById(rowId));
            }
            // The wait ends only when the picker is shown and has laid out at least one row.
            return found[0] != null && found[0].getChildCount() > 0;
        });
        return found[0];
    }

    /**
     * Depth-first, returning the first view that is shown and matches. A hidden view is not
     * returned, and neither are its children, because isShown is also false for them.
     */
    private static View shown(View view, Predicate<View> wanted) {
        if (view.isShown() && wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Finds the row by a JSON field and clicks its item view. A match that is not laid out has no
     * view holder, so the call throws NullPointerException; no match at all throws AssertionError.
     */
    private static void tapRow(RecyclerView list, String key, String value) {
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).optString(key).equals(value)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    @Test
    public void theTabsListWaitingAndFinishedRepairsAndLoadingMoreAppends() throws Exception {
        OnlineRepairActivity activity = open();
        View waitPage = fragmentView(activity, RepairWaitFragment.class);
        View donePage = fragmentView(activity, RepairCompleteFragment.class);
        // Waiting until both lists are filled keeps either assertion from reading a page that is
        // still loading.
        waitFor(() -> rows(waitPage).getItemCount() > 0 && rows(donePage).getItemCount() > 0);

        JSONArray waiting = server("0", "1");
        JSONArray finished = server("1", "1");
        // Page 1 of each type must match its adapter count exactly, and row 2 is compared by id,
        // so the server's order must be kept.
        assertEquals(waiting.length(), rows(waitPage).getItemCount());
        assertEquals(finished.length(), rows(donePage).getItemCount());
        assertEquals(waiting.getJSONObject(2).getString("id"), rows(waitPage).getItem(2).optString("id"));
        assertTrue(texts(waitPage).contains(waiting.getJSONObject(0).getString("content")));
        assertTrue(texts(donePage).contains(finished.getJSONObject(0).getString("content")));

        ((BGARefreshLayout) donePage.findViewById(R.id.bgaRefreshLayout)).beginLoadingMore();
        // Loading more on the finished tab fetches page 2 and appends it. For example, with 5 rows
        // on page 1, the first new row sits at index 5.
        JSONArray next = server("1", "2");
        waitFor(() -> rows(donePage).getItemCount() == finished.length() + next.length());
        assertEquals(next.getJSONObject(0).getString("id"), rows(donePage).getItem(finished.length()).optString("id"));

        // a filter chosen for this tab (here none) is applied to both pages
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(activity).clickMenuItem(R.id.search);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), RESULT_OK, new Intent().putExtra("online_repait_is_wait", false));
        // The search screen is never built here; a result with no filter in it must not drop any
        // row already loaded.
        assertEquals(finished.length() + next.length(), rows(donePage).getItemCount());
    }

    @Test
    public void aRowOpensItsDetailWhosePhotosOpenTheViewer() throws Exception {
        OnlineRepairActivity activity = open();
        RecyclerView wait = fragmentView(activity, RepairWaitFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> wait.getChildCount() > 0);
        // org.a.a.JSONObject is the adapter's item type. The detail screen is expected to show
        // this row's address, content and status.
        org.a.a.JSONObject row = ((BaseRecyclerAdapter) wait.getAdapter()).getItem(0);
        wait.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OnlineRepairDetailActivity detail = Robolectric.buildActivity(OnlineRepairDetailActivity.class, intent).setup().get();
        assertTrue(texts(detail).containsAll(Arrays.asList(row.optString("address"), row.optString("content"), row.optString("status"))));

        click(detail.findViewById(R.id.iv_image1));
        // Tapping the first photo must open a PhotoGallery dialog that is showing, not just
        // created.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoGallery && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFilterNarrowsTheWaitTab() throws Exception {
        OnlineRepairActivity activity = open();
        View waitPage = fragmentView(activity, RepairWaitFragment.class);
        waitFor(() -> rows(waitPage).getItemCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.search);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OnlineRepairSearchActivity search = Robolectric.buildActivity(OnlineRepairSearchActivity.class, intent).setup().get();
        click(search.findViewById(R.id.llyt_status));
        // The status choices appear as a visible ListView. Position 2 is expected to be 已受理, and
        // choosing it filters on that status.
        ListView options = (ListView) shown(search.getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals("已受理", options.getAdapter().getItem(2));
        options.performItemClick(null, 2, 2);
        shadowOf(search).clickMenuItem(R.id.submmit);
        assertEquals(RESULT_OK, shadowOf(search).getResultCode());
        // The search activity's own result intent is handed back, so the filter arrives exactly as
        // the app packs it.
        shadowOf(activity).receiveResult(intent, RESULT_OK, shadowOf(search).getResultIntent());

        // This is checked without waiting, so the filter is applied to rows already loaded.
        assertEquals(1, rows(waitPage).getItemCount());
        assertEquals("已受理", rows(waitPage).getItem(0).optString("status"));
        BGARefreshLayout more = waitPage.findViewById(R.id.bgaRefreshLayout);
        more.beginLoadingMore(); // all three are loaded, though one is shown
        assertFalse(more.isLoadingMore());
    }

    @Test
    public void aNewRequestWithTimeItemAndPhotosReachesTheServerAndTheWaitTab() throws Exception {
        OnlineRepairActivity activity = open();
        View waitPage = fragmentView(activity, RepairWaitFragment.class);
        waitFor(() -> rows(waitPage).getItemCount() == 3);
        shadowOf(activity).clickMenuItem(R.id.add);
        Intent addIntent = shadowOf(activity).getNextStartedActivity();
        OnlineRepairAddActivity add = Robolectric.buildActivity(OnlineRepairAddActivity.class, addIntent).setup().get();

        // The house picker lists properties. The row with property_code CH-03-0502 is chosen and
        // is later expected on the server.
        tapRow(picker(add, R.id.llyt_house_number, SelectHouseNumberAdapter.class), "property_code", "CH-03-0502");
        click(add.findViewById(R.id.llyt_book_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the booking time sent reads -01-05 once the time below adds
        // 09:30.
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The time dialog appears only after the date dialog's OK and an idle, so at this point it
        // is the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        RecyclerView items = picker(add, R.id.llyt_service_type, RepairContentAdapter.class);
        // The assertion packs the header text, the header width and the first row's top decoration
        // height into one string, so a failure shows all three. The header must be as wide as the
        // list, and the decoration as tall as the header.
        View header = ((StickyRecyclerHeadersDecoration) items.getItemDecorationAt(0)).getHeaderView(items, 0);
        assertEquals("水电维修 " + items.getWidth() + " " + header.getHeight(), ((TextView) header.findViewById(R.id.tv_srv_type)).getText()
                + " " + header.getWidth() + " " + items.getLayoutManager().getTopDecorationHeight(items.getChildAt(0)));
        tapRow(items, "srv_name", "电路跳闸");
        ((EditText) add.findViewById(R.id.ev_warranty_content)).setText("卫生间插座没电");

        ArrayList<String> paths = new ArrayList<>();
        byte[][] photos = new byte[3][];
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("photo" + i, ".png");
            // All files start from the same decoded PNG bytes. Copying with length plus i appends
            // one zero byte to the second, so the first two files differ.
            byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
            photos[i] = i < 2 ? Arrays.copyOf(png, png.length + i) : new byte[300 * 1024]; // the last is too big and no picture
            Files.write(file.toPath(), photos[i]);
            paths.add(file.getPath());
        }
        click(add.findViewById(R.id.iv_add_picture));
        Intent select = shadowOf(add).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), select.getComponent().getClassName());
        // The paths come back under select_result, the extra the multi image selector answers
        // with.
        shadowOf(add).receiveResult(select, RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // With three photos chosen, the add button is expected to be hidden.
        assertEquals(View.GONE, add.findViewById(R.id.iv_add_picture).getVisibility());

        click(add.findViewById(R.id.iv_before_delete2));
        // 400 ms of looper time passes before the confirm dialog is accepted. After the delete,
        // the third frame is hidden and the remaining photos move up one slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, add.findViewById(R.id.flyt_before3).getVisibility());

        shadowOf(add).clickMenuItem(R.id.submmit);
        waitFor(add::isFinishing);
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        // The newest request is read as the first entry on page 1 of the waiting list.
        JSONObject sent = server("0", "1").getJSONObject(0);
        assertEquals("卫生间插座没电", sent.getString("content"));
        assertEquals("CH-03-0502", sent.getString("property_code"));
        assertEquals("2027-01-05 09:30", sent.getString("book_time"));
        assertEquals("电路跳闸", sent.getString("srv_name"));
        // After the second photo is deleted, the first and third remain. The first is uploaded
        // byte for byte as img_url1, the 300 KB file goes unchanged as img_url2, and img_url3 is
        // empty.
        assertArrayEquals(photos[0], fetch(sent.getString("img_url1")));
        assertArrayEquals(photos[2], fetch(sent.getString("img_url2")));
        assertEquals("", sent.getString("img_url3"));

        // RESULT_OK makes the tab reload, so it grows from three rows to four, with the new
        // request on top.
        shadowOf(activity).receiveResult(addIntent, RESULT_OK, null);
        waitFor(() -> rows(waitPage).getItemCount() == 4);
        assertEquals(sent.getString("id"), rows(waitPage).getItem(0).optString("id"));
    }

    /**
     * Reads the uploaded file one byte at a time until read returns -1, so it can be compared
     * exactly with the bytes written.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }

    @Test
    public void theRepairListScreenShowsTheUsersWaitingRepairsAndRefreshesToTheFirstPage() throws Exception {
        signIn("13800000000", "123456");
        OnlineRepairWaitActivity screen = Robolectric.buildActivity(OnlineRepairWaitActivity.class).setup().get();
        BGARefreshLayout layout = screen.findViewById(R.id.bgaRefreshLayout);
        BaseRecyclerAdapter adapter = rows(screen.getWindow().getDecorView());
        JSONArray waiting = server("0", "1");
        // The refresh is started by hand, and the count must equal page 1 of the waiting list.
        layout.beginRefreshing();
        waitFor(() -> adapter.getItemCount() == waiting.length());
        assertEquals(waiting.getJSONObject(2).getString("id"), adapter.getItem(2).optString("id"));

        layout.beginLoadingMore(); // page 2 is empty
        waitForLoadingMoreEnd(layout);
        // Clearing the adapter before the second refresh proves that the refresh refills page 1
        // itself, rather than the old rows being left in place.
        adapter.clearItems();
        layout.beginRefreshing(); // page 1 again
        waitFor(() -> adapter.getItemCount() == waiting.length());
    }

    @Test
    public void aRequestWithoutItsRequiredFieldsIsRefusedAndSendsNothing() throws Exception {
        signIn("13800000000", "123456");
        OnlineRepairAddActivity add = Robolectric.buildActivity(OnlineRepairAddActivity.class).setup().get();
        // An empty form is refused first with the "choose a house" message.
        shadowOf(add).clickMenuItem(R.id.submmit);
        waitFor(() -> texts(add).contains("请选择房屋"));

        tapRow(picker(add, R.id.llyt_house_number, SelectHouseNumberAdapter.class), "property_code", "CH-03-0502");
        tapRow(picker(add, R.id.llyt_service_type, RepairContentAdapter.class), "srv_name", "电路跳闸");
        ((EditText) add.findViewById(R.id.ev_warranty_content)).setText("卫生间插座没电");
        shadowOf(add).clickMenuItem(R.id.submmit); // no booking time
        waitFor(() -> texts(add).contains("请选择预约时间"));
        // Half a second of real time plus an idle gives any background work time to land. The
        // screen must still be open afterwards, and the server must still hold three waiting
        // requests.
        Thread.sleep(500);
        idle();
        assertFalse(add.isFinishing());
        assertEquals(3, server("0", "1").length());
    }

    @Test
    public void ratingAFinishedRepairIsStoredAndShown() throws Exception {
        OnlineRepairActivity activity = open();
        RecyclerView done = fragmentView(activity, RepairCompleteFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> done.getChildCount() > 0);
        org.a.a.JSONObject first = ((BaseRecyclerAdapter) done.getAdapter()).getItem(0);
        // The first finished repair starts without any feedback.
        assertEquals("", first.optString("feedback"));

        // Tapping the satisfied option selects it and disables the other choices, such as general.
        // The server then stores 满意 as the feedback for the same id.
        done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_satisfaction).performClick();
        waitFor(() -> done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_satisfaction).isSelected());
        assertFalse(done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llyt_general).isEnabled());
        JSONObject stored = server("1", "1").getJSONObject(0);
        assertEquals(first.optString("id"), stored.getString("id"));
        assertEquals("满意", stored.getString("feedback"));
    }
}
