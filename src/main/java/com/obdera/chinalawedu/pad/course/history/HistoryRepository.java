/*
 * Keeps playback history in step between the server and the local history table. fetchHistory
 * downloads a user's records for a course and storeHistory upserts each one as synced;
 * loadUnsyncedHistory reads the newest unsynced row per courseware from the last seven days, and
 * uploadHistory posts such a list and then marks the matching rows synced. Both network methods
 * return quietly without a network and sign requests with an MD5 of the payload, a timestamp and a
 * fixed key, all synchronously on the caller's thread.
 */
package com.obdera.chinalawedu.pad.course.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.crypto.Md5Util;
import com.obdera.cache.CacheDatabase;
import com.obdera.net.HttpClientUtil;
import com.obdera.lib.net.NetworkUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放记录（网络同步、本地缓存）
 * 
 */
public final class HistoryRepository {
	private Context context;
	/**
	 * Handle taken from CacheDatabase in the constructor and used by every read and write in this
	 * class.
	 */
	private SQLiteDatabase database;

	public HistoryRepository(Context context) {
		this.context = context;
		database = CacheDatabase.getDatabase();
	}

	/**
	 * Wraps the entries as {"history":[...]} in list order; each element must be a HistoryEntry or
	 * the cast throws ClassCastException. A JSONException is only printed, and whatever was built
	 * so far is returned.
	 */
	private static String toJson(ArrayList historyList) {
		JSONObject responseMap = new JSONObject();
		JSONArray historyArray = new JSONArray();
		try {
			int size = historyList.size();
			for (int i = 0; i < size; i++) {
				JSONObject historyMap = new JSONObject();
				historyMap.put("uid", ((HistoryEntry) historyList.get(i))
						.getUid());
				historyMap.put("cwareid", ((HistoryEntry) historyList.get(i))
						.getCwareId());
				historyMap.put("videoid", ((HistoryEntry) historyList.get(i))
						.getVideoId());
				historyMap.put("nextBegineTime",
						((HistoryEntry) historyList.get(i)).getNextBeginTime());
				historyMap.put("updateTime",
						((HistoryEntry) historyList.get(i)).getUpdateTime());
				historyMap.put("cwareUrl",
						((HistoryEntry) historyList.get(i)).getCwareUrl());
				historyArray.put(i, historyMap);
			}
			responseMap.put("history", historyArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return responseMap.toString();
	}

	/**
	 * Upserts records only when the reply's code is "1". A missing code or history key throws
	 * JSONException, which is printed and stops the loop, leaving rows already written in place;
	 * missing record fields become empty strings through optString.
	 */
	private void storeHistory(String json, String courseId) {
		if (StringUtil.isNotEmpty(json)) {
			try {
				JSONObject respObj = new JSONObject(json);
				if ("1".equals(respObj.getString("code"))) {
					JSONArray historyArray = respObj.getJSONArray("history");
					for (int i = 0, count = historyArray.length(); i < count; i++) {
						JSONObject jo = historyArray.getJSONObject(i);
						HistoryEntry entry = new HistoryEntry();
						entry.setUid(jo.optString("uid"));
						entry.setCwareId(jo.optString("cwareid"));
						entry.setVideoId(jo.optString("videoid"));
						entry.setNextBeginTime(jo.optString("nextBeginTime"));
						entry.setUpdateTime(jo.optString("updateTime"));
						// 更新 or add
						String selection = "_id = ? and CwareID = ? and Uid = ? and subjectid=?";
						String[] selectionArgs = { entry.getVideoId(),
								entry.getCwareId(), entry.getUid(), courseId };
						ContentValues values = new ContentValues();
						values.put("_id", entry.getVideoId());
						values.put("CwareID", entry.getCwareId());
						values.put("Uid", entry.getUid());
						values.put("subjectid", courseId);
						values.put("HistoryTime", entry.getUpdateTime());
						try {
							// The stored position is the received value times 1000, e.g. "75"
							// gives 75000; text that is not an integer, including "", stores 0
							// instead.
							int mi = Integer.valueOf(entry.getNextBeginTime());
							int updateTime = mi * 1000;
							values.put("LastPlayPosition", updateTime);
						} catch (NumberFormatException e) {
							// 如果传过来的不是整数的形式 给默认值0
							values.put("LastPlayPosition", 0);
							e.printStackTrace();
						}
						values.put("synstatus", 1);
						// Updates the row keyed by video, courseware, user and course, inserting
						// only when no row changed, so repeated downloads refresh rows rather than
						// duplicate them. Rows are written with synstatus 1, so
						// loadUnsyncedHistory never sends them back.
						int repairTime = database.update("history", values,
								selection, selectionArgs);
						if (repairTime <= 0) {
							database.insert("history", null, values);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从服务端下载播放记录
	 * 
	 * @param userId
	 * @param courseId
	 */
	public final void fetchHistory(String userId, String courseId) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			String ptime = DateUtil.format(new Date());
			Map params = new HashMap();
			StringBuilder sb = new StringBuilder();
			sb.append(userId);
			sb.append(courseId);
			sb.append(ptime);
			sb.append("PKEY_SECRET_PLACEHOLDER");
			// pkey is the MD5 hex of userId, courseId, ptime and a fixed key joined with no
			// separator; the same ptime string is also sent as its own parameter.
			String pkey = Md5Util.md5HexNoPad(sb.toString());
			params.put("pkey", pkey);
			params.put("ptime", ptime);
			params.put("uid", userId);
			params.put("courseid", courseId);
			params.put("platformSource", "7");
			// 最多请求次数
			int retry = 3;
			// 已请求次数
			int tryCount = 1;
			InputStream in = HttpClientUtil
					.getStream(
							"http://member.courses.example/newApi/cw/getStudyTime.shtm",
							params);
			// At most three attempts in total, made back to back with no delay and repeated only
			// while the previous call returned null.
			while (in == null && tryCount < retry) {
				in = HttpClientUtil
						.getStream(
								"http://member.courses.example/newApi/cw/getStudyTime.shtm",
								params);
				tryCount++;
			}
			if (in != null) {
				String data = StreamUtil.readString(in);
				storeHistory(data, courseId);
			}
		}
	}

	/**
	 * 回传播放记录到服务端
	 * 
	 * @param historyList
	 * @param userId
	 * @param courseId
	 */
	public final void uploadHistory(ArrayList historyList, String userId, String courseId) {
		if (NetworkUtil.isNetworkAvailable(context) && !historyList.isEmpty()) {
			Map params = new HashMap();
			String timeStamp = DateUtil.format(new Date());
			String historyJson = toJson(historyList);
			StringBuilder sb = new StringBuilder();
			sb.append(historyJson);
			sb.append(timeStamp);
			sb.append("PKEY_SECRET_PLACEHOLDER");
			// Signs the exact JSON string that is also sent as the history parameter, followed by
			// the timestamp and the fixed key.
			String req = Md5Util.md5HexNoPad(sb.toString());
			params.put("pkey", req);
			params.put("ptime", timeStamp);
			params.put("history", historyJson);
			params.put("platformSource", "7");
			String responseStr = HttpClientUtil
					.postString(
							"http://member.courses.example/newApi/cw/saveStudyTime.shtm",
							params, null);
			// A null, empty, unparseable or non-"1" reply leaves the rows unsynced, so
			// loadUnsyncedHistory offers them again while they are inside the seven-day window.
			if (responseStr != null && StringUtil.isNotEmpty(responseStr)) {
				try {
					JSONObject respObj = new JSONObject(responseStr);
					if ("1".equals(respObj.getString("code"))) {
						ContentValues values = new ContentValues();
						values.put("synstatus", 1);
						for (int i = 0; i < historyList.size(); i++) {
							HistoryEntry entry = (HistoryEntry) historyList.get(i);
							// Marks synced all rows of this user, course and courseware from the
							// last seven days whose HistoryTime is no later than the uploaded
							// entry's, which also covers older rows that loadUnsyncedHistory
							// skipped; HistoryTime must be in a form julianday can parse.
							database.update(
									"history",
									values,
									"julianday(datetime('now','localtime'))-julianday(HistoryTime) <7 and Uid = ? and subjectid = ? and CwareID = ? and julianday(HistoryTime) <= julianday(?)",
									new String[] { userId, courseId, entry.getCwareId(), entry.getUpdateTime() });
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取本地历史记录
	 * 
	 * @param userId
	 * @param courseId
	 * @return 播放记录
	 */
	public final ArrayList loadUnsyncedHistory(String userId, String courseId) {
		// The inner join drops history rows with no matching cware row; ordering by CwareID and
		// then newest HistoryTime first puts each courseware's latest row at the top of its group.
		String sql = "select a._id,a.CwareID,a.Uid,a.HistoryTime,"
				+ "a.LastPlayPosition,b.cwareurl from history as a "
				+ "inner join cware as b on a.cwareid = b._id "
				+ "where a.synstatus <>1 and  a.Uid = ? and a.subjectid = ? "
				+ "and julianday(datetime('now','localtime'))"
				+ "-julianday(a.HistoryTime) <7 order by a.CwareID,a.HistoryTime desc";
		String[] data = { userId, courseId };
		Cursor c = database.rawQuery(sql, data);
		String latestCwareId = "";
		String cwareId = "";
		ArrayList historyList = new ArrayList();
		// 通过把cursor中查询的信息，生成HistoryEntry对象，并添加到List中
		while (c.moveToNext()) {
			cwareId = c.getString(1);
			// 获取最新的视频播放位置
			if (!latestCwareId.equals(cwareId)) {
				latestCwareId = cwareId;
				String id = c.getString(0);
				String time = c.getString(3);
				int LastPlayPosition = c.getInt(4);
				String url = c.getString(5);
				HistoryEntry historyInfo = new HistoryEntry();
				historyInfo.setVideoId(id);
				historyInfo.setCwareId(latestCwareId);
				historyInfo.setUid(c.getString(2));
				historyInfo.setUpdateTime(time);
				// Integer division undoes the times-1000 scaling and truncates: 75999 becomes
				// "75".
				historyInfo.setNextBeginTime(LastPlayPosition / 1000 + "");
				historyInfo.setCwareUrl(url);
				historyList.add(historyInfo);
			}
		}
		c.close();
		return historyList;
	}
}
