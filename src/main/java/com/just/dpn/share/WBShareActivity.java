/*
 * Subclasses Umeng's WBShareCallBackActivity without additions, so the parent handles every
 * callback.
 */
package com.just.dpn.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
