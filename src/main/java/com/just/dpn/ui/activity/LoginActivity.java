/*
 * Logs a user in with a phone-number account and password, sending the password as an MD5 hex
 * digest through UploadManager and handling the reply in onResponse. Field contents come from
 * remembered values in temporary prefs, from saved instance state, and from blanking by the
 * FLAG_CLEAR_PASSWORD extra. A text watcher on both fields keeps the submit button enabled only
 * while both are non-empty, and validateInput checks the format before sending. On a 200 reply the
 * user is parsed from the response, stored in AppConfigManager and prefs, announced by broadcast
 * and push alias, and the screen closes.
 */
package com.just.dpn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.PhoneValidator;
import com.just.core.basic.util.ToastUtil;
import com.just.core.config.UploadConfig;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.bean.User;
import com.just.dpn.ui.view.ClearEditText;
import com.just.dpn.util.Digest;
import com.just.dpn.util.PrefsUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.zcw.togglebutton.ToggleButton;

import app.log.Logger;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Handles login functionality including entering a username/password combination, clicking submit, and remember account
 */
@ContentView(R.layout.ac_login)
public class LoginActivity extends ToolbarMenuActivity implements TextWatcher, View.OnLayoutChangeListener {
    /**
     * Intent extra key; when true, the password field is cleared after remembered values are
     * restored, as ModifyPasswordActivity requests after a password change.
     */
    public static final String FLAG_CLEAR_PASSWORD = "flag_clear_passsword";

    @ViewInject(R.id.llyt_head)
    private LinearLayout headLayout;

    @ViewInject(R.id.ev_account)
    private ClearEditText accountEdit;

    @ViewInject(R.id.ev_password)
    private ClearEditText passwordEdit;

    @ViewInject(R.id.iv_change_password_type)
    private ImageView passwordToggleIcon;

    @ViewInject(R.id.tbtn_remeber_me)
    private ToggleButton rememberPasswordToggle;

    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    @ViewInject(R.id.tv_register)
    private TextView registerText;

    @ViewInject(R.id.tv_forget_password)
    private TextView forgetPasswordText;

    @ViewInject(R.id.llyt_all_content)
    private LinearLayout contentLayout;

    /**
     * Mirrors whether the password is masked; written by onTogglePasswordClick and saved to
     * instance state.
     */
    private boolean passwordHidden = true;

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        setBackEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Runs before the FLAG_CLEAR_PASSWORD check below, so that flag can blank a remembered
        // password.
        restoreSavedLogin();

        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

        // The watchers were attached after restoreSavedLogin filled the fields, so the button
        // state is computed once here for that text.
        updateSubmitState();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean(FLAG_CLEAR_PASSWORD)) {
                passwordEdit.setText("");
            }
        }

        ((ViewGroup) headLayout.getParent()).addOnLayoutChangeListener(this);

        getToolbarHelper().getToolbar().getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // Restores field text written by onSaveInstanceState; an empty or missing value leaves the
        // field as it is.
        String account = DensityUtil.getString(savedInstanceState, getIntent(), "login_account");
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }

        String password = DensityUtil.getString(savedInstanceState, getIntent(), "login_password");
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
        }

        // True means the password was masked when saved, so masking is reapplied; false leaves the
        // current transformation untouched.
        boolean flag = DensityUtil.getBoolean(savedInstanceState, getIntent(), "login_password_trans_for_mation_method", false);
        if (flag) {
            setPasswordVisible(false);
        }

        // Only switches the toggle on; a false value never switches it off.
        flag = DensityUtil.getBoolean(savedInstanceState, getIntent(), "login_password_remember_password_flag", false);
        if (flag) {
            rememberPasswordToggle.setToggleOn();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("login_account", accountEdit.getText().toString());
        outState.putString("login_password", passwordEdit.getText().toString());
        outState.putBoolean("login_password_trans_for_mation_method", passwordHidden);
        outState.putBoolean("login_password_remember_password_flag", rememberPasswordToggle.isToggleOn());
    }

    /**
     * HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks it;
     * the icon's selected state tracks visibility.
     */
    public void setPasswordVisible(boolean visible) {
        if (visible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleIcon.setSelected(true);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleIcon.setSelected(false);
        }
    }


    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
    }


    @Override
    public void onResponse(UploadRequest request, Response response) {
        // Only the login call is handled; responses for any other API are ignored here.
        if ("app01_user_login".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {

                // Stores the raw field text in temp prefs only when remember is on;
                // restoreSavedLogin reads it back on the next launch.
                saveLoginIfRemembered();


                //将信息放到配置文件中
                UploadConfig.account = accountEdit.getText().toString();
                // The same MD5 hex digest sent as the login password is kept in UploadConfig and
                // later written by saveGlobalUser.
                UploadConfig.password = Digest.md5Hex(passwordEdit.getText().toString());

                // The response body JSON maps onto User; its user number becomes the push alias
                // below.
                User user = new GsonBuilder().create().fromJson(response.body.getJson().toString(), User.class);

                Logger.d("user is " + user.toString());

                AppConfigManager.getInstance().setUser(user);

                Intent mIntent = new Intent();

                mIntent.setAction("com.just.dpm.login.success");
                sendBroadcast(mIntent);

                /*注册账号别名*/
                try {
                    // A failure while registering the alias is printed and does not stop the login
                    // flow.
                    PushAgent.getInstance(this).addAlias(AppConfigManager.getInstance().getUser().getUser_number(), "JUST");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //将user序列化到sharedprefer中
                saveGlobalUser();

                onBackPressed();
                finish();

            } else {
                Toast.makeText(this, response.status.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 将用户信息保存到sharedprefer
     */
    private void saveGlobalUser() {
        // Writes the current User plus the account and hashed password under global keys, separate
        // from the remember-me keys read by restoreSavedLogin.
        PrefsUtils.putObject(this, "golbl_data_user", AppConfigManager.getInstance().getUser());
        //保存帐户数据
        PrefsUtils.putTempString(this, "golbl_account", accountEdit.getText().toString());
        PrefsUtils.putTempString(this, "golbl_password", UploadConfig.password);
    }

    private void restoreSavedLogin() {
        String account = PrefsUtils.getTempString(this, "login_account");
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }

        String password = PrefsUtils.getTempString(this, "login_password");
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
        }

        // The toggle turns on only when both an account and a password were remembered;
        // saveLoginInfo writes both together.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            rememberPasswordToggle.setToggleOn();
        }
    }

    private void saveLoginInfo() {
        PrefsUtils.putTempString(this, "login_account", accountEdit.getText().toString());
        PrefsUtils.putTempString(this, "login_password", passwordEdit.getText().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Event(R.id.btn_submit)
    private void onSubmitClick(View view) {
        if (validateInput()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The activity is the callback, so the reply arrives in onResponse.
            UploadRequest uploadRequest = new UploadRequest("app01_user_login", this);
            // The push registration id is sent as the device token header.
            String token = UmengRegistrar.getRegistrationId(this);
            uploadRequest.getHeaders().setDeviceToken(token);
            // Headers are given as name/value pairs; the password is sent only as its MD5 hex
            // digest.
            uploadRequest.addStringHeaders("user_number", accountEdit.getText().toString(), "password", Digest.md5Hex(passwordEdit.getText().toString()));

            UploadManager.getInstance().upload(uploadRequest);
        }
    }

    @Event(R.id.tv_register)
    private void onRegisterClick(View view) {
        openActivity(RegisteredActivity.class);
    }

    @Event(R.id.tv_forget_password)
    private void onForgetPasswordClick(View view) {
        //进入忘记密码模块
        openActivity(FordgetPasswordActivity.class);
    }

    @Event(R.id.iv_change_password_type)
    private void onTogglePasswordClick(View view) {
        // Identity comparison works because the transformation methods are shared singletons;
        // anything other than the masking instance counts as visible.
        if (passwordEdit.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            setPasswordVisible(true);
            passwordHidden = false;
        } else {
            setPasswordVisible(false);
            passwordHidden = true;
        }
        // Puts the cursor after the last character once the transformation has changed.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * Checks in order: account non-empty, account accepted by PhoneValidator, password non-empty;
     * the first failure shows a snackbar and returns false. Example: an empty account shows the
     * phone-number prompt even if the password is empty too.
     */
    private boolean validateInput() {
        boolean result = false;
        //1.判断手机号
        if (TextUtils.isEmpty(accountEdit.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_phone_number), Snackbar.LENGTH_SHORT);
            accountEdit.setFocusable(true);
        } else if (PhoneValidator.isValid(accountEdit.getText().toString())) {
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                ToastUtil.show(getContentView(), getString(R.string.please_input_safe_password), Snackbar.LENGTH_SHORT);
                passwordEdit.setFocusable(true);
            } else {
                result = true;
            }
        } else {
            ToastUtil.show(getContentView(), "电话号码格式不正确", Snackbar.LENGTH_SHORT);
            accountEdit.setFocusable(true);
        }

        return result;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Example: on a 1920-pixel-high display the threshold is 640; the head hides when the
        // parent's bottom drops by more than 640 px and shows again when it rises by more than
        // that.
        int heightDiff = point.y / 3;
        // A zero old or new bottom is skipped, which ignores the first layout pass where oldBottom
        // is 0.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > heightDiff)) {
            headLayout.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > heightDiff)) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            // Smaller changes leave visibility alone and skip requestLayout.
            return;
        }
        headLayout.requestLayout();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    public void updateSubmitState() {
        // TextUtils.isEmpty on the Editable treats null and zero length alike.
        if (TextUtils.isEmpty(accountEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void saveLoginIfRemembered() {
        if (rememberPasswordToggle.isToggleOn()) {
            saveLoginInfo();
        }
    }
}
