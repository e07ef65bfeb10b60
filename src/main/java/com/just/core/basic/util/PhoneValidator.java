package com.just.core.basic.util;

/**
 * Mainland China mobile numbers: 11 digits starting with 1.
 */
public class PhoneValidator {

    public static boolean isValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
