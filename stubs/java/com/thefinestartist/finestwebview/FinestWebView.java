// Stand-in for FinestWebView (com.thefinestartist:finestwebview, not served) and its Builder. It reads the options as:
// a(String)/b(String) title, D(float) title size in px, c(int) toolbar colour, e(int) status bar colour, G(int) title
// colour, K(int) icon colour, n(int) back icon, the three menu item texts (refresh / share / open in browser) and the
// start/finish animations. The remaining colour and toggle options are accepted and have no effect here. show(url)
// opens FinestWebViewActivity on the url.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FinestWebView {

    /** Every option returns this, show(url) shows the page. */
    public static class Builder {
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

        public Builder(Context context) {
            this.context = context;
        }

        /** Title. */
        public Builder a(String title) {
            this.title = title;
            return this;
        }

        /** Title. */
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        /** Title text size in pixels. */
        public Builder D(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /** Toolbar colour resource. */
        public Builder c(int colorRes) {
            this.toolbarColor = colorRes;
            return this;
        }

        /** Status bar colour resource. */
        public Builder e(int colorRes) {
            this.statusBarColor = colorRes;
            return this;
        }

        /** Title colour resource. */
        public Builder G(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        /** Toolbar icon colour resource. */
        public Builder K(int colorRes) {
            this.iconColor = colorRes;
            return this;
        }

        /** Back icon drawable resource. */
        public Builder n(int drawableRes) {
            this.backIcon = drawableRes;
            return this;
        }

        /** Text of the "refresh" menu item. */
        public Builder stringResRefresh(int stringRes) {
            this.menuRefresh = stringRes;
            return this;
        }

        /** Text of the "share" menu item. */
        public Builder stringResShareVia(int stringRes) {
            this.menuShare = stringRes;
            return this;
        }

        /** Text of the "open in browser" menu item. */
        public Builder stringResOpenWith(int stringRes) {
            this.menuOpenInBrowser = stringRes;
            return this;
        }

        /** Animations: opening (enter, exit) and closing (enter, exit). */
        public Builder setCustomAnimations(int startEnter, int startExit, int finishEnter, int finishExit) {
            this.startEnterAnim = startEnter;
            this.startExitAnim = startExit;
            this.finishEnterAnim = finishEnter;
            this.finishExitAnim = finishExit;
            return this;
        }

        // Options without effect in this stand-in.
        public Builder h(int colorRes) {
            return this;
        }

        public Builder z(int colorRes) {
            return this;
        }

        public Builder M(int colorRes) {
            return this;
        }

        public Builder aa(int colorRes) {
            return this;
        }

        public Builder w(int value) {
            return this;
        }

        public Builder f(int value) {
            return this;
        }

        public Builder d(boolean value) {
            return this;
        }

        public Builder f(boolean value) {
            return this;
        }

        public Builder h(boolean value) {
            return this;
        }

        public Builder j(boolean value) {
            return this;
        }

        public Builder l(boolean value) {
            return this;
        }

        public Builder o(boolean value) {
            return this;
        }

        public Builder p(boolean value) {
            return this;
        }

        public Builder r(boolean value) {
            return this;
        }

        public Builder s(boolean value) {
            return this;
        }

        public Builder t(boolean value) {
            return this;
        }

        /** Shows url in FinestWebViewActivity. */
        public void show(String url) {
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
