/*
 * Forwards a click on the search item's custom action view to onOptionsItemSelected, looking up
 * the search MenuItem in the menu given at creation.
 */
package com.just.dpn.ui.activity;

import android.view.Menu;
import android.view.View;

import com.just.dpn.R;

class MenuSearchClickListener implements View.OnClickListener {

    final ToolbarMenuActivity activity;
    final Menu menu;

    MenuSearchClickListener(ToolbarMenuActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(menu.findItem(R.id.search));
    }
}
