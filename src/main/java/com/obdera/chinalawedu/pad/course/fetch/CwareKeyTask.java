/*
 * Fetches a courseware key as text in the background and reports it to a Handler. It posts message
 * what 3 with the string when a key was read. It posts an empty message 4 when nothing was read,
 * the task was cancelled or an exception was thrown.
 */
package com.obdera.chinalawedu.pad.course.fetch;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.InputStream;
import java.util.Map;

// 获取课件键值任务
public final class CwareKeyTask extends AsyncTask<Map, Void, String> {
	private Handler	handler;

	public CwareKeyTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Any exception is printed and gives null. Cancellation is checked after reading, so a key
	 * read by a cancelled task is also discarded.
	 */
	private String fetchCwareKey(Map... arg) {
		String result = null;
		try {
            // 获取课程键值输入流
			InputStream inputstream = HttpClientUtil.getStream("http://mportal.coursesite.example/Course/getCwareKey", arg[0]);
			if (null != inputstream) {
                // 将课程键值流转换成字符串
				result = StreamUtil.readString(inputstream);
			}
			if (this.isCancelled()){
				result=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final String doInBackground(Map... params) {
		return this.fetchCwareKey(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		if (null != result) {
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(4);
		}
	}
}
