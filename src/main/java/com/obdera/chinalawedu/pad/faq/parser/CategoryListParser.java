/*
 * Reads the myQueList array of a server response into FaqCategory objects, taking categoryID as an
 * int and boardID as a string parsed to an int.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import com.obdera.chinalawedu.pad.faq.model.FaqCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类用于解析问题类别列表
 */
public final class CategoryListParser extends ResponseParser {
	@Override
	public final Object parse(String jsonString) {
		return parseCategories(jsonString);
	}

	@SuppressWarnings("unchecked")
	private static List parseCategories(String jsonString) {
		List categoryList = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.optJSONArray("myQueList");
			// A missing or non-array myQueList gives null, while an empty array gives an empty
			// list.
			if (jsonArray == null) {
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				FaqCategory faqCategory = new FaqCategory();
				JSONObject questionObject = jsonArray.optJSONObject(i);
				faqCategory.setCategoryId(questionObject.getInt("categoryID"));
				faqCategory.setBoardId(Integer.parseInt(questionObject.getString("boardID")));
				faqCategory.setCategoryName(questionObject
						.getString("categoryName"));
				categoryList.add(faqCategory);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categoryList;
	}

}
