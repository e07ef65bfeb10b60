/*
 * Holds everything one upload needs: the HttpTask carrying the body and settings, the
 * RequestHeaders also given to those settings, and the Response that UploadManager or
 * UploadCallback fills in. It also holds the form parts and temp files of a multipart upload, the
 * optional listener and the Cancelable of an asynchronous send. The base constructor sets the
 * header type and credentials from UploadConfig for the action before calling settings.update(),
 * and every other constructor chains to it. The parameter and header methods forward to
 * request.params or request.settings.
 */
package com.just.core.upload;

import com.just.core.callback.RefreshCallback;
import com.just.core.config.UploadConfig;
import com.just.core.http.FormPart;
import com.just.core.http.HttpTask;
import com.just.core.http.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadRequest {
    private HttpTask request;
    private Response response;
    private org.xutils.common.Callback.Cancelable cancelable;
    private UploadType uploadType = UploadType.COMMON;
    private RequestHeaders headers;
    private UploadOptions options;
    private CharSequence label;
    private Object tag;
    private boolean enabled = true;
    /**
     * Limit in KiB used by UploadManager.sendRequest. Any value of 0 or below, including the
     * default, disables compression.
     */
    private int compressLimit = -1;
    /**
     * Created only by the constructors that take an UploadType, so the other two leave it null.
     */
    private List<FormPart> parts; //上传参数集合
    /**
     * Receives the temp files written for compressed parts. UploadManager.deleteTempFiles deletes
     * every file listed here, including any list given through setFiles.
     */
    private List<File> files = new ArrayList<>();
    private RefreshCallback listener;

    public UploadRequest(String action) {
        this.headers = new RequestHeaders();
        this.request = new HttpTask(action);
        // The same RequestHeaders object is kept in this class too, and UploadManager reads header
        // values through getHeaders.
        this.request.settings.setHeaders(this.headers);

        // Created with the same action. Callbacks and the synchronous path fill in this object
        // rather than making a new one.
        this.response = new Response(action);
        // The type comes from UploadConfig.authFlags for this action. A missing or empty entry
        // becomes "0", and "1" additionally sets the account and password.
        String type = UploadConfig.authFlags.get(action);
        if (type == null || type.length() < 1) {
            type = "0";
        }
        this.headers.setType(type);

        if ("1".equals(type)) {
            this.headers.setCredentials(UploadConfig.account, UploadConfig.password);
        }
        this.request.settings.update();
    }

    /**
     * uploadType is assigned after the base constructor has run, so the COMMON default holds only
     * for the constructors without a type.
     */
    public UploadRequest(String action, UploadType uploadType) {
        this(action);
        this.uploadType = uploadType;
        parts = new ArrayList<>();
    }

    public UploadRequest(String action, RefreshCallback listener) {
        this(action);
        this.listener = listener;
    }

    public UploadRequest(String action, UploadType uploadType, RefreshCallback listener) {
        this(action, uploadType);
        this.listener = listener;
    }

    public HttpTask getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }

    public RequestHeaders getHeaders() {
        return headers;
    }

    public void setBody(org.a.a.JSONArray array) {
        this.request.params.addArray(array);
    }

    public void addListParams(List list) {
        this.request.params.addList(list);
    }

    public void addMapParams(Map map) {
        this.request.params.addMap(map);
    }

    public void addStringParams(String... array) {
        this.request.params.addStrings(array);
    }

    public void addStringHeaders(String... array) {
        this.request.params.addHeaders(array);
    }

    public boolean putParam(final String key, final String value) {
        return this.request.params.put(key, value);
    }

    public boolean putIntParam(int key, String value) {
        return this.request.params.put(key, value);
    }

    /**
     * Returns this for chaining. A File or byte[] value may be compressed when compressLimit is
     * positive, and a null value is sent as an empty byte array.
     */
    public UploadRequest addPart(String name, Object value) {
        parts.add(new FormPart(name, value));
        return this;
    }

    public void setCharset(String charset) {
        this.request.settings.setCharset(charset);
    }

    public void setRequestTimeout(int timeout) {
        this.request.settings.setTimeout(timeout);
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType type) {
        this.uploadType = type;
    }

    public org.xutils.common.Callback.Cancelable getCancelable() {
        return cancelable;
    }

    public void setCancelable(org.xutils.common.Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Returns false when no Cancelable is stored, as before an asynchronous send starts and for
     * every synchronous send. True only means that cancel() was called on it.
     */
    public boolean cancel() {
        if (cancelable == null) {
            return false;
        } else {
            cancelable.cancel();
            return true;
        }
    }

    public List<FormPart> getParts() {
        return parts;
    }

    public RefreshCallback getListener() {
        return listener;
    }

    public void setListener(RefreshCallback listener) {
        this.listener = listener;
    }

    public UploadOptions getOptions() {
        return options;
    }

    public void setOptions(UploadOptions options) {
        this.options = options;
    }

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCompressLimit() {
        return compressLimit;
    }

    public void setCompressLimit(int compressLimit) {
        this.compressLimit = compressLimit;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public enum UploadType {
        COMMON, MUTIL_PART
    }
}
