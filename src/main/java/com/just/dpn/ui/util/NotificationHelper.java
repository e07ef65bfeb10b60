/*
 * Offers two status-bar helpers: one reads the platform's status bar height, the other posts a
 * notification that opens a target activity when tapped. The PendingIntent always uses request
 * code 1 with FLAG_UPDATE_CURRENT, so a later call for the same target updates the existing
 * intent. The notification id is the current time in milliseconds cast to int, so successive
 * notifications normally appear separately rather than replacing each other.
 */
package com.just.dpn.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.just.dpn.R;

public class NotificationHelper {

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the system dimension by name; when nothing is found the id is 0 and the method
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;

    }

    /**
     * 创建通知弹框
     */
    public static void showNotification(Context context, Class target, String title, String content, String ticker) {
        // 创建一个启动其它Activity的Intent
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                1,
                new Intent(context, target),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // 创建属于android默认风格的通知
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);          // 自己维护通知的消失
        builder.setTicker(ticker);              // 通知首次出现在通知栏，带上升动画效果的
        builder.setContentTitle(title);       // 设置通知的标题
        builder.setContentText(content);        // 通知内容
        builder.setSmallIcon(R.drawable.ic_launcher); // 设置通知小ICON
        builder.setContentIntent(pendingIntent);    // 关联PendingIntent
        builder.setDefaults(Notification.DEFAULT_ALL);

        Notification notification;
        // build() exists from Jelly Bean on; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // 获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 发出通知
        notifyManager.notify((int) System.currentTimeMillis(), notification);
    }
}
