/*
 * Posts a delete request in the background and reports the outcome to the handler on the main
 * thread. The first execute argument must be a Map<String, String> of request fields.
 * doInBackground returns the open response stream; onPostExecute reads its first code element,
 * closes the stream and sends message 15 when the code is 1, otherwise message 16.
 */
package com.obdera.chinalawedu.pad.player.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Xml;

import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 删除笔记异步任务类
 */
public final class DeleteNodeTask extends AsyncTask {

    private Handler handler;

    public DeleteNodeTask(Handler handler) {
        super();
        this.handler = handler;
    }


    @Override
    protected Object doInBackground(Object... params) {
        // Only the first argument is used; any further arguments are ignored.
        Map<String, String> params1 = (Map<String, String>) params[0];
        InputStream inputStream = null;
        inputStream = HttpClientUtil.postStream("http://mportal.netclass.example/course/DeleteViewNodeContent", params1, null);
        if (inputStream == null) return null;
        // A cancelled task gets onCancelled instead of onPostExecute, so the stream is closed here
        // or it would never be closed.
        if (isCancelled()) {
            FileUtil.close(inputStream);
            return null;
        }
        return inputStream;
    }

    @Override
    protected void onPostExecute(Object result) {
        InputStream inputStream = (InputStream) result;
        // Parsing runs in onPostExecute, so the response body is read on the main thread.
        int resultCode = parseResultCode(inputStream);
        FileUtil.close(inputStream);
        if (resultCode == 1) {
            // 通知其他线程
            handler.sendEmptyMessage(15);
        } else {
            handler.sendEmptyMessage(16);
        }

    }

    /**
     * Returns the integer text of the first element named code (case-insensitive), stopping there;
     * for example <ret><code>1</code></ret> gives 1. A missing element, a parse error or
     * non-numeric text gives -1, which the caller treats like any other non-1 code.
     */
    private static int parseResultCode(InputStream is) {
        int code = -1;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            String resultCode = parser.nextText();
                            return Integer.valueOf(resultCode);
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
