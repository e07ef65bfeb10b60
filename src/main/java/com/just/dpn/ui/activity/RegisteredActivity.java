/*
 * Registers a user with phone number, SMS code and password. Any edit to the three fields
 * recomputes which buttons are enabled. Requesting a code starts a 60-second countdown that keeps
 * the code button disabled and sends the code request; registering sends the phone, the MD5 hex of
 * the password and the code. Both server replies show their message, and a successful registration
 * closes the screen. Saved state carries the three inputs, password visibility and the countdown's
 * start time, so a recreated screen resumes the remaining wait.
 */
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
import android.widget.Toast;

import com.just.core.basic.util.PhoneValidator;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.ui.view.ClearEditText;
import com.just.dpn.util.Digest;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册页面
 */
@ContentView(R.layout.ac_registered)
public class RegisteredActivity extends ToolbarMenuActivity implements TextWatcher {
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
    @ViewInject(R.id.btn_commit)
    Button commitButton;

    /**
     * Length of the code-request wait in milliseconds, used both to start the timer and to compute
     * the remaining time after recreation.
     */
    private final int countdownMillis = 60000;
    /**
     * Non-null while a countdown runs; updateButtonStates reads it to keep the code button
     * disabled.
     */
    private CountDownTimer countDownTimer;//倒计时器
    /**
     * Holds the countdown's start time, recomputed on each tick, and 0 when no countdown is
     * running.
     */
    private long lastTickMillis = 0;

    private boolean passwordHidden = true; //密码是否隐藏

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.register));

        // One watcher on all three fields, so any edit reruns updateButtonStates.
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);

        updateButtonStates();
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        // Both branches toast the server message; only a successful registration also finishes the
        // screen.
        if ("app01_sms_vcode".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                Toast.makeText(this, response.status.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, response.status.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if ("app01_user_reg".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                Toast.makeText(this, response.status.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, response.status.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            String phone = savedInstanceState.getString("registered_phone_number");
            if (!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone);
            }

            String code = savedInstanceState.getString("registered_verification_code");
            if (!TextUtils.isEmpty(code)) {
                codeInput.setText(code);
            }

            String password = savedInstanceState.getString("registered_security_code");
            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            }
            // A saved false means the password was visible, so the plain transformation and the
            // selected toggle are restored.
            boolean pwhide = savedInstanceState.getBoolean("registered_password_trans_for_mation_method");
            if (!pwhide) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setSelected(true);
            }

            long millis = savedInstanceState.getLong("registered_millis");
            if (millis != 0) {
                // Resumes only if less than the full wait has passed, e.g. a start 20 s ago leaves
                // a 40000 ms timer; otherwise no timer is created.
                if ((System.currentTimeMillis() - millis) < countdownMillis) {//以前有过获取验证码的不可点击的倒计时
                    getCodeButton.setEnabled(false);
                    long tempCountdown = countdownMillis - (System.currentTimeMillis() - millis);
                    countDownTimer = new VerificationCountdown(tempCountdown, 1000).start();
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("registered_phone_number", phoneInput.getText().toString());
        outState.putString("registered_verification_code", codeInput.getText().toString());
        outState.putString("registered_security_code", passwordInput.getText().toString());
        // Saved under the key initData reads; true means masked.
        outState.putBoolean("registered_password_trans_for_mation_method", passwordHidden);
        // 0 when no countdown is running, which initData treats as nothing to resume.
        outState.putLong("registered_millis", lastTickMillis);
    }


    @Event(R.id.btn_get_verification_code)
    private void onGetCodeClick(View view) {
        // The countdown starts before the request is sent and runs whatever the reply.
        startCountdown();
        UploadRequest request = new UploadRequest("app01_sms_vcode", this);
        // The code request sends type 0 along with the phone number.
        request.addStringHeaders("user_number", phoneInput.getText().toString(), "type", "0");
        UploadManager.getInstance().upload(request);
    }

    private void startCountdown() {
        getCodeButton.setEnabled(false);
        countDownTimer = new VerificationCountdown(countdownMillis, 1000).start();
    }

    @Event(R.id.iv_change_password_type)
    private void onTogglePasswordClick(View view) {
        // Compares against the shared masking instance: masked switches to plain text and back,
        // and passwordHidden tracks the result for saved state.
        if (passwordInput.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setSelected(true);
            passwordHidden = false;
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setSelected(false);
            passwordHidden = true;
        }
        // Puts the cursor back at the end of the text after the method change.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    @Event(R.id.btn_commit)
    private void onRegisterClick(View view) {
        if (!validateInput()) {
            return;
        }
        UploadRequest request = new UploadRequest("app01_user_reg", this);
        // The password is sent as its MD5 hex digest, not as typed.
        request.addStringHeaders("user_number", phoneInput.getText().toString(),
                "password", Digest.md5Hex(passwordInput.getText().toString()),
                "vcode", codeInput.getText().toString());
        UploadManager.getInstance().upload(request);
    }

    /**
     * Checks run in order and stop at the first failure: empty phone, phone format, empty code,
     * empty password; each failure shows a message and returns false.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.please_input_phone_number), Toast.LENGTH_SHORT).show();
            phoneInput.setFocusable(true);
        } else if (!PhoneValidator.isValid(phoneInput.getText().toString())) {
            ToastUtil.show(getContext(), "电话号码格式不正确", Snackbar.LENGTH_SHORT);
            phoneInput.setFocusable(true);
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.please_input_verification_code), Toast.LENGTH_SHORT).show();
            codeInput.setFocusable(true);
        } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.please_input_safe_password), Toast.LENGTH_SHORT).show();
            passwordInput.setFocusable(true);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 通过继承CountDownTimer来实现倒计时
     */
    class VerificationCountdown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerificationCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and button, and clears lastTickMillis and countDownTimer so saved
            // state and updateButtonStates see no running countdown.
            getCodeButton.setText(getString(R.string.get_verification_code));
            getCodeButton.setEnabled(true);
            lastTickMillis = 0;
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // now + remaining - 60000 gives the time the full countdown started, e.g. 15 s in with
            // 45000 ms left yields the start. A resumed 40000 ms timer yields the same original
            // start, because its remaining time is counted against the full wait.
            lastTickMillis = System.currentTimeMillis() + millisUntilFinished - countdownMillis;
            DecimalFormat df = new DecimalFormat("##0");
            // The integer division already drops the fraction, e.g. 45999 ms shows 请等待45秒.
            getCodeButton.setText(String.format("请等待%s秒", df.format(Math.floor(millisUntilFinished / 1000))));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running timer so its callbacks stop with the screen.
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

    public void updateButtonStates() {
        // Register is enabled only when all three fields hold text.
        if (!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
        // The get-code button stays off while a countdown runs.
        if (!TextUtils.isEmpty(phoneInput.getText()) && countDownTimer == null) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
