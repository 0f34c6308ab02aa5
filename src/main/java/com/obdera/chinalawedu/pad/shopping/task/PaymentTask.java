/*
 * Sends a payment request by GET and reports the JSON result. It sends 7 with Boolean true when
 * code is "1" and status is true. It sends 8 for a failed request, a body without the text "code",
 * another code or a false status, and 4 when the body cannot be parsed.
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
 * 功能：支付已选课程
 */
public final class PaymentTask extends AsyncTask
{
	public PaymentTask(Handler handler)
	{
		super();
		this.handler = handler;
	}

	protected final Object doInBackground(Object[] params)
	{
		String xmlData = HttpClientUtil.getString(
				"http://api.course-shop.example/newApi/sc/course/payMent.shtm",
				((Map[]) params)[0]);
		return isCancelled() || xmlData == null ? null : xmlData;
	}

	protected final void onPostExecute(Object obj)
	{
		String response = (String) obj;
		// The substring check is only a quick filter; a body that mentions "code" but is not valid
		// JSON, or lacks status, lands in the catch and reports 4.
		if (StringUtil.isNotEmpty(response) && response.contains("code"))
		{
			try
			{
				JSONObject json = new JSONObject(response);
				String code = json.getString("code");
				if ("1".equals(code))
				{
					Boolean bol = json.getBoolean("status");
					if (bol)
					{
						Message msg = new Message();
						msg.obj = bol;
						msg.what = 7;
						handler.sendMessage(msg);
					} else
					{
						handler.sendEmptyMessage(8);
					}
				} else
				{
					handler.sendEmptyMessage(8);
				}
			} catch (Exception e)
			{
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		} else
		{
			handler.sendEmptyMessage(8);
		}
	}

	private Handler handler;
}
