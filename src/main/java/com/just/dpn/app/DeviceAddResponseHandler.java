/*
 * Callback for the app01_device_add request queued by DeviceAddTask. It hands each response to the
 * base RequestCallback handling and keeps a reference to the task that created it.
 */
package com.just.dpn.app;

import com.just.core.callback.RequestCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;

class DeviceAddResponseHandler extends RequestCallback {

    final DeviceAddTask task;

    DeviceAddResponseHandler(DeviceAddTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_device_add".equals(response.status.getApiName()) && "200".equals(response.status.getCode())) {

        }
    }
}
