package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

import com.obdera.net.HttpClientUtil;

/**
 * Posts params[0] as form data and reports to the handler: what 1 when "code" is "1", what 2 with
 * the server's "msg" as obj otherwise, and 7 when no stream or no readable response came back.
 */
public final class JsonRequestTask extends AsyncTask<Object, Void, Object> {
  private Handler handler;

  public JsonRequestTask(Handler handler) {
    this.handler = handler;
  }

  /**
   * Lines are joined with no separator, so line breaks are dropped. On a read error the text read
   * so far is returned. The stream is always closed here.
   */
  private static String readStream(InputStream is) {
    BufferedReader in = new BufferedReader(new InputStreamReader(is));
    String line = "";
    StringBuilder buffer = new StringBuilder();
    try {
      while ((line = in.readLine()) != null) {
        buffer.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }
    return buffer.toString();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Object doInBackground(Object... params) {
    // params[0] must be a Map<String, String>; anything else fails the cast on the worker thread.
    Map<String, String> data = (Map<String, String>) params[0];
    String url = "";
    InputStream is = HttpClientUtil.postStream(url, data, "utf-8");
    return is;

  }

  @Override
  protected void onPostExecute(Object result) {

    InputStream is = (InputStream) result;
    if (is != null) {
      String respData = readStream(is);
      // A parse error or a missing "code" or "msg" key is logged, and the handler then gets
      // what 7.
      try {
        JSONObject respObj = new JSONObject(respData);
        String success = respObj.getString("code");
        Message msg;
        if ("1".equals(success)) {
          msg = handler.obtainMessage();
          msg.what = 1;
          handler.sendMessage(msg);
        } else {
          String reason = respObj.getString("msg");
          msg = handler.obtainMessage();
          msg.obj = reason;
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
