package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.just.core.basic.util.PhoneValidator;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.view.ClearEditText;
import com.just.dpn.util.Digest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码页面
 */
@ContentView(R.layout.ac_fordget_password)
public class FordgetPasswordActivity extends ToolbarMenuActivity implements TextWatcher {
    @ViewInject(R.id.ev_phone_num)
    ClearEditText phoneInput;
    @ViewInject(R.id.ev_verification_code)
    ClearEditText codeInput;
    @ViewInject(R.id.btn_get_verification_code)
    Button getCodeButton;//获取验证码按钮
    @ViewInject(R.id.ev_security_code)
    ClearEditText passwordInput;
    @ViewInject(R.id.iv_change_password_type)
    ImageView passwordToggle;
    @ViewInject(R.id.ev_enter_password)
    ClearEditText enterPasswordInput;
    @ViewInject(R.id.iv_change_enter_password_type)
    ImageView enterPasswordToggle;
    @ViewInject(R.id.btn_commit)
    Button commitButton;

    private final long countdownMillis = 60000;
    private CountDownTimer countDownTimer;//倒计时器
    private long countdownStartMillis = 0;//倒计时开始的时间, 0 表示没有倒计时

    private boolean passwordHidden = true; //新密码是否隐藏
    private boolean enterPasswordHidden = true; //确认密码是否隐藏

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("忘记密码");

        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        enterPasswordInput.addTextChangedListener(this);

        if (countdownStartMillis != 0) {
            long remaining = countdownMillis - (System.currentTimeMillis() - countdownStartMillis);
            if (remaining > 0) {//以前有过获取验证码的不可点击的倒计时
                countDownTimer = new VerificationCountdown(remaining, 1000).start();
            } else {
                countdownStartMillis = 0;
            }
        }
        updateButtonStates();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            String phone = savedInstanceState.getString(AppConstants.PageStateKeys.FORGET_PASSWORD_PHONE_NUMBER);
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
            }
            String code = savedInstanceState.getString(AppConstants.PageStateKeys.FORGET_PASSWORD_VERIFICATION_CODE);
            if (!TextUtils.isEmpty(code)) {
                codeInput.setText(code);
            }
            String password = savedInstanceState.getString(AppConstants.PageStateKeys.FORGET_PASSWORD_SECURITY_CODE);
            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            }
            String enterPassword = savedInstanceState.getString(AppConstants.PageStateKeys.FORGET_PASSWORD_ENTER_PASSWORD);
            if (!TextUtils.isEmpty(enterPassword)) {
                enterPasswordInput.setText(enterPassword);
            }
            if (!savedInstanceState.getBoolean(AppConstants.PageStateKeys.FORGET_SECURITY_PASSWORD_TRANSFORM_METHOD, true)) {
                setPasswordVisible(passwordInput, passwordToggle, true);
                passwordHidden = false;
            }
            if (!savedInstanceState.getBoolean(AppConstants.PageStateKeys.FORGET_ENTER_PASSWORD_TRANSFORM_METHOD, true)) {
                setPasswordVisible(enterPasswordInput, enterPasswordToggle, true);
                enterPasswordHidden = false;
            }
            countdownStartMillis = savedInstanceState.getLong(AppConstants.PageStateKeys.FORGET_PASSWORD_CURRENT_MILLIS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(AppConstants.PageStateKeys.FORGET_PASSWORD_PHONE_NUMBER, phoneInput.getText().toString());
        outState.putString(AppConstants.PageStateKeys.FORGET_PASSWORD_VERIFICATION_CODE, codeInput.getText().toString());
        outState.putString(AppConstants.PageStateKeys.FORGET_PASSWORD_SECURITY_CODE, passwordInput.getText().toString());
        outState.putString(AppConstants.PageStateKeys.FORGET_PASSWORD_ENTER_PASSWORD, enterPasswordInput.getText().toString());
        outState.putBoolean(AppConstants.PageStateKeys.FORGET_SECURITY_PASSWORD_TRANSFORM_METHOD, passwordHidden);
        outState.putBoolean(AppConstants.PageStateKeys.FORGET_ENTER_PASSWORD_TRANSFORM_METHOD, enterPasswordHidden);
        outState.putLong(AppConstants.PageStateKeys.FORGET_PASSWORD_CURRENT_MILLIS, countdownStartMillis);
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_sms_vcode".equals(response.status.getApiName())) {
            if (!"200".equals(response.status.getCode())) {
                stopCountdown();
            }
            ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
        } else if ("app01_find_pwd".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                ToastUtil.show(getContext(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
                finish();
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Event(R.id.btn_get_verification_code)
    private void onGetCodeClick(View view) {
        if (!PhoneValidator.isValid(phoneInput.getText().toString())) {
            ToastUtil.show(getContentView(), "电话号码格式不正确", Snackbar.LENGTH_SHORT);
            return;
        }
        startCountdown();
        UploadRequest request = new UploadRequest("app01_sms_vcode", this);
        request.addStringHeaders("user_number", phoneInput.getText().toString(), "type", "1");
        UploadManager.getInstance().upload(request);
    }

    private void startCountdown() {
        getCodeButton.setEnabled(false);
        countdownStartMillis = System.currentTimeMillis();
        countDownTimer = new VerificationCountdown(countdownMillis, 1000).start();
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdownStartMillis = 0;
        getCodeButton.setText(getString(R.string.get_verification_code));
        updateButtonStates();
    }

    @Event(R.id.iv_change_password_type)
    private void onTogglePasswordClick(View view) {
        passwordHidden = !passwordHidden;
        setPasswordVisible(passwordInput, passwordToggle, !passwordHidden);
    }

    @Event(R.id.iv_change_enter_password_type)
    private void onToggleEnterPasswordClick(View view) {
        enterPasswordHidden = !enterPasswordHidden;
        setPasswordVisible(enterPasswordInput, enterPasswordToggle, !enterPasswordHidden);
    }

    private void setPasswordVisible(ClearEditText input, ImageView toggle, boolean visible) {
        if (visible) {
            input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        toggle.setSelected(visible);
        input.setSelection(input.getText().length());
    }

    @Event(R.id.btn_commit)
    private void onCommitClick(View view) {
        if (!validateInput()) {
            return;
        }
        UploadRequest request = new UploadRequest("app01_find_pwd", this);
        request.addStringHeaders("user_number", phoneInput.getText().toString(),
                "password", Digest.md5Hex(passwordInput.getText().toString()),
                "vcode", codeInput.getText().toString());
        UploadManager.getInstance().upload(request);
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_phone_number), Snackbar.LENGTH_SHORT);
        } else if (!PhoneValidator.isValid(phoneInput.getText().toString())) {
            ToastUtil.show(getContentView(), "电话号码格式不正确", Snackbar.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_verification_code), Snackbar.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_new_password), Snackbar.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(enterPasswordInput.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_enter_password), Snackbar.LENGTH_SHORT);
        } else if (!passwordInput.getText().toString().equals(enterPasswordInput.getText().toString())) {
            ToastUtil.show(getContentView(), "新密码和确认密码不一致", Snackbar.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 通过继承CountDownTimer来实现倒计时
     */
    class VerificationCountdown extends CountDownTimer {

        public VerificationCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownStartMillis = 0;
            getCodeButton.setText(getString(R.string.get_verification_code));
            updateButtonStates();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.format("请等待%s秒", millisUntilFinished / 1000));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateButtonStates();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void updateButtonStates() {
        commitButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText())
                && !TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(enterPasswordInput.getText()));
        // 倒计时期间获取验证码按钮保持不可点击
        getCodeButton.setEnabled(countdownStartMillis == 0 && !TextUtils.isEmpty(phoneInput.getText()));
    }
}
