/*
 * Stores strings and serialized objects in SharedPreferences. putObject and getObject share one
 * lazily opened "prefs_info" store: an object goes through Java serialization and then bytesToHex,
 * and is read back through hexToBytes and ObjectInputStream. The string methods open the named
 * file on every call, and all writes use commit, which saves before returning.
 */
package com.just.dpn.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 
 * SharedPreferences统一类
 * 
 */
@SuppressLint("CommitPrefEdits")
public class PrefsUtils {
	private static SharedPreferences prefs = null;

	/**
	 * Empty array used only as the monitor for creating prefs.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Checks prefs before and after taking the lock, so the store is opened once and later calls
	 * skip the lock.
	 */
	private static void ensurePrefs(Context context) {
		if (prefs == null) {
			synchronized (lock) {
				if (prefs == null) {
					prefs = context.getSharedPreferences("prefs_info", Context.MODE_MULTI_PROCESS);
				}
			}
		}
	}

	private static final String TAG = PrefsUtils.class.getName();

	/**
	 * 使用 ObjectOutputStream 存储配置
	 */
	public static void putObject(Context context, String key, Object object) {
		ensurePrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		ObjectOutputStream objectOutputStream = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(baos);

			objectOutputStream.writeObject(object);
			// Stored as uppercase hex because SharedPreferences holds strings, not bytes.
			byte[] data = baos.toByteArray();
			editor.putString(key, bytesToHex(data));
			editor.commit();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "保存" + object + "失败");
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 使用 ObjectInputStream 获取配置
	 */
	public static Object getObject(Context context, String key) {
		ensurePrefs(context);
		Object object = null;
		try {
			// Returns null when the key is absent, its value is empty, or reading or deserializing
			// throws one of the caught exceptions.
			if (prefs.contains(key)) {
				String data = prefs.getString(key, "");
				if (!TextUtils.isEmpty(data)) {
					byte[] buffer = hexToBytes(data);
					ByteArrayInputStream bios = new ByteArrayInputStream(buffer);
					ObjectInputStream ois = new ObjectInputStream(bios);
					object = ois.readObject();
				}

			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;

	}

	public static String getBaseConfig(Context context) {
		ensurePrefs(context);
		return prefs.getString("basecfg", "");
	}

	public static void setBaseConfig(Context context, String value) {
		ensurePrefs(context);
		prefs.edit().putString("basecfg", value).commit();
	}

	/**
	 * Temporary values live in their own "PREFS_TMP" file, keyed by path.
	 */
	public static String getTempString(Context context, String path) {
		return getString(context, "PREFS_TMP", path);
	}

	public static void putTempString(Context context, String path, String value) {
		putString(context, "PREFS_TMP", path, value);
	}

	public static void removeTempString(Context context, String path) {
		removeString(context, "PREFS_TMP", path);
	}

	public static String getString(Context context, String fileName, String key) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		// A missing key gives an empty string, not null.
		return sharedPref.getString(key, "");
	}

	public static void putString(Context context, String fileName, String key, String val) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static boolean removeString(Context context, String fileName, String key) {
		SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove(key);
		// Returns whether commit wrote the change.
		return editor.commit();
	}

	/**
	 * 把byte[]数组转化为16进制的形式
	 */
	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		} else if (data.length == 0) {
			return "";
		}
		// The capacity is only a starting size; the buffer grows to two characters per byte.
		StringBuffer buffer = new StringBuffer(data.length);
		for (int i = 0; i < data.length; i++) {
			String hex = Integer.toHexString(data[i] & 0xff);
			// Integer.toHexString drops leading zeros, so one-digit results get a 0 prefix: 10
			// gives "0A", and -1, masked to 255, gives "FF".
			if (hex.length() < 2) {
				buffer.append(0);
			}
			buffer.append(hex.toUpperCase());
		}
		return buffer.toString();
	}

	/**
	 * 把16进制字符串转换为 byte[]数组
	 */
	public static byte[] hexToBytes(String data) {
		// Upper-casing lets lowercase input pass the 'A' to 'F' checks; trim removes surrounding
		// whitespace before the length check.
		data = data.toUpperCase().trim();
		// An odd length or any non-hex character returns null instead of a partial array.
		if (data.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[data.length() / 2];
		for (int i = 0; i < data.length();) {

			int byte0 = (int) data.charAt(i);

			if ((byte0 >= '0') && (byte0 <= '9')) {
				byte0 = (byte0 - '0');

			} else if ((byte0 >= 'A') && (byte0 <= 'F')) {
				byte0 = (byte0 - 'A') + 10;
			} else {
				return null;
			}

			byte0 = byte0 * 16;

			int byte1 = (int) data.charAt(i + 1);
			if ((byte1 >= '0') && (byte1 <= '9')) {
				byte1 = (byte1 - '0');
			} else if ((byte1 >= 'A') && (byte1 <= 'F')) {
				byte1 = (byte1 - 'A') + 10;
			} else {
				return null;
			}

			// E.g. "1a" becomes "1A", so 1 * 16 + 10 = 26.
			byte0 = byte0 + byte1;

			retData[i / 2] = (byte) byte0;

			i = i + 2;
		}
		return retData;
	}
}
