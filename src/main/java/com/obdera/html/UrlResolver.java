package com.obdera.html;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把资源地址整理成可请求的URL：去掉首尾空白，空格和非ASCII字符按UTF-8做百分号编码
 */
public final class UrlResolver {

	public static String resolve(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : url.trim().toCharArray()) {
			if (c > 0x20 && c < 0x7f) {
				sb.append(c);
			} else {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
