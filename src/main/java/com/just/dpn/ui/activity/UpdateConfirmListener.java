package com.just.dpn.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;

import com.just.core.basic.util.ToastUtil;

/**
 * Opens the download address of the new version ("url" of the app01_checkupdate reply) in the
 * browser.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final AboutUsActivity activity;
    final org.a.a.JSONObject checkupdate;

    UpdateConfirmListener(AboutUsActivity activity, org.a.a.JSONObject checkupdate) {
        this.activity = activity;
        this.checkupdate = checkupdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String url = checkupdate.optString("url");
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(activity, "未获取到下载地址", Snackbar.LENGTH_SHORT);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可以打开下载地址的应用", Snackbar.LENGTH_SHORT);
        }
    }
}
