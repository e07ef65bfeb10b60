/*
 * Runs on the main thread for each custom push message that PushMessageHandler receives. It always
 * records the message click with UTrack. When the custom payload is non-empty and a user is logged
 * in, it parses the payload as JSON and shows a notification that opens MainActivity. It then
 * stores a per-user flag for the message type and broadcasts com.just.dpm.push.message.
 */
package com.just.dpn.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.just.dpn.ui.activity.MainActivity;
import com.just.dpn.ui.util.NotificationHelper;
import com.just.dpn.util.PrefsUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.a.a.JSONObject;

class PushMessageClickTask implements Runnable {

    final PushMessageHandler handler;
    final UMessage message;
    final Context context;

    PushMessageClickTask(PushMessageHandler handler, UMessage message, Context context) {
        this.handler = handler;
        this.message = message;
        this.context = context;
    }


    @Override
    public void run() {
        // 统计自定义消息的点击
        UTrack.getInstance(handler.app.getApplicationContext()).trackMsgClick(message);
        // A logged-out user still gets click tracking, but no notification, flag or broadcast.
        if (!TextUtils.isEmpty(message.custom) && handler.app.configManager.isLoggedIn()) {
            try {
                JSONObject json = new JSONObject(message.custom);
                NotificationHelper.showNotification(handler.app, MainActivity.class, json.optString("title"), json.optString("content"), json.optString("title"));

                // The flag key is the type prefix plus the user number, and its value is the type
                // name. For example, msgType repair for user number 1001 stores repair under
                // push_repair1001. An unlisted type stores nothing.
                if (json.optString("msgType").equals("repair")) {
                    PrefsUtils.putTempString(handler.app, "push_repair" + handler.app.configManager.getUser().getUser_number(), json.optString("msgType"));
                } else if (json.optString("msgType").equals("complaint")) {
                    PrefsUtils.putTempString(handler.app, "push_complaint" + handler.app.configManager.getUser().getUser_number(), json.optString("msgType"));
                } else if (json.optString("msgType").equals("advice")) {
                    PrefsUtils.putTempString(handler.app, "push_advice" + handler.app.configManager.getUser().getUser_number(), json.optString("msgType"));
                } else if (json.optString("msgType").equals("praise")) {
                    PrefsUtils.putTempString(handler.app, "push_praise" + handler.app.configManager.getUser().getUser_number(), json.optString("msgType"));
                } else if (json.optString("msgType").equals("collection")) {
                    PrefsUtils.putTempString(handler.app, "push_collection" + handler.app.configManager.getUser().getUser_number(), json.optString("msgType"));
                }


                // The broadcast goes out for every parsed message, whether or not its type matched
                // a flag above.
                if (handler.app.configManager.isLoggedIn()) {
                    //发送广播
                    Intent intent = new Intent();
                    intent.setAction("com.just.dpm.push.message");
                    handler.app.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // A payload that fails to parse is only logged through Timber. The click was
                // already tracked before the try.
                timber.log.Timber.i("umeng decode custom message fail : " + e.toString());
            }
        }
    }
}
