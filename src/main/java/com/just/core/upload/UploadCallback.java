package com.just.core.upload;

import a.a.a_2;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;

/**
 * Bridges the HTTP library's callback to RefreshCallback and deletes the request's temp files on
 * error, cancel and finish.
 */
class UploadCallback implements org.b.b.a_2.h<String> {
    final UploadManager manager;
    final UploadRequest request;
    final RefreshCallback listener;

    UploadCallback(UploadManager manager, UploadRequest request, RefreshCallback listener) {
        this.manager = manager;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void a(String result) {
        a_2.b("onSuccess ThreadId=" + Thread.currentThread().getId());
        Response response = request.getResponse();
        response.setResult(result);
        if (listener != null) {
            listener.onResult(request, response);
        }
    }

    @Override
    public void a(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        a_2.e("onError :%s,b=%s", ex.getMessage(), isOnCallback);
        Response response = request.getResponse();
        // Errors are reported as status "307", the same code as the synchronous path.
        response.status.setCode("307");
        if (listener != null) {
            listener.onResult(request, response);
        }
        manager.deleteTempFiles(request);
    }

    @Override
    public void a(org.b.b.a_2.d cex) {
        a_2.b("onCancelled :%s", cex.getMessage());
        manager.deleteTempFiles(request);
    }

    @Override
    public void c() {
        a_2.b("onFinished ThreadId=" + Thread.currentThread().getId());
        if (listener != null) {
            listener.onFinish(request);
        }
        manager.deleteTempFiles(request);
    }

    @Override
    public void a() {
        a_2.b("onWaiting ThreadId=" + Thread.currentThread().getId());
        // Only COMMON uploads get onStart here. uploadMultipart already called onStart before
        // starting its thread, so this avoids a second call.
        if (listener != null && request.getUploadType() == UploadRequest.UploadType.COMMON) {
            listener.onStart(request);
        }
    }

    @Override
    public void b() {
        a_2.b("onStarted ThreadId=" + Thread.currentThread().getId());
    }

    @Override
    public void a(long total, long current, boolean isDownloading) {
        if (listener != null) {
            listener.onProgress(request, total, current);
        }
    }
}
