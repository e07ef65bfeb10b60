/*
 * Computes SHA-1 and MD5 digests of whole or partial byte arrays, lowercase hex forms of them
 * through ByteArrayUtils.toHexString, and CRC-32 checksums.
 */
package com.just.dpn.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * 
 * 摘要工具类
 * 
 */
public class Digest {
    public static byte[] sha1(byte[] data, int offset, int length) {
    	// Returns null if the platform has no provider for the algorithm; md5 does the same.
    	try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(data, offset, length);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			
		}
		return null;
    }

    public static byte[] md5(byte[] data, int offset, int length) {
    	try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data, offset, length);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			
		}
		return null;
    }
    
    
    public static byte[] sha1(byte[] data) {
        return sha1(data, 0, data.length);
    }

    public static String sha1Hex(String data) {
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // setting.
        return ByteArrayUtils.toHexString(sha1(data.getBytes()));
    }

    public static byte[] md5(byte[] data) {
        return md5(data, 0, data.length);
    }

    public static String md5Hex(String data) {
        return ByteArrayUtils.toHexString(md5(data.getBytes()));
    }

    public static long crc32(byte[] data) {
    	CRC32 crc32 =new CRC32();
    	crc32.reset();
    	crc32.update(data);
        // The checksum is an unsigned 32-bit value, so it is returned in a long.
        return crc32.getValue();
    }
}
