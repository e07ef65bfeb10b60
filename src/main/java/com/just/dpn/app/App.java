/*
 * Application subclass that runs start-up in a fixed order: onCreate stores the instance,
 * initialises xUtils, Initializer, the upload constants and the share platform keys, then restores
 * and syncs configuration through AppConfigManager, and only then enables Umeng push. The push
 * registration id reaches onPushTokenReceived by two paths: directly from getRegistrationId, or
 * later through PushRegisterCallback. onPushTokenReceived sets AppConfigManager.pushEnabled and,
 * when the network is up, starts a DeviceAddTask thread. A PushAliasTask thread starts only when a
 * restored user has a non-empty user number.
 */
package com.just.dpn.app;

import android.app.Application;
import android.text.TextUtils;

import com.just.core.basic.util.DensityUtil;
import com.just.core.config.UploadConfig;
import com.just.dpn.util.Initializer;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.socialize.PlatformConfig;

import me.a.a.b;

import org.xutils.x;

public class App extends Application {

    private static final String TAG = "Application";

    private static App instance = null;

    AppConfigManager configManager;



    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }



    /**
     * 处理推送消息
     */
    private UmengMessageHandler messageHandler = new PushMessageHandler(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any library or config setup, so code reached during the rest of start-up that
        // calls getInstance gets this object.
        instance = this;

        b.a(this);
        LeakCanary.install(this);

        // 初始化基础模块
        initLibraries();


        // 初始化配置管理
        configManager = AppConfigManager.getInstance();
        configManager.setContext(this);
        // Must follow initLibraries because syncAll reads the database through xUtils. It also
        // replaces the UploadConfig URLs that initConstants just set.
        configManager.syncAll();


        // 初始化推送
        initPush();


    }

    private void initLibraries() {
        x.Ext.init(this);

        Initializer.init();

        // 常量初始化
        initConstants();
        initPlatformConfig();
    }

    /**
     *  Umeng 的分享
     */
    private void initPlatformConfig() {
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
         PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");

    }

    private void initConstants() {
        // just 上传组件的一些常量
        UploadConfig.authFlags.putAll(ApiActions.AUTH_FLAGS);
        UploadConfig.serverUrl = ServerConfig.getInstance().getServerUrl();
        UploadConfig.uploadUrl = ServerConfig.getInstance().getUploadUrl();
    }


    /**
     * 初始化友盟推送
     */
    public void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificaitonOnForeground(false);

        mPushAgent.enable(new PushRegisterCallback(this));
        // A stored id is registered at once. An empty one sets pushEnabled false until
        // PushRegisterCallback delivers an id through the same method.
        onPushTokenReceived(mPushAgent.getRegistrationId());

        // 添加别名
        if (configManager.getUser() != null && !TextUtils.isEmpty(configManager.getUser().getUser_number())) {
            new Thread(new PushAliasTask(this)).start();
        }

    }

    /**
     * Synchronized because both initPush and PushRegisterCallback call it. Each call with a
     * non-empty token starts its own DeviceAddTask.
     */
    final synchronized void onPushTokenReceived(String token) {
        if (TextUtils.isEmpty(token)) {
            configManager.pushEnabled = false;
        } else {
            configManager.pushEnabled = true;
            registerDevice(token);
        }
    }

    private void registerDevice(String token) {
        // With no network the token is not sent, and nothing here tries again.
        if (DensityUtil.isNetworkAvailable(this)) {
            new Thread(new DeviceAddTask(this, token)).start();
        }
    }

}
