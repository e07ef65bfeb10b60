// Stand-in for UmengRegistrar of the Umeng push SDK (an outside service): the registration id kept by PushAgent.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** "" until the device is registered. */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
