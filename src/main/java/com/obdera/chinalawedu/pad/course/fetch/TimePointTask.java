/*
 * Fetches time point data in the background. When a stream arrives, onPostExecute reads it and
 * writes it to timepoint.xml in saveDir, passing a null charset to FileUtil.writeFile. No caller
 * is notified.
 */
package com.obdera.chinalawedu.pad.course.fetch;

import android.os.AsyncTask;

import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

// 获取时间点 任务
public final class TimePointTask extends AsyncTask<Map, String, InputStream> {
	private String saveDir;

	public TimePointTask(String saveDir) {
		this.saveDir = saveDir;
	}

	@Override
	protected final InputStream doInBackground(Map... params) {
		InputStream inputstream = HttpClientUtil.getStream("http://class.coursesite.example/netwangxiao/api/getTime.ashx", params[0]);
		// On cancellation the stream is closed and null is returned. A cancelled AsyncTask runs
		// onCancelled rather than onPostExecute, so nothing is written.
		if (inputstream != null && !this.isCancelled()) {
			return inputstream;
		} else {
			FileUtil.close(inputstream);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(InputStream result) {
		if (null != result) {
			String s = StreamUtil.readString(result);
			FileUtil.writeFile(saveDir + File.separator + "timepoint.xml", s, null);
		}
	}
}
