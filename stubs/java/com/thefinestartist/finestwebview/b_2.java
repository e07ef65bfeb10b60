// Stand-in for FinestWebView (com.thefinestartist:finestwebview, not served), under the obfuscated names the callers
// use: b_2 = FinestWebView, b_2.a_2 = its Builder. The exact letter-to-option mapping of the real library is not
// known (see third-party.md §13); this stand-in reads the options as: a(String)/b(String) title, D(float) title size
// in px, c(int) toolbar colour, e(int) status bar colour, G(int) title colour, K(int) icon colour, n(int) back icon,
// ab/ad/af(int) menu item texts (refresh / share / open in browser), a(int,int,int,int) start/finish animations.
// The remaining colour and toggle options are accepted and have no effect here. r(String url) opens
// FinestWebViewActivity on the url.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class b_2 {

    /** Builder; every option returns this, r(url) shows the page. */
    public static class a_2 {
        private final Context context;
        private String title;
        private float titleSize;
        private int toolbarColor;
        private int statusBarColor;
        private int titleColor;
        private int iconColor;
        private int backIcon;
        private int menuRefresh;
        private int menuShare;
        private int menuOpenInBrowser;
        private int startEnterAnim;
        private int startExitAnim;
        private int finishEnterAnim;
        private int finishExitAnim;

        public a_2(Context context) {
            this.context = context;
        }

        /** Title. */
        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        /** Title. */
        public a_2 b(String title) {
            this.title = title;
            return this;
        }

        /** Title text size in pixels. */
        public a_2 D(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /** Toolbar colour resource. */
        public a_2 c(int colorRes) {
            this.toolbarColor = colorRes;
            return this;
        }

        /** Status bar colour resource. */
        public a_2 e(int colorRes) {
            this.statusBarColor = colorRes;
            return this;
        }

        /** Title colour resource. */
        public a_2 G(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        /** Toolbar icon colour resource. */
        public a_2 K(int colorRes) {
            this.iconColor = colorRes;
            return this;
        }

        /** Back icon drawable resource. */
        public a_2 n(int drawableRes) {
            this.backIcon = drawableRes;
            return this;
        }

        /** Text of the "refresh" menu item. */
        public a_2 ab(int stringRes) {
            this.menuRefresh = stringRes;
            return this;
        }

        /** Text of the "share" menu item. */
        public a_2 ad(int stringRes) {
            this.menuShare = stringRes;
            return this;
        }

        /** Text of the "open in browser" menu item. */
        public a_2 af(int stringRes) {
            this.menuOpenInBrowser = stringRes;
            return this;
        }

        /** Animations: opening (enter, exit) and closing (enter, exit). */
        public a_2 a(int startEnter, int startExit, int finishEnter, int finishExit) {
            this.startEnterAnim = startEnter;
            this.startExitAnim = startExit;
            this.finishEnterAnim = finishEnter;
            this.finishExitAnim = finishExit;
            return this;
        }

        // Options without effect in this stand-in.
        public a_2 h(int colorRes) {
            return this;
        }

        public a_2 z(int colorRes) {
            return this;
        }

        public a_2 M(int colorRes) {
            return this;
        }

        public a_2 aa(int colorRes) {
            return this;
        }

        public a_2 w(int value) {
            return this;
        }

        public a_2 f(int value) {
            return this;
        }

        public a_2 d(boolean value) {
            return this;
        }

        public a_2 f(boolean value) {
            return this;
        }

        public a_2 h(boolean value) {
            return this;
        }

        public a_2 j(boolean value) {
            return this;
        }

        public a_2 l(boolean value) {
            return this;
        }

        public a_2 o(boolean value) {
            return this;
        }

        public a_2 p(boolean value) {
            return this;
        }

        public a_2 r(boolean value) {
            return this;
        }

        public a_2 s(boolean value) {
            return this;
        }

        public a_2 t(boolean value) {
            return this;
        }

        /** Shows url in FinestWebViewActivity. */
        public void r(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE, title);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_SIZE, titleSize);
            intent.putExtra(FinestWebViewActivity.EXTRA_TOOLBAR_COLOR, toolbarColor);
            intent.putExtra(FinestWebViewActivity.EXTRA_STATUS_BAR_COLOR, statusBarColor);
            intent.putExtra(FinestWebViewActivity.EXTRA_TITLE_COLOR, titleColor);
            intent.putExtra(FinestWebViewActivity.EXTRA_ICON_COLOR, iconColor);
            intent.putExtra(FinestWebViewActivity.EXTRA_BACK_ICON, backIcon);
            intent.putExtra(FinestWebViewActivity.EXTRA_MENU_REFRESH, menuRefresh);
            intent.putExtra(FinestWebViewActivity.EXTRA_MENU_SHARE, menuShare);
            intent.putExtra(FinestWebViewActivity.EXTRA_MENU_OPEN_IN_BROWSER, menuOpenInBrowser);
            intent.putExtra(FinestWebViewActivity.EXTRA_FINISH_ENTER_ANIM, finishEnterAnim);
            intent.putExtra(FinestWebViewActivity.EXTRA_FINISH_EXIT_ANIM, finishExitAnim);
            if (context instanceof Activity) {
                context.startActivity(intent);
                if (startEnterAnim != 0 || startExitAnim != 0) {
                    ((Activity) context).overridePendingTransition(startEnterAnim, startExitAnim);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
