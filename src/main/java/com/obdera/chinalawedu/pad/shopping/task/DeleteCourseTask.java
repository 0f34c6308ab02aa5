/*
 * Posts a delete request for a selected course and reports the result to the handler. It sends
 * 1990 only when the body is exactly the text "true", and 2002 for any other body, a failed
 * request or a cancelled task.
 */
package com.obdera.chinalawedu.pad.shopping.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.net.HttpClientUtil;

import java.util.Map;

/**
 * 功能：删除已选课程
 */
public final class DeleteCourseTask extends AsyncTask
{

	public DeleteCourseTask(Handler h)
	{
		this.handler = h;
	}

	protected final Object doInBackground(Object[] params)
	{
		String data = HttpClientUtil.postString(
				"http://api.course-shop.example/newApi/sc/course/deleteSelectCourse.shtm",
				((Map[]) params)[0], null);
		return data == null || isCancelled() ? null : data;
	}

	protected final void onPostExecute(Object obj)
	{
		String response = (String) obj;
		if (response != null && response.equals("true"))
		{
			handler.sendEmptyMessage(1990);
		} else
		{
			handler.sendEmptyMessage(2002);
		}
	}

	private Handler handler;
}
