package com.obdera.html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 改写讲义HTML中 src/href 的相对地址
 */
public final class HtmlRewriter {

	private static final Pattern LINK = Pattern.compile(
			"((?:src|href)\\s*=\\s*)([\"'])([^\"']*)\\2", Pattern.CASE_INSENSITIVE);

	/** 相对地址接到 base 后；已带协议（http:、file:、data:等）或以#开头的不变 */
	private static String rewrite(String html, String base, String root) {
		if (html == null) {
			return null;
		}
		Matcher m = LINK.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String url = m.group(3).trim();
			if (url.length() > 0 && !url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") && !url.startsWith("#")) {
				if (url.startsWith("/")) {
					url = root + url;
				} else {
					url = base + url.replaceFirst("^\\./", "");
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2) + url + m.group(2)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** 相对地址指向本地目录 localDir 下的文件（如解压出的 img/ 图片） */
	public static String prepareHtml(String html, String localDir) {
		String dir = localDir.endsWith("/") ? localDir : localDir + "/";
		return rewrite(html, "file://" + dir, "file://" + localDir);
	}

	/** 相对地址接到 host + basePath/ 后，以/开头的接到 host 后 */
	public static String prepareHtmlWithBase(String html, String basePath, String host) {
		String path = basePath == null ? "" : basePath;
		if (!path.startsWith("/") && !path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
			path = "/" + path;
		}
		String base = path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? path : host + path;
		if (!base.endsWith("/")) {
			base = base + "/";
		}
		return rewrite(html, base, host);
	}
}
