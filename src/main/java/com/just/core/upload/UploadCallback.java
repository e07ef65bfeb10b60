/*
 * Passes xUtils' asynchronous progress callbacks for one UploadRequest on to its RefreshCallback
 * listener, and has UploadManager delete the request's temporary compressed files once the request
 * ends. UploadManager.executeRequest creates it only when a listener exists, yet each listener
 * call is still null-checked. Success stores the server's string in the request's own Response
 * object. An error sets status code "307" on that same Response, as the synchronous failure path
 * in executeRequest does, before reporting it.
 */
package com.just.core.upload;

import timber.log.Timber;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;

class UploadCallback implements org.xutils.common.Callback.ProgressCallback<String> {
    final UploadManager manager;
    final UploadRequest request;
    final RefreshCallback listener;

    UploadCallback(UploadManager manager, UploadRequest request, RefreshCallback listener) {
        this.manager = manager;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {
        Timber.d("onSuccess ThreadId=" + Thread.currentThread().getId());
        Response response = request.getResponse();
        response.setResult(result);
        if (listener != null) {
            listener.onResponse(request, response);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        Timber.e("onError :%s,b=%s", ex.getMessage(), isOnCallback);
        Response response = request.getResponse();
        response.status.setCode("307");
        if (listener != null) {
            listener.onResponse(request, response);
        }
        manager.deleteTempFiles(request);
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        Timber.d("onCancelled :%s", cex.getMessage());
        // A cancel only cleans up here, and the listener gets no onResponse for it.
        manager.deleteTempFiles(request);
    }

    @Override
    public void onFinished() {
        Timber.d("onFinished ThreadId=" + Thread.currentThread().getId());
        if (listener != null) {
            listener.onRequestEnd(request);
        }
        // deleteTempFiles does not clear task.getFiles(), so after onError or onCancelled this
        // walks the same files again.
        manager.deleteTempFiles(request);
    }

    @Override
    public void onWaiting() {
        Timber.d("onWaiting ThreadId=" + Thread.currentThread().getId());
        // Only COMMON uploads get onRequestStart here. uploadMultipart already called it before
        // starting its thread, so this avoids a second call.
        if (listener != null && request.getUploadType() == UploadRequest.UploadType.COMMON) {
            listener.onRequestStart(request);
        }
    }

    @Override
    public void onStarted() {
        Timber.d("onStarted ThreadId=" + Thread.currentThread().getId());
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // isDownloading is not checked, so progress from either direction reaches onProgress.
        if (listener != null) {
            listener.onProgress(request, total, current);
        }
    }
}
