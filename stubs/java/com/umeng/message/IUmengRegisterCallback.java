// Stand-in for the Umeng push SDK (2.x API; an outside service, not served in a compatible version):
// told the device's registration id once PushAgent.enable(..) has registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
