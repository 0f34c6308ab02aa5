/*
 * Reports whether a "yyyy-MM-dd HH:mm:ss" timestamp string falls on the current calendar day,
 * returning false for null, empty or unparseable input.
 */
package com.obdera.chinalawedu.pad.exam.task;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	public static boolean isToday(String examDate) {
		boolean result = true;
		if (examDate == null || "".equals(examDate)) {
			result = false;
		} else {
			Date date = null;
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date();
			try {
				// Text that does not fit the pattern throws ParseException. The exception is
				// printed and the method returns false at once.
				date = myFmt.parse(examDate);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				return result;
			}

			Calendar cOne = Calendar.getInstance();
			Calendar cTwo = Calendar.getInstance();
			cOne.setTime(date);
			cTwo.setTime(now);

			// Only year, month and day of month are compared, and both Calendars use the default
			// time zone, so the time of day never changes the result.
			if (cOne.get(Calendar.YEAR) == cTwo.get(Calendar.YEAR)
					&& cOne.get(Calendar.MONTH) == cTwo.get(Calendar.MONTH)
					&& cOne.get(Calendar.DATE) == cTwo.get(Calendar.DATE))
				result = true;
			else
				result = false;
		}

		return result;
	}

}
