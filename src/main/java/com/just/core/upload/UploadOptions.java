package com.just.core.upload;

/**
 * Options of an UploadRequest. None are defined yet.
 */
public class UploadOptions {
}
