// Stand-in for PlatformConfig of the Umeng share SDK (an outside service, not served): the app keys of the share
// platforms, kept here.
package com.umeng.socialize;

import com.umeng.socialize.c.c;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<c, String[]> KEYS = new EnumMap<c, String[]>(c.class);

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put(c.WEIXIN, new String[]{appId, appSecret});
        KEYS.put(c.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        KEYS.put(c.SINA, new String[]{appKey, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(c.QQ, new String[]{appId, appKey});
        KEYS.put(c.QZONE, new String[]{appId, appKey});
    }
}
