/*
 * Runnable started on a new thread by App.registerDevice. It queues an app01_device_add upload
 * with three header pairs: devicename from Build.MODEL, the push token, and os from
 * Build.VERSION.RELEASE.
 */
package com.just.dpn.app;

import android.os.Build;

import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;

class DeviceAddTask implements Runnable {

    final App app;
    final String token;

    DeviceAddTask(App app, String token) {
        this.app = app;
        this.token = token;
    }

    @Override
    public void run() {
        UploadRequest request = new UploadRequest("app01_device_add", new DeviceAddResponseHandler(this));
        request.addStringHeaders(
                "devicename", Build.MODEL,
                "token", token,
                "os", Build.VERSION.RELEASE);
        UploadManager.getInstance().upload(request);
    }
}
