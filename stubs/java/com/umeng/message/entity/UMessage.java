// Stand-in for UMessage of the Umeng push SDK (an outside service): a pushed message; custom is its payload (JSON
// text of a custom message).
package com.umeng.message.entity;

public class UMessage {

    /** Custom payload. */
    public String custom;

    /** A custom message with the given payload (e.g. built by a test and handed to the message handler). */
    public UMessage(String custom) {
        this.custom = custom;
    }
}
