/*
 * Toolbar activity that inflates a menu of search, add and submmit items with custom action views,
 * sends each view's click to onOptionsItemSelected and its long click to a title tip, and checks
 * class-based activity starts with LoginGuard. Clicks reach this class through the Menu listener
 * objects, each holding the menu passed to onCreateOptionsMenu.
 */
package com.just.dpn.ui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.just.core.basic.activity.BaseActivity;
import com.just.core.basic.activity.ToolbarActivity;
import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.util.LoginGuard;

public class ToolbarMenuActivity extends ToolbarActivity {

    // Lets the menu long-click listeners reach the private tip method
    static void showTip(ToolbarMenuActivity activity, MenuItem item) {
        activity.showItemTip(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets the background of the toolbar action container's first child before the menu is
        // inflated.
        this.getToolbar().getActionContainer().getChildAt(0).setBackgroundResource(R.drawable.btn_default_light);
        getMenuInflater().inflate(R.menu.menu_all, menu);

        // The search action view must be a FrameLayout or this cast throws; the whole view takes
        // the listeners.
        FrameLayout search = (FrameLayout) menu.findItem(R.id.search).getActionView();
        search.setOnClickListener(new MenuSearchClickListener(this, menu));
        search.setOnLongClickListener(new MenuSearchLongClickListener(this, menu));

        // For add and submmit the listeners go on the inner llyt_content view, not the action view
        // itself.
        View add = menu.findItem(R.id.add).getActionView().findViewById(R.id.llyt_content);
        add.setOnClickListener(new MenuAddClickListener(this, menu));
        add.setOnLongClickListener(new MenuAddLongClickListener(this, menu));

        View submmit = menu.findItem(R.id.submmit).getActionView().findViewById(R.id.llyt_content);
        submmit.setOnClickListener(new MenuSubmitClickListener(this, menu));
        submmit.setOnLongClickListener(new MenuSubmitLongClickListener(this, menu));
        return true;
    }

    private void showItemTip(MenuItem item) {
        int[] position = new int[2];
        // position[0] is the action view's left edge on screen in pixels.
        item.getActionView().getLocationOnScreen(position);
        int x = position[0];
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        Toast toast = Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT);
        // With RIGHT gravity the x offset counts from the right edge: on a 1080-pixel-wide screen
        // with the view at x 900, the tip sits (1080 - 900) / 2 = 90 pixels from the right and 52
        // dp below the top.
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, (width - x) / 2, (int) DensityUtil.dpToPx(52.0F));
        toast.show();
    }

    @Override
    public void startActivity(Class<?> clazz) {
        if (LoginGuard.isAllowed(clazz)) {
            // Allowed targets start without finishing this activity, using the RIGHT_LEFT
            // transition.
            super.startActivity(clazz, false, BaseActivity.TransitionType.RIGHT_LEFT);
        } else {
            // super skips this override, so LoginActivity is not checked by LoginGuard; refused
            // starts in every method below drop the bundle, request code and finish flag.
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivity(Class<?> clazz, Bundle bundle) {
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivity(clazz, bundle, false, BaseActivity.TransitionType.RIGHT_LEFT);
        } else {
            super.startActivity(LoginActivity.class);
        }
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode) {
        if (LoginGuard.isAllowed(clazz)) {
            super.startActivityForResult(clazz, requestCode, (Bundle) null, false);
        } else {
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
