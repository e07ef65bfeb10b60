/*
 * Dialog button callback built with a CommunityAuthorityActivity; whatever button index it gets,
 * it only closes the dialog.
 */
package com.just.dpn.ui.activity;

import android.content.DialogInterface;

class CommunityAuthorityDismissListener implements DialogInterface.OnClickListener {

    final CommunityAuthorityActivity activity;

    CommunityAuthorityDismissListener(CommunityAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
