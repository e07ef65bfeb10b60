/*
 * Confirm-button callback that deletes the account set at a position captured when the dialog was
 * built, then drops that row from the activity's adapter.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class CommunityAuthorityConfirmListener implements DialogInterface.OnClickListener {

    final CommunityAuthorityActivity activity;
    final int position;

    CommunityAuthorityConfirmListener(CommunityAuthorityActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // deleteAccountSet runs while the row at position is still in the adapter, and swipe state
        // is reset before the row is removed.
        CommunityAuthorityActivity.deleteAccountSet(activity, position);
        activity.adapter.resetSwipeItems();
        activity.adapter.removeItemAt(position);
    }
}
