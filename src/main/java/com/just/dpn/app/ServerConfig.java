/*
 * Holds the app's server endpoint addresses and a lazily loaded JSON array of named parameter
 * records, shared through one instance made on the first getInstance call. A lookup by name goes
 * from getParam to getParamField to getParamArray: the array is read from saved base configuration
 * the first time it is needed and then kept in memory. setParamArray replaces the in-memory array
 * and, when it is non-null, saves its text back so a later load sees it.
 */
package com.just.dpn.app;

import android.content.Context;
import android.text.TextUtils;

import com.just.dpn.util.PrefsUtils;

public class ServerConfig {

    public static final String PROJECT_CODE = "A012";// 该版本的项目代号

    public static final String GUEST_ACCOUNT = "guest"; // 游客用帐号
    public static final String GUEST_PASSWORD = "guest"; // 游客用密码

    private static ServerConfig instance = null;

    private String serverUrl = "http://203.0.113.10:8586/rmip_a012/doAction";

    private String uploadUrl = "http://203.0.113.10:8586/rmip_a012/upload/doAction";

    private org.a.a.JSONArray paramArray = null;

    /**
     * The system property dpn.server (for example http://127.0.0.1:8586) replaces the base address
     * of both URLs; without it the addresses above stay.
     */
    private ServerConfig() {
        String base = System.getProperty("dpn.server");
        if (!TextUtils.isEmpty(base)) {
            serverUrl = base + "/rmip_a012/doAction";
            uploadUrl = base + "/rmip_a012/upload/doAction";
        }
    }

    /**
     * Creates the instance on the first call only, so the dpn.server property is read once;
     * setting it afterwards changes neither URL.
     */
    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public String getParam(String name) {
        return getParamField(name, "paravalue");
    }

    /**
     * Returns "" when the name is empty, when no array is loaded or it has no elements, or when no
     * record's paraname equals the name; otherwise it returns the first matching record's value
     * for field. Example: with records named a and b, asking for b checks index 0, then returns
     * field from index 1.
     */
    public String getParamField(String paraname, String field) {
        String result = "";
        if (TextUtils.isEmpty(paraname)) {
            return result;
        }
        org.a.a.JSONArray array = getParamArray();
        if (array == null) {
            return result;
        }
        int size = array.length();
        if (size == 0) {
            return result;
        }
        org.a.a.JSONObject paraobj = null;
        for (int i = 0; i < size; i++) {
            paraobj = array.optJSONObject(i);
            String currentName = paraobj.optString("paraname");
            if (paraname.equals(currentName)) {
                return paraobj.optString(field);
            }
        }
        return result;
    }

    /**
     * An empty saved string leaves the cache null, so the next call reads storage again instead of
     * keeping an empty result.
     */
    public org.a.a.JSONArray getParamArray() {
        if (paramArray == null) {
            String paramString = PrefsUtils.getBaseConfig(getContext());
            if (!TextUtils.isEmpty(paramString)) {
                paramArray = new org.a.a.JSONArray(paramString);
            }
        }
        return paramArray;
    }

    /**
     * Passing null clears only the in-memory copy; the saved text stays, and the next
     * getParamArray reloads it.
     */
    public void setParamArray(org.a.a.JSONArray paramArray) {
        this.paramArray = paramArray;
        if (paramArray != null) {
            PrefsUtils.setBaseConfig(getContext(), paramArray.toString());
        }
    }

    public Context getContext() {
        return App.getInstance();
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Changes only this instance's value; the saved configuration and the dpn.server property are
     * left as they are.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
