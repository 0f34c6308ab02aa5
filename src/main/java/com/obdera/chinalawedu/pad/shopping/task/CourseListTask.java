/*
 * Fetches the course catalogue for a user in the background. doInBackground posts the parameter
 * map, parses the JSON reply into a map with code, msg and courseList, and flags each course that
 * the local database already holds for this user. onPostExecute sends message 1987 with that map
 * when code is "1" and 2012 otherwise, including when the request failed and the map is null.
 */
package com.obdera.chinalawedu.pad.shopping.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.app.service.CourseUserCourseDao;
import com.obdera.chinalawedu.pad.shopping.model.CourseInfo;
import com.obdera.net.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：获取课程列表
 */
public final class CourseListTask extends AsyncTask
{

	public CourseListTask(Handler handler, String userId)
	{
		this.userId = userId;
		this.handler = handler;
	}

	private Map parseCourseList(String jsonData)
	{
		// The per-course database lookups run inside doInBackground, off the UI thread.
		CourseUserCourseDao courseHelper = new CourseUserCourseDao();
		Map courseMap = new HashMap();
		List courseList = new ArrayList();
		String code = null;
		String msg = null;

		try
		{
			JSONObject json = new JSONObject(jsonData);
			code = json.getString("code");

			if (code != null && code.equals("1"))
			{
				JSONArray array = json.getJSONArray("courseList");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject jsonCourse = (JSONObject) array.get(i);
					CourseInfo course = new CourseInfo();
					course.setCourseId(jsonCourse.getString("courseid").trim());
					course.setCloseDate(jsonCourse.getString("closeDate"));
					course.setDispOrder(jsonCourse.getInt("dispOrder"));
					course.setEduSubjectId(jsonCourse.getInt("eduSubjectID"));
					course.setPrice((float) jsonCourse.getDouble("price"));
					course.setMobileTitle(jsonCourse.getString("mobileTitle"));
					// inCart comes from the local user-course table, not from the JSON.
					course.setInCart(courseHelper.hasCourseForUser(
							jsonCourse.getString("courseid").trim(), userId));
					courseList.add(course);
				}
			} else
			{
				// A code other than "1" must come with msg; if msg is missing, the exception below
				// clears code.
				msg = json.getString("msg");
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// Clearing code makes onPostExecute report 2012, even though courseList may already
			// hold the courses parsed before the error.
			code = null;
		}

		courseMap.put("code", code);
		courseMap.put("msg", msg);
		courseMap.put("courseList", courseList);
		return courseMap;
	}

	protected final Object doInBackground(Object[] params)
	{
		String data = HttpClientUtil.postString(
				"http://api.course-shop.example/newApi/sc/course/getCourseList.shtm",
				((Map[]) params)[0], "UTF-8");
		// A null response or a cancelled task yields null, which onPostExecute treats as a
		// failure.
		return data != null && !isCancelled() ? parseCourseList(data) : null;
	}

	protected final void onPostExecute(Object obj)
	{
		Map courseMap = (Map) obj;
		String code = null;
		if (courseMap != null)
		{
			code = (String) courseMap.get("code");
		}
		if (code != null && "1".equals(code))
		{
			Message msg = new Message();
			msg.obj = courseMap;
			msg.what = 1987;
			handler.sendMessage(msg);
		} else
		{
			Message msg = new Message();
			msg.obj = courseMap;
			msg.what = 2012;
			handler.sendMessage(msg);
		}
	}

	private Handler handler;

	private String userId;
}
