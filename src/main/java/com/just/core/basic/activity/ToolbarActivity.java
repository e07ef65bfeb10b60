package com.just.core.basic.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A screen whose layout (set by setContentView(int), which the xUtils injection calls) sits below
 * a Toolbar used as the action bar. The toolbar shows the activity title, and a back arrow when
 * setBackEnabled(true); tapping it finishes the screen.
 */
public class ToolbarActivity extends BaseActivity {
    private ToolbarHelper toolbarHelper;
    private View contentView;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbarHelper = new ToolbarHelper(this);
        root.addView(toolbarHelper.getToolbar(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        super.setContentView(root);
        initToolbar(toolbarHelper.getToolbar());
    }

    public void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
        toolbarHelper.setTitle(getTitle());
    }

    public ToolbarHelper getToolbar() {
        return toolbarHelper;
    }

    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    /**
     * The root of the layout below the toolbar.
     */
    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
