/*
 * Uploads the map from params[0] and discards the reply, but makes sure the response stream gets
 * closed. It is closed in the background when cancelled, otherwise in onCancelled or
 * onPostExecute.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;

import java.io.InputStream;
import java.util.Map;

import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;

/**
 * Posts params[0] and returns the stream; onPostExecute only closes it.
 */
public final class MobileKeyUploadTask extends AsyncTask<Object, Void, Object> {

  @SuppressWarnings("unchecked")
  @Override
  protected Object doInBackground(Object... params) {
    Map<String, String> data = (Map<String, String>) params[0];
    String url = "http://mportal.example/statistics/setMobileKey";
    InputStream is = HttpClientUtil.postStream(url, data, "utf-8");
    // Closing here covers a cancel that arrives during the request. When no stream came back,
    // FileUtil.close receives null.
    if (isCancelled() || is == null) {
      FileUtil.close(is);
      return null;
    }
    return is;
  }

  @Override
  protected void onPostExecute(Object result) {
    FileUtil.close((InputStream) result);
  }

  @Override
  protected void onCancelled(Object result) {
    FileUtil.close((InputStream) result);
  }

}
