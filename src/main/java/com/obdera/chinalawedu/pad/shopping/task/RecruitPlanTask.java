/*
 * Fetches enrollment plan URLs. doInBackground posts the parameters and returns the raw body.
 * onPostExecute parses it on the UI thread into a map with code, msg and urls, then sends 159 when
 * code is "1" and 357 otherwise.
 */
package com.obdera.chinalawedu.pad.shopping.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.net.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：获取招生计划URL
 */
public final class RecruitPlanTask extends AsyncTask
{

	public RecruitPlanTask(Handler handler)
	{
		this.handler = handler;
	}

	private static Map parseUrls(String jsonData)
	{
		Map map = new HashMap();
		List urls = new ArrayList();
		String code = null;
		String msg = null;
		try
		{
			JSONObject json = new JSONObject(jsonData);
			code = json.getString("code");
			if (code != null && code.equals("1"))
			{
				JSONArray array = json.getJSONArray("classURL");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = (JSONObject) array.get(i);
					urls.add(obj.getString("url"));
				}
			} else
			{
				msg = json.getString("msg");
			}
		} catch (Exception e)
		{
			// Unlike the other parsers here, code keeps the value read before an error. So a reply
			// with code "1" and a bad classURL array still reports 159, with the URLs collected up
			// to the failure.
			e.printStackTrace();
		}
		map.put("code", code);
		map.put("msg", msg);
		map.put("urls", urls);
		return map;
	}

	protected final Object doInBackground(Object[] params)
	{
		String data = HttpClientUtil.postString(
				"http://api.course-shop.example/newApi/course/getRecruitPlan.shtm",
				((Map[]) params)[0], "UTF-8");
		return data == null || isCancelled() ? null : data;
	}

	protected final void onPostExecute(Object obj)
	{
		Map urlMap = parseUrls((String) obj);
		String code = (String) urlMap.get("code");
		Message msg = new Message();
		if (code != null && "1".equals(code))
		{
			msg.obj = urlMap;
			msg.what = 159;
			handler.sendMessage(msg);
		} else
		{
			msg.obj = urlMap;
			msg.what = 357;
			handler.sendMessage(msg);
		}
	}

	private Handler handler;
}
