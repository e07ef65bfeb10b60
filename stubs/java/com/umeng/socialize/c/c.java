// Stand-in for SHARE_MEDIA of the Umeng share SDK (an outside service, not served): the share platforms.
package com.umeng.socialize.c;

public enum c {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
