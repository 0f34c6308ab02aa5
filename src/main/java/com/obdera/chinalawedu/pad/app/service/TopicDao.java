/*
 * Loads the exam topics of one major from the shared cache database and attaches to each topic the
 * first official course linked to it. The results are appended, five per SubjectGroup, to a list
 * the caller supplies. deleteAllTopics clears the TOPIC table and prints any error.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.bean.Subject;
import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试DAO操作类
 */
public final class TopicDao
{
	private SQLiteDatabase database = null;

	
	
	public TopicDao()
	{
		this.database = CacheDatabase.getDatabase();
	}

	
	/**
	 * 删除考试
	 */
	public final void deleteAllTopics()
	{
		try
		{
			String sql = "delete from TOPIC";
			database.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 查询出该专业所属的所有科目
	 * 
	 * @param majorId
	 */
	public final void loadTopicsForMajor(List list, String majorId)
	{
		// A null list makes this a no-op. Results are appended, so groups already in the list are
		// kept.
		if(list != null){
			String sql = "select distinct a.tid,a.tname,a.seqence from TOPIC as a "
					+ "inner join major_topic as b on a.tid = b.topicid "
					+ " where  b.majorid= ? order by a.seqence asc";
			String[] args = new String[] { majorId };

			Cursor cursor = database.rawQuery(sql, args);
			if (cursor.getCount() > 0 && cursor.moveToFirst())
			{
				List subList = new ArrayList();
				do
				{
					Subject topic = new Subject();
					topic.setSubjectId(cursor.getString(cursor.getColumnIndex("tid")));
					topic.setSubjectName(cursor.getString(cursor.getColumnIndex("tname")));
					topic.setSequence(cursor.getInt(cursor.getColumnIndex("seqence")));
					
					// Runs one extra query for every topic row to find its course through
					// topic_subject.
					String subSql="select distinct a.name,a.cid from subject as a inner join topic_subject as b on b.subjectid = a.cid where b.tid = ?";
					String[] subArgs = new String[] { cursor.getString(cursor.getColumnIndex("tid")) };
					Cursor subCursor = database.rawQuery(subSql, subArgs);
					// Only the first linked course is used; when a topic has none, its course
					// fields stay unset.
					if(subCursor.moveToNext())
					{
						topic.setCourseId(subCursor.getString(subCursor.getColumnIndex("cid")));
						topic.setCourseName(subCursor.getString(subCursor.getColumnIndex("name")));
					}
					
					//用来判断subject中是否存在
					if(topic.getCourseId() != null && !"".equals(topic.getCourseId().trim()) && !"".equals(topic.getCourseName().trim())){
						// Only topics with a non-blank course id and course name reach the groups,
						// so there can be fewer grouped entries than topic rows.
						subList.add(topic);
					}
					subCursor.close();
					
				} while (cursor.moveToNext());

				groupTopicsWithSubjects(subList, list);
			}
			cursor.close();
		}
	}

	/**
	 * Appends SubjectGroups of five to topics in input order, and an empty input adds nothing. For
	 * example, 7 subjects add 2 groups, and the second holds only first and second.
	 */
	private static void groupTopicsWithSubjects(List list, List topics)
	{
		int size = list.size();
		SubjectGroup group = null;
		for (int i = 0; i < size; i++)
		{
			Subject subject = (Subject) list.get(i);
			switch (i % 5)
			{
			case 0:
				group = new SubjectGroup();
				topics.add(group);
				group.setFirst(subject);
				break;
			case 1:
				group.setSecond(subject);
				break;
			case 2:
				group.setThird(subject);
				break;
			case 3:
				group.setFourth(subject);
				break;
			case 4:
				group.setFifth(subject);
				break;
			}
		}
	}

}
