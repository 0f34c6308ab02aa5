package com.obdera.lib.util;

import com.obdera.crypto.UrlCodec;

/**
 * 字符串工具类
 */
public final class StringUtil {

	/** null 或空串（去掉首尾空白后）为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 非 null、非空串且不是文字 "null" */
	public static boolean isNotNull(String str) {
		return isNotEmpty(str) && !"null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 规整取值：null 变空串，去掉首尾空白；纯数字的编号去掉前导零（如 "007" 得 "7"）
	 */
	public static String normalize(String str) {
		if (str == null) {
			return "";
		}
		String s = str.trim();
		if (s.matches("\\d+")) {
			s = s.replaceFirst("^0+(?=\\d)", "");
		}
		return s;
	}

	/** 编码为 %XX / %uXXXX 形式，供请求参数使用 */
	public static String encode(String str) {
		if (str == null) {
			return "";
		}
		return UrlCodec.encode(str);
	}

	/** 把文字变成可用的文件名：去掉路径和文件名中不允许的字符 */
	public static String toFileName(String str) {
		if (str == null) {
			return "";
		}
		return str.trim().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
	}
}
