package com.obdera.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，统一使用 yyyy-MM-dd HH:mm:ss 格式
 */
public final class DateUtil {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";

	/** 格式化为 yyyy-MM-dd HH:mm:ss，null 得空串 */
	public static String format(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(DATE_TIME).format(date);
	}

	/** 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd，无法解析时返回 null */
	public static Date parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_TIME).parse(text.trim());
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat(DATE).parse(text.trim());
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	/** 截止日期（含当天）是否还未过；无法解析时视为已过期 */
	public static boolean isNotExpired(String endDate) {
		Date date = parse(endDate);
		if (date == null) {
			return false;
		}
		Calendar end = Calendar.getInstance();
		end.setTime(date);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		return !end.getTime().before(new Date());
	}
}
