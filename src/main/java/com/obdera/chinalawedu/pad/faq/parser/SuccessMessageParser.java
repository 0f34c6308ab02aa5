/*
 * Maps a rating response to a message for the user: a fixed thank-you when updateTime is present,
 * otherwise the server's msg, otherwise null.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评的结果解析
 */
public final class SuccessMessageParser extends ResponseParser {

	@Override
	public final Object parse(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		// updateTime is checked first, so a response with both keys gets the thank-you. Malformed
		// JSON throws to the caller.
		if (jsonObject.has("updateTime")) {
			return "感谢您做出的评价";
		}else if(jsonObject.has("msg")){
			return jsonObject.getString("msg");
		}
		return null;
	}	
}
