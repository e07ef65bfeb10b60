package com.just.dpn.app;

import com.google.gson.GsonBuilder;
import com.just.core.callback.RequestCallback;
import com.just.core.model.Response;
import com.just.core.upload.UploadRequest;
import com.just.core.util.DateUtils;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.util.PrefsUtils;

import java.util.ArrayList;

import org.b.b_2;
import org.b.e.b;

/**
 * Stores the received base config list, then reapplies it through loadServerConfig.
 */
class GlobalCfgResponseHandler extends RequestCallback {

    final AppConfigManager manager;
    final b_2 db;

    GlobalCfgResponseHandler(AppConfigManager manager, b_2 db) {
        this.manager = manager;
        this.db = db;
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("200".equals(response.head.getCode())) {
            try {
                ArrayList<GlobalCfgBean> data = new GsonBuilder().create().fromJson(
                        response.body.getData().p("list").toString(),
                        new GlobalCfgTypeToken(this).getType());

                // Items are matched by paraname. An existing row is passed to db.e before the new
                // item goes to db.c.
                for (int i = 0, size = data.size(); i < size; i++) {
                    GlobalCfgBean item = db.d(GlobalCfgBean.class)
                            .a("paraname", "is", data.get(i).getParaname())
                            .f();
                    if (item != null) {
                        db.e(item);
                    }
                    db.c(data.get(i));
                }
            } catch (b e) {
                e.printStackTrace();
            }
            // Runs for every 200 reply. The saved time becomes update_time in the next
            // syncBaseConfig.
            manager.loadServerConfig();
            PrefsUtils.putTempString(manager.context, "app01_basecfg_update_time", DateUtils.getNowDateTime());
        }

    }
}
