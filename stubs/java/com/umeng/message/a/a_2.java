// Stand-in for UMessage of the Umeng push SDK (an outside service): a pushed message. u = the custom payload
// (JSON text of a custom message).
package com.umeng.message.a;

public class a_2 {

    /** Custom payload. */
    public String u;

    /** A custom message with the given payload (e.g. built by a test and handed to the message handler). */
    public a_2(String custom) {
        this.u = custom;
    }
}
