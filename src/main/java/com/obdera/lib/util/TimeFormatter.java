package com.obdera.lib.util;

/**
 * 时长工具类：秒数与 HH:mm:ss 文字互转
 */
public final class TimeFormatter {

	/** 秒数格式化为 HH:mm:ss */
	public static String formatSeconds(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format("%02d:%02d:%02d", seconds / 3600,
				(seconds % 3600) / 60, seconds % 60);
	}

	/** 解析 HH:mm:ss、mm:ss 或纯秒数为秒数，无法解析时为 0 */
	public static int toSeconds(String text) {
		if (text == null || text.trim().length() == 0) {
			return 0;
		}
		int total = 0;
		try {
			for (String part : text.trim().split(":")) {
				total = total * 60 + (int) Double.parseDouble(part.trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return total;
	}

	/** 秒数换算为整分钟 */
	public static int toMinutes(int seconds) {
		return seconds / 60;
	}
}
