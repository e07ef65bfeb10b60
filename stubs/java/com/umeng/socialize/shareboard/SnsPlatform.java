// Stand-in for SnsPlatform of the Umeng share SDK (an outside service, not served): a platform as shown on the
// share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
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
