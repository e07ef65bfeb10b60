package com.just.core.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the header JSON of a multipart request for the HTTP header "header".
 */
public class HeaderEncoder {

    /**
     * Base64 (NO_WRAP) of the UTF-8 bytes.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
