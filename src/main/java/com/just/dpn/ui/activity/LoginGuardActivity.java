/*
 * Base activity whose class-based start methods first ask LoginGuard whether the target class may
 * be opened. Allowed targets go on to the matching BaseActivity method, and refused ones start
 * LoginActivity instead.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;

import com.just.core.basic.activity.BaseActivity;
import com.just.dpn.ui.util.LoginGuard;

public class LoginGuardActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void startActivity(Class<?> clazz) {
        // Passes clazz to super unchanged, with no transition type added.
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivity(clazz);
        } else {
            // Calling super skips this class's own override, so LoginActivity itself is never
            // checked by LoginGuard.
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivity(Class<?> clazz, Bundle bundle) {
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivity(clazz, bundle, false, TransitionType.RIGHT_LEFT);
        } else {
            // On refusal the bundle is dropped and only LoginActivity is started.
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode) {
        if (LoginGuard.isAllowed(clazz)) {
            // The null is cast to Bundle to select the four-argument overload; finish is false.
            super.startActivityForResult(clazz, requestCode, (Bundle) null, false);
        } else {
            // In every refused case here and below, the request code, bundle and finish flag are
            // all dropped.
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivityForResult(clazz, requestCode, bundle, false);
        } else {
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode, boolean finish) {
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivityForResult(clazz, requestCode, (Bundle) null, finish);
        } else {
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle, boolean finish) {
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivityForResult(clazz, requestCode, bundle, finish);
        } else {
            super.startActivity(LoginActivity.class);
        }
    }
}
