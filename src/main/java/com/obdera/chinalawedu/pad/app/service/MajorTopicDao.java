/*
 * Reads and writes majors, exam topics and the links between majors and topics in the shared
 * SQLite database obtained from CacheDatabase. Query methods read rows in seqence order into Major
 * or Subject beans. They then pack those beans five at a time into MajorGroup or SubjectGroup
 * rows, and return null rather than an empty list when nothing matches. Each write method runs one
 * parameterised statement and prints any exception instead of rethrowing it, so callers cannot
 * tell whether a write took effect.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.lib.util.StringUtil;
import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.bean.Major;
import com.obdera.chinalawedu.pad.app.bean.MajorGroup;
import com.obdera.chinalawedu.pad.app.bean.Subject;
import com.obdera.chinalawedu.pad.app.bean.SubjectGroup;

import java.util.ArrayList;
import java.util.List;

public final class MajorTopicDao
{

	/**
	 * Every DAO here takes the same CacheDatabase handle in its constructor, so they all read and
	 * write one database.
	 */
	private SQLiteDatabase database = null;

	
	public MajorTopicDao()
	{
		
		this.database = CacheDatabase.getDatabase();
	}

	/**
	 * Packs majors into groups of five in input order: index i goes to group i/5, slot i%5. For 12
	 * majors this gives 3 groups, and the last group holds only first and second. An empty list
	 * returns null.
	 */
	private static List groupMajors(List list)
	{
		List result = null;
		int size = list.size();
		if (size > 0)
		{
			result = new ArrayList();
			MajorGroup group = null;
			for (int i=0; i<size; i++)
			{
				Major major = (Major) list.get(i);
				// A new group starts only at slot 0, so slots 1 to 4 always fill the group created
				// at the latest multiple of five.
				switch (i % 5)
				{
				case 0:
					group = new MajorGroup();
					result.add(group);
					group.setFirst(major);
					break;
				case 1:
					group.setSecond(major);
					break;
				case 2:
					group.setThird(major);
					break;
				case 3:
					group.setFourth(major);
					break;
				case 4:
					group.setFifth(major);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Uses the same five-per-group packing as groupMajors but builds SubjectGroup rows, and an
	 * empty list returns null.
	 */
	private static List groupTopics(List list)
	{
		List result = null;
		int size = list.size();
		if (size > 0)
		{
			result = new ArrayList();
			SubjectGroup group = null;
			for (int i = 0; i < size; i++)
			{
				Subject topic = (Subject) list.get(i);
				switch (i % 5)
				{
				case 0:
					group = new SubjectGroup();
					result.add(group);
					group.setFirst(topic);
					break;
				case 1:
					group.setSecond(topic);
					break;
				case 2:
					group.setThird(topic);
					break;
				case 3:
					group.setFourth(topic);
					break;
				case 4:
					group.setFifth(topic);
					break;
				}
			}
		}
		return result;
	}

	
	/**
	 * 获取专业列表
	 * 
	 * @return
	 */
	public final List getMajors()
	{
		List list = null;
		List result = null;
		// The column is spelled seqence in every statement in this class, and ascending order sets
		// the display order.
		String sql = "select * from major ORDER BY seqence ASC";
		Cursor cursor = database.rawQuery(sql, null);
		// Checking moveToFirst as well as the count lets the do-while start on a valid row; with
		// no rows, result stays null.
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			list = new ArrayList();
			do
			{
				Major major = new Major();
				major.setMajorId(cursor.getString(cursor.getColumnIndex("majorid")));
				major.setMajorName(cursor.getString(cursor.getColumnIndex("majorname")));
				major.setSequence(cursor.getInt(cursor.getColumnIndex("seqence")));
				list.add(major);
			} while (cursor.moveToNext());
			result = groupMajors(list);
		}
		// Closed on both the empty and the non-empty path before returning.
		cursor.close();
		return result;
	}

	
	/**
	 * 插入专业
	 * 
	 * @param major
	 */
	public final void insertMajor(Major major)
	{
		try
		{

			// execSQL binds the three values to the placeholders in column order; the sequence
			// number is boxed into the argument array.
			Object[] args = new Object[] { major.getMajorId(), major.getMajorName(), major.getSequence() };
			String sql = "insert into major(majorid,majorname,seqence) values (?,?,?)";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	
	/**
	 * 插入法律考试科目
	 * 
	 * @param topic
	 */
	public final void insertTopic(Subject topic)
	{
		try
		{
			Object[] args = new Object[] { topic.getSubjectId(), topic.getSubjectName(), topic.getSequence() };
			String sql = "insert into topic(tid,tname,seqence) values (?,?,?)";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 删除专业相关的考试
	 * 
	 * @param majorId
	 */
	public final void deleteMajorTopics(String majorId)
	{
		// Returns without running any query unless StringUtil.isNotEmpty accepts the id.
		if (!StringUtil.isNotEmpty(majorId))
			return;
		try
		{

			String[] args = new String[] { majorId };
			String sql = "delete from major_topic where majorid = ?";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 插入专业相关的法律考试科目
	 * 
	 * @param topicId
	 * @param majorId
	 */
	public final void insertMajorTopic(String topicId, String majorId)
	{
		try
		{

			Object[] args = new Object[] { topicId, majorId };
			String sql = "insert into major_topic(topicid,majorid) values (?,?)";
			database.execSQL(sql, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 根据名称模糊查询专业
	 * 
	 * @param majorName
	 * @return
	 */
	public final List searchMajors(String majorName)
	{
		List list = null;
		List result = null;
		String sql = "select * from major where majorname like ? ORDER BY seqence ASC";
		// Wraps the input in % wildcards for a substring match, so "law" matches "Civil law"; a
		// null name becomes the literal text "null".
		String[] args = new String[] { "%" + majorName + "%" };
		Cursor cursor = database.rawQuery(sql, args);
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			list = new ArrayList();
			do
			{
				Major major = new Major();
				major.setMajorId(cursor.getString(cursor.getColumnIndex("majorid")));
				major.setMajorName(cursor.getString(cursor.getColumnIndex("majorname")));
				major.setSequence(cursor.getInt(cursor.getColumnIndex("seqence")));
				list.add(major);
			} while (cursor.moveToNext());
			result = groupMajors(list);
		}
		cursor.close();
		return result;
	}

	/**
	 * 删除所有专业
	 */
	public final void deleteAllMajors()
	{
		try
		{
			String sql = "delete from major";
			database.execSQL(sql);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 根据考试名模糊查询
	 * 
	 * @param topicName
	 * @return
	 */
	public final List searchTopics(String topicName)
	{
		List result = null;
		// Joins each topic to its courses through topic_subject, so a topic with no link is left
		// out and a topic linked to two courses gives two rows; distinct drops only exact
		// duplicate rows.
		String sql = "select distinct c.name,a.tid,a.tname,c.cid from topic as a,topic_subject as b,subject as c where tname like ?"
				+ " and b.tid=a.tid and c.cid=b.subjectid ORDER BY seqence ASC";
		String[] args = new String[] { "%" + topicName + "%" };
				
		Cursor cursor = database.rawQuery(sql, args);

		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			List list = new ArrayList();
			do
			{
				Subject topic = new Subject();
				topic.setSubjectId(cursor.getString(cursor.getColumnIndex("tid")));
				topic.setSubjectName(cursor.getString(cursor.getColumnIndex("tname")));
				topic.setCourseId(cursor.getString(cursor.getColumnIndex("cid")));
				topic.setCourseName(cursor.getString(cursor.getColumnIndex("name")));
				list.add(topic);
			} while (cursor.moveToNext());

			// The selected columns hold no seqence value, so the sequence on each Subject is never
			// set here.
			result = groupTopics(list);
		}
		cursor.close();
		return result;
	}

	
}
