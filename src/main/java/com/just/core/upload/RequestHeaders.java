package com.just.core.upload;

import android.os.Build;

/**
 * What an UploadRequest sends besides its params: the auth type of its action with the
 * credentials, the device token, and the HTTP header values. Getters never return null.
 */
public class RequestHeaders {
    private String type = "0";
    private String account = "";
    private String password = "";
    private String deviceToken = "";

    /**
     * "1" when the action needs the account and password, else "0".
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setCredentials(String account, String password) {
        this.account = account == null ? "" : account;
        this.password = password == null ? "" : password;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken == null ? "" : deviceToken;
    }

    /**
     * The account, or "" for an action whose type is not "1".
     */
    public String getAccount() {
        return "1".equals(type) ? account : "";
    }

    public String getPassword() {
        return "1".equals(type) ? password : "";
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    public String getUserAgent() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    public String getAuthorization() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getSize() {
        return "";
    }
}
