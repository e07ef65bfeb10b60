/*
 * Long-click handler for the add item's action content that shows the item's title as a tip
 * through ToolbarMenuActivity.showTip.
 */
package com.just.dpn.ui.activity;

import android.view.Menu;
import android.view.View;

import com.just.dpn.R;

class MenuAddLongClickListener implements View.OnLongClickListener {

    final ToolbarMenuActivity activity;
    final Menu menu;

    MenuAddLongClickListener(ToolbarMenuActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public boolean onLongClick(View v) {
        ToolbarMenuActivity.showTip(activity, menu.findItem(R.id.add));
        // Returning true consumes the long click, so no further long-click handling runs.
        return true;
    }
}
