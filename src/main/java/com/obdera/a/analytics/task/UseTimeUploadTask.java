/*
 * Posts the usage-time map to a fixed endpoint as UTF-8. The Boolean result only records whether
 * the request threw, and onPostExecute ignores it.
 */
package com.obdera.a.analytics.task;

import android.os.AsyncTask;

import com.obdera.net.HttpClientUtil;

import java.util.HashMap;

/**
 * 上报应用使用时长的异步任务
 */
public final class UseTimeUploadTask extends
		AsyncTask<HashMap<String, String>, Integer, Boolean> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 真正的从服务器上提交使用时长
	 * 
	 * @param hashMapParams
	 * @return 请求未抛出异常时为true
	 */
	@SuppressWarnings("unchecked")
	private static Boolean postUseTime(HashMap<String, String>... hashMapParams) {
		// The server reply is discarded. true means only that postString returned without
		// throwing, so a rejected upload still gives true.
		try {
			HttpClientUtil
					.postString("http://manage.mobile.example/analysisApi/uploadUseTime.shtm",
							hashMapParams[0], "UTF-8");
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only the first map is sent, because postUseTime reads hashMapParams[0].
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Boolean doInBackground(HashMap<String, String>... params) {
		// 后台执行
		return postUseTime(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}
}
