/*
 * Requests a courseware list as JSON, stores each entry through MsgDao and reports to a Handler.
 * doInBackground returns "1" when the response code is "1" and the loop finishes, and "0" for any
 * other code. It returns null for an empty response or for anything thrown, including a JSON error
 * part way through the inserts. onPostExecute sends what 1 with that string for any non-null
 * result, so "0" also arrives as what 1; null becomes an empty message 2.
 */
package com.obdera.chinalawedu.pad.course.fetch;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.pad.course.playback.CwareRecord;
import com.obdera.chinalawedu.pad.push.db.MsgDao;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//获取课件列表信息、更新DB
public final class CwareListTask extends AsyncTask<Object, Object, Object> {
	private ProgressDialog	progressDialog;
	private Handler			handler;
	private Map				params;
	private Context			context;

	public CwareListTask(Map params, Handler handler, Context context) {
		this.handler = handler;
		this.params = params;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		String result = null;
		try {
            // 获取服务器JSON数据
			String response = HttpClientUtil.getString("http://member.coursesite.example/newApi/course/getCwareList.shtm", params);

			if (StringUtil.isNotEmpty(response)) {

                if(StringUtil.isNotEmpty(response)){
                    //获取DB接口
                    MsgDao msgdao = new MsgDao();
                    String code ;	// 请求结果状态码
                    String courseId;// 课程ID
                    CwareRecord cwareRecord;
                    // getString throws when code or courseID is missing, so such a response ends
                    // in null rather than "0".
                    JSONObject jo = new JSONObject(response);
                    code = jo.getString("code");
                    courseId = jo.getString("courseID");
                    if ("1".equals(code)) {
                        JSONArray ja = jo.getJSONArray("list");
                        int size = ja.length();
                        for (int i = 0; i < size; i++) {
                            // jo is reused for each list element; courseId was taken from the
                            // outer object first, so every record is inserted under that one
                            // course.
                            jo = ja.getJSONObject(i);
                            cwareRecord = new CwareRecord();
                            // optString gives an empty string for an absent key, so a missing
                            // field is stored empty instead of failing the whole list.
                            cwareRecord.setUid(jo.optString("InnerCwareID"));
                            cwareRecord.setVideoId(jo.optString("CwareTitle"));
                            cwareRecord.setNextBeginTime(jo.optString("CONTENT"));
                            cwareRecord.setUpdateTime(jo.optString("ShowUpTime"));
                            cwareRecord.setCwareUrl("0");
                            msgdao.insertCourseMsg(courseId, cwareRecord);
                        }
                        result = "1";
                    }else {
                        result = "0";
                    }
                }else {
                    result = "0";
                }

                }
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// handler may be null; every send below checks it, so the task can run without any
		// receiver.
		if (handler != null && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (null != result) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
