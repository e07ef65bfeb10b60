/*
 * Decides whether a screen may open and whether the current user's profile is complete enough to
 * go on. isAllowed lets a fixed list of classes through and otherwise defers to the login state in
 * AppConfigManager. checkProfileComplete steers the user toward MyAccountActivity when details are
 * missing.
 */
package com.just.dpn.ui.util;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.activity.CommunityDynamicActivity;
import com.just.dpn.ui.activity.CommunityDynamicDetailsActivity;
import com.just.dpn.ui.activity.CustomerServiceHotlineActivity;
import com.just.dpn.ui.activity.FordgetPasswordActivity;
import com.just.dpn.ui.activity.KnowledgeRegulationsActivity;
import com.just.dpn.ui.activity.OwnerRecommendationsActivity;
import com.just.dpn.ui.activity.OwnersPraiseActivity;
import com.just.dpn.ui.activity.PeripheryClassificationActivity;
import com.just.dpn.ui.activity.RegisteredActivity;
import com.just.dpn.ui.activity.ToolbarMenuActivity;
import com.just.dpn.ui.fragment.PeripheryFragment;

public class LoginGuard {

    /**
     * Matched by exact class identity, so a subclass of a listed class still needs login.
     */
    static private Class[] loginFreeClasses = new Class[]{
            OwnersPraiseActivity.class
            ,OwnerRecommendationsActivity.class
            ,CommunityDynamicActivity.class
            ,KnowledgeRegulationsActivity.class
            ,CommunityDynamicDetailsActivity.class
            , PeripheryFragment.class
            ,PeripheryClassificationActivity.class
            , RegisteredActivity.class
            , FordgetPasswordActivity.class
            , CustomerServiceHotlineActivity.class


    };


    // Listed classes are reachable without login; all others need a logged-in user
    static public boolean isAllowed(Class activityClass) {
        for (int i = 0; i < loginFreeClasses.length; i++) {
            if (activityClass == loginFreeClasses[i]) {
                return true;
            }
        }
        return AppConfigManager.getInstance().isLoggedIn();
    }


    /**
     * Returns false and shows a confirm/cancel dialog only when a user exists, is_main is 0 and
     * the username is null or empty. With no user, or in any other case, it returns true without a
     * dialog. Example: is_main 0 with username "" gives false; is_main 1 with the same username
     * gives true.
     */
    static public boolean checkProfileComplete(final ToolbarMenuActivity activity) {
        if (AppConfigManager.getInstance().getUser() != null
                && AppConfigManager.getInstance().getUser().getIs_main() == 0
                && TextUtils.isEmpty(AppConfigManager.getInstance().getUser().getUsername())) {
            // Confirm closes the dialog and opens MyAccountActivity through the activity; cancel
            // only closes it.
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("资料不完善，请先完善资料")
                    .setPositiveButton("确定", new MyAccountClickListener(activity))
                    .setNegativeButton("取消", new DismissClickListener())
                    .show();
            return false;
        }
        return true;
    }
}
