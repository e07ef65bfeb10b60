package com.just.core.callback;

import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;

/**
 * Listener of one UploadRequest. UploadManager calls onRequestStart before sending, onResponse
 * with the parsed reply (code "307" on a network error), onRequestEnd when the request is over,
 * and onProgress while a body is transferred.
 */
public interface RefreshCallback {

    void onRequestStart(UploadRequest request);

    void onResponse(UploadRequest request, Response response);

    void onRequestEnd(UploadRequest request);

    void onProgress(UploadRequest request, long total, long current);
}
