/*
 * Builds Question objects from the queList array of a server response, mapping boardID to
 * courseId, topicID to parentId, and the text "null" in source or answererName to an empty string.
 * A response without queList yields null, and a failure while reading elements yields the
 * questions built before it.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import com.obdera.chinalawedu.pad.faq.model.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于解析问题列表
 */
public final class QuestionListParser extends ResponseParser {
	@Override
	public final Object parse(String jsonString) {
		return parseQuestions(jsonString);
	}

	@SuppressWarnings("unchecked")
	private static List parseQuestions(String jsonString) {
		List questionList = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.optJSONArray("queList");
			if (jsonArray == null) {
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				Question question = new Question();
				// optJSONObject returns null for an element that is not an object. The next line
				// then throws NullPointerException, which is caught below and ends the loop.
				JSONObject questionObject = jsonArray.optJSONObject(i);
				// getInt also accepts a numeric string such as "1". Text that is not a number
				// throws and stops the loop.
				question.setIsAnswer(questionObject.getInt("isAnswer"));
				question.setFaqId(questionObject.getInt("faqID"));
				question.setCourseId(questionObject.getString("boardID"));
				question.setTitle(questionObject.getString("title"));
				question.setCreateTime(questionObject.getString("createTime"));
				question.setMajorId(questionObject.getString("majorID"));
				question.setContent(questionObject.getString("content"));
				question.setParentId(questionObject.getString("topicID"));
				question.setCategoryId(questionObject.getString("categoryID"));
				// A JSON null comes back from getString as "null" and is stored as an empty
				// string. A missing key throws instead.
				if(questionObject.getString("source").equals("null")){
					question.setSource("");
				}else{
					question.setSource(questionObject.getString("source"));
				}
				if(questionObject.getString("answererName").equals("null")){
					question.setAnswererName("");
				}else{
					question.setAnswererName(questionObject.getString("answererName"));
				}
				questionList.add(question);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;
	}
}
