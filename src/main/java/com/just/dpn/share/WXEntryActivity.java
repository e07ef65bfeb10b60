/*
 * Subclasses Umeng's WXCallbackActivity with no overrides, leaving all callback handling to the
 * parent.
 */
package com.just.dpn.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
