/*
 * Fetches one course's lesson list over HTTP and hands the parsed result to a Handler.
 * doInBackground sends the parameter map from params[0] through HttpClientUtil.getString. It
 * returns the response string, or null when none came back or the task was cancelled.
 * onPostExecute parses it on the UI thread. A "code" of "1" yields message 5 whose obj is an
 * ArrayList of CourseInfo. Any other code, a null response or a JSON error sends message 3.
 */
package com.obdera.chinalawedu.pad.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.net.HttpClientUtil;

public final class CourseWaresTask extends AsyncTask<Object, Void, Object> {

  private Handler handler;

  public CourseWaresTask(Handler hd) {
    handler = hd;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected Object doInBackground(Object... contentValues) {
    Map<String, String> content = (Map<String, String>) contentValues[0];
    String url = "http://member.example/newApi/cw/course/getCourseWaresByCourse.shtm";
    String resp = HttpClientUtil.getString(url, content);
    if (resp == null) {
      return null;
    }
    if (isCancelled()) {
      return null;
    }
    return resp;
  }

  @Override
  protected void onPostExecute(Object result) {
    String respData = (String) result;
    if (respData != null) {
      try {
        JSONObject obj = new JSONObject(respData);
        String code = obj.getString("code");
        if ("1".equals(code)) {
          CourseInfo item;
          ArrayList<CourseInfo> items = new ArrayList<>();
          JSONArray cwList = obj.getJSONArray("cwList");
          // Every field read with getString is required, so one missing key in any entry throws
          // and drops the whole list. The handler then gets 3 instead of 5.
          int length = cwList.length();
          String coverUrl;
          for (int i = 0; i < length; i++) {
            item = new CourseInfo();
            JSONObject cw = cwList.getJSONObject(i);
            item.setCwYear(cw.getString("cYearName"));
            item.setCwId(cw.getString("cwID"));
            item.setCwClassName(cw.getString("cwareClassName"));
            item.setCwareId(cw.getString("cwareID"));
            coverUrl = cw.getString("cwareImg");
            item.setCwareImg(coverUrl);
            item.setCwareName(cw.getString("cwareName"));
            item.setCwareUrl(cw.getString("cwareUrl"));
            item.setTitle(cw.getString("cwareMobileTitle"));
            item.setMobileOpen(cw.getString("mobileCourseOpen"));
            // Only videoType is optional: a failed lookup is logged and the item keeps the video
            // type CourseInfo starts with.
            try {
              item.setVideoType(cw.getString("videoType"));
            } catch (Exception videoType) {
              videoType.printStackTrace();
            }
            item.setTeacherName(StringUtil.normalize(cw.getString("teacherName")));
            items.add(item);
          }
          Message msg = new Message();
          msg.obj = items;
          msg.what = 5;
          handler.sendMessage(msg);
        } else {
          handler.sendEmptyMessage(3);
        }
      } catch (Exception e) {
        e.printStackTrace();
        handler.sendEmptyMessage(3);
      }

    } else {
      handler.sendEmptyMessage(3);
    }
  }
}
