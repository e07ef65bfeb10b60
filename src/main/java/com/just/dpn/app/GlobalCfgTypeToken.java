/*
 * TypeToken subclass whose generic supertype lets Gson turn a JSON array into
 * ArrayList<GlobalCfgBean>. The parent handler is only stored.
 */
package com.just.dpn.app;

import com.google.gson.reflect.TypeToken;
import com.just.dpn.ui.bean.GlobalCfgBean;

import java.util.ArrayList;

class GlobalCfgTypeToken extends TypeToken<ArrayList<GlobalCfgBean>> {

    final GlobalCfgResponseHandler parent;

    GlobalCfgTypeToken(GlobalCfgResponseHandler parent) {
        this.parent = parent;
    }
}
