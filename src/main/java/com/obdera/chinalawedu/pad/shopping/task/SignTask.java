/*
 * Requests a signature by GET. onPostExecute sends 5 with the signBack string when the JSON code
 * is "1". It sends 6 when the request failed, the body lacks the text "code" or the code differs,
 * and 4 when the JSON cannot be read.
 */
package com.obdera.chinalawedu.pad.shopping.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.StringUtil;
import com.obdera.net.HttpClientUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：获取签名
 */
public final class SignTask extends AsyncTask
{
	public SignTask(Handler handler)
	{
		super();
		this.handler = handler;
	}

	protected final Object doInBackground(Object[] params)
	{
		String data = HttpClientUtil.getString(
				"http://api.course-shop.example/newApi/sign/getSign.shtm", ((Map[]) params)[0]);
		return isCancelled() || data == null ? null : data;
	}

	protected final void onPostExecute(Object obj)
	{
		String response = (String) obj;
		if (StringUtil.isNotEmpty(response) && response.contains("code"))
		{
			try
			{
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				if ("1".equals(code))
				{
					// A missing signBack throws, so a "1" code without it is reported as 4, not 6.
					String signBack = json.getString("signBack");
					Message msg = new Message();
					msg.obj = signBack;
					msg.what = 5;
					handler.sendMessage(msg);
				} else
				{
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e)
			{
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		} else
		{
			handler.sendEmptyMessage(6);
		}
	}

	private Handler handler;
}
