/*
 * Posts the device info map to a fixed endpoint as UTF-8 and logs whether the server accepted it.
 * Nothing is reported back to the caller.
 */
package com.obdera.a.analytics.task;

import android.os.AsyncTask;

import com.obdera.net.HttpClientUtil;
import com.obdera.lib.log.LogUtil;
import com.obdera.lib.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上报手机基本信息的异步任务
 */
public final class BaseInfoUploadTask extends
		AsyncTask<HashMap<String, String>, Integer, String> {

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(
			HashMap<String, String>... HashMapParam) {
		// 后台执行
		return HttpClientUtil.postString(
				"http://manage.mobile.example/analysisApi/uploadBaseInfo.shtm",
				HashMapParam[0], "UTF-8");
	}

	@Override
	protected void onPostExecute(String result) {
		// 判断返回结果是否为空和含有code
		if (StringUtil.isNotEmpty(result) && result.contains("code")) {
			try {
				// 获取状态值代码
				JSONObject objfromJson = new JSONObject(result);
				String code = objfromJson.getString("code");
				// "1"代表上报信息成功
				if ("1".equals(code)) {
					LogUtil.log("BaseInfoTask", "提交BaseInfo成功");
				}
				else {
					LogUtil.log("BaseInfoTask", "提交BaseInfo失败");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			LogUtil.log("BaseInfoTask", "提交BaseInfo失败");
		}
	}
}
