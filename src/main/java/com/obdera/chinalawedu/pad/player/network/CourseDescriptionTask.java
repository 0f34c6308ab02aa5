/*
 * Fetches a course description on whatever thread runs it, then hands the result to the handler.
 * The request carries a key made from an MD5 hash of a fixed prefix plus the current formatted
 * date, that same date, the encoded course id and the courseware path. A response is read as text,
 * passed through HtmlRewriter with the path and site root, and posted as message 5 after 3000 ms.
 * A null stream posts empty message 10 instead.
 */
package com.obdera.chinalawedu.pad.player.network;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.html.HtmlRewriter;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.StreamUtil;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取课程简介线程
 */
public final class CourseDescriptionTask implements Runnable {

    private String courseId;
    private String path;

    private Handler handler;

    public CourseDescriptionTask(Handler handler, String courseNum, String cwarePath) {
        this.handler = handler;
        this.courseId = courseNum;
        this.path = cwarePath;
    }


    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        String date = DateUtil.format(new Date());
        // The date string is computed once and used both in the hash and as Ptime, so the two
        // values always agree.
        String pKey = Md5Util.md5HexNoPad("PKEY_SALT_PLACEHOLDER" + date);
        params.put("Pkey", pKey);
        params.put("Ptime", date);
        // Only the course id goes through StringUtil.encode; the path is sent unchanged.
        params.put("id", StringUtil.encode(courseId));
        params.put("pathurl", path);
        InputStream is = HttpClientUtil.getStream("http://class.netclass.example/netwangxiao/api/getKcjy.ashx", params);
        String description;
        if (null != is) {
            String xml = StreamUtil.readString(is);
            // The stream is closed as soon as its text has been read, before the rewrite step.
            FileUtil.close(is);
            description = HtmlRewriter.prepareHtmlWithBase(xml, path, "http://class.netclass.example");
            Message msg = handler.obtainMessage(5, description);
            handler.sendMessageDelayed(msg, 3000);
            return;
        }
        // Failure carries no payload, so the receiver learns only that no description arrived.
        handler.sendEmptyMessage(10);

    }
}
