// Stand-in for WXCallbackActivity of the Umeng share SDK (an outside service, not served): base of the screen the
// WeChat app answers to. No WeChat app answers here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
