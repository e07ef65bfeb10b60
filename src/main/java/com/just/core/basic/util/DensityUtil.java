/*
 * Static helpers with no shared state. The unit conversions use the system display metrics instead
 * of a context's. The three typed getters share find, which prefers saved state over intent
 * extras, so a restored value wins over the one the screen was started with.
 */
package com.just.core.basic.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;

/**
 * Small static helpers: unit conversion, reading a value from saved state or the intent, the app
 * version and the network state.
 */
public class DensityUtil {

    /**
     * Scales by display density, e.g. 16 dp at density 2.0 gives 32.0 px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Also applies the system font scale: with density 2.0 and font scale 1.15, 10 sp gives 23.0
     * px.
     */
    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The value saved under key if the saved state has it, else the intent extra, else null.
     */
    public static String getString(Bundle savedInstanceState, Intent intent, String key) {
        Bundle bundle = find(savedInstanceState, intent, key);
        return bundle == null ? null : bundle.getString(key);
    }

    /**
     * If the chosen bundle holds the key with another type, Bundle.getInt falls back to
     * defaultValue.
     */
    public static int getInt(Bundle savedInstanceState, Intent intent, String key, int defaultValue) {
        Bundle bundle = find(savedInstanceState, intent, key);
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Bundle savedInstanceState, Intent intent, String key, boolean defaultValue) {
        Bundle bundle = find(savedInstanceState, intent, key);
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    /**
     * Returns the first bundle that contains key. A key saved with a null value still counts as
     * present, so getString then returns null even when the intent has a value.
     */
    private static Bundle find(Bundle savedInstanceState, Intent intent, String key) {
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState;
        }
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(key)) {
            return intent.getExtras();
        }
        return null;
    }

    /**
     * The versionName of this package, or "" when unknown.
     */
    public static String getVersionName(Context context) {
        // Both a missing package entry and a null versionName give "", so callers never get null.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Null when there is no default network; isConnected also rejects a network that is still
        // connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
