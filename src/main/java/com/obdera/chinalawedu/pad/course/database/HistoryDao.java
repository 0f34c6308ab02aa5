/*
 * Stores per-user video playback history in the History table and derives course-level views from
 * it by joining CWARE, cware_detail, SUBJECT and cware_innerlistvideo. insertHistory writes a new
 * row with LastPlayPosition 1. hasRecordForSubject fills a null subjectid and then checks for the
 * row. updateHistory overwrites the time and position and sets synstatus to 0. The readers return
 * the last position, the most recent subject, a per-subject history list and a summed study time.
 */
package com.obdera.chinalawedu.pad.course.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.pad.course.playback.ClassInfo;
import com.obdera.chinalawedu.pad.course.playback.CourseInfo;
import com.obdera.chinalawedu.pad.course.playback.PlayPosition;
import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public final class HistoryDao {
	
	private SQLiteDatabase db = CacheDatabase.getDatabase();
	
	public final int getLastPlayPosition(String Id, String cwareId, String uid) {
		// Stays 0 when no row matches or the query throws.
		int lastPlayPosition = 0;
		String sql = "select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?";
		String[] sqlArgs = new String[] {Id, cwareId, uid};
		try {
			Cursor cursor = db.rawQuery(sql, sqlArgs);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				lastPlayPosition = cursor.getInt(cursor
						.getColumnIndex("LastPlayPosition"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastPlayPosition;
	}

	/**
	 * 获取最近一次打开的课程
	 * @param uid 用户Id
	 * @return 课程信息
	 */
	public final ClassInfo getLatestSubject(String uid) {
		// Rows are sorted by HistoryTime descending and only the first is read, so the subject of
		// the newest history entry wins. distinct applies to the whole selected row, not only cid,
		// and boardid is stored as the chapter title.
		String sql = "select distinct(b.cid),c.boardid,d.name from History as a,CWARE as b,"+
				"cware_detail as c, SUBJECT as d where a.Uid = ? and a.CwareID=b._id "+
				"and c.CwID=b.CwID  and b.cid=d.cid order by HistoryTime desc";
		String[] sqlArgs = {uid};
		Cursor cursor=db.rawQuery(sql, sqlArgs);

		// Stays null when the user has no history that joins through to a subject.
		ClassInfo classInfo = null;
		if (cursor.getCount() > 0&&cursor.moveToFirst()) {

			classInfo=new ClassInfo();
			String classId=cursor.getString(0);
			String chapterId=cursor.getString(1);
			String name=cursor.getString(2);
			classInfo.setClassId(classId);
			classInfo.setChapterTitle(chapterId);
			classInfo.setClassName(name);
		}
		cursor.close();
		return classInfo;

	}
	
	/**
	 * 根据课程Id获取视频历史记录
	 * @param subjectId 课程Id
	 * @param uid 用户Id
	 * @return 历史记录
	 */
	public final ArrayList<PlayPosition> getHistoryList(
			String subjectId, String uid) {
		// Fields are filled by column index: _id into positionSeconds, cwareid into endSeconds,
		// historytime into url, lastplayposition into startSeconds, cwarename into cwareId,
		// videoname into videoId and length into durationSeconds. Callers must read them with this
		// mapping.
		String sql = "select a._id,a.cwareid,a.historytime,a.lastplayposition,"
				+ "b.cwarename,c.videoname,c.length from History as a inner join CWARE as b on "
				+ "a.cwareid = b._id and a.subjectid = b.cid inner join cware_innerlistvideo as c"
				+ " on b._id = c.innercwareid and a._id =c._id where a.subjectid = ?"
				+ " and a.Uid = ? order by a.historytime desc";
		Cursor cursor = db.rawQuery(sql, new String[] {subjectId, uid});
		ArrayList<PlayPosition> videoPositions = new ArrayList<PlayPosition>();
		while (cursor.moveToNext()) {
			PlayPosition videoPosition = new PlayPosition();
			videoPosition.setPositionSeconds(cursor.getInt(0));
			videoPosition.setEndSeconds(cursor.getInt(1));
			videoPosition.setUrl(cursor.getString(2));
			videoPosition.setStartSeconds(cursor.getInt(3));
			videoPosition.setCwareId(cursor.getString(4));
			videoPosition.setVideoId(cursor.getString(5));
			videoPosition.setDurationSeconds(cursor.getInt(6));
			videoPositions.add(videoPosition);
		}
		cursor.close();
		return videoPositions;
	}
	
	/**
	 * 修改播放时间和最后播放索引，并标记该记录未同步
	 * @param Id 视频Id
	 * @param cwareId
	 * @param lastPlayPosition
	 * @param uid
	 * @param subjectId
	 */
	public final void updateHistory(String Id, String cwareId,
			int lastPlayPosition, String uid, String subjectId) {
		// A position of exactly 1, the same value insertHistory stores for a new row, leaves the
		// record untouched; any other value, including 0, is written.
		if (lastPlayPosition != 1) {
			try {
				// synstatus = 0 marks the row as not yet synchronised.
				String sql = "update History set synstatus =0,HistoryTime = ?,LastPlayPosition = ?"
						+ " where _id = ? and CwareID = ? and Uid = ? and subjectid=?";
				db.execSQL(sql, new Object[] { DateUtil.format(new Date()),
						lastPlayPosition, Id, cwareId, uid, subjectId });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 若该视频历史记录的subjectId为空则写入subjectId，再查找该记录是否存在
	 * @param Id 视频Id
	 * @param cwareId
	 * @param uid
	 * @param subjectId
	 */
	public final boolean hasRecordForSubject(String Id, String cwareId,
			String uid, String subjectId) {
		boolean hasRecord = false;
		String sql = "select _id from History where _id = ? and CwareID = ? and"
				+ " Uid = ? and subjectid=?";
		String[] sqlArgs = new String[] { Id, cwareId, uid, subjectId };
		
		// The update runs before the query, so a row saved with a null subjectid takes on the
		// given subject and is then found. A row already tied to another subject does not match.
		// This update sits outside the try, so its errors reach the caller.
		String sqlUpdate = "update History set subjectid = ? "
				+ "where _id = ? and CwareID = ? and Uid = ? and subjectid is null";
		String[] sqlUpdateArgs = new String[] { subjectId, Id, cwareId, uid };
		db.execSQL(sqlUpdate, sqlUpdateArgs);
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, sqlArgs);
			if (cursor.getCount() > 0) {
				hasRecord = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return hasRecord;
	}
	
	/**
	 * 计算指定课程总共学习时间
	 * @param subjectId 课程Id
	 * @param uid 用户Id
	 * @return totalTime 总学习时间
	 */
	public final int getTotalStudyTime(String subjectId, String uid) {
		int totalTime = 0;
		String sql = "select a.lastplayposition,c.length from History as a inner join CWARE as b "
				+ "on a.cwareid = b._id and a.subjectid = b.cid inner join "
				+ "cware_innerlistvideo as c on c._id =a._id and a.CwareID = c.InnerCwareID where "
				+ "a.subjectid = ? and a.Uid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { subjectId, uid });
		while (cursor.moveToNext()) {
			// 播放位置为0时按视频时长*1000计算
			if (cursor.getInt(0) == 0) {
				totalTime += cursor.getInt(1) * 1000;
			} else {
				totalTime += cursor.getInt(0);
			}
		}
		cursor.close();
		return totalTime;

	}

	/**
	 * 查询课程信息
	 * @param cwareId 课程Id
	 * @return 课程信息
	 */
	public final CourseInfo getCwareInfo(String cwareId) {
		CourseInfo courseInfo = null;
		String sql = "select _id,CwID,CwareUrl,CwareName from CWARE where _id = ? ";
		String[] sqlArgs = new String[] { cwareId };
		Cursor cursor = db.rawQuery(sql, sqlArgs);
		// Returns null when no CWARE row has this _id.
		if (cursor != null && cursor.moveToNext()) {
			courseInfo = new CourseInfo();
			courseInfo.setCwareId(cursor.getString(0));
			courseInfo.setCwId(cursor.getString(1));
			courseInfo.setCwareUrl(cursor.getString(2));
			courseInfo.setCwareName(cursor.getString(3));
		}
		if (cursor != null) {
			cursor.close();
		}
		return courseInfo;
	}

	/**
	 * 向操作history表插入记录
	 * @param Id 视频Id
	 * @param uid 用户Id
	 * @param cwareId 课程Id
	 * @param subjectId 课程Id
	 */
	public final void insertHistory(String Id, String uid, String cwareId,
			String subjectId) {
		try {
			String sql = "insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition,subjectid)"
					+ " values(?,?,?,?,?,?)";
			// A new row starts with LastPlayPosition "1", the value updateHistory refuses to
			// write.
			db.execSQL(sql, new String[] { Id, uid, cwareId,
					DateUtil.format(new Date()), "1", subjectId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
