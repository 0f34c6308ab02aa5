/*
 * Posts the token map and treats any non-null response stream as success, logging the outcome. The
 * stream is closed on each path that holds one.
 */
package com.obdera.a.analytics.task;

import android.os.AsyncTask;

import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.log.LogUtil;

import java.io.InputStream;
import java.util.Map;

/**
 * 提交用户token的异步任务
 */
public final class TokenUploadTask extends
		AsyncTask<Map<String, String>, Integer, InputStream> {

	@SuppressWarnings("unchecked")
	@Override
	protected InputStream doInBackground(Map<String, String>... mapParams) {
		// 后台执行
		InputStream is = HttpClientUtil
				.postStream(
						"http://manage.mobile.example/analysisApi/uploadToken.shtm",
						mapParams[0], "utf-8");
		// 假如取消了或者IS为空
		if (isCancelled() || is == null) {
			// If the task was cancelled while the request ran, the stream is closed here and null
			// is returned, so no open stream is passed on.
			FileUtil.close(is);
			is = null;
		}
		return is;
	}

	@Override
	protected void onPostExecute(InputStream is) {
		// Success depends only on getting a stream; the response body is not read.
		if (is != null) {
			// 提交token成功
			LogUtil.log("TokenTask", "提交token成功");
			FileUtil.close(is);
		}
		else {
			// 提交token失败
			LogUtil.log("TokenTask", "提交token失败");
		}
	}

	@Override
	protected void onCancelled(InputStream is) {
		// Runs instead of onPostExecute after a cancel, and closes the result passed in.
		FileUtil.close(is);
	}
}
