/*
 * Sends the given parameters through HttpClientUtil on a background thread and reports the outcome
 * to the caller's Handler as a message on the main thread.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.StringUtil;
import com.obdera.net.HttpClientUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 会话校验：启动时确认本客户端可以继续使用。
 * 回复 JSON：code 为 "1" 时发 221（继续启动）；其他 code 发 222，obj 为回复中的 url（没有时为 null）。
 * 没有回复或回复无法解析时发 221，启动照常继续。
 * 校验地址未知，留空。
 */
public final class SessionCheckTask extends AsyncTask<Map<String, String>, Void, String> {

	private Handler handler;

	public SessionCheckTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		// Only params[0] is sent; any further maps are ignored.
		return HttpClientUtil.getString("", params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// what starts at 221, so an empty reply and every parse failure keep that value.
		Message msg = handler.obtainMessage();
		msg.what = 221;
		if (StringUtil.isNotEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// getString throws when code is missing, which the catch absorbs, leaving 221.
				// optString returns an empty string for a missing url, which becomes null.
				if (!"1".equals(jsonObj.getString("code"))) {
					String url = jsonObj.optString("url");
					msg.what = 222;
					msg.obj = StringUtil.isNotEmpty(url) ? url : null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		handler.sendMessage(msg);
	}
}
