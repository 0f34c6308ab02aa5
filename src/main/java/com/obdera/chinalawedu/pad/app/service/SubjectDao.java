/*
 * Manages official course rows in the SUBJECT table and topic-to-course links in topic_subject,
 * through the shared cache database. Write methods print exceptions and do not rethrow them.
 * linkTopicSubject calls hasTopicSubject before inserting, so repeated calls with the same pair
 * add only one link.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.util.StringUtil;
import com.obdera.cache.CacheDatabase;

/**
 * 官方课程DAO操作类
 */
public final class SubjectDao
{
	private SQLiteDatabase database = null;

	public SubjectDao()
	{
		this.database = CacheDatabase.getDatabase();
	}


	/**
	 * 插入官方课程
	 * 
	 * 
	 * @param subjectId
	 * @param subjectName
	 */
	public final void insertSubject(String subjectId, String subjectName)
	{
		try
		{
			Object[] args = new Object[] { subjectId, subjectName };
			String sql = "insert into SUBJECT(cid,name) values (?,?)";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 判断官方课程信息是否存在
	 * 
	 * @param courseId
	 * @return
	 */
	public final boolean subjectExists(String courseId)
	{
		String sql = "select _id from SUBJECT where cid = ?";
		// The argument goes through String.valueOf, so a null id is bound as the text "null"
		// rather than as SQL null.
		String[] args = new String[] { String.valueOf(courseId) };
		Cursor cursor = database.rawQuery(sql, args);
		// Any matching row counts as existing; only _id is selected because only the row count is
		// used.
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;
	}
	
	
	/**
	 * 删除官方课程数据
	 * 
	 * @param cid
	 */
	public final void deleteSubject(String cid)
		{
		if (!StringUtil.isNotEmpty(cid))
			return;
		try
		{

			String[] args = new String[] { cid };
			String sql = "delete from SUBJECT where cid = ?";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 绑定考试科目
	 * 
	 * @param topicId
	 * @param subjectId
	 */
	public final void linkTopicSubject(String topicId, String subjectId)
	{
		try
		{

			// If the check itself throws, hasTopicSubject reports false and the insert is still
			// attempted.
			if(!hasTopicSubject(topicId, subjectId))
			{

				String[] args = new String[] { topicId, subjectId };
				String sql = "insert into topic_subject(tid,subjectid) values (?,?)";
				database.execSQL(sql,args);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	private boolean hasTopicSubject(String topicId, String subjectId)
	{
		try
		{
			String[] params = new String[] { topicId, subjectId };
			String sql = "select * from topic_subject where tid=? and subjectid=?";
			Cursor cursor = database.rawQuery(sql, params);
			// The null checks make a missing cursor count as no link, and an exception also ends
			// in false.
			boolean result = cursor != null && cursor.getCount() > 0;
			if (cursor != null)
			{
				cursor.close();
			}
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
