package com.just.dpn;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.just.core.config.UploadConfig;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.app.ServerConfig;
import com.just.dpn.ui.activity.LoginActivity;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 before the first App starts
 * (dpn.server points the app at it) and is restarted with its seed data after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    /** A class with its own graphics mode runs in its own sandbox, with its own server: each class points the app at its own. */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("dpn.server", "http://127.0.0.1:" + server.getPort());
    }

    /**
     * Robolectric starts a new App for every test in the same class loader, so the process-wide
     * state a real start would not carry over is dropped here: the signed-in user, the cached
     * preferences, the cached server config and the open database.
     */
    @After
    public void resetState() throws Exception {
        AppConfigManager.getInstance().logout();
        UploadConfig.account = null;
        UploadConfig.password = null;
        clearStatic(PrefsUtils.class, "prefs");
        clearStatic(ServerConfig.class, "instance");
        x.getDb(DatabaseManager.getInstance().getBuilder()).close();
        int port = server.getPort();
        server.stop();
        server = StubServer.start(port);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Signs in through the sign-in screen, as a user does. */
    public static void signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ev_account)).setText(phone);
        ((EditText) login.findViewById(R.id.ev_password)).setText(password);
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.ev_password)); // Robolectric keeps focus apart
        click(login.findViewById(R.id.btn_submit));
        waitFor(() -> AppConfigManager.getInstance().isLoggedIn());
    }

    /** Taps a view as a user does: xUtils ignores an event click within 300 ms of the previous one. */
    public static void click(View view) {
        pause(310);
        view.performClick();
    }

    /** Waits in real time (xUtils measures its click interval on the wall clock). */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; replies arrive on xUtils' threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the layout's load-more has ended: BGARefreshLayout shows its end 300 ms after it is called. */
    public static void waitForLoadingMoreEnd(BGARefreshLayout layout) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !layout.isLoadingMore();
        });
    }

    /** Sends one action to the stand-in as the app's wire format does and returns the reply's body. */
    public static JSONObject call(String action, String account, String md5Password, String... keyValues) throws Exception {
        JSONObject header = new JSONObject().put("action", action).put("account", account == null ? "" : account)
                .put("password", md5Password == null ? "" : md5Password).put("token", "");
        JSONObject body = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("dpn.server") + "/rmip_a012/doAction").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject().put("header", header).put("body", body).toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next()).getJSONObject("body");
        }
    }

    /** Every text the view tree under root shows, in order. */
    public static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            result.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return result;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The view of the activity's fragment of the given type, such as a tab's page. */
    public static View fragmentView(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
