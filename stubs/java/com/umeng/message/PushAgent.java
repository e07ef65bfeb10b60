// Stand-in for PushAgent of the Umeng push SDK (2.x API; an outside service, not served in a compatible version).
// enable(..) "registers" the device: it makes a registration id once, keeps it in SharedPreferences and hands it to
// the callback (on the main looper, as the real SDK answers later). Aliases are kept in the same preferences.
// getMessageHandler() lets a test or the start deliver a custom message to the handler the app has set.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS_PREFIX = "alias_";

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private boolean debugMode;
    private boolean notificationOnForeground = true;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != application) {
            instance = new PushAgent(application);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** The handler set by the app (null before setMessageHandler). */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** [sic] Whether notifications are shown while the app is in the foreground. */
    public void setNotificaitonOnForeground(boolean show) {
        this.notificationOnForeground = show;
    }

    /** Registers the device; the callback gets the registration id afterwards on the main looper. */
    public void enable(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String registrationId = getRegistrationId();
                if (TextUtils.isEmpty(registrationId)) {
                    registrationId = UUID.randomUUID().toString().replace("-", "")
                            + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                    prefs().edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
                }
                if (debugMode) {
                    Log.d(TAG, "registered: " + registrationId + " (notifications in foreground: "
                            + notificationOnForeground + ")");
                }
                if (callback != null) {
                    callback.onRegistered(registrationId);
                }
            }
        });
    }

    /** The registration id, "" until enable(..) has registered the device. */
    public String getRegistrationId() {
        return prefs().getString(KEY_REGISTRATION_ID, "");
    }

    /** Binds alias to this device for the alias type; false before registration. */
    public boolean addAlias(String alias, String type) throws Exception {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("alias and type must not be empty");
        }
        if (TextUtils.isEmpty(getRegistrationId())) {
            return false;
        }
        prefs().edit().putString(KEY_ALIAS_PREFIX + type, alias).apply();
        if (debugMode) {
            Log.d(TAG, "alias " + type + " = " + alias);
        }
        return true;
    }
}
