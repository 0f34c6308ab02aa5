/*
 * Each subclass turns a JSON response string into a result whose type it chooses.
 */
package com.obdera.chinalawedu.pad.faq.parser;

import org.json.JSONException;

/**
 * 接口回调解析抽象类
 */
public abstract class ResponseParser {
	public abstract Object parse(String jsonString) throws JSONException;
}
