/*
 * Robolectric tests for the owner complaint, advice and praise screens, each run signed in as the
 * test account. Lists are compared with the replies of direct server calls, and form submissions
 * are checked both in the stored data and in the rows shown. When a flow opens another screen, the
 * test captures the started intent, builds that activity by hand, and hands its result back with
 * receiveResult. adapter() and row() search any view by id, so a whole decor view can stand for a
 * list. row() scrolls the match into place so its row is laid out.
 */
package com.just.dpn.complaints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.just.core.basic.widget.PhotoGallery;
import com.just.core.config.UploadConfig;
import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.OwnerComplaintsActivity;
import com.just.dpn.ui.activity.OwnerComplaintsReplyCommentActivity;
import com.just.dpn.ui.activity.OwnerRecommendationsActivity;
import com.just.dpn.ui.activity.OwnersPraiseActivity;
import com.just.dpn.ui.activity.OwnersPraiseAddActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.just.dpn.ui.fragment.OwnerComplaintsCompleteFragment;
import com.just.dpn.ui.fragment.OwnerComplaintsWaitFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintsTest extends AppTest {

    private static BaseRecyclerAdapter adapter(View list) {
        return (BaseRecyclerAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** The laid-out row of the item whose field key equals value. */
    private static View row(View list, String key, String value) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).optString(key).equals(value)) {
                rv.scrollToPosition(i);
                // Idling after the scroll lays the row out; otherwise the view holder for that
                // position can be null.
                shadowOf(Looper.getMainLooper()).idle();
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // The message names the key=value pair that matched no item.
        throw new AssertionError(key + "=" + value);
    }

    private static List<String> field(JSONArray list, String key) throws Exception {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            // getString fails on a reply item missing the key, while the adapter overload's
            // optString gives an empty string.
            values.add(list.getJSONObject(i).getString(key));
        }
        return values;
    }

    private static List<String> field(BaseRecyclerAdapter adapter, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            values.add(adapter.getItem(i).optString(key));
        }
        return values;
    }

    private static JSONArray complaints(String type) throws Exception {
        // Type "0" is the waiting list and type "1" the finished list, as the tests below use
        // them.
        return call("app01_complaint_list", UploadConfig.account, UploadConfig.password, "type", type).getJSONArray("list");
    }

    private OwnerComplaintsActivity openComplaints() {
        signIn("13800000000", "123456");
        OwnerComplaintsActivity activity = Robolectric.buildActivity(OwnerComplaintsActivity.class).setup().get();
        // The waiting tab shows first and must have rows before the finished tab is selected.
        View wait = fragmentView(activity, OwnerComplaintsWaitFragment.class);
        waitFor(() -> adapter(wait).getItemCount() > 0);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        View complete = fragmentView(activity, OwnerComplaintsCompleteFragment.class);
        waitFor(() -> adapter(complete).getItemCount() > 0);
        return activity;
    }

    @Test
    public void bothTabsListTheUsersComplaints() throws Exception {
        OwnerComplaintsActivity activity = openComplaints();
        View wait = fragmentView(activity, OwnerComplaintsWaitFragment.class);
        View complete = fragmentView(activity, OwnerComplaintsCompleteFragment.class);

        JSONArray waiting = complaints("0");
        JSONArray done = complaints("1");
        // These fixed ids pin the server data: two waiting complaints, ids 1–2, and four finished
        // ones, ids 3–6.
        assertEquals(Arrays.asList("1", "2"), field(waiting, "id"));
        assertEquals(Arrays.asList("3", "4", "5", "6"), field(done, "id"));
        assertEquals(field(waiting, "id"), field(adapter(wait), "id"));
        assertEquals(field(done, "id"), field(adapter(complete), "id"));
        // Row 2's text must include the content of the second waiting item, matching the reply
        // order.
        assertTrue(texts(row(wait, "id", "2")).contains(waiting.getJSONObject(1).getString("content")));
        // Finished complaint 5 must show its reply text in its row.
        assertTrue(texts(row(complete, "id", "5")).contains("处理及时，谢谢。"));
        row(complete, "id", "4").findViewById(R.id.iv_processing_instructions_image1).performClick(); // the reply's photo
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoGallery);
    }

    @Test
    public void ratingAFinishedComplaintIsStoredAndShownInItsRow() throws Exception {
        OwnerComplaintsActivity activity = openComplaints();
        View complete = fragmentView(activity, OwnerComplaintsCompleteFragment.class);
        // The rating button sits on finished complaint 4, which has not been rated yet.
        row(complete, "id", "4").findViewById(R.id.llyt_btn_comment).performClick();

        // The reply screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        OwnerComplaintsReplyCommentActivity reply = Robolectric.buildActivity(OwnerComplaintsReplyCommentActivity.class, open).setup().get();
        // Choosing the general option sets the satisfaction that is submitted with the feedback
        // text.
        click(reply.findViewById(R.id.llyt_general));
        ((EditText) reply.findViewById(R.id.ev_feedback)).setText("修得还行");
        click(reply.findViewById(R.id.btn_submit));
        // Submitting finishes the screen only after the reply, so the test waits for that before
        // reading the result.
        waitFor(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        // Passing the result back lets the complaints screen update its row.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(reply).getResultIntent());

        // Index 1 of the finished list is id 4, given the ids 3, 4, 5, 6 checked above.
        JSONObject stored = complaints("1").getJSONObject(1);
        assertEquals("4", stored.getString("id"));
        assertEquals("修得还行", stored.getString("feedback"));
        assertEquals("一般", stored.getString("satisfaction"));
        View shown = row(complete, "id", "4");
        assertEquals("修得还行", ((TextView) shown.findViewById(R.id.tv_comment)).getText().toString());
        // The rated row shows only the chosen option selected and hides its rating button.
        assertTrue(shown.findViewById(R.id.llyt_general).isSelected());
        assertFalse(shown.findViewById(R.id.llyt_satisfaction).isSelected());
        assertEquals(View.GONE, shown.findViewById(R.id.llyt_btn_comment).getVisibility());
    }

    @Test
    public void theAdviceListShowsTheReplies() throws Exception {
        signIn("13800000000", "123456");
        Activity activity = Robolectric.buildActivity(OwnerRecommendationsActivity.class).setup().get();
        // The whole decor view is passed as the list, since adapter() and row() find the
        // RecyclerView by id.
        View list = activity.getWindow().getDecorView();
        waitFor(() -> adapter(list).getItemCount() > 0);

        // The account is sent both as the credential and as user_number, the owner of the advice.
        JSONArray advice = call("app01_advice_list", UploadConfig.account, UploadConfig.password,
                "user_number", UploadConfig.account).getJSONArray("list");
        assertEquals(field(advice, "id"), field(adapter(list), "id"));
        View replied = row(list, "id", "2");
        assertTrue(texts(replied).contains("感谢建议，充电桩已列入明年计划。"));
        // Advice 1 has no reply, so its completion section is hidden.
        assertEquals(View.GONE, row(list, "id", "1").findViewById(R.id.llyt_completion).getVisibility());

        // the photo opens the viewer, which loads the full-size photo the server names
        assertEquals(adapter(list).getItem(0).optString("logo_url"), adapter(list).getItem(0).optString("img_url1"));
        row(list, "id", "1").findViewById(R.id.iv_image1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoGallery);
    }

    @Test
    public void aPraiseWithAPhotoAppearsInThePraiseList() throws Exception {
        signIn("13800000000", "123456");
        OwnersPraiseActivity praise = Robolectric.buildActivity(OwnersPraiseActivity.class).setup().get();
        View list = praise.getWindow().getDecorView();
        waitFor(() -> adapter(list).getItemCount() > 0);
        // The row count before adding gives the expected count after one praise is added.
        int before = adapter(list).getItemCount();

        shadowOf(praise).clickMenuItem(R.id.add);
        Intent open = shadowOf(praise).getNextStartedActivityForResult().intent;
        OwnersPraiseAddActivity add = Robolectric.buildActivity(OwnersPraiseAddActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.ev_address)).setText("2栋");
        ((EditText) add.findViewById(R.id.ev_content)).setText("电梯维修很及时");
        // Tapping the image slot starts the picker for a result, whose intent is captured next.
        click(add.findViewById(R.id.iv_image));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        File photo = File.createTempFile("praise", ".png");
        // The bytes go to a temporary file so the picker result can name a real path.
        Files.write(photo.toPath(), png);
        // The picker's reply is simulated by a "select_result" list holding that one path.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // A visible delete icon shows the photo was taken into the form.
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_delete_image).getVisibility());

        shadowOf(add).clickMenuItem(R.id.submmit);
        waitFor(add::isFinishing);
        // The add screen's own result code is handed back, with no data, to trigger the list
        // reload.
        shadowOf(praise).receiveResult(open, shadowOf(add).getResultCode(), null);
        waitFor(() -> adapter(list).getItemCount() == before + 1);

        // The new praise comes first in the list.
        assertEquals("电梯维修很及时", adapter(list).getItem(0).optString("content"));
        View shown = row(list, "content", "电梯维修很及时");
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_image1).getVisibility());
        // The new row's logo_url must serve exactly the uploaded bytes; one read must return all
        // of them.
        try (InputStream in = new URL(adapter(list).getItem(0).optString("logo_url")).openStream()) {
            byte[] served = new byte[png.length];
            assertEquals(png.length, in.read(served));
            assertArrayEquals(png, served);
        }
    }

    @Test
    public void aPraiseWithoutTextIsRefusedWithAMessage() throws Exception {
        signIn("13800000000", "123456");
        // The server's praise count before submitting; it must be unchanged afterwards.
        int before = call("app01_praise_list", null, null).getJSONArray("list").length();
        OwnersPraiseAddActivity add = Robolectric.buildActivity(OwnersPraiseAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.ev_address)).setText("2栋");
        shadowOf(add).clickMenuItem(R.id.submmit);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请输入表扬内容", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A real 300 ms wait and an idle let any delayed work run before checking that the screen
        // stays open and nothing was stored.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        assertEquals(before, call("app01_praise_list", null, null).getJSONArray("list").length());
    }
}
