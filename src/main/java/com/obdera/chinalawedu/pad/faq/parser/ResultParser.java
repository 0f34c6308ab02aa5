/*
 * Pulls the result field out of a JSON response as a string.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import org.json.JSONObject;

/**
 * 解析后台返回的result字段
 */
public final class ResultParser extends ResponseParser {
	@Override
	public final Object parse(String jsonString) {
		return parseResult(jsonString);
	}

	/**
	 * 解析后台返回的是否成功的字段
	 * 
	 * @param jsonString
	 *            json
	 * @return 解析后台返回的是否成功的字段
	 */
	public static String parseResult(String jsonString) {
		String resultString = null;
		try {
			// The contains check skips parsing when the text has no "result" anywhere. Null input,
			// a missing result key and malformed JSON all give null.
			if (jsonString != null && jsonString.contains("result")) {
				JSONObject jsonObject = new JSONObject(jsonString);
				resultString = jsonObject.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
}
