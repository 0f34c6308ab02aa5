/*
 * Posts a request's params to its url as UTF-8 and hands the response text to the request's own
 * parser, returning whatever that parser builds.
 */
package com.obdera.chinalawedu.pad.faq.util;

import com.obdera.chinalawedu.pad.faq.model.FaqRequest;
import com.obdera.net.HttpClientUtil;

import org.json.JSONException;

/**
 * 答疑请求：把参数提交到请求的url，用请求自带的解析器解析返回内容
 */
public final class FaqDataFetcher {

	/**
	 * 网络失败或解析出错时返回null
	 */
	public static Object fetch(FaqRequest request) {
		String response = HttpClientUtil.postString(request.url, request.params, "utf-8");
		// A null response means the post failed, so parsing is skipped.
		if (response == null) {
			return null;
		}
		try {
			return request.parser.parse(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
