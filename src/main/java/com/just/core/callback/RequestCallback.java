package com.just.core.callback;

import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;

/**
 * RefreshCallback with empty bodies, so a handler overrides only what it needs.
 */
public class RequestCallback implements RefreshCallback {

    @Override
    public void onRequestStart(UploadRequest request) {
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
    }

    @Override
    public void onRequestEnd(UploadRequest request) {
    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {
    }
}
