/*
 * Holds the process-wide login state and keeps local configuration in step with the server.
 * syncAll first restores the saved user and the stored server and upload URLs. It then starts two
 * incremental syncs, for base config and for merchant types. Their response handlers write the
 * returned rows into the xUtils database and record a sync time in preferences. That time is sent
 * as update_time on the next sync, except that an empty table sends an empty string. setContext
 * must be called before any method that reads preferences, because context starts null.
 */
package com.just.dpn.app;

import android.content.Context;
import android.text.TextUtils;

import com.just.core.config.UploadConfig;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.ui.bean.MerchantsTypeBean;
import com.just.dpn.ui.bean.User;
import com.just.dpn.ui.util.DatabaseManager;
import com.just.dpn.util.PrefsUtils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AppConfigManager {


    Context context;

    private static AppConfigManager instance = null;


    /**
     * Kept apart from user: setLoggedIn can change it without touching user, so isLoggedIn() and
     * getUser() != null can disagree.
     */
    private boolean loggedIn = false;


    /**
     * Written by App.onPushTokenReceived. It is true only after a non-empty push registration id
     * was seen.
     */
    public boolean pushEnabled = false;

    public User user;

    private AppConfigManager() {
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }


    /**
     * Creates the single instance on the first call, which App.onCreate makes.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }


    /**
     * 获取用户信息
     * 封装的用户方法
     */
    public User getUser() {
        return user;
    }

    /**
     * 设置用户信息
     * 封装的用户方法
     */
    public void setUser(User user) {
        this.user = user;
        loggedIn = true;
    }


    // 用户退出登录
    public void logout() {
        // Clears the saved user and credentials from preferences as well as from memory, so the
        // next restoreUser finds no user.
        clearUserPrefs();
        user = null;
        loggedIn = false;
        UploadConfig.account = null;
        UploadConfig.password = null;
    }


    public void setLoggedIn(boolean isLogIn) {
        loggedIn = isLogIn;
    }


    public boolean isLoggedIn() {
        return loggedIn;
    }


    public void clearUserPrefs() {
        PrefsUtils.removeString(context, "prefs_info", "golbl_data_user");
        PrefsUtils.removeTempString(context, "golbl_account");
        PrefsUtils.removeTempString(context, "golbl_password");
    }

    public void syncBaseConfig() {
        final DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
        // The stored time limits the request to later changes. If the table has no rows, or if
        // reading it throws, behaviour differs: an empty table sends an empty string, while a read
        // error keeps the stored time.
        String updateTime = PrefsUtils.getTempString(context, "app01_basecfg_update_time");

        try {
            GlobalCfgBean cfgBean = db.selector(GlobalCfgBean.class).findFirst();
            if (cfgBean == null)
                updateTime = "";
        } catch (DbException ignored) {
        }

        UploadRequest request = new UploadRequest("app01_basecfg",
                new GlobalCfgResponseHandler(this, db));
        // Headers go in as name/value pairs: own_type=android and update_time=<stored time or
        // empty>.
        request.addStringHeaders("own_type", "android", "update_time", updateTime);
        UploadManager.getInstance().upload(request);
    }

    /**
     * Reads the app01_url and app01_upload_url rows that GlobalCfgResponseHandler saves. A missing
     * row leaves that ServerConfig URL as it was. Called from restoreUser and again after each
     * successful base config response.
     */
    public void loadServerConfig() {
        try {
            DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
            GlobalCfgBean bean = db.selector(GlobalCfgBean.class)
                    .where("paraname", "is", "app01_url")
                    .findFirst();
            if (bean != null) {
                ServerConfig.getInstance().setServerUrl(bean.getParavalue());
            }

            bean = db.selector(GlobalCfgBean.class)
                    .where("paraname", "is", "app01_upload_url")
                    .findFirst();
            if (bean != null) {
                ServerConfig.getInstance().setUploadUrl(bean.getParavalue());
            }
            // App.initConstants copied the URLs before this ran; copy the stored ones again.
            UploadConfig.serverUrl = ServerConfig.getInstance().getServerUrl();
            UploadConfig.uploadUrl = ServerConfig.getInstance().getUploadUrl();

            String account = PrefsUtils.getTempString(context, "golbl_account");
            String pswd = PrefsUtils.getTempString(context, "golbl_password");
            // Empty saved values leave the current UploadConfig credentials in place rather than
            // clearing them.
            if (!TextUtils.isEmpty(account)) {
                UploadConfig.account = account;
            }
            if (!TextUtils.isEmpty(pswd)) {
                // The saved password is already its MD5 hex, as LoginActivity sends it.
                UploadConfig.password = pswd;
            }

        } catch (DbException e) {
            // A database error skips every step after the failing query, so later URLs and
            // credentials are not copied.
            e.printStackTrace();
        }
    }

    public void syncMerchantsType() {
        final DbManager db = x.getDb(DatabaseManager.getInstance().getBuilder());
        String updateTime = PrefsUtils.getTempString(context, "app01_merchants_type_update_time");

        try {
            MerchantsTypeBean typeBean = db.selector(MerchantsTypeBean.class).findFirst();
            if (typeBean == null)
                updateTime = "";
        } catch (DbException ignored) {
        }

        UploadRequest request = new UploadRequest("app01_syn_merchants_type",
                new MerchantsTypeResponseHandler(this, db));
        request.addStringHeaders("update_time", updateTime);
        UploadManager.getInstance().upload(request);
    }


    /**
     * Stored URLs and credentials go into UploadConfig before the user object is restored. With no
     * saved user, the login state stays as it was.
     */
    public void restoreUser() {
        loadServerConfig();
        User user = (User) PrefsUtils.getObject(context, "golbl_data_user");
        if (user != null) {
            setUser(user);
        }
    }


    /**
     * restoreUser runs first so UploadConfig already holds the stored URLs and credentials when
     * the two requests are queued.
     */
    public void syncAll() {
        // 恢复以前登入的用户
        restoreUser();
        syncBaseConfig();
        syncMerchantsType();
    }


}
