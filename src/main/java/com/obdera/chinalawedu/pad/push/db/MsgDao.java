/*
 * Reads and writes two message tables in the shared cache database. msg_push holds system push
 * messages, where the message column is 0 for unread and 1 for read; msg_course holds per-course
 * messages keyed by course ID and cware ID. Push rows are inserted as unread and are listed newest
 * first by updateTime; marking them read rewrites every listed row. Course rows are stored from
 * CwareRecord fields and read back into CwareRecord objects.
 */
package com.obdera.chinalawedu.pad.push.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.util.DateUtil;
import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.course.playback.CwareRecord;
import com.obdera.chinalawedu.pad.push.entity.PushMessage;

import java.util.ArrayList;
import java.util.Date;

public final class MsgDao
{
	public MsgDao()
	{
		db = CacheDatabase.getDatabase();
	}

	/**
	 * Obtained once in the constructor; the methods use this handle without opening or closing it.
	 */
	private SQLiteDatabase db = null;

	/**
	 * 标记推送信息为已读
	 */
	public final void markPushRead()
	{
		// Rows are matched back by title and updateTime because the list carries no row ID, so
		// rows sharing both values are updated together. getPushMessages returns null, not an
		// empty list, for an empty table.
		ArrayList<PushMessage> messages = getPushMessages();
		for (int i = 0; i < messages.size(); i++)
		{
			Object[] obj =
			{ ((PushMessage) messages.get(i)).getTitle(),
					((PushMessage) messages.get(i)).getUpdateTime() };
			db.execSQL(
					"update msg_push set message = 1 where title=? and updateTime=?",
					obj);
		}
	}

	/**
	 * 插入推送信息至SQLLite
	 * 
	 * @param msg
	 *            : 推送信息标题
	 */
	public final void insertPushMessage(String msg)
	{
		ContentValues values = new ContentValues();
		// Stored as a formatted date string, which is also the sort key in getPushMessages.
		values.put("updateTime", DateUtil.format(new Date()));
		values.put("title", msg);
		// New push messages start unread (0), which is the value getUnreadPushCount counts.
		values.put("message", "0");
		db.insert("msg_push", null, values);
	}

	/**
	 * 插入课程信息至SQLLite（已存在则不插入）
	 * 
	 * @param courseId
	 *            ：课程ID
	 * @param cr
	 *            :CwareRecord
	 */
	public final void insertCourseMsg(String courseId, CwareRecord cr)
	{
		String selectSql = "select * from msg_course where  courseID =? and cwareID = ?";
		String[] selectionArgs =
		{ courseId, cr.getUid() };
		Cursor cursor = db.rawQuery(selectSql, selectionArgs);
		// The existence check on the course ID and cware ID pair keeps the same record from being
		// inserted twice.
		boolean result = cursor.getCount() <= 0 ? false : true;
		cursor.close();
		if (!result)
		{
			ContentValues values = new ContentValues();
			values.put("courseID", courseId);
			values.put("cwareID", cr.getUid());
			// Columns are filled from CwareRecord fields whose names differ from the column names.
			values.put("cwareTitle", cr.getVideoId());
			values.put("content", cr.getNextBeginTime());
			values.put("createTime", cr.getUpdateTime());
			values.put("status", cr.getCwareUrl());
			db.insert("msg_course", null, values);
		}
	}

	/**
	 * 标记课程消息为已读
	 * 
	 * @param courseId
	 * @param cwareId
	 */
	public final void markCourseMsgRead(String courseId, String cwareId)
	{
		Object[] obj =
		{ courseId, cwareId };
		db.execSQL(
				"update msg_course set status = 1 where courseID= ? and cwareID= ?",
				obj);
	}

	/**
	 * 获取未读的推送信息的个数
	 * 
	 * @return：个数
	 */
	public final int getUnreadPushCount()
	{
		String sql = "select _id from msg_push where message=0";
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 根据课程ID获取最近20条课程消息
	 * 
	 * @param courseId
	 */
	public final ArrayList<CwareRecord> getCourseMsgs(String courseId)
	{
		ArrayList<CwareRecord> crs = null;
		// "limit 0,20" skips no rows and returns at most the 20 rows with the latest createTime.
		String sql = "select courseID,cwareID,cwareTitle,content,createTime,status from msg_course where courseID=?"
				+ " order by createTime desc limit 0,20";
		String[] selectionArgs =
		{ String.valueOf(courseId) };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		// Returns null rather than an empty list when no row matches.
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			crs = new ArrayList<CwareRecord>();
			do
			{
				CwareRecord cr = new CwareRecord();
				// The courseID column goes into setCwareId, while columns 1 to 5 go back into the
				// setters matching the getters insertCourseMsg read.
				cr.setCwareId(cursor.getString(0));
				cr.setUid(cursor.getString(1));
				cr.setVideoId(cursor.getString(2));
				cr.setNextBeginTime(cursor.getString(3));
				cr.setUpdateTime(cursor.getString(4));
				cr.setCwareUrl(cursor.getString(5));
				crs.add(cr);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return crs;
	}

	/**
	 * 根据课程ID获取课程消息未读的条数
	 * 
	 * @param courseId
	 */
	public final int getUnreadCourseCount(String courseId)
	{
		String sql = "select _id from msg_course where status=0 and courseID=?";
		String[] selectionArgs =
		{ String.valueOf(courseId) };
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 获取全部推送信息的列表
	 * 
	 * @return：ArrayList<PushMessage>
	 */
	public final ArrayList<PushMessage> getPushMessages()
	{
		ArrayList<PushMessage> pms = null;
		String sql = "select title,message,updateTime from msg_push order by updateTime desc";
		Cursor cursor = db.rawQuery(sql, null);
		// Returns null when the table is empty, so callers must check before using the list.
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			pms = new ArrayList<PushMessage>();
			do
			{
				PushMessage pushmessage = new PushMessage();
				pushmessage.setTitle(cursor.getString(0));
				pushmessage.setMessage(cursor.getString(1));
				pushmessage.setUpdateTime(cursor.getString(2));
				pms.add(pushmessage);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return pms;
	}

	/**
	 * 根据课程ID删除课程消息列表
	 * 
	 * @param courseId
	 */
	public final void deleteCourseMsgs(String courseId)
	{
		// SQL errors are printed and swallowed, so callers get no signal that nothing was deleted.
		try
		{
			String sql = "delete from msg_course where courseID =?";
			String[] selectionArgs =
			{ courseId };
			db.execSQL(sql, selectionArgs);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
