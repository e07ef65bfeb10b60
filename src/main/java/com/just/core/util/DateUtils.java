/*
 * Formats dates with SimpleDateFormat patterns, parses date strings by trying a fixed list of
 * patterns in turn, and uses Joda-Time to count minutes between two clock times. reformatDate
 * chains parseDate and formatDate, so a string that no pattern can read comes back empty.
 */
package com.just.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

	private static String[] formats = new String[] { "yyyy-MM-dd HH:mm:ss.zzz", "yyyy-MM-dd HH:mm:ss" };

	public final static String getCompactNow() {
		return formatNow("yyyyMMddHHmmss");
	}

	public final static String getNowDateTime() {
		return formatNow("yyyyMMdd HH:mm:ss");
	}

	public final static String formatNow(String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date());
	}

	public final static String formatDate(Date date, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	public final static String reformatDate(String date, String format) {
		Date parsed = parseDate(date);
		return parsed == null ? "" : formatDate(parsed, format);
	}

	/**
	 * Returns the first successful parse, or null if both patterns fail; e.g. "2020-01-02
	 * 03:04:05" fails the first pattern where the dot is expected and is then read by the second.
	 */
	public final static Date parseDate(String dateString) {
		Date ret = null;
		for (String fmt : formats) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(fmt);
			try {
				ret = dateFormat.parse(dateString);
			} catch (ParseException ignored) {
			}
			if (ret != null) {
				break;
			}
		}
		return ret;
	}

	/**
	 * 计算两个时间(HH:mm 的格式)的时间差，单位：分钟
	 */
	public static int minutesBetween(String t1, String t2) {
		// Both times get the same fixed date so only the clock parts differ: "08:30" to "10:00"
		// gives 90, and the reverse order gives -90.
		t1 = "1970-01-01 " + t1;
		t2 = "1970-01-01 " + t2;

		DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
		DateTime dt1 = dtf.parseDateTime(t1);
		DateTime dt2 = dtf.parseDateTime(t2);

		return Minutes.minutesBetween(dt1, dt2).getMinutes();
	}
}
