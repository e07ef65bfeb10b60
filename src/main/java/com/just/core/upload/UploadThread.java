/*
 * Runs UploadManager.sendRequest on a background thread, so a multipart upload with a listener
 * does not block the caller during compression and sending.
 */
package com.just.core.upload;

import org.xutils.http.RequestParams;

class UploadThread extends Thread {
    final UploadManager manager;
    final RequestParams params;
    final UploadRequest task;

    UploadThread(UploadManager manager, RequestParams params, UploadRequest task) {
        this.manager = manager;
        this.params = params;
        this.task = task;
    }

    @Override
    public void run() {
        super.run();
        manager.sendRequest(params, task);
    }
}
