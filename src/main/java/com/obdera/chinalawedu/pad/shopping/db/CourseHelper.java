/*
 * Reads majors and the topics under each major from the shared cache database. queryCourses lists
 * majors in sequence order. queryTutorCourses appends one ElectiveCourse per topic of a given
 * major to a list the caller supplies, and each cursor is closed before the method returns.
 */
package com.obdera.chinalawedu.pad.shopping.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.shopping.model.CartItem;
import com.obdera.chinalawedu.pad.shopping.model.ElectiveCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课用的本地专业、考试数据
 */
public final class CourseHelper
{
	private SQLiteDatabase database = null;

	public CourseHelper()
	{
		// Taken once at construction; every query uses this handle.
		this.database = CacheDatabase.getDatabase();
	}

	/**
	 * 获取专业列表
	 */
	public final List<CartItem> queryCourses()
	{
		List<CartItem> list = new ArrayList<CartItem>();
		String sql = "select * from major ORDER BY seqence ASC";
		Cursor cursor = database.rawQuery(sql, null);
		// With no rows the loop is skipped and an empty list is returned.
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			do
			{
				list.add(new CartItem(cursor.getInt(cursor.getColumnIndex("majorid")),
						cursor.getString(cursor.getColumnIndex("majorname"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 把该专业下的每个考试作为一组（课程列表为空）加到list中
	 */
	public final void queryTutorCourses(List list, int majorId, String majorName)
	{
		String sql = "select distinct a.tid,a.tname,a.seqence from TOPIC as a "
				+ "inner join major_topic as b on a.tid = b.topicid "
				+ " where  b.majorid= ? order by a.seqence asc";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(majorId) });
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			do
			{
				list.add(new ElectiveCourse(majorId, majorName,
						cursor.getInt(cursor.getColumnIndex("tid")),
						cursor.getString(cursor.getColumnIndex("tname"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
}
