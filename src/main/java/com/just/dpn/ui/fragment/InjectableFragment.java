/*
 * Base for fragments whose layout and fields are injected by xUtils. onCreateView inflates and
 * injects, then calls initView and after it restoreState with the same saved state. Subclasses
 * supply requestData, onLazyLoad and setRefreshState, and may set the userVisible flag through
 * setUserVisible.
 */
package com.just.dpn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.just.core.basic.activity.BaseActivity;
import com.just.core.basic.fragment.BaseFragment;

import org.xutils.x;

public abstract class InjectableFragment extends BaseFragment {
    /**
     * Written by setUserVisible and read only by isUserVisible.
     */
    private boolean userVisible;
    private boolean viewCreated;

    public InjectableFragment() {
        this.viewCreated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewCreated = true;
        // xUtils inflates the layout named by the subclass's ContentView annotation and fills its
        // ViewInject fields, so initView can use them right after.
        View view = x.view().inject(this, inflater, container);
        this.initView(savedInstanceState);
        // Called after initView with the same bundle, so views already exist when saved values are
        // read back.
        this.restoreState(savedInstanceState);
        return view;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void restoreState(Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are injected here only when onCreateView did not do it
        if(!this.viewCreated) {
            x.view().inject(this, this.getView());
        }

    }

    public BaseActivity getBaseActivity() {
        // Cast without a check, so the host activity has to be a BaseActivity.
        return (BaseActivity)this.getActivity();
    }

    public abstract void requestData(boolean refresh);

    public boolean isUserVisible() {
        return this.userVisible;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public abstract void onLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * begin true starts, false ends; refresh true means the pull-down refresh, false the
     * load-more at the bottom.
     */
    public abstract void setRefreshState(boolean begin, boolean refresh);
}
