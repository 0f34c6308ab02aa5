/*
 * Posts a form in the background, reads the reply on the UI thread as one JSON object, and reports
 * to a Handler. When the code field is 1, the uid and verifyCode fields are sent as a two-element
 * String array in message 1; any other code sends the msg field as message 2. A null stream,
 * invalid JSON or a missing field sends empty message 7.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.net.HttpClientUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

public final class VerifyCodeTask extends AsyncTask<Map<String, String>, Void, InputStream> {

	private Handler handler;

	public VerifyCodeTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Joins the lines without their line breaks, decodes with the platform default charset, closes
	 * the stream in its finally block, and on a read error returns whatever text was read so far.
	 */
	private static String readStream(InputStream inStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder sb = new StringBuilder();

		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		InputStream inputStream = HttpClientUtil.postStream("", params[0], "utf-8");
		return inputStream;
	
	}

	@Override
	protected void onPostExecute(InputStream resultStream) {
		if (resultStream != null) {
			String resultString = readStream(resultStream);
			try {
				JSONObject jsonObj = new JSONObject(resultString);
				if ("1".equals(jsonObj.getString("code"))) {
					String uid = jsonObj.getString("uid");
					String verifyCode = jsonObj.getString("verifyCode");
					Message msg = handler.obtainMessage();
					msg.obj = new String[] { uid, verifyCode };
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					String errorMessage = jsonObj.getString("msg");
					Message msg = handler.obtainMessage();
					msg.obj = errorMessage;
					msg.what = 2;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(7);
			}
		} else {
			handler.sendEmptyMessage(7);
		}
	}
}
