package com.just.core.http;

import com.just.core.upload.RequestHeaders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request of one action: its settings (the header sent with it) and its params (the body).
 * getBody() gives {"header":{"action","account","password","token"},"body":{params}}.
 */
public class HttpTask {
    public final Settings settings;
    public final Params params = new Params();

    /**
     * @param action the action code, e.g. "app01_basecfg"; the address comes from UploadConfig
     */
    public HttpTask(String action) {
        this.settings = new Settings(action);
    }

    public String getBody() {
        org.a.a.JSONObject json = new org.a.a.JSONObject();
        json.put("header", settings.getHeader());
        json.put("body", params.toJson());
        return json.toString();
    }

    public static class Settings {
        private final String action;
        private RequestHeaders headers;
        private org.a.a.JSONObject header;
        private String charset = "UTF-8";
        private int timeout;

        Settings(String action) {
            this.action = action;
        }

        public void setHeaders(RequestHeaders headers) {
            this.headers = headers;
        }

        /**
         * Builds the header JSON again from the action and the current RequestHeaders.
         */
        public void update() {
            org.a.a.JSONObject json = new org.a.a.JSONObject();
            json.put("action", action == null ? "" : action);
            json.put("account", headers == null ? "" : headers.getAccount());
            json.put("password", headers == null ? "" : headers.getPassword());
            json.put("token", headers == null ? "" : headers.getDeviceToken());
            header = json;
        }

        /**
         * The header JSON; rebuilt on each call, so a device token set after construction is
         * included.
         */
        public org.a.a.JSONObject getHeader() {
            update();
            return header;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

    /**
     * Key/value pairs of the body. addHeaders and addStrings both add to it; an array or list goes
     * under the key "list".
     */
    public static class Params {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public void addArray(org.a.a.JSONArray array) {
            values.put("list", array);
        }

        public void addList(List list) {
            org.a.a.JSONArray array = new org.a.a.JSONArray();
            for (Object item : list) {
                array.put(item);
            }
            values.put("list", array);
        }

        public void addMap(Map map) {
            for (Object key : map.keySet()) {
                put(String.valueOf(key), String.valueOf(map.get(key)));
            }
        }

        /**
         * Takes key, value, key, value, ...; a null value is sent as "".
         */
        public void addStrings(String... array) {
            for (int i = 0; i + 1 < array.length; i += 2) {
                put(array[i], array[i + 1]);
            }
        }

        public void addHeaders(String... array) {
            addStrings(array);
        }

        public boolean put(String key, String value) {
            if (key == null) {
                return false;
            }
            values.put(key, value == null ? "" : value);
            return true;
        }

        public boolean put(int key, String value) {
            return put(String.valueOf(key), value);
        }

        /**
         * The value added under name, or null.
         */
        public String getParam(String name) {
            Object value = values.get(name);
            return value == null ? null : value.toString();
        }

        org.a.a.JSONObject toJson() {
            org.a.a.JSONObject json = new org.a.a.JSONObject();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json;
        }
    }
}
