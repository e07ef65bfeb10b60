/*
 * Long-click handler for the search item's action view that shows that item's title as a
 * positioned tip via showTip.
 */
package com.just.dpn.ui.activity;

import android.view.Menu;
import android.view.View;

import com.just.dpn.R;

class MenuSearchLongClickListener implements View.OnLongClickListener {

    final ToolbarMenuActivity activity;
    final Menu menu;

    MenuSearchLongClickListener(ToolbarMenuActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public boolean onLongClick(View v) {
        ToolbarMenuActivity.showTip(activity, menu.findItem(R.id.search));
        // Returning true marks the long click as handled, so nothing else reacts to it.
        return true;
    }
}
