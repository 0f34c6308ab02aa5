/*
 * Builds Question objects from the myQueList array of the response for the user's own questions,
 * mapping boardID to courseId and topicID to parentId. It reads the same fields as
 * QuestionListParser; it differs in the array key and in also checking source and answererName for
 * a null reference.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import com.obdera.chinalawedu.pad.faq.model.Question;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析我的提问返回结果，该方法与question list 中方法差不多，
 */
public final class MyQuestionListParser extends ResponseParser {
	@Override
	public final Object parse(String jsonString) {
		return parseQuestions(jsonString);
	}

	@SuppressWarnings("unchecked")
	private static List parseQuestions(String jsonString) {
		List questionList = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.optJSONArray("myQueList");
			// No myQueList gives null, while an empty array gives an empty list.
			if (jsonArray == null) {
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				Question question = new Question();
				JSONObject questionObject = jsonArray.optJSONObject(i);
				question.setIsAnswer(questionObject.getInt("isAnswer"));
				question.setFaqId(questionObject.getInt("faqID"));
				question.setCourseId(questionObject.getString("boardID"));
				question.setTitle(questionObject.getString("title"));
				question.setCreateTime(questionObject.getString("createTime"));
				question.setMajorId(questionObject.getString("majorID"));
				question.setContent(questionObject.getString("content"));
				question.setParentId(questionObject.getString("topicID"));
				question.setCategoryId(questionObject.getString("categoryID"));
				// A JSON null is read by getString as the text "null", which is stored as an empty
				// string. A missing key throws JSONException, which is caught below.
				if(questionObject.getString("source") == null || questionObject.getString("source").equals("null")){
					question.setSource("");
				}else{
					question.setSource(questionObject.getString("source"));
				}
				if(questionObject.getString("answererName")==null || questionObject.getString("answererName").equals("null")){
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
