/*
 * Posts the login form on a background thread, parses the XML reply on the UI thread and reports
 * the outcome to a Handler. doInBackground only opens the stream. onPostExecute passes it to
 * parseLoginResult, which reads the code, ssouid and sid elements into a ContentValues and closes
 * the stream in its finally block. A parsed result is sent as message 9 carrying the
 * ContentValues; a null stream or a parse failure sends empty message 10.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class LoginTask extends AsyncTask<Map<String, String>, Void, InputStream> {

	private Handler handler;

	public LoginTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Stores the ssouid element under the key uid, while code and sid keep their own names; other
	 * tags are ignored, and any exception turns the whole result into null.
	 */
	private static ContentValues parseLoginResult(InputStream inputStream) {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		ContentValues result = null;
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new ContentValues();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("code")) {
						result.put("code", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase("ssouid")) {
						result.put("uid", xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase("sid")) {
						result.put("sid", xmlPullParser.nextText());
					}
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			FileUtil.close(inputStream);
		}
		return result;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		InputStream inputStream = HttpClientUtil.postStream("https://portal.academy.example/interface/login.php", params[0], "utf-8");
		if (isCancelled() || inputStream == null) {
			FileUtil.close(inputStream);
			return null;
		}
		return inputStream;
	}

	@Override
	protected void onPostExecute(InputStream resultStream) {
		if (resultStream != null) {
			ContentValues loginResult = parseLoginResult(resultStream);
			if (loginResult != null) {
				// obtainMessage takes a pooled Message with what set to 9 and the parsed values as
				// obj.
				Message msg = handler.obtainMessage(9, loginResult);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(10);
			}
		} else {
			handler.sendEmptyMessage(10);
		}
	}
}
