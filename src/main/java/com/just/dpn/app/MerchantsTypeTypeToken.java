/*
 * TypeToken subclass whose generic supertype tells Gson to build ArrayList<MerchantsTypeBean> from
 * a JSON array. The parent handler is only stored.
 */
package com.just.dpn.app;

import com.google.gson.reflect.TypeToken;
import com.just.dpn.ui.bean.MerchantsTypeBean;

import java.util.ArrayList;

class MerchantsTypeTypeToken extends TypeToken<ArrayList<MerchantsTypeBean>> {

    final MerchantsTypeResponseHandler parent;

    MerchantsTypeTypeToken(MerchantsTypeResponseHandler parent) {
        this.parent = parent;
    }
}
