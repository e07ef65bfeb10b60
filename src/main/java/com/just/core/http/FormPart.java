package com.just.core.http;

/**
 * One multipart form part. The value is a File (sent as a file), a byte[] or anything else (sent
 * as text).
 */
public class FormPart {
    private final String name;
    private final Object value;

    public FormPart(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
