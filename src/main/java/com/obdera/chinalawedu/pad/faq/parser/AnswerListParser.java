/*
 * Turns a server response into a list of FaqAnswer objects, one per element of its sonFaqList
 * array, reading faqID, answer, answerTime, answererName and an optional faqScore. A missing array
 * or a missing required field raises JSONException, and then the whole result becomes null rather
 * than a partial list.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import com.obdera.chinalawedu.pad.faq.model.FaqAnswer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析该评论下相应的答案列表
 */
public final class AnswerListParser extends ResponseParser {
	@Override
	public final Object parse(String jsonString) {
		return parseAnswers(jsonString);
	}

	private static List parseAnswers(String jsonString) {
		List answerList = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray("sonFaqList");
			for (int i = 0; i < jsonArray.length(); i++) {
				FaqAnswer faqAnswer = new FaqAnswer();
				// The cast assumes every element is an object. Any other element throws
				// ClassCastException, which is not caught here.
				JSONObject questionObject = (JSONObject) jsonArray.opt(i);
				faqAnswer.setFaqId(questionObject.getInt("faqID"));
				faqAnswer.setAnswer(questionObject.getString("answer"));
				faqAnswer.setAnswerTime(questionObject.getString("answerTime"));
				faqAnswer.setAnswererName(questionObject
						.getString("answererName"));
				if (questionObject.has("faqScore")) {
					String faqScoreString = questionObject.getString("faqScore");
					// An empty or "null" score becomes 0. Any other text must parse as an int, so
					// a value such as "4.5" throws NumberFormatException, which is not caught and
					// reaches the caller.
					if(faqScoreString==null||"".equals(faqScoreString)||"null".equals(faqScoreString)){
						faqAnswer.setFaqScore(0);
					}else{
						faqAnswer.setFaqScore(Integer.valueOf(faqScoreString));
					}
				}
				answerList.add(faqAnswer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// null tells the caller the response failed, which is different from an empty list for
			// an empty array.
			answerList = null;
		}
		return answerList;
	}
}
