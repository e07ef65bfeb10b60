package com.just.core.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadRequest;

import org.xutils.x;

/**
 * Base of every screen. onCreate runs onPreInit, the xUtils injection (@ContentView, @ViewInject,
 * @Event), initData and initView, in that order. All navigation by class goes through the eight
 * public startActivity and startActivityForResult overloads, so a subclass can guard them; the
 * open* methods only delegate to them. As a RefreshCallback it can be passed to an UploadRequest.
 */
public class BaseActivity extends AppCompatActivity implements RefreshCallback {

    /**
     * How a started screen comes in. NONE: no animation. RIGHT_LEFT: the platform's own
     * forward animation (the app's slide anims are not reachable from here).
     */
    public enum TransitionType {
        NONE, RIGHT_LEFT
    }

    private boolean backEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreInit(savedInstanceState);
        x.view().inject(this);
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    /**
     * Runs before the content view is set.
     */
    protected void onPreInit(Bundle savedInstanceState) {
    }

    /**
     * Runs after injection and before initView.
     */
    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Shows or hides the back arrow of the action bar (when there is one).
     */
    public void setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    protected boolean isBackEnabled() {
        return backEnabled;
    }

    /**
     * The root of the layout set as content view, or null before it is set.
     */
    public View getContentView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        return content == null ? null : content.getChildAt(0);
    }

    public Context getContext() {
        return this;
    }

    public void startActivity(Class<?> clazz) {
        launch(clazz, null, -1, false, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        launch(clazz, bundle, -1, false, null);
    }

    public void startActivity(Class<?> clazz, boolean finish, TransitionType type) {
        launch(clazz, null, -1, finish, type);
    }

    public void startActivity(Class<?> clazz, Bundle bundle, boolean finish, TransitionType type) {
        launch(clazz, bundle, -1, finish, type);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        launch(clazz, null, requestCode, false, null);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        launch(clazz, bundle, requestCode, false, null);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, boolean finish) {
        launch(clazz, null, requestCode, finish, null);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle, boolean finish) {
        launch(clazz, bundle, requestCode, finish, null);
    }

    public void openActivity(Class<?> clazz) {
        startActivity(clazz);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        startActivity(clazz, bundle);
    }

    public void openActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        startActivityForResult(clazz, requestCode, bundle);
    }

    /**
     * Builds and starts the intent. Never calls the overridable overloads, so a guarded subclass
     * that calls super is not checked twice.
     */
    private void launch(Class<?> clazz, Bundle bundle, int requestCode, boolean finish, TransitionType type) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode < 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
        if (type == TransitionType.NONE) {
            overridePendingTransition(0, 0);
        }
        if (finish) {
            finish();
        }
    }

    @Override
    public void onRequestStart(UploadRequest request) {
    }

    /**
     * Shows the network error message for code "307"; other replies are left to subclasses.
     */
    @Override
    public void onResponse(UploadRequest request, Response response) {
        if ("307".equals(response.status.getCode())) {
            ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onRequestEnd(UploadRequest request) {
    }

    @Override
    public void onProgress(UploadRequest request, long total, long current) {
    }
}
