package com.just.core.basic.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages. The duration is a Snackbar one (-1 = LENGTH_SHORT, 0 = LENGTH_LONG) for both
 * overloads. A missing message shows a network error text.
 */
public class ToastUtil {
    private static final String DEFAULT_MESSAGE = "网络异常，请稍后重试";

    /**
     * A Snackbar on the view's window; nothing when view is null.
     */
    public static void show(View view, CharSequence message, int duration) {
        if (view == null) {
            return;
        }
        Snackbar.make(view, textOf(message), duration).show();
    }

    public static void show(Context context, CharSequence message, int duration) {
        int length = duration == Snackbar.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, textOf(message), length).show();
    }

    private static CharSequence textOf(CharSequence message) {
        return TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message;
    }
}
