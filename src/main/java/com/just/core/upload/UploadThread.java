package com.just.core.upload;

import org.b.f.h;

/**
 * Runs compression and the send off the thread that called upload.
 */
class UploadThread extends Thread {
    final UploadManager manager;
    final h params;
    final UploadRequest task;

    UploadThread(UploadManager manager, h params, UploadRequest task) {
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
