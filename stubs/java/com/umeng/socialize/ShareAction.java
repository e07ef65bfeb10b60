// Stand-in for ShareAction of the Umeng share SDK (an outside service, not served). open() shows the display list as
// a share board (a list dialog) and tells the board listener the chosen platform; share() "sends" the content: it is
// recorded (getLastShared() and the getters below, for tests) and the UMShareListener hears onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Builds a share request and, on share(), sends nothing anywhere: the listener hears onResult on
 * the main looper for whatever platform is set. The Umeng SDK's share() instead hands the content
 * to the chosen platform and reports how that went. The request is also kept for getLastShared()
 * so that tests can read it.
 */
public class ShareAction {

    private static ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String targetUrl;
    private String text;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
        String[] names = new String[displayList.length];
        for (int index = 0; index < displayList.length; index++) {
            platforms[index] = new SnsPlatform(displayList[index]);
            names[index] = platforms[index].mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform chosen = platforms[which];
                        if (boardListener != null) {
                            boardListener.onclick(chosen, chosen.mPlatform);
                        } else {
                            setPlatform(chosen.mPlatform).share();
                        }
                    }
                })
                .show();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Shares to the set platform; the listener hears the outcome on the main looper. */
    public void share() {
        final SHARE_MEDIA sharedTo = platform;
        if (sharedTo != null) {
            synchronized (ShareAction.class) {
                lastShared = this;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sharedTo == null) {
                    callback.onError(null, new IllegalStateException("no platform set"));
                } else {
                    callback.onResult(sharedTo);
                }
            }
        });
    }

    /** The last content shared (null if none yet). */
    public static synchronized ShareAction getLastShared() {
        return lastShared;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getText() {
        return text;
    }

    public UMImage getMedia() {
        return media;
    }
}
