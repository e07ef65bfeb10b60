package com.just.core.http;

/**
 * The reply to one action: status (action, code, message) and body (the reply's "body" object).
 * A reply that is not JSON sets code "500" with a message; a network error is code "307", set by
 * the upload code.
 */
public class Response {
    public final Status status;
    public final Body body = new Body();

    public Response(String action) {
        this.status = new Status(action);
    }

    /**
     * Parses {"header":{"action","code","message"},"body":{..}}. Never throws.
     */
    public void setResult(String reply) {
        org.a.a.JSONObject json;
        try {
            json = new org.a.a.JSONObject(reply);
        } catch (RuntimeException e) {
            status.code = "500";
            status.message = "服务器返回数据异常";
            body.json = new org.a.a.JSONObject();
            return;
        }
        org.a.a.JSONObject header = json.optJSONObject("header");
        if (header == null) {
            header = new org.a.a.JSONObject();
        }
        if (header.optString("action").length() > 0) {
            status.apiName = header.optString("action");
        }
        status.code = header.optString("code");
        status.message = header.optString("message");
        org.a.a.JSONObject data = json.optJSONObject("body");
        body.json = data == null ? new org.a.a.JSONObject() : data;
    }

    public static class Status {
        private String apiName;
        private String code;
        private String message;

        Status(String apiName) {
            this.apiName = apiName;
        }

        public String getApiName() {
            return apiName;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public static class Body {
        private org.a.a.JSONObject json = new org.a.a.JSONObject();

        /**
         * The reply's body object; empty when the reply had none.
         */
        public org.a.a.JSONObject getJson() {
            return json;
        }
    }
}
