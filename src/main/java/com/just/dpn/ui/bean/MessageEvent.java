/*
 * Immutable carrier for one text message; the final field is set once in the constructor and read
 * directly.
 */
package com.just.dpn.ui.bean;

public class MessageEvent {
    final public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
