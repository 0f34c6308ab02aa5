/*
 * Downloads the user's selected courses and reports them. doInBackground posts the parameters and
 * returns the raw body. onPostExecute parses it into a map with code, msg and courseList, then
 * sends 1989 when code is "1" and 2001 otherwise.
 */
package com.obdera.chinalawedu.pad.shopping.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.net.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：同步已选课程
 */
public final class SyncSelectCourseTask extends AsyncTask
{

	public SyncSelectCourseTask(Handler h)
	{
		this.handler = h;
	}

	private static Map parseSelectCourses(String jsonData)
	{
		Map courseMap = new HashMap();
		String code = null;
		String msg = null;
		// courseList is put in the map even when empty, so the handler receives a list on both
		// outcomes.
		List courseList = new ArrayList();
		try
		{
			JSONObject json = new JSONObject(jsonData);
			code = json.getString("code");
			if (code != null && code.equals("1"))
			{
				JSONArray array = json.getJSONArray("selectCourse");
				int size = 0;
				if (array != null)
				{
					size = array.length();
				}
				for (int i = 0; i < size; i++)
				{
					JSONObject obj = (JSONObject) array.get(i);
					CourseInfo courseInfo = new CourseInfo();
					courseInfo.setCourseId(obj.getString("courseid").trim());
					// coursePrice arrives as a string; a non-numeric value throws
					// NumberFormatException, which clears code below.
					courseInfo.setPrice(Float.parseFloat(obj.getString("coursePrice")));
					courseInfo.setMobileTitle(obj.getString("selCourseTitle"));
					courseInfo.setEduSubjectName(obj.getString("selEduSubjectName"));
					courseInfo.setCourseEduName(obj.getString("courseEduName"));
					// Each synced course is marked selected, since the reply lists only the user's
					// selections.
					courseInfo.setSelected(true);
					courseList.add(courseInfo);
				}
			} else
			{
				msg = json.getString("msg");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Clearing code sends 2001, while courseList keeps the courses parsed before the
			// error.
			code = null;
		}
		courseMap.put("code", code);
		courseMap.put("msg", msg);
		courseMap.put("courseList", courseList);
		return courseMap;
	}

	protected final Object doInBackground(Object[] params)
	{
		String xmlData = HttpClientUtil.postString(
				"http://api.course-shop.example/newApi/course/syncSelectCourse.shtm",
				((Map[]) params)[0], null);
		return xmlData == null || isCancelled() ? null : xmlData;
	}

	protected final void onPostExecute(Object obj)
	{
		Map courseMap = parseSelectCourses((String) obj);
		String code = (String) courseMap.get("code");
		Message msg = new Message();
		if (code != null && "1".equals(code))
		{
			msg.obj = courseMap;
			msg.what = 1989;
		} else
		{
			msg.obj = courseMap;
			msg.what = 2001;
		}
		handler.sendMessage(msg);
	}

	private Handler handler;
}
