package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.core.response.Response;
import com.just.dpn.R;
import com.just.dpn.ui.bean.GlobalCfgBean;
import com.just.dpn.ui.util.DatabaseManager;

import org.b.b_2;
import org.b.f_2;
import org.b.h.a.a_2;
import org.b.h.a.b;
import org.b.h.a.c;

/**
 * APP简介页
 */
@a_2(a = R.layout.ac_about_us)
public class AboutUsActivity extends ToolbarMenuActivity {

    @c(a = R.id.tv_app_name_version)
    TextView appNameVersionText;
    @c(a = R.id.tv_app_desc)
    TextView descText;
    @c(a = R.id.btn_submit)
    Button submitButton;

    private b_2 globalCfgDao;

    /**
     * The DAO is created in the constructor, so it exists before setupViews runs loadAboutInfo.
     */
    public AboutUsActivity() {
        globalCfgDao = f_2.a(DatabaseManager.getInstance().getBuilder());
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        setTitle(R.string.about_us);

        loadAboutInfo();
    }

    private void loadAboutInfo() {
        // The description comes from the stored config row whose paraname is "app01_about". If the
        // query throws, the layout's default text stays.
        try {
            GlobalCfgBean ginfo = globalCfgDao.d(GlobalCfgBean.class)
                    .a("paraname", "is", "app01_about")
                    .f();
            descText.setText(ginfo.getParavalue());
        } catch (org.b.e.b e) {

        }
        // This sits outside the try, so the version line is shown even when the description lookup
        // fails.
        appNameVersionText.setText(String.format("示例社区(V%s)", DensityUtil.getVersionName(AboutUsActivity.this)));
    }

    @Override
    public void handleResponse(UploadRequest request, Response response) {
        super.handleResponse(request, response);

        // Only the update check response is handled here. A non-200 code shows the server message
        // instead of the dialog.
        if ("app01_checkupdate".equals(response.header.getServiceCode())) {
            if ("200".equals(response.header.getCode())) {
                final org.a.a.i checkupdate = response.body.getData();
                new android.support.v7.app.p.a_2(this)
                        .a("存在新版本V" + checkupdate.s("latest_version") + "，是否更新")
                        .b(checkupdate.s("content"))
                        .b("取消", new UpdateCancelListener(this))
                        .a("更新", new UpdateConfirmListener(this, checkupdate))
                        .c();
            } else {
                ToastUtil.show(getRootLayout(), response.header.getMessage(), -1);
            }
        }
    }

    @b(a = R.id.btn_submit)
    private void onCheckUpdateClick(View view) {
        // The current version is sent so the server can decide whether a newer one exists.
        UploadRequest request = new UploadRequest("app01_checkupdate", this);
        request.addStringHeaders(
                "os_type", "android",
                "cur_version", DensityUtil.getVersionName(AboutUsActivity.this));
        UploadManager.getInstance().upload(request);
    }
}
