/*
 * Umeng registration callback passed to PushAgent.enable. It forwards the registration id to
 * App.onPushTokenReceived, which sets pushEnabled and may register the device.
 */
package com.just.dpn.app;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {

    final App app;

    PushRegisterCallback(App app) {
        this.app = app;
    }

    @Override
    public void onRegistered(final String registrationId) {
        app.onPushTokenReceived(registrationId);
    }
}
