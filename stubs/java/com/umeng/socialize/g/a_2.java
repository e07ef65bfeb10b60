// Stand-in for SnsPlatform of the Umeng share SDK (an outside service, not served): a platform as shown on the
// share board.
package com.umeng.socialize.g;

import com.umeng.socialize.c.c;

public class a_2 {

    public final c mPlatform;
    public final String mShowWord;

    public a_2(c platform) {
        this.mPlatform = platform;
        switch (platform) {
            case WEIXIN:
                mShowWord = "微信";
                break;
            case WEIXIN_CIRCLE:
                mShowWord = "微信朋友圈";
                break;
            case SINA:
                mShowWord = "新浪微博";
                break;
            case QQ:
                mShowWord = "QQ";
                break;
            case QZONE:
                mShowWord = "QQ空间";
                break;
            default:
                mShowWord = platform.name();
                break;
        }
    }
}
