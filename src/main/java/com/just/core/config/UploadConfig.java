package com.just.core.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the upload code reads for every request. The app fills them at start and after login.
 */
public class UploadConfig {
    /**
     * Action code to "1" (send account and password) or "0".
     */
    public static Map<String, String> authFlags = new HashMap<>();
    /**
     * Address of plain (JSON body) requests.
     */
    public static String serverUrl;
    /**
     * Address of multipart requests.
     */
    public static String uploadUrl;
    /**
     * User number sent with actions whose auth flag is "1".
     */
    public static String account;
    /**
     * MD5 hex of the password, sent with actions whose auth flag is "1".
     */
    public static String password;
}
