// Stand-in for UmengMessageHandler of the Umeng push SDK (an outside service): the app overrides
// dealWithCustomMessage; PushAgent.getMessageHandler() gives the handler set by the app, so a test or the start can
// deliver a custom message to it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public UmengMessageHandler() {
    }

    /** A custom (not shown) message arrived; nothing happens unless overridden. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
