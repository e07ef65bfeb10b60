package com.just.dpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.RepairSearchAdapter;
import com.just.dpn.ui.bean.User;
import com.just.dpn.ui.view.ClearEditText;
import com.just.dpn.util.PrefsUtils;
import com.bigkoo.pickerview.TimePickerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人账户: phone (read only), name, sex and birthday of the signed-in user.
 */
@ContentView(R.layout.ac_my_account)
public class MyAccountActivity extends ToolbarMenuActivity {
    private static final String NAME_KEY = "my_account_name";
    private static final String SEX_KEY = "my_account_sex";
    private static final String BIRTHDAY_KEY = "my_account_birthday";

    @ViewInject(R.id.tv_phone_number)
    TextView phoneText;
    @ViewInject(R.id.ev_name)
    ClearEditText nameEdit;
    @ViewInject(R.id.tv_sex)
    TextView sexText;
    @ViewInject(R.id.tv_birthday)
    TextView birthdayText;
    @ViewInject(R.id.btn_submit)
    Button submitButton;

    org.a.a.JSONArray sexOptions = new org.a.a.JSONArray("[\"男\",\"女\"]");

    private UploadRequest request;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(NAME_KEY, nameEdit.getText().toString());
        outState.putString(SEX_KEY, sexText.getText().toString());
        outState.putString(BIRTHDAY_KEY, birthdayText.getText().toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        User user = AppConfigManager.getInstance().getUser();
        if (user != null) {
            phoneText.setText(user.getUser_number());
            nameEdit.setText(user.getUsername());
            sexText.setText(user.getSex());
            birthdayText.setText(user.getBirthday());
        }
        if (savedInstanceState != null) {
            nameEdit.setText(savedInstanceState.getString(NAME_KEY));
            sexText.setText(savedInstanceState.getString(SEX_KEY));
            birthdayText.setText(savedInstanceState.getString(BIRTHDAY_KEY));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("个人账户");
    }

    @Event(R.id.llyt_sex)
    private void onSexClick(View view) {
        RepairSearchAdapter adapter = new RepairSearchAdapter(this, sexOptions, sexText.getText().toString());
        // DialogPlus hands clicks on footer views that have an id to the OnClickListener.
        TextView cancel = new TextView(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setMinHeight((int) DensityUtil.dpToPx(48.0F));
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setFooter(cancel)
                .setCancelable(true)
                .setOnItemClickListener(new MyAccountPickerConfirmListener(this))
                .setOnClickListener(new MyAccountCancelListener(this))
                .create();
        ListView listView = (ListView) dialog.getHolderView();
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.horizontal_line));
        dialog.show();
    }

    @Event(R.id.llyt_birthday)
    private void onBirthdayClick(View view) {
        TimePickerView picker = new TimePickerView(this, false);
        picker.setOnTimeSelectListener(new MyAccountDateListener(this));
        picker.show();
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View view) {
        User user = AppConfigManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.show(getContentView(), "请输入姓名", Snackbar.LENGTH_SHORT);
            return;
        }
        request = new UploadRequest("app01_userinfo_update", this);
        request.addStringHeaders("user_number", user.getUser_number(),
                "username", nameEdit.getText().toString().trim(),
                "sex", sexText.getText().toString(),
                "birthday", birthdayText.getText().toString());
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_userinfo_update".equals(response.status.getApiName())) {
            User user = AppConfigManager.getInstance().getUser();
            if ("200".equals(response.status.getCode()) && user != null) {
                user.setUsername(nameEdit.getText().toString().trim());
                user.setSex(sexText.getText().toString());
                user.setBirthday(birthdayText.getText().toString());
                //将user序列化到sharedprefer中
                PrefsUtils.putObject(this, "golbl_data_user", user);

                Intent intent = new Intent();
                intent.setAction("com.just.dpm.login.success");
                sendBroadcast(intent);

                ToastUtil.show(getContext(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
                finish();
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
