/*
 * Handles the app01_basecfg response requested by syncBaseConfig. On status 200 it parses the
 * body's list array into GlobalCfgBean rows with Gson. It then upserts each row by paraname,
 * stores the sync time, and reloads server URLs and credentials through loadServerConfig. A
 * response with any other status changes nothing.
 */
package com.just.dpn.app;

import com.google.gson.GsonBuilder;
import com.just.core.callback.RequestCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;
import com.just.core.util.DateUtils;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.util.PrefsUtils;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

class GlobalCfgResponseHandler extends RequestCallback {

    final AppConfigManager manager;
    final DbManager db;

    GlobalCfgResponseHandler(AppConfigManager manager, DbManager db) {
        this.manager = manager;
        this.db = db;
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("200".equals(response.status.getCode())) {
            try {
                // Gson needs the TypeToken subclass to keep the ArrayList<GlobalCfgBean> element
                // type at runtime.
                ArrayList<GlobalCfgBean> data = new GsonBuilder().create().fromJson(
                        response.body.getJson().optJSONArray("list").toString(),
                        new GlobalCfgTypeToken(this).getType());

                // Items are matched by paraname. An existing row is deleted before the new item is
                // saved.
                for (int i = 0, size = data.size(); i < size; i++) {
                    GlobalCfgBean item = db.selector(GlobalCfgBean.class)
                            .where("paraname", "is", data.get(i).getParaname())
                            .findFirst();
                    if (item != null) {
                        db.delete(item);
                    }
                    db.save(data.get(i));
                }
                // Saved only when every item was stored. The saved time becomes update_time in the
                // next syncBaseConfig.
                PrefsUtils.putTempString(manager.context, "app01_basecfg_update_time", DateUtils.getNowDateTime());
            } catch (DbException e) {
                // A failure partway through leaves the earlier rows saved and the old sync time in
                // place, so the next sync asks again from that older time.
                e.printStackTrace();
            }
            // Runs even after a database error, so any rows that were saved are still applied to
            // ServerConfig and UploadConfig.
            manager.loadServerConfig();
        }

    }
}
