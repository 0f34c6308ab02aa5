/*
 * Stores and reads FAQ questions in the local faq_question table, using a database handle taken
 * once in the constructor from CacheDatabase.getDatabase() and used by every method. queryByUser
 * turns a user's rows with submitStatus 0 into Question objects, newest first. replaceQuestion
 * deletes the row that matches a question's user, course and creation time, inserts the question
 * again, and then notifies observers of CHANGE_URI. The other methods change or delete rows by
 * question id, by _id list, or by user and time.
 */
package com.obdera.chinalawedu.pad.faq.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obdera.chinalawedu.pad.faq.model.Question;
import com.obdera.cache.CacheDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题数据库操作类
 */
public final class QuestionDao {
	/**
	 * Observers of this URI are told about changes only by replaceQuestion. Neither the updates
	 * nor the deletes call notifyChange.
	 */
	public static Uri CHANGE_URI = Uri.parse("content://observer/question/insert");
	private SQLiteDatabase database;
	private Context context;
	public QuestionDao(Context context) {
		this.context = context;
		database = CacheDatabase.getDatabase();
	}
	public final List queryByUser(String userName) {
		List list = new ArrayList();
		Cursor cursor = database
				.rawQuery(
						"select * from faq_question where   userID=?  and submitStatus=? order by createTime desc",
						new String[] { userName, "0" });
		while (cursor.moveToNext()) {
			Question question = new Question();
			question.setContent(cursor.getString(cursor.getColumnIndex("questionContent")));
			question.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
			question.setTitle(cursor.getString(cursor.getColumnIndex("questionTitle")));
			question.setQuestionImage(cursor.getString(cursor.getColumnIndex("questionImage")));
			// The userID column is read as an int into userCode, so userId stays unset on
			// questions loaded here.
			question.setUserCode(cursor.getInt(cursor.getColumnIndex("userID")));
			question.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryID")));
			// _id is the local row id. These are the values that deleteUnsubmitted's idList
			// matches.
			question.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
			question.setMajorId(cursor.getString(cursor.getColumnIndex("majorID")));
			question.setCourseId(cursor.getString(cursor.getColumnIndex("courseID")));
			question.setFaqId(cursor.getInt(cursor.getColumnIndex("questionID")));
			list.add(question);
		}
		cursor.close();
		return list;
	}
	public final void markUpdated(int faqId) {
		try {
			// faqId is an int joined straight into the SQL. Any exception is printed and
			// swallowed, so the caller never learns whether a row changed.
			String updateSql = "update faq_question set updateStatus = 1 where questionID=" + faqId;
			database.execSQL(updateSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public final void replaceQuestion(Question question) {
		// Deleting the row with the same userID, courseID and createTime first makes the insert
		// act as a replace. The two statements run separately, so if the insert throws, the delete
		// has already taken effect and no notification is sent.
		database.execSQL("delete from faq_question where userID =? and courseID = ? and createTime=?",
				new String[] { question.getUserId(), question.getCourseId(), question.getCreateTime() });
		database.execSQL(
						"insert into faq_question(questionID,questionTitle,createTime "
								+ ",questionContent,parentID,categoryID,"
								+ "userID ,submitStatus,majorID,courseID,questionImage) values"
								+ "(?,?,?,?,?,?,?,?,?,?,?)",
						new String[] { question.getFaqId() + "",
								question.getTitle(),
								question.getCreateTime(),
								question.getContent(), question.getParentId() + "",
								question.getCategoryId() + "",
								question.getUserId(),
								question.getQuestionId() + "",
								question.getMajorId() + "",
								question.getCourseId() + "",
								question.getQuestionImage()});
		context.getContentResolver().notifyChange(CHANGE_URI, null);
	}

	public final void deleteUnsubmitted(String userId, String idList) {
		// idList is pasted into the SQL, so it must be a bracketed list of _id values such as
		// "(3,7)". Only that user's rows still at submitStatus 0 are removed, and errors are
		// printed and swallowed.
		String deleteSQL = "delete from faq_question where userID=? and _id in "
				+ idList + " and submitStatus=0";
		try {
			database.execSQL(deleteSQL, new String[] { userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据创建时间、用户id和提交状态删除问题内容
	 * 
	 * @param userId
	 *            用户id
	 * @param createTime
	 *            创建时间
	 * @param submitStatus
	 *            提交状态
	 */
	public final void deleteByUserAndTime(String userId, String createTime,String submitStatus) {
		// Unlike deleteUnsubmitted, this method lets exceptions reach the caller, and it sends no
		// change notification.
		database.execSQL(
						"delete from faq_question where userID =? and createTime = ? and submitStatus=?",
						new String[] { userId, createTime, submitStatus });
	}
}
