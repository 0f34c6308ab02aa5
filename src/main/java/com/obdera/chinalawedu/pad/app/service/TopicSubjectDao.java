/*
 * Deletes and inserts topic-to-course links in TOPIC_SUBJECT through the shared cache database,
 * printing any SQL error instead of throwing it.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.util.StringUtil;
import com.obdera.cache.CacheDatabase;

/**
 * 考试科目关联DAO操作类
 */
public final class TopicSubjectDao
{
	private SQLiteDatabase database = null;

	public TopicSubjectDao()
	{
		
		this.database = CacheDatabase.getDatabase();
	}

	

	

	/**
	 * 删除考试相关的科目
	 * 
	 * @param topicId
	 */
	public final void deleteTopicSubjects(String topicId)
	{
		// Returns without deleting anything unless StringUtil.isNotEmpty accepts the topic id.
		if (!StringUtil.isNotEmpty(topicId))
			return;

		try
		{

			String[] args = new String[] { topicId };
			String sql = "delete from TOPIC_SUBJECT where tid = ?";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	

	/**
	 * 插入考试相关的所有科目
	 * 
	 * @param topicId
	 * @param subjectId
	 */
	public final void insertTopicSubject(String topicId, String subjectId)
	{
		try
		{

			// Inserts without looking for an existing pair; SubjectDao.linkTopicSubject is the
			// variant that checks first.
			Object[] args = new Object[] { topicId, subjectId };
			String sql = "insert into TOPIC_SUBJECT(tid,subjectid) values (?,?)";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	
}
