/*
 * Umeng message handler installed by App.initPush. Each custom message is posted to the main
 * looper as a PushMessageClickTask, so the task runs on the main thread.
 */
package com.just.dpn.app;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 处理推送消息
 */
class PushMessageHandler extends UmengMessageHandler {

    final App app;

    PushMessageHandler(App app) {
        this.app = app;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        new Handler(app.getMainLooper()).post(new PushMessageClickTask(this, msg, context));
    }
}
