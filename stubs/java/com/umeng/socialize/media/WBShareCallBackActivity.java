// Stand-in for WBShareCallBackActivity of the Umeng share SDK (an outside service, not served): base of the screen
// the Weibo app answers to. No Weibo app answers here, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
