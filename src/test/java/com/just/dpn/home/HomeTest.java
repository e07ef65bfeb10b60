/*
 * Exercises what the app does on start and on the home tab, against the test server. This covers
 * the base-config and merchant-type sync into the xUtils database, device registration for push,
 * the two kinds of bulletin notice, and a custom push that notifies and marks the repair tile.
 * Expected values are fetched with call() from the same server, so the checks follow its data
 * rather than fixed copies.
 */
package com.just.dpn.home;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.just.core.config.UploadConfig;
import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.CommunityDynamicDetailsActivity;
import com.just.dpn.ui.activity.MainActivity;
import com.just.dpn.ui.activity.OnlineRepairActivity;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.ui.bean.MerchantsTypeBean;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.util.PrefsUtils;
import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up sync, the home tab's notice lists and tiles, and push messages. */
public class HomeTest extends AppTest {

    @Test
    public void startStoresBaseConfigAndMerchantTypesAndRegistersTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A non-empty stored update time for each action is taken as the sign that its sync has
        // run.
        waitFor(() -> !PrefsUtils.getTempString(app, "app01_basecfg_update_time").isEmpty()
                && !PrefsUtils.getTempString(app, "app01_merchants_type_update_time").isEmpty());
        DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
        // Every row the server returns must be stored under its paraname with the same value.
        JSONArray rows = call("app01_basecfg", null, null, "own_type", "android", "update_time", "").getJSONArray("list");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            GlobalCfgBean stored = db.selector(GlobalCfgBean.class).where("paraname", "=", row.getString("paraname")).findFirst();
            assertEquals(row.getString("paravalue"), stored.getParavalue());
            // These two parameters also replace the static endpoint URLs the core sends requests
            // to.
            if (row.getString("paraname").equals("app01_url")) assertEquals(row.getString("paravalue"), UploadConfig.serverUrl);
            if (row.getString("paraname").equals("app01_upload_url")) assertEquals(row.getString("paravalue"), UploadConfig.uploadUrl);
        }
        // Merchant types are matched by seqid and must keep the server's name.
        JSONArray types = call("app01_syn_merchants_type", null, null, "update_time", "").getJSONArray("list");
        for (int i = 0; i < types.length(); i++) {
            assertEquals(types.getJSONObject(i).getString("name"), db.selector(MerchantsTypeBean.class)
                    .where("seqid", "=", types.getJSONObject(i).getInt("seqid")).findFirst().getName());
        }

        // The test server keeps registered devices in a private map keyed by push registration id,
        // read here by reflection.
        Field field = server.getClass().getDeclaredField("devices");
        field.setAccessible(true);
        Map<?, ?> devices = (Map<?, ?>) field.get(server);
        String token = PushAgent.getInstance(app).getRegistrationId();
        // Registration can finish after the sync, so the test waits for this device's id to
        // appear.
        waitFor(() -> devices.containsKey(token));
        // The stored entry must carry the device model as devicename.
        assertTrue(devices.get(token).toString().contains("\"devicename\":\"" + android.os.Build.MODEL + "\""));
    }

    @Test
    public void tappingAHomeNoticeOpensItsDetailOrItsWebPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView board = activity.findViewById(R.id.rcv_bulletin_board);
        // Two rows are needed because the first and second notices take different paths.
        waitFor(() -> board.getChildCount() > 1);
        JSONArray items = call("app01_notice_list", null, null, "pageno", "1", "type", "5").getJSONArray("list");
        // These pin the server data the clicks depend on: is_url "0" leads to the in-app detail
        // and "1" to the web page.
        assertEquals("0", items.getJSONObject(0).getString("is_url"));
        assertEquals("1", items.getJSONObject(1).getString("is_url"));

        board.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityDynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole notice as a JSON string extra, checked here by id.
        assertEquals(items.getJSONObject(0).getString("id"), new JSONObject(detail.getStringExtra("JSON_STR_TYPE")).getString("id"));

        board.getChildAt(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen is opened on the notice's url.
        assertEquals(items.getJSONObject(1).getString("url"), web.getStringExtra(FinestWebViewActivity.EXTRA_URL));
    }

    @Test
    public void aCustomPushForTheSignedInUserNotifiesAndDotsTheRepairTile() throws Exception {
        signIn("13800000000", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup repairTile = activity.findViewById(R.id.llyt_online_repair);
        // The dot is the second child of the tile's first child, hidden until a repair push
        // arrives.
        View dot = ((ViewGroup) repairTile.getChildAt(0)).getChildAt(1);
        assertEquals(View.GONE, dot.getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // A custom message with msgType repair, handed straight to the push handler as if it had
        // been delivered.
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app,
                new UMessage("{\"title\":\"报修已受理\",\"content\":\"师傅今天上门\",\"msgType\":\"repair\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waited for because the handler's effect may reach the main thread later.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification, carrying the push title.
        assertEquals(1, shown.size());
        assertEquals("报修已受理", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Opening the repair screen must also hide the dot again.
        click(repairTile);
        assertEquals(OnlineRepairActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
    }
}
