/*
 * Downloads a user's exam centers for one course, parses the XML reply into Center objects,
 * upserts each into the qz_center table, and reports the outcome to the caller's Handler.
 * doInBackground takes a Map whose "courseID" and "userID" entries drive both the request and the
 * stored rows. It then runs parseCenters inside one database transaction. parseCenters also stores
 * the last siteCourseID it reads in ExamPrefs under "exam-" plus the course id. doInBackground
 * reads that value back to decide whether to sync and upload paper scores before posting what 1
 * with the list, or -1 on failure.
 */
package com.obdera.chinalawedu.pad.exam.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.exam.data.ExamWriter;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.lib.util.FileUtil;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class CenterSyncTask extends AsyncTask {
	private String courseId;
	private Context context;
	private Handler handler;
	private String userId = "";
	private boolean withUser;

	public CenterSyncTask(Context ctx, Handler messageHandler, boolean includeUser) {
		handler = messageHandler;
		context = ctx;
		withUser = includeUser;
	}

	/**
	 * Returns the parsed centers, or null if parsing or a database write throws; the caller owns
	 * the transaction around db, so a null result is its signal to roll back.
	 */
	public static ArrayList parseCenters(Context ctx, SQLiteDatabase db, InputStream ins, String courseId, String userId) {
		String siteCourseID = null;
		XmlPullParser parser = Xml.newPullParser();
		ArrayList centers = null;
		try {
			parser.setInput(ins, "UTF-8");
			int evtType = parser.getEventType();
			Center center = null;
			// The event codes are the XmlPullParser constants: 0 START_DOCUMENT creates the list,
			// 2 START_TAG reads one child's text, 3 END_TAG closes a Center, and 1 END_DOCUMENT
			// ends the loop.
			while (evtType != 1) {
				switch (evtType) {
				case 0:
					centers = new ArrayList();
					break;
				case 2:
					if (parser.getName().equalsIgnoreCase("Center")) {
						center = new Center();
						break;
					}
					if (parser.getName().equalsIgnoreCase("siteCourseID")) {
						// Each siteCourseID tag overwrites the local, so with several centers only
						// the last value seen is saved to preferences after the loop.
						siteCourseID = parser.nextText();
						center.setSiteCourseId(siteCourseID);
						break;
					}
					if (parser.getName().equalsIgnoreCase("centerID")) {
						center.setCenterId(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("centerName")) {
						center.setCenterName(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("centerYear")) {
						center.setCenterYear(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("centerType")) {
						center.setCenterType(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("openStatus")) {
						center.setOpenStatus(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("sequence")) {
						center.setSequence(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("centerParam")) {
						center.setCenterParam(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("creator")) {
						center.setCreator(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("createTime")) {
						center.setCreateTime(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("description")) {
						center.setDescription(parser.nextText());
						break;
					}
					if (parser.getName().equalsIgnoreCase("provideUser")) {
						center.setProvideUser(parser.nextText());
					}
					break;
				case 3:
					if (parser.getName().equalsIgnoreCase("Center")) {
						// courseId and userId come from the arguments, not the XML, and together
						// with centerID they form the key used by the update below.
						center.setCourseId(courseId);
						center.setUserId(userId);
						centers.add(center);
						new ExamWriter();
						String[] whereArgs = { center.getCenterId(), center.getCourseId(), center.getUserId() };
						ContentValues values = new ContentValues();
						// Only these columns are written; sequence, centerParam, creator and
						// description are parsed into the Center but not stored.
						values.put("openStatus", center.getOpenStatus());
						values.put("centerID", center.getCenterId());
						values.put("centerName", center.getName());
						values.put("centerYear", center.getCenterYear());
						values.put("centerType", center.getCenterType());
						values.put("createTime", center.getCreateTime());
						values.put("courseId", center.getCourseId());
						values.put("userID", center.getUserId());
						values.put("provideUser", center.getProvideUser());
						// update the stored center, insert it when no row matched
						if (db.update("qz_center", values, "centerID= ? and courseId = ? and userID = ?", whereArgs) <= 0) {
							db.insert("qz_center", null, values);
						}
					}
					break;
				default:
					break;
				}
				evtType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// The id is only saved when parsing finished and at least one siteCourseID tag was
		// present.
		if (siteCourseID != null) {
			new ExamPrefs(ctx).putValue("exam-" + courseId, siteCourseID);
		}
		return centers;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		// Only the first Map is used; it must hold "courseID" and "userID".
		Map[] params = (Map[]) args;
		courseId = (String) params[0].get("courseID");
		userId = (String) params[0].get("userID");
		// userID is dropped from the request map, which also changes the caller's map, but the
		// field keeps it for the stored rows and the score sync.
		if (!withUser) {
			params[0].remove("userID");
		}
		// Counts requests made, so together with the loop there are at most three attempts.
		int attempts = 1;
		InputStream ins = HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/course/getCenters5User.shtm", params[0]);
		// retry the request up to two more times
		while ((ins == null) && (attempts < 3)) {
			ins = HttpClientUtil.getStream("http://member.exam-service.example/newApi/qz/phone/course/getCenters5User.shtm", params[0]);
			attempts++;
		}
		String updateRecord;
		String siteCourseId;
		Message msg;
		// Cancellation is only checked here, after the download, so a cancelled task still waits
		// out its retries.
		if ((ins == null) || (isCancelled())) {
			msg = new Message();
			msg.what = -1;
			handler.sendMessage(msg);
		} else {
			ArrayList centers = null;
			if (ins != null) {
				SQLiteDatabase db = CacheDatabase.getDatabase();
				// All upserts share one transaction: if parseCenters returns null, endTransaction
				// runs without success and every row written so far is rolled back.
				db.beginTransaction();
				centers = parseCenters(context, db, ins, courseId, userId);
				if (centers != null) {
					db.setTransactionSuccessful();
				}
				db.endTransaction();
			}
			ExamPrefs ep = new ExamPrefs(context);
			// getValue returns "" for a missing key, so this may also hold an id saved by an
			// earlier, successful run even when this parse failed.
			siteCourseId = ep.getValue("exam-" + courseId);
			String UPDATE_EXAM_RECORD_KEY = "update-exam-record-" + courseId;
			updateRecord = new ExamPrefs(context).getValue(UPDATE_EXAM_RECORD_KEY);
			// Scores sync only when the user was included, a site course id is known and the
			// stored update record is not today's; the sync runs before the message, so the
			// Handler waits for it.
			if ((withUser) && ((siteCourseId != null) && (!siteCourseId.equals("")) && (!DateUtils.isToday(updateRecord)))) {
				new PaperScoreSyncer(context).syncPaperScores(courseId, userId, siteCourseId);
				new PaperScoreUploader(context).uploadScores(userId);
			}
			if (centers != null) {
				msg = new Message();
				msg.what = 1;
				msg.obj = centers;
				handler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
		FileUtil.close(ins);
		return null;
	}
}
