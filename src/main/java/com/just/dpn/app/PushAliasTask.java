/*
 * Runnable started on its own thread by App.initPush. It adds the current user's user number as a
 * push alias of type JUST, and any exception is only printed.
 */
package com.just.dpn.app;

import com.umeng.message.PushAgent;

class PushAliasTask implements Runnable {

    final App app;

    PushAliasTask(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        try {
            PushAgent pushAgent = PushAgent.getInstance(app);
            pushAgent.addAlias(app.configManager.getUser().getUser_number(), "JUST");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
