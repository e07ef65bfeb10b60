/*
 * Handles the app01_syn_merchants_type response requested by syncMerchantsType. On status 200 it
 * parses the list array with Gson into MerchantsTypeBean rows. It replaces any stored row with the
 * same seqid and records the sync time for the next request. Unlike the base config handler, it
 * triggers no reload afterwards.
 */
package com.just.dpn.app;

import com.google.gson.GsonBuilder;
import com.just.core.callback.RequestCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;
import com.just.core.util.DateUtils;
import com.just.dpn.ui.bean.MerchantsTypeBean;
import com.just.dpn.util.PrefsUtils;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

class MerchantsTypeResponseHandler extends RequestCallback {

    final AppConfigManager manager;
    final DbManager db;

    MerchantsTypeResponseHandler(AppConfigManager manager, DbManager db) {
        this.manager = manager;
        this.db = db;
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("200".equals(response.status.getCode())) {
            try {
                // The TypeToken subclass carries the ArrayList<MerchantsTypeBean> element type,
                // which Gson cannot get from a plain class literal.
                ArrayList<MerchantsTypeBean> data = new GsonBuilder().create().fromJson(
                        response.body.getJson().optJSONArray("list").toString(),
                        new MerchantsTypeTypeToken(this).getType());

                // Items are matched by seqid. An existing row is deleted before the new item is
                // saved.
                for (int i = 0, size = data.size(); i < size; i++) {
                    MerchantsTypeBean item = db.selector(MerchantsTypeBean.class)
                            .where("seqid", "is", data.get(i).getSeqid())
                            .findFirst();
                    if (item != null) {
                        db.delete(item);
                    }
                    db.save(data.get(i));
                }
                // Saved only when every item was stored, and sent as update_time in the next
                // syncMerchantsType.
                PrefsUtils.putTempString(manager.context, "app01_merchants_type_update_time", DateUtils.getNowDateTime());
            } catch (DbException e) {
                // On a failure, rows already written stay and the previous sync time is kept, so
                // the next sync starts again from the older time.
                e.printStackTrace();
            }
        }

    }
}
