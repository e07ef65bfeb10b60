/*
 * Shows the app name with its version, a description read from the local config table, and a
 * button that asks the server whether a newer version exists. initView sets the title and then
 * calls loadAboutInfo, which queries through the DAO built in the constructor. Tapping the submit
 * button sends an "app01_checkupdate" request carrying the OS type and the current version name.
 * onResponse handles the reply. A "200" code opens a dialog with the latest version and its
 * content; any other code shows the server message in a snackbar.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.core.http.Response;
import com.just.dpn.R;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.ui.util.DatabaseManager;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.ex.DbException;

/**
 * APP简介页
 */
@ContentView(R.layout.ac_about_us)
public class AboutUsActivity extends ToolbarMenuActivity {

    @ViewInject(R.id.tv_app_name_version)
    TextView appNameVersionText;
    @ViewInject(R.id.tv_app_desc)
    TextView descText;
    @ViewInject(R.id.btn_submit)
    Button submitButton;

    /**
     * Database handle for the config table. It is used only for the single lookup in
     * loadAboutInfo.
     */
    private DbManager globalCfgDao;

    /**
     * The DAO is created in the constructor, so it exists before initView runs loadAboutInfo.
     */
    public AboutUsActivity() {
        globalCfgDao = x.getDb(DatabaseManager.getInstance().getBuilder());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.about_us);

        loadAboutInfo();
    }

    private void loadAboutInfo() {
        // The description comes from the stored config row whose paraname is "app01_about". If the
        // row is missing or the query throws, the layout's default text stays.
        try {
            GlobalCfgBean aboutCfg = globalCfgDao.selector(GlobalCfgBean.class)
                    .where("paraname", "is", "app01_about")
                    .findFirst();
            if (aboutCfg != null) {
                descText.setText(aboutCfg.getParavalue());
            }
        } catch (DbException e) {

        }
        // The title text is filled in even when the query fails, because this line sits outside
        // the try block.
        appNameVersionText.setText(String.format("示例社区(V%s)", DensityUtil.getVersionName(AboutUsActivity.this)));
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);

        // Replies for any other api name get only the superclass handling.
        if ("app01_checkupdate".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                final org.a.a.JSONObject checkupdate = response.body.getJson();
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle("存在新版本V" + checkupdate.optString("latest_version") + "，是否更新")
                        .setMessage(checkupdate.optString("content"))
                        .setNegativeButton("取消", new AboutUsDismissListener(this))
                        .setPositiveButton("更新", new UpdateConfirmListener(this, checkupdate))
                        .show();
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Event(R.id.btn_submit)
    private void onCheckUpdateClick(View view) {
        // onResponse picks out this request's reply by the name "app01_checkupdate".
        UploadRequest request = new UploadRequest("app01_checkupdate", this);
        request.addStringHeaders(
                "os_type", "android",
                "cur_version", DensityUtil.getVersionName(AboutUsActivity.this));
        UploadManager.getInstance().upload(request);
    }
}
