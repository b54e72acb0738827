/*
 * Formats and compares times given in milliseconds, using the device's default time zone and
 * locale. getRelativeTime chooses a label through isYesterday and isTodayMillis, which both come
 * down to isToday's midnight-to-midnight window.
 */
package com.melviro.local.preference;

import android.os.ParcelFormatException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/**
	 * Shared by getDateByString and getStringByDate, which each replace it with a new instance on
	 * every call.
	 */
	private static SimpleDateFormat formatter = null;

	public static String getRelativeTime(long time) {
		// Yesterday is checked first and gets a fixed label. A time today becomes hour:minute, for
		// example 14:05. Anything else, including future days, becomes month-day with no year.
		return isYesterday(time) ? "昨天"
				: (isTodayMillis(time) ? getDateString("H:mm", time)
						: getDateString("M-d", time));
	}

	/**
	 * A non-positive gap is always false. Times are in seconds: 300 fails, 301 passes.
	 */
	public static boolean isOverFiveMinutes(long fresh, long old) {

		return fresh - old > 5L * 60L;
	}

	/**
	 * Bounds run from today's local midnight, inclusive, to the next midnight, exclusive.
	 */
	public static boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar todayStart = Calendar.getInstance();
		Calendar todayEnd = Calendar.getInstance();
		todayStart.set(Calendar.YEAR, today.get(Calendar.YEAR));
		todayStart.set(Calendar.MONTH, today.get(Calendar.MONTH));
		todayStart.set(Calendar.DATE, today.get(Calendar.DATE));
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);

		// Adding a day before zeroing the time fields gives the next midnight and rolls over month
		// and year ends. Setting YEAR, MONTH and DATE to their own values leaves that day
		// unchanged.
		todayEnd.add(Calendar.DAY_OF_YEAR, 1);
		todayEnd.set(Calendar.YEAR, todayEnd.get(Calendar.YEAR));
		todayEnd.set(Calendar.MONTH, todayEnd.get(Calendar.MONTH));
		todayEnd.set(Calendar.DATE, todayEnd.get(Calendar.DATE));
		todayEnd.set(Calendar.HOUR_OF_DAY, 0);
		todayEnd.set(Calendar.MINUTE, 0);
		todayEnd.set(Calendar.SECOND, 0);
		todayEnd.set(Calendar.MILLISECOND, 0);

		// Compares raw milliseconds against the two bounds.
		return date.getTime() >= todayEnd.getTimeInMillis()
				|| date.getTime() < todayStart.getTimeInMillis() ? false : true;
	}

	public static String getMonthDayTime(long time) {
		return getDateString("M月dd日 H:mm", time);
	}

	public static boolean isTodayMillis(long time) {
		Date date = new Date(time);
		return isToday(date);
	}

	public static boolean isYesterday(long time) {
		Calendar yesterday = Calendar.getInstance();
		// The input is in milliseconds. The shift uses DAY_OF_YEAR so that year boundaries carry
		// over correctly.
		yesterday.setTimeInMillis(time);
		// 加一天后落在今天即为昨天
		yesterday.add(Calendar.DAY_OF_YEAR, 1);
		return isTodayMillis(yesterday.getTimeInMillis());

	}

	public static Date getDateByString(String date, String pattern) {
		// The pattern is compiled on every call, so a bad pattern throws IllegalArgumentException
		// before parsing starts.
		formatter = new SimpleDateFormat(pattern);
		try {
			Date d = formatter.parse(date);
			return d;

		} catch (ParseException e) {
			// A parse failure is rethrown as an unchecked exception, so callers get no checked
			// ParseException to handle.
			throw new ParcelFormatException("DateTimeUtil:日期串在转为Date类型时出错");
		}

	}

	public static String getDateString(String pattern, long time) {
		Date date = new Date(time);
		return getDateString(pattern, date);
	}

	public static String getDateString(String pattern, Date date) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * 当前时间与Date作比较
	 * 
	 * @return 返回相差的分钟数
	 */
	public static long getMinuteSpan(long stmp) {
		Date dt = new Date();
		// Integer division truncates. A stamp 119999 ms in the past gives 1, and a stamp in the
		// future gives a negative result.
		return (dt.getTime() - stmp) / 1000L / 60L;
	}

	/**
	 * 毫秒转为秒
	 */
	public static long getSecByMillis(long stmp) {
		// Truncates toward zero, so 1999 gives 1 and -1999 gives -1.
		return (stmp / 1000L);
	}

	public static String getStringByDate(String pattern, Date date) {
		// Unlike getDateString, this replaces the shared formatter field.
		formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

}
