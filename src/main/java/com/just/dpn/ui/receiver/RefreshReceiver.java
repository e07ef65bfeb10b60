/*
 * Same shape as CallbackReceiver with its own listener type: each broadcast calls onReceived on
 * the listener if one was set, and the intent is never read.
 */
package com.just.dpn.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiver extends BroadcastReceiver {

    private RefreshListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.listener != null) {
            this.listener.onReceived();
        }
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public interface RefreshListener {
        void onReceived();
    }
}
