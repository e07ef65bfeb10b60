// Stand-in for FinestWebViewActivity of FinestWebView (com.thefinestartist:finestwebview, not served): a web page
// screen with a toolbar (back arrow, title, optional menu: refresh / share / open in browser), started by
// FinestWebView.Builder.show(url). Views are built in code; the theme is the app's (AppCompat, no action bar).
package com.thefinestartist.finestwebview;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FinestWebViewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_SIZE = "titleSize";
    public static final String EXTRA_TOOLBAR_COLOR = "toolbarColor";
    public static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    public static final String EXTRA_TITLE_COLOR = "titleColor";
    public static final String EXTRA_ICON_COLOR = "iconColor";
    public static final String EXTRA_BACK_ICON = "backIcon";
    public static final String EXTRA_MENU_REFRESH = "menuRefresh";
    public static final String EXTRA_MENU_SHARE = "menuShare";
    public static final String EXTRA_MENU_OPEN_IN_BROWSER = "menuOpenInBrowser";
    public static final String EXTRA_FINISH_ENTER_ANIM = "finishEnterAnim";
    public static final String EXTRA_FINISH_EXIT_ANIM = "finishExitAnim";

    private static final int MENU_REFRESH = 1;
    private static final int MENU_SHARE = 2;
    private static final int MENU_OPEN_IN_BROWSER = 3;

    private WebView webView;
    private TextView titleText;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        int toolbarColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, 0);
        toolbar.setBackgroundColor(toolbarColor != 0 ? ContextCompat.getColor(this, toolbarColor)
                : themeColor(android.support.v7.appcompat.R.attr.colorPrimary));
        titleText = new TextView(this);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        float titleSize = intent.getFloatExtra(EXTRA_TITLE_SIZE, 0f);
        if (titleSize > 0f) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        int titleColor = intent.getIntExtra(EXTRA_TITLE_COLOR, 0);
        if (titleColor != 0) {
            titleText.setTextColor(ContextCompat.getColor(this, titleColor));
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        titleText.setText(title == null ? "" : title);
        toolbar.addView(titleText, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT));
        TypedValue actionBarSize = new TypedValue();
        int toolbarHeight = getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true)
                ? TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false; // stay in this screen
            }
        });
        // Only the toolbar and a WebView are built; the library's screen also has a progress bar,
        // pull-to-refresh and a url line under the title, and can take the title from the page,
        // none of which happens here.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        int backIcon = intent.getIntExtra(EXTRA_BACK_ICON, 0);
        if (backIcon != 0) {
            toolbar.setNavigationIcon(backIcon);
        }
        int iconColor = intent.getIntExtra(EXTRA_ICON_COLOR, 0);
        if (iconColor != 0) {
            int color = ContextCompat.getColor(this, iconColor);
            Drawable navigation = toolbar.getNavigationIcon();
            if (navigation != null) {
                navigation = DrawableCompat.wrap(navigation.mutate());
                DrawableCompat.setTint(navigation, color);
                toolbar.setNavigationIcon(navigation);
            }
            Drawable overflow = toolbar.getOverflowIcon();
            if (overflow != null) {
                overflow = DrawableCompat.wrap(overflow.mutate());
                DrawableCompat.setTint(overflow, color);
                toolbar.setOverflowIcon(overflow);
            }
        }
        int statusBarColor = intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0 && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }

        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private int themeColor(int attr) {
        TypedArray a = obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0xFF3F51B5);
        a.recycle();
        return color;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu, MENU_REFRESH, EXTRA_MENU_REFRESH);
        addMenuItem(menu, MENU_SHARE, EXTRA_MENU_SHARE);
        addMenuItem(menu, MENU_OPEN_IN_BROWSER, EXTRA_MENU_OPEN_IN_BROWSER);
        return true;
    }

    private void addMenuItem(Menu menu, int id, String extra) {
        int text = getIntent().getIntExtra(extra, 0);
        // An item is added only when the builder gave its text resource, so with none given the
        // menu is empty; the library shows its refresh, share, copy link and open-with items with
        // its own default texts.
        if (text != 0) {
            menu.add(Menu.NONE, id, id, text);
        }
    }

    private String currentUrl() {
        String current = webView.getUrl();
        return current != null ? current : url;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_REFRESH:
                webView.reload();
                return true;
            case MENU_SHARE:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, currentUrl());
                startActivity(Intent.createChooser(share, item.getTitle()));
                return true;
            case MENU_OPEN_IN_BROWSER:
                if (currentUrl() != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl())));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        int enter = getIntent().getIntExtra(EXTRA_FINISH_ENTER_ANIM, 0);
        int exit = getIntent().getIntExtra(EXTRA_FINISH_EXIT_ANIM, 0);
        if (enter != 0 || exit != 0) {
            overridePendingTransition(enter, exit);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
