/*
 * Requests order details and turns the XML reply into a map for the handler. doInBackground only
 * opens the response stream. onPostExecute parses it with parseOrderDetails and closes it, then
 * sends 9 with the map when code is "1", 3 for any other code, and 4 when there was no stream or
 * parsing failed.
 */
package com.obdera.chinalawedu.pad.shopping.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能：获取订单详情
 */
public final class OrderDetailTask extends AsyncTask
{

	public OrderDetailTask(Handler h)
	{
		super();
		this.handler = h;
	}

	/**
	 * Tag names match without regard to case, and unlisted tags are skipped. cousesMoney is stored
	 * under the key sumcost and each other listed tag under its own name; a repeated tag keeps its
	 * last value.
	 */
	private static Map parseOrderDetails(InputStream is)
	{
		XmlPullParser pxp = Xml.newPullParser();
		Map orderMap = null;
		try
		{
			pxp.setInput(is, "UTF-8");
			for (int eventCode = pxp.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = pxp
					.next())
			{
				switch (eventCode)
				{
				case XmlPullParser.START_DOCUMENT:
					// The map only exists once START_DOCUMENT has been seen; puts happen on later
					// START_TAG events.
					orderMap = new HashMap();
					break;
				case XmlPullParser.START_TAG:
					if (pxp.getName().equalsIgnoreCase("code"))
					{
						orderMap.put("code", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("cousesMoney"))
					{
						orderMap.put("sumcost", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("account"))
					{
						orderMap.put("account", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("cardbalance"))
					{
						orderMap.put("cardbalance", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("discountMoney"))
					{
						orderMap.put("discountMoney", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("payMoney"))
					{
						orderMap.put("payMoney", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("zk"))
					{
						orderMap.put("zk", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("agio"))
					{
						orderMap.put("agio", pxp.nextText());
					} else if (pxp.getName().equalsIgnoreCase("cardName"))
					{
						orderMap.put("cardName", pxp.nextText());
					}
					break;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Any parse error discards the partial map, so onPostExecute reports 4.
			orderMap = null;
		}
		return orderMap;
	}

	protected final Object doInBackground(Object[] params)
	{
		InputStream is = HttpClientUtil.postStream(
				"http://api.course-shop.example/newApi/sc/course/getOrderDetails.shtm",
				((Map[]) params)[0], "utf-8");
		return isCancelled() || is == null ? null : ((Object) (is));
	}

	protected final void onPostExecute(Object arg)
	{
		InputStream is = (InputStream) arg;
		if (is != null)
		{
			// Parsing and closing run here on the UI thread, because doInBackground hands over the
			// open stream.
			Map orderMap = parseOrderDetails(is);
			try
			{
				is.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (orderMap != null)
			{
				String code = (String) orderMap.get("code");
				if ("1".equals(code))
				{
					Message msg = new Message();
					msg.obj = orderMap;
					msg.what = 9;
					handler.sendMessage(msg);
				} else
				{
					// Covers a parsed reply with a code other than "1" or with no code tag at all.
					handler.sendEmptyMessage(3);
				}
			} else
			{
				handler.sendEmptyMessage(4);
			}
		} else
		{
			handler.sendEmptyMessage(4);
		}
	}

	private Handler handler;
}
