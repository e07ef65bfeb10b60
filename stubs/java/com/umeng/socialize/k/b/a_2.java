// Stand-in for WXCallbackActivity of the Umeng share SDK (an outside service, not served): base of the screen the
// WeChat app answers to. No WeChat app answers here, so it just closes.
package com.umeng.socialize.k.b;

import android.app.Activity;
import android.os.Bundle;

public class a_2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
