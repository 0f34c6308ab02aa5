/*
 * Fetches the time points of a course and posts them to the handler as message 7, 3000 ms later.
 * The request is signed the same way as the course description request. Results are parsed into
 * the list supplied by the caller, which is cleared and filled in place on the running thread, and
 * that same list object becomes the message payload. Nothing is sent when the request fails or no
 * points are parsed.
 */
package com.obdera.chinalawedu.pad.player.network;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.TimeFormatter;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.player.model.TimePoint;
import com.obdera.crypto.Md5Util;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取时间线程
 */
public final class TimeNodeTask implements Runnable {
    private String courseId;
    private String path;

    private Handler handler;
    /**
     * Owned by the caller and shared with it; this task clears it, fills it and sends it without
     * copying.
     */
    private List<TimePoint> timeNodes;

    public TimeNodeTask(Handler handler, String courseNum, String cwarePath, List<TimePoint> timeNodes) {
        this.handler = handler;
        this.courseId = courseNum;
        this.path = cwarePath;
        this.timeNodes = timeNodes;
    }


    @Override
    public void run() {

        Map<String, String> params = new HashMap<>();
        String date = DateUtil.format(new Date());
        String pKey = Md5Util.md5HexNoPad("PKEY_SALT_PLACEHOLDER" + date);
        params.put("Pkey", pKey);
        params.put("Ptime", date);
        params.put("id", StringUtil.encode(courseId));
        params.put("pathurl", path);
        InputStream is = HttpClientUtil.getStream("http://class.netclass.example/netwangxiao/api/getTime.ashx", params);
        if (null != is) {
            parseTimeNodes(is);
            if (timeNodes != null && timeNodes.size() > 0) {
                Message msg = handler.obtainMessage(7, timeNodes);
                // Drops any message 7 still queued, so only the newest list is delivered; the
                // message obtained above is not queued yet, so it is not removed.
                handler.removeMessages(7);
                handler.sendMessageDelayed(msg, 3000);
            }
        }


    }

    private void parseTimeNodes(InputStream is) {
        // Clearing first makes each run replace the earlier contents rather than append to them.
        if (null != timeNodes) {
            timeNodes.clear();
        }
        TimePoint timeNode = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("timeNode")) {
                            timeNode = new TimePoint();
                        } else if (parser.getName().equalsIgnoreCase("id")) {
                            // Double quotes are stripped from the text, so "\"12\"" becomes 12
                            // before it is stored.
                            String id = parser.nextText().replace("\"", "");
                            timeNode.setNodeId(id);
                        } else if (parser.getName().equalsIgnoreCase("timestart")) {
                            String startTime = parser.nextText().replace("\"", "");
                            timeNode.setStartTime(TimeFormatter.toSeconds(startTime));
                        } else if (parser.getName().equalsIgnoreCase("timeEnd")) {
                            String endTime = parser.nextText().replace("\"", "");
                            timeNode.setEndTime(TimeFormatter.toSeconds(endTime));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("timeNode")) {
                            // A point joins the list only at its closing timeNode tag, after its
                            // id and times have been set.
                            timeNodes.add(timeNode);
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // On any error the list is emptied, so partly parsed points never reach the handler,
            // and run then skips sending.
            if (null != timeNodes) {
                timeNodes.clear();
            }
            e.printStackTrace();
        } finally {
            // The stream is closed here on every path, including after an error.
            FileUtil.close(is);
        }
    }
}
