/*
 * Drives the sign-in, registration, password-reset and password-change screens through their
 * views. It checks results in toasts, in the screen texts, in the saved preferences, in the
 * account a new upload request carries and in what the server accepts. Helpers type into fields,
 * click with focus moved first, wait for the next toast and open the activity that a click
 * started. They also ask the server directly whether a password now signs in. The base class
 * resets the server and the signed-out state after each test.
 */
package com.just.dpn.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;


import com.just.core.config.UploadConfig;
import com.just.core.upload.UploadRequest;
import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.activity.FordgetPasswordActivity;
import com.just.dpn.ui.activity.LoginActivity;
import com.just.dpn.ui.activity.MainActivity;
import com.just.dpn.ui.activity.ModifyPasswordActivity;
import com.just.dpn.ui.activity.RegisteredActivity;
import com.just.dpn.util.Digest;
import com.just.dpn.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Focus is moved onto the clicked view first, as in the base signIn, because Robolectric
     * tracks focus separately.
     */
    private static void click(Activity a, int id) {
        shadowOf(a).setCurrentFocus(a.findViewById(id));
        click(a.findViewById(id));
    }

    /** Waits for the next toast (a server reply) and returns its text. */
    private static String nextToast() {
        // The count is taken before waiting, so an older toast doesn't end the wait: with 1 toast
        // shown, the wait lasts until a 2nd appears.
        int count = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > count);
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) throws InterruptedException {
        click(from, id);
        // The intent the click started is checked for its target class. The new activity is built
        // from that same intent, so it gets the intent's extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean canSignIn(String phone, String password) throws Exception {
        // The password is sent as its MD5 hex, and a reply body with user_number counts as a
        // successful sign-in.
        return call("app01_user_login", null, null, "user_number", phone, "password", Digest.md5Hex(password)).has("user_number");
    }

    private static String sentAccount() {
        // The body of a freshly built request shows which account and password later uploads would
        // carry.
        return new UploadRequest("app01_user_property").getRequest().getBody();
    }

    @Test
    public void signInWithWrongThenRightPasswordKeepsTheUserUntilSignOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_account, "13800000000");
        type(login, R.id.ev_password, "654321");
        click(login, R.id.btn_submit);
        // A wrong password gives a toast and leaves the user signed out on an open screen.
        assertEquals("密码错误", nextToast());
        assertFalse(AppConfigManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        type(login, R.id.ev_password, "123456");
        click(login, R.id.btn_submit);
        waitFor(login::isFinishing);
        assertEquals("张三", AppConfigManager.getInstance().getUser().getUsername());
        assertEquals(1, AppConfigManager.getInstance().getUser().getIs_main());
        // Uploads carry the MD5 digest of the password next to the account.
        assertTrue(sentAccount().contains("\"account\":\"13800000000\",\"password\":\"" + Digest.md5Hex("123456")));
        assertEquals(Digest.md5Hex("123456"), PrefsUtils.getTempString(login, "golbl_password")); // not the password itself

        // next start: the saved user and credentials come back
        AppConfigManager.getInstance().user = null;
        // The in-memory user and credentials are cleared to act like a new start, so restoreUser
        // must rebuild them from what was saved.
        AppConfigManager.getInstance().setLoggedIn(false);
        UploadConfig.account = null;
        UploadConfig.password = null;
        AppConfigManager.getInstance().restoreUser();
        assertTrue(AppConfigManager.getInstance().isLoggedIn());
        assertEquals("13800000000", AppConfigManager.getInstance().getUser().getUser_number());
        assertTrue(sentAccount().contains("\"account\":\"13800000000\",\"password\":\"" + Digest.md5Hex("123456")));

        // sign out by pressing back twice on the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only keeps the user signed in; the second finishes the screen and
        // signs out.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(AppConfigManager.getInstance().isLoggedIn());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(AppConfigManager.getInstance().isLoggedIn());
        // After sign-out there is nothing to restore, and uploads carry an empty account and
        // password.
        AppConfigManager.getInstance().restoreUser();
        assertNull(AppConfigManager.getInstance().getUser());
        assertTrue(sentAccount().contains("\"account\":\"\",\"password\":\"\""));
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_password, "123456");
        // With no phone number the button is disabled, so the click below should send nothing.
        assertFalse(login.findViewById(R.id.btn_submit).isEnabled());
        click(login, R.id.btn_submit);
        // A 7-digit number is refused with an error text shown in the view, not a toast.
        type(login, R.id.ev_account, "1380000");
        click(login, R.id.btn_submit);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(login).contains("电话号码格式不正确"));

        type(login, R.id.ev_account, "13800000000");
        type(login, R.id.ev_password, "000000");
        click(login, R.id.btn_submit);
        assertEquals("密码错误", nextToast());
        // Exactly one toast, the one from the wrong password, proves that the two earlier clicks
        // sent no request.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void registerWithTheSentCodeOnly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisteredActivity reg = open(login, R.id.tv_register, RegisteredActivity.class);
        type(reg, R.id.ev_phone_num, "13700000000");
        click(reg, R.id.btn_get_verification_code);
        assertEquals("验证码已发送", nextToast());
        String code = server.lastSmsCode("13700000000");
        type(reg, R.id.ev_security_code, "abc123");
        // A code different from the sent one is picked: if the sent code is 111111 the test types
        // 222222, and otherwise 111111.
        type(reg, R.id.ev_verification_code, code.equals("111111") ? "222222" : "111111");
        assertFalse(reg.findViewById(R.id.btn_get_verification_code).isEnabled()); // still counting down
        click(reg, R.id.btn_commit);
        assertEquals("验证码错误", nextToast());
        assertFalse(reg.isFinishing());

        type(reg, R.id.ev_verification_code, code);
        click(reg, R.id.btn_commit);
        assertEquals("注册成功", nextToast());
        assertTrue(reg.isFinishing());
        // The registration must have stored the password typed at sign-up.
        assertTrue(canSignIn("13700000000", "abc123"));
    }

    @Test
    public void registerScreenKeepsCountdownAndMaskWhenRecreated() throws Exception {
        ActivityController<RegisteredActivity> reg = Robolectric.buildActivity(RegisteredActivity.class).setup();
        type(reg.get(), R.id.ev_phone_num, "13700000000");
        type(reg.get(), R.id.ev_security_code, "abc123");
        click(reg.get(), R.id.btn_get_verification_code);
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown follows the wall clock, so only a real sleep makes time pass for it.
        Thread.sleep(3000); // the screen counts from the wall clock
        reg.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        String left = ((TextView) reg.get().findViewById(R.id.btn_get_verification_code)).getText().toString();
        // Every non-digit is stripped from the label, leaving only the seconds.
        int seconds = Integer.parseInt(left.replaceAll("\\D", ""));
        // After 3 seconds the count should be 56 or lower, so a countdown that restarted across
        // recreate would fail this check.
        assertTrue(left, seconds <= 56 && seconds > 30);
        assertFalse(reg.get().findViewById(R.id.btn_get_verification_code).isEnabled());
        assertTrue(((EditText) reg.get().findViewById(R.id.ev_security_code)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void resetForgottenPasswordThenSignInWithTheNewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FordgetPasswordActivity forget = open(login, R.id.tv_forget_password, FordgetPasswordActivity.class);
        type(forget, R.id.ev_phone_num, "13900000000");
        click(forget, R.id.btn_get_verification_code);
        // The test waits on the server for the sent code, because this screen's toast is not
        // checked.
        waitFor(() -> server.lastSmsCode("13900000000") != null);
        type(forget, R.id.ev_verification_code, server.lastSmsCode("13900000000"));
        type(forget, R.id.ev_security_code, "newpw1");
        type(forget, R.id.ev_enter_password, "newpw1");
        click(forget, R.id.btn_commit);
        assertEquals("密码已重置，请重新登录", nextToast());
        assertTrue(forget.isFinishing());

        Thread.sleep(310);
        signIn("13900000000", "newpw1");
        assertEquals("13900000000", AppConfigManager.getInstance().getUser().getUser_number());
    }

    @Test
    public void changePasswordSignsOutAndClearsThePasswordField() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_account, "13800000000");
        type(login, R.id.ev_password, "123456");
        login.findViewById(R.id.tbtn_remeber_me).performClick();
        click(login, R.id.btn_submit);
        waitFor(login::isFinishing);

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.ev_ori_password, "000000");
        type(modify, R.id.ev_new_password, "789789");
        type(modify, R.id.ev_enter_password, "789789");
        click(modify, R.id.btn_submit);
        // A wrong original password shows an error in the view and keeps the user signed in.
        waitFor(() -> texts(modify).contains("原密码错误"));
        assertTrue(AppConfigManager.getInstance().isLoggedIn());

        type(modify, R.id.ev_ori_password, "123456");
        click(modify, R.id.btn_submit);
        waitFor(modify::isFinishing);
        assertFalse(AppConfigManager.getInstance().isLoggedIn());
        // After the change succeeds, the login screen is built from the intent the modify screen
        // started. It keeps the account but has an empty password field.
        Intent intent = shadowOf(modify).getNextStartedActivity();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("13800000000", text(again, R.id.ev_account));
        assertEquals("", text(again, R.id.ev_password));
        // The server now accepts only the new password.
        assertFalse(canSignIn("13800000000", "123456"));
        assertTrue(canSignIn("13800000000", "789789"));
    }
}
