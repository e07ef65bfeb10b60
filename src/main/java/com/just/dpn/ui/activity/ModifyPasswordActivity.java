/*
 * Changes the signed-in user's password: three fields feed a text watcher that enables submit only
 * when all are filled, and validateInput confirms the new password matches its confirmation before
 * any request is sent. The request carries the user number and MD5 hex digests of the old and new
 * passwords; the confirmation is only compared locally. A 200 reply logs the user out and reopens
 * LoginActivity with its password field cleared; any other reply shows the server's message.
 */
package com.just.dpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.view.ClearEditText;
import com.just.dpn.util.Digest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_modify_password)
public class ModifyPasswordActivity extends ToolbarMenuActivity implements TextWatcher {

    @ViewInject(R.id.ev_ori_password)
    ClearEditText oriPasswordEdit;

    @ViewInject(R.id.ev_new_password)
    ClearEditText newPasswordEdit;

    @ViewInject(R.id.ev_enter_password)
    ClearEditText enterPasswordEdit;

    @ViewInject(R.id.btn_submit)
    Button submitButton;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setTitle(getString(R.string.modify_password));

        oriPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        enterPasswordEdit.addTextChangedListener(this);

        updateSubmitState();
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View view) {
        if (validateInput()) {
            // The activity is the callback, so the reply arrives in onResponse; the user number
            // comes from the logged-in user held by AppConfigManager.
            UploadRequest request = new UploadRequest("app01_update_pwd", this);

            request.addStringHeaders("user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                    "pwd", Digest.md5Hex(oriPasswordEdit.getText().toString()),
                    "new_pwd", Digest.md5Hex(newPasswordEdit.getText().toString()));

            UploadManager.getInstance().upload(request);
        }
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);

        if ("app01_update_pwd".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                // Logout happens first; CLEAR_TOP removes activities above an existing
                // LoginActivity, and FLAG_CLEAR_PASSWORD makes that screen blank its password
                // field.
                AppConfigManager.getInstance().logout();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(LoginActivity.FLAG_CLEAR_PASSWORD, true);
                startActivity(intent);
                onBackPressed();
            }else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    /**
     * Each check stops at the first failure with a snackbar. Example: new password abc and
     * confirmation abd pass the empty checks but fail the match, so false is returned and nothing
     * is sent.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(oriPasswordEdit.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_ori_password), Snackbar.LENGTH_SHORT);
            oriPasswordEdit.setFocusable(true);
        } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_new_password), Snackbar.LENGTH_SHORT);
            newPasswordEdit.setFocusable(true);
        } else if (TextUtils.isEmpty(enterPasswordEdit.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_enter_password), Snackbar.LENGTH_SHORT);
            enterPasswordEdit.setFocusable(true);
        } else if (!newPasswordEdit.getText().toString().equals(enterPasswordEdit.getText().toString())) {
            ToastUtil.show(getContentView(), "新密码和确认密码不一致", Snackbar.LENGTH_SHORT);
            enterPasswordEdit.setFocusable(true);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void updateSubmitState() {
        // Only emptiness is checked here; the matching rule is left to validateInput at submit
        // time.
        if (TextUtils.isEmpty(oriPasswordEdit.getText())
                || TextUtils.isEmpty(newPasswordEdit.getText())
                || TextUtils.isEmpty(enterPasswordEdit.getText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }
}
