package com.obdera.chinalawedu.pad.faq.model;

import com.obdera.chinalawedu.pad.faq.parser.ResponseParser;

import java.util.Map;

/**
 * 答疑中心请求类
 */
public final class FaqRequest {
	/** url */
	public String url;
	/** 参数 */
	public Map params;
	/** 解析器 */
	public ResponseParser parser;
}
