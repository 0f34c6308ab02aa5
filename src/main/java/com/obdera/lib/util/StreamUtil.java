package com.obdera.lib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * 流工具类
 */
public final class StreamUtil {

	/** 读完输入流的全部字节，出错时返回 null */
	public static byte[] readBytes(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		byte[] buf = new byte[4096];
		try {
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return out.toByteArray();
	}

	/** 读完输入流并按UTF-8转成字符串 */
	public static String readString(InputStream in) {
		try {
			byte[] bytes = readBytes(in);
			if (bytes == null) {
				return "";
			}
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/** 把输入流解析为 XML 文档，失败时返回 null */
	public static Document parseXml(InputStream in) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把 XML 文字解析为文档，失败时返回 null */
	public static Document parseXml(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			return parseXml(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
		} catch (IOException e) {
			return null;
		}
	}
}
