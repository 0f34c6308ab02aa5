/*
 * Requests mobile keys with a GET in the background and, on the UI thread, collects the text of
 * every MobileKey element into a list of strings for a Handler. parseMobileKeys closes the stream
 * in all cases and returns null on any parse exception. A non-null list, even an empty one, is
 * sent as message 2; a missing stream or a failed parse sends empty message 4.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class MobileKeyTask extends AsyncTask<Map<String, String>, Void, InputStream> {

	private Handler handler;

	public MobileKeyTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Names match case-insensitively; a MobileKey with child elements makes nextText throw, which
	 * sets the result to null.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> parseMobileKeys(InputStream inStream) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		List<String> mobileKeys = null;
		try {
			xmlPullParser.setInput(inStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mobileKeys = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("MobileKey")) {
						mobileKeys.add(xmlPullParser.nextText());
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mobileKeys = null;
		} finally {
			FileUtil.close(inStream);
		}
		return mobileKeys;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		InputStream inputStream = HttpClientUtil.getStream("http://mportal.school.example/Course/getMobileKey", params[0]);
		// A stream that arrives after cancellation is closed below instead of being returned.
		if (inputStream != null && !isCancelled()) {
			return inputStream;
		}
		FileUtil.close(inputStream);
		return null;
	}

	@Override
	protected void onPostExecute(InputStream resultStream) {
		if (resultStream != null) {
			List<String> mobileKeys = parseMobileKeys(resultStream);
			if (mobileKeys != null) {
				Message msg = handler.obtainMessage(2, mobileKeys);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(4);
			}
		} else {
			handler.sendEmptyMessage(4);
		}
	}
}
