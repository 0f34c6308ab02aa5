/*
 * Posts the feedback map to a fixed endpoint as UTF-8 and reports the result as one of three
 * Handler codes. It sends 2221 when the reply's code is "1", and 2222 when the code is another
 * value or the JSON cannot be read. It sends 222 when the reply is empty or lacks the text "code".
 */
package com.obdera.a.analytics.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交反馈的异步任务
 */
public final class FeedbackUploadTask extends
		AsyncTask<HashMap<String, String>, Integer, String> {
	/**
	 * Every path of onPostExecute sends to this handler, so it must be non-null.
	 */
	private Handler handler = null;

	/**
	 * 构造方法
	 * 
	 * @param handler
	 */
	public FeedbackUploadTask(Handler handler) {
		this.handler = handler;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(
			HashMap<String, String>... params) {
		// 后台执行
		return HttpClientUtil.postString(
				"http://manage.mobile.example/analysisApi/uploadFeedback.shtm",
				params[0], "UTF-8");
	}

	@Override
	protected void onPostExecute(String result) {
		// 判断收到的字符串是否为空和含有code
		if (StringUtil.isNotEmpty(result) && result.contains("code")) {
			try {
				// 获取状态值代码
				JSONObject objfromJson = new JSONObject(result);
				String code = objfromJson.getString("code");
				if ("1".equals(code)) {
					// "1"代表提交反馈成功
					handler.sendEmptyMessage(2221);
				}
				else {
					// 提交反馈失败
					handler.sendEmptyMessage(2222);
				}
			}
			catch (Exception e) {
				// A reply that cannot be parsed is treated the same as a rejected submission.
				handler.sendEmptyMessage(2222);
				e.printStackTrace();
			}
		}
		else {
			// 返回结果无效
			handler.sendEmptyMessage(222);
		}
	}
}
