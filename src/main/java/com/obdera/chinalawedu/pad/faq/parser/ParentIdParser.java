/*
 * Copies createTime, faqID and topicID from a response's faqID object into the caller's map under
 * createTime, questionID and parentID. parse itself returns null, so the static fillParentIds is
 * the method that does the work.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析父id
 */
public final class ParentIdParser extends ResponseParser {

	@Override
	public final Object parse(String jsonString) {
		return null;
	}
	/***
	 * 将返回结果中的创建时间、问题id和父id填入传入的Map并返回该Map，
	 * faqID对象只有两个字段时父id为空，解析失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static Map fillParentIds(String jsonString, Map questionInfo) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			jsonObject = jsonObject.getJSONObject("faqID");
			if (jsonObject.length() == 2) {
				questionInfo.put("parentID", "");
				questionInfo.put("createTime",
						jsonObject.getString("createTime"));
				questionInfo.put("questionID", jsonObject.getString("faqID"));
			} else {
				questionInfo.put("createTime",
						jsonObject.getString("createTime"));
				questionInfo.put("questionID", jsonObject.getString("faqID"));
				questionInfo.put("parentID", jsonObject.getString("topicID"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			questionInfo = null;
		}
		return questionInfo;
	}
}
