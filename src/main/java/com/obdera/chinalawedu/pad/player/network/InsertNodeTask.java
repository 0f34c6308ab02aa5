/*
 * Posts a new note in the background and reports the result to the handler. The first execute
 * argument must be a Map<String, String> of request fields. insertNodeContent opens, parses and
 * closes the response stream entirely in the background and returns the code text. onPostExecute
 * sends message 13 only for the exact string "1"; a null, empty or any other code sends 14.
 */
package com.obdera.chinalawedu.pad.player.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Xml;

import com.obdera.lib.util.StringUtil;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插入笔记异步任务
 */
public final class InsertNodeTask extends AsyncTask {


    private Handler handler;

    public InsertNodeTask(Handler handler) {
        super();
        this.handler = handler;
    }


    @Override
    protected Object doInBackground(Object... params) {
        Map<String, String> params1 = (Map<String, String>) params[0];
        return insertNodeContent(params1);
    }

    @Override
    protected void onPostExecute(Object result) {
        String resultCode = (String) result;
        // Null, which covers a missing stream and a failed request, is handled the same way as a
        // non-1 code.
        if (StringUtil.isNotEmpty(resultCode)) {
            if ("1".equals(resultCode)) {
                // 通知其他线程
                handler.sendEmptyMessage(13);
            } else {
                handler.sendEmptyMessage(14);
            }
        } else {
            handler.sendEmptyMessage(14);
        }
    }

    /**
     * Only params[0] is read. The stream is closed in finally whether or not parsing succeeds, and
     * the result is null when no stream came back or an exception was raised.
     */
    private String insertNodeContent(Map<String, String>... params) {
        String insertResult = null;
        InputStream inputStream = null;
        try {
            inputStream = HttpClientUtil.postStream("http://mportal.netclass.example/Course/InsertViewNodeContent", params[0], null);
            if (inputStream != null) {
                return parseResultString(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isCancelled()) {
            return insertResult;
        }
        return insertResult;
    }


    /**
     * Unlike the delete task, scanning goes on to the end of the document, so the last code
     * element wins, e.g. two code elements with 0 then 1 yield "1". Any parse error discards a
     * value already found and returns null.
     */
    private static String parseResultString(InputStream is) {
        String code = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            code = parser.nextText();
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            code = null;
        }
        return code;
    }

}
