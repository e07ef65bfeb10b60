/*
 * Robolectric tests for the personal-centre screens. They cover editing the profile, adding,
 * disabling and deleting family members, changing a member's account sets, the hotline list, the
 * about screen's version check, sharing, and picking a portrait. Each test builds real activities,
 * clicks their views and hands results back with receiveResult. It then compares what the screen
 * shows with what the server returns through AppTest's call helper. The helpers below find list
 * rows by adapter position or by a JSON field, confirm the latest AlertDialog, and carry an
 * account-set pick from a started selector back to its caller. Tests that sign in as OWNER expect
 * fixed server data for that account, such as three family members.
 */
package com.just.dpn.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.AboutUsActivity;
import com.just.dpn.ui.activity.AddingRelativesAccountActivity;
import com.just.dpn.ui.activity.CommunityAuthorityActivity;
import com.just.dpn.ui.activity.CustomerServiceHotlineActivity;
import com.just.dpn.ui.activity.MainActivity;
import com.just.dpn.ui.activity.MyAccountActivity;
import com.just.dpn.ui.activity.RelativesAccountActivity;
import com.just.dpn.ui.activity.SelectAccountSetActivity;
import com.just.dpn.ui.adapter.BaseRecyclerAdapter;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.ui.fragment.PersonalCenterFragment;
import com.just.dpn.ui.util.DatabaseManager;
import com.umeng.socialize.ShareAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterTest extends AppTest {
    /**
     * OWNER is the signed-in account's number. PW is the password value that the direct server
     * calls send, while signIn is given the plain password.
     */
    private static final String OWNER = "13800000000", PW = "e10adc3949ba59abbe56e057f20f883e";

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * its first loading has begun before a test touches it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every screen used here keeps its list in R.id.recyclerView. The cast throws
     * ClassCastException if that adapter is not a BaseRecyclerAdapter.
     */
    private static BaseRecyclerAdapter adapter(Activity a) {
        return (BaseRecyclerAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * A view holder exists only once the RecyclerView has laid out that row, so this waits for it.
     * An id of 0 returns the whole item view instead of a child.
     */
    private static View row(Activity a, int position, int id) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /**
     * A linear scan with optString, so a row missing the key compares as an empty string instead
     * of throwing. It returns the first match, or -1 when there is none; tests use it both to wait
     * for a row to appear and to assert that it is gone.
     */
    private static int find(Activity a, String key, String value) {
        for (int i = 0; i < adapter(a).getItemCount(); i++) {
            if (value.equals(adapter(a).getItem(i).optString(key))) return i;
        }
        return -1;
    }

    /**
     * Clicks OK on the most recent dialog, then runs the queued main-looper tasks so that work the
     * click posted has run before the test goes on. It throws ClassCastException if the latest
     * dialog is not a support AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first account set in the select screen that activity opened, and hands it back. */
    private static void pickAccountSet(Activity from, int count) {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        SelectAccountSetActivity select = open(SelectAccountSetActivity.class, pick.intent);
        // count is how many account sets the selector must list before row 0 is tapped, so each
        // call also checks how many sets are still choosable.
        waitFor(() -> adapter(select).getItemCount() == count);
        click(row(select, 0, 0));
        // The result goes back under the same request intent, which is how Robolectric finds the
        // request code the caller used.
        shadowOf(from).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /**
     * Reads OWNER's member list straight from the server, so assertions check stored data rather
     * than the screen. It returns null when the number is absent, which the delete test waits for.
     */
    private static JSONObject member(String number) throws Exception {
        JSONArray list = call("app01_members_list", OWNER, PW, "user_number", OWNER).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (number.equals(list.getJSONObject(i).getString("member_number"))) return list.getJSONObject(i);
        }
        return null;
    }

    /**
     * Tapping the bottom "me" tab shows the fragment, which is then looked up with its class name
     * as the tag. If no fragment was added under that tag, the lookup gives null and getView
     * throws.
     */
    private static View personalCentre(MainActivity main) {
        click(main.findViewById(R.id.llyt_me));
        return main.getSupportFragmentManager().findFragmentByTag(PersonalCenterFragment.class.getName()).getView();
    }

    @Test
    public void editingNameSexAndBirthdayIsSavedAndShown() throws Exception {
        signIn(OWNER, "123456");
        MainActivity main = open(MainActivity.class, null);
        View centre = personalCentre(main);
        click(centre.findViewById(R.id.llyt_myaccount));
        // The account screen is built from the intent the centre started, so it receives whatever
        // extras the fragment put in.
        MyAccountActivity account = open(MyAccountActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) account.findViewById(R.id.ev_name)).setText("张三丰");
        click(account.findViewById(R.id.llyt_sex));
        // The sex choices are found by searching the window for a ListView. Position 1 is expected
        // to read 女, as the assertion below checks.
        ListView sexes = findList(account.getWindow().getDecorView());
        sexes.performItemClick(null, 1, 1);
        click(account.findViewById(R.id.llyt_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is stored as 05 in the birthday string read
        // back below.
        date.updateDate(1986, 4, 20);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling lets the picker's callback update the screen's labels before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", ((TextView) account.findViewById(R.id.tv_sex)).getText().toString());
        click(account.findViewById(R.id.btn_submit));
        // The test treats finishing as the sign that the save is done, then reads the profile back
        // from the server's login answer.
        waitFor(account::isFinishing);

        JSONObject user = call("app01_user_login", OWNER, null, "user_number", OWNER, "password", PW);
        assertEquals("张三丰 女 1986-05-20", user.getString("username") + " " + user.getString("sex") + " " + user.getString("birthday"));
        // waitFor polls until the centre fragment, which is still alive under MainActivity, shows
        // the new name.
        waitFor(() -> "张三丰".equals(((TextView) centre.findViewById(R.id.tv_residential_name)).getText().toString()));
    }

    /**
     * A depth-first search that returns the first ListView, including the root itself, or null
     * when there is none. The loop condition stops at once for a view that is not a ViewGroup.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void familyMembersAreAddedDisabledAndDeleted() throws Exception {
        signIn(OWNER, "123456");
        RelativesAccountActivity relatives = open(RelativesAccountActivity.class, null);
        // OWNER starts with three members. After the added member is deleted the count is back to
        // three, which the last assertion checks.
        waitFor(() -> adapter(relatives).getItemCount() == 3);
        shadowOf(relatives).clickMenuItem(R.id.add);
        ShadowActivity.IntentForResult add = shadowOf(relatives).getNextStartedActivityForResult();
        AddingRelativesAccountActivity adding = open(AddingRelativesAccountActivity.class, add.intent);
        ((EditText) adding.findViewById(R.id.tv_phone_number)).setText("13700000009");
        click(adding.findViewById(R.id.iv_add));
        // A new member is offered two account sets. Row 0 is taken, and its code is later read
        // back from the server as A001.
        pickAccountSet(adding, 2);
        click(adding.findViewById(R.id.btn_commit));
        waitFor(adding::isFinishing);
        // RESULT_OK makes the list reload. The new number has no app account, so its row is
        // expected to show 未注册 (not registered).
        shadowOf(relatives).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitFor(() -> find(relatives, "member_number", "13700000009") >= 0);
        assertTrue(texts(row(relatives, find(relatives, "member_number", "13700000009"), 0)).contains("未注册"));
        assertEquals("A001", member("13700000009").getJSONArray("accountsets").getJSONObject(0).getString("accountset_code"));

        int registered = find(relatives, "member_number", "13800000001");
        // Deleting a registered member disables it instead of removing it: the server status
        // becomes 2, and the row at the same position shows 已停用.
        click(row(relatives, registered, R.id.tv_delete));
        confirm();
        waitFor(() -> "2".equals(member("13800000001").getString("status")));
        waitFor(() -> texts(row(relatives, registered, 0)).contains("已停用"));

        // An unregistered member is removed outright, from the server list and from the adapter
        // alike.
        click(row(relatives, find(relatives, "member_number", "13700000009"), R.id.tv_delete));
        confirm();
        waitFor(() -> member("13700000009") == null);
        assertEquals(-1, find(relatives, "member_number", "13700000009"));
        assertEquals(3, adapter(relatives).getItemCount());
    }

    @Test
    public void aMembersAccountSetsAreAddedAndRemoved() throws Exception {
        signIn(OWNER, "123456");
        RelativesAccountActivity relatives = open(RelativesAccountActivity.class, null);
        waitFor(() -> adapter(relatives).getItemCount() == 3);
        // Tapping a member's row opens that member's account-set screen. The member begins with
        // one set, which is shown by name.
        click(row(relatives, find(relatives, "member_number", "13800000001"), R.id.llyt_item));
        CommunityAuthorityActivity authority = open(CommunityAuthorityActivity.class, shadowOf(relatives).getNextStartedActivity());
        assertTrue(texts(authority).contains("阳光社区"));

        shadowOf(authority).clickMenuItem(R.id.add);
        pickAccountSet(authority, 1); // only 翠湖花园 is left to choose
        // The server is polled until it holds two account sets for the member; only then is the
        // screen expected to list the new name.
        waitFor(() -> member("13800000001").getJSONArray("accountsets").length() == 2);
        waitFor(() -> texts(authority).contains("翠湖花园"));

        // Removing A001 leaves only A002, both on the server and as the single row left on screen.
        click(row(authority, find(authority, "accountset_code", "A001"), R.id.tv_delete));
        confirm();
        waitFor(() -> member("13800000001").getJSONArray("accountsets").length() == 1);
        assertEquals("A002", member("13800000001").getJSONArray("accountsets").getJSONObject(0).getString("accountset_code"));
        assertEquals(1, adapter(authority).getItemCount());
    }

    @Test
    public void hotlinesAreListedAndCalled() throws Exception {
        // The hotline screen needs no sign-in. The expected rows come straight from the server
        // list and are compared by index.
        CustomerServiceHotlineActivity hotline = open(CustomerServiceHotlineActivity.class, null);
        JSONArray lines = call("app01_customer_hotline", null, null).getJSONArray("list");
        waitFor(() -> adapter(hotline).getItemCount() == lines.length());
        // Row 1 is used, so the server list must hold at least two lines.
        assertTrue(texts(row(hotline, 1, 0)).contains(lines.getJSONObject(1).getString("accountset_name")));
        click(row(hotline, 1, R.id.iv_tel));
        // The phone icon opens the dialler with a tel: URI built from the same row's tel field;
        // ACTION_DIAL places no call by itself.
        Intent dial = shadowOf(hotline).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + lines.getJSONObject(1).getString("tel"), dial.getDataString());
    }

    @Test
    public void aboutWithoutItsSyncedTextOffersTheNewVersionOrSaysItIsLatest() throws Exception {
        // Waits until the local xUtils database holds the synced about text, then deletes it so
        // the screen must show the text it uses without that row.
        DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
        waitFor(() -> db.selector(GlobalCfgBean.class).where("paraname", "=", "app01_about").findFirst() != null);
        db.delete(GlobalCfgBean.class, WhereBuilder.b("paraname", "=", "app01_about")); // as before the first sync
        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertTrue(((TextView) about.findViewById(R.id.tv_app_desc)).getText().toString().startsWith("示例社区是"));
        click(about.findViewById(R.id.btn_submit));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        // The expected URL is fetched with cur_version 1.0, which matches the version the app
        // reports before it is raised below.
        String url = call("app01_checkupdate", null, null, "os_type", "android", "cur_version", "1.0").getString("url");
        assertEquals(url, shadowOf(about).getNextStartedActivity().getDataString());

        // Raising the package's versionName to 2.0 means the same check finds nothing newer.
        // ShadowDialog.reset clears the earlier dialog, so assertNull shows that no new dialog
        // appeared.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "2.0";
        ShadowDialog.reset();
        click(about.findViewById(R.id.btn_submit));
        waitFor(() -> texts(about).contains("已是最新版本"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharingHandsTheSyncedTextAndLinkToTheShareService() throws Exception {
        DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
        MainActivity main = open(MainActivity.class, null);
        // Sharing reads its text and link from the synced GlobalCfgBean rows, so the test waits
        // for the sync before opening the menu.
        waitFor(() -> db.selector(GlobalCfgBean.class).where("paraname", "=", "app01_share_url").findFirst() != null);
        View centre = personalCentre(main);
        click(centre.findViewById(R.id.llyt_application_sharing));
        // Item 2 of the share menu is expected to choose the SINA platform. The last share handed
        // to ShareAction is read back and compared with the stored rows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShareAction shared = ShareAction.getLastShared();
        assertEquals("SINA", shared.getPlatform().name());
        assertEquals(db.selector(GlobalCfgBean.class).where("paraname", "=", "app01_shared_content").findFirst().getParavalue(), shared.getText());
        assertEquals(db.selector(GlobalCfgBean.class).where("paraname", "=", "app01_share_url").findFirst().getParavalue(), shared.getTargetUrl());

        // Once the shared-content row is gone, item 0 shows a failure text and starts no new
        // share. assertSame confirms that the last share is still the same object.
        db.delete(GlobalCfgBean.class, WhereBuilder.b("paraname", "=", "app01_shared_content"));
        click(centre.findViewById(R.id.llyt_application_sharing));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> texts(main).contains("获取分享内容失败!"));
        assertSame(shared, ShareAction.getLastShared());
    }

    @Test
    public void aPickedPortraitIsShown() throws Exception {
        signIn(OWNER, "123456");
        MainActivity main = open(MainActivity.class, null);
        ImageView icon = personalCentre(main).findViewById(R.id.im_residential_icon);
        click(icon);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The portrait pick uses request code 4, and its result must carry the chosen paths under
        // select_result.
        assertEquals(4, pick.requestCode);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 6 by 6 PNG is written, so the shown bitmap can be recognised by its width.
            Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 6);
    }
}
