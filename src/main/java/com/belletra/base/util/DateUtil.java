package com.belletra.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Calendar days from the date ("yyyy-MM-dd HH:mm:ss", local time) to today: 0 the same day, 1
	 * yesterday (whatever the hours), negative for a future date. -1 when the text is not such a
	 * date.
	 */
	public static int daysOfToday(String dateTime) {
		Date date;
		try {
			date = new SimpleDateFormat(FORMAT, Locale.US).parse(dateTime);
		} catch (ParseException e) {
			return -1;
		}
		long then = startOfDay(date);
		long today = startOfDay(new Date());
		// Days can be 23 or 25 hours long across a daylight saving change.
		return (int) Math.round((today - then) / (24.0 * 60 * 60 * 1000));
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
