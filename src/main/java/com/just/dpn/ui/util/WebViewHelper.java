/*
 * Opens a url in FinestWebView's screen with fixed app styling. Each method starts a fresh Builder
 * from the context and passes the title. It sets a text size of 20sp converted to pixels, colors,
 * switches and custom animations, then ends with show(url). openWebViewWithMenu also sets string
 * resources for its menu labels.
 */
package com.just.dpn.ui.util;

import android.content.Context;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.thefinestartist.finestwebview.FinestWebView;

public class WebViewHelper {
    /**
     * title and url pass to the builder unchecked. The animations use slide_left_in when opening
     * and slide_right_out when closing, with hold for the screen underneath in both cases.
     */
    static public void openWebView(Context context, String url, String title) {
        // The chain ends by opening url and keeps no reference to the builder.
        new FinestWebView.Builder(context)
                .b(title)
                .D(DensityUtil.spToPx(20f))
                .c(R.color.col_light_blue)
                .e(R.color.green)
                .G(R.color.finestWhite)
                .K(R.color.white)
                .o(false)

                .d(false)
                .f(false)
                .h(false)
                .n(R.drawable.ic_back)
                .h(R.color.finestWhite)
                .z(R.color.finestWhite)
                .j(false)
                .M(R.color.green)
                .aa(R.color.finestWhite)
                .w(0)
                .f(0)
                .l(false)
                .setCustomAnimations(R.anim.slide_left_in,
                        R.anim.hold,
                        R.anim.hold,
                        R.anim.slide_right_out)
                .show(url);

    }
    /**
     * Same styling as openWebView, but with a green toolbar, the other title option, its own menu
     * switches and three menu items: open in browser, refresh and share.
     */
    static public void openWebViewWithMenu(Context context, String url, String title) {
        // The menu labels come from the app's own string resources open_in_nav, refresh and share,
        // so they follow the app's translations.
        new FinestWebView.Builder(context)
                .a(title)
                .D(DensityUtil.spToPx(20f))
                .c(R.color.green)
                .e(R.color.green)
                .G(R.color.finestWhite)
                .K(R.color.white)
                .o(false)
                .d(false)
                .f(false)
                .h(true)
                .p(true)
                .r(true)
                .t(true)
                .s(false)
                .stringResOpenWith(R.string.open_in_nav)
                .stringResRefresh(R.string.refresh)
                .stringResShareVia(R.string.share)
                .h(R.color.finestWhite)
                .z(R.color.finestWhite)
                .j(false)
                .M(R.color.green)
                .aa(R.color.finestWhite)
                .w(0)
                .f(0)
                .l(false)
                .setCustomAnimations(R.anim.slide_left_in,
                        R.anim.hold,
                        R.anim.hold,
                        R.anim.slide_right_out)
                .show(url);

    }
}
