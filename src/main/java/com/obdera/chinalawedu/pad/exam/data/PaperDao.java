/*
 * Reads exam centres, papers, per-user progress counts and score history from the local cache
 * database. Single-row lookups return an empty entity instead of null when nothing matches, and
 * list lookups return an empty list. getPapers builds each Paper from a qz_paper row and then
 * calls the three count methods for it. Listing n papers therefore runs 3n extra queries. Each
 * method closes its cursor before returning and leaves the shared database handle open.
 */
package com.obdera.chinalawedu.pad.exam.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.exam.entity.Center;
import com.obdera.chinalawedu.pad.exam.entity.Paper;

import java.util.ArrayList;

/**
 * 
 * 类说明：试卷列表的读取、历史成绩的读取等。
 *
 */
public final class PaperDao {

	/**
	 * Fetched once in the constructor and used by every query of this instance.
	 */
	private SQLiteDatabase database;

	public PaperDao() {
		this.database = CacheDatabase.getDatabase();
	}

	/**
	 * 得到本课程的考试中心
	 * 
	 * @param siteCourseId
	 *            课程ID
	 * @param centerId
	 *            考试中心ID
	 * @param userId
	 *            用户ID
	 * @return 满足要求的符合条件的考试中心
	 */
	public Center getCenter(String siteCourseId, String centerId, String userId) {
		// Only open centres whose provideUser is the empty string match, and they must belong to
		// this user and course.
		String sql = "select centerid,centername from qz_center  where openstatus = 1 and courseid = ? and provideUser ='' and userID = ? and centerid = ?";
		String[] selectionArgs = { siteCourseId + "", userId + "",
				centerId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		Center center = new Center();
		// Only the first matching row is read; with no match the returned Center has neither id
		// nor name set.
		if (cursor.moveToNext()) {
			center.setCenterId(cursor.getString(0));
			center.setCenterName(cursor.getString(1));
		}
		cursor.close();
		return center;
	}

	/**
	 * 得到本课程的考试中心list
	 * 
	 * @param courseid
	 *            课程ID
	 * @param userid
	 *            用户ID
	 * @return 考试中心列表
	 */
	public ArrayList getCenters(String courseid, String userid) {
		// Same filter as getCenter without the centre id, giving one Center per matching row.
		String sql = "select centerid,centername from qz_center  where openstatus = 1 and courseid = ? and provideUser ='' and userID = ?";
		String[] selectionArgs = { courseid + "", userid + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList centers = new ArrayList();
		Center center = null;
		while (cursor.moveToNext()) {
			center = new Center();
			center.setCenterId(cursor.getString(0));
			center.setCenterName(cursor.getString(1));
			centers.add(center);
		}
		cursor.close();
		return centers;
	}

	/**
	 * 本地有无该考试中心的试卷
	 * 
	 * @param centerId
	 *            考试中心ID
	 * @return True or False
	 */
	public boolean hasPapers(String centerId) {
		// The inner join drops papers that have no qz_paper_part row, and a paper with three parts
		// yields three rows. Only whether the count exceeds zero matters here, so the ordering has
		// no effect on the result.
		String sql = "select a._id from qz_paper as a inner join qz_paper_part as b on a.paperid = b.paperid where a.paperOpenStatus = 1 and a.centerid = ? order by a.sequence";
		String[] selectionArgs = { centerId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		boolean isTrue = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return isTrue;
	}

	/**
	 * 试卷列表
	 * 
	 * @param centerId
	 *            考试中心ID
	 * @param userId
	 *            用户ID
	 * @return 试卷列表
	 */
	public ArrayList getPapers(String centerId, String userId) {
		// userId is not used by this query, only by the per-paper counts below.
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum from qz_paper  where paperOpenStatus = 1 and centerid = ? order by sequence";
		String[] selectionArgs = { centerId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList papers = new ArrayList();
		Paper paper = null;
		while (cursor.moveToNext()) {
			paper = new Paper();
			paper.setPaperId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			String paperviewid = cursor.getString(2);
			paper.setPaperViewId(paperviewid);
			paper.setPaperViewName(cursor.getString(3));
			int quesnum = cursor.getInt(4);
			paper.setQuestionCount(quesnum);
			// Undone is the paper's stored question count minus the user's distinct done
			// questions; for example, quesnum 50 with 12 done gives 38.
			int undo = quesnum - countDoneQuestions(userId, paperviewid);
			paper.setUndoneCount(undo);
			int wrong = countWrongQuestions(userId, paperviewid);
			paper.setWrongCount(wrong);
			int fav = countFavoriteQuestions(userId, paperviewid);
			paper.setFavoriteCount(fav);
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 查询历史成绩
	 * 
	 * @param siteCourseId
	 *            考试中心ID
	 * @param userId
	 *            用户ID
	 * @return 符合条件的所有成绩
	 */
	public ArrayList getScoredPapers(String siteCourseId, String userId) {
		// The siteCourseId argument is compared with the paper's centerid. Papers and scores are
		// joined on paperviewid, giving one Paper per score row, newest first.
		String sql = "select a.paperid,b.totalscore,b.createtime,a.papername,b._id,a.paperviewid,a.paperviewname from qz_paper as a inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid where a.paperOpenStatus = 1 and a.centerid = ? and b.userid = ? order by b.createtime desc";
		String[] selectionArgs = { siteCourseId + "", userId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList papers = new ArrayList();
		Paper paper = null;
		while (cursor.moveToNext()) {
			paper = new Paper();
			paper.setPaperId(cursor.getInt(0));
			paper.setTotalScore(cursor.getString(1));
			// createtime must be non-null here. Only the part before the first space is kept, so a
			// yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd.
			paper.setCreateDate(cursor.getString(2).split(" ")[0]);
			paper.setPaperName(cursor.getString(3));
			// scoreId is the score row's own _id, the same kind of id that QuestionDao's insert
			// methods return.
			paper.setScoreId(cursor.getInt(4));
			paper.setPaperViewId(cursor.getString(5));
			paper.setPaperViewName(cursor.getString(6));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 某试卷做题总数
	 * 
	 * @param userid
	 *            用户ID
	 * @param paperviewid
	 *            试卷编码
	 * @return 某试卷下该用户已完成的题目总数
	 */
	public int countDoneQuestions(String userid, String paperviewid) {
		// Counting distinct question ids means answering a question twice still counts once. A
		// count query always yields one row, so the 0 default only covers a missing row.
		String sql = "select count(distinct(questionid)) from qz_member_done_question where paperviewid = ? and userid = ?";
		String[] selectionArgs = { paperviewid + "", userid };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		int num = 0;
		if (cursor.moveToNext()) {
			num = cursor.getInt(0);
		}
		cursor.close();
		return num;
	}

	/**
	 * 错题数
	 * 
	 * @param userid
	 *            用户ID
	 * @param paperviewid
	 *            试卷编码
	 * @return 某试卷下该用户题目错误的总数
	 */
	public int countWrongQuestions(String userid, String paperviewid) {
		// Only unresolved error rows count. QuestionDao.markWrongResolved sets resolved to 1,
		// which drops that question from this number.
		String sql = "select count(distinct(questionid)) from qz_member_question_error where resolved = 0 and paperviewid = ? and userid = ?";
		String[] selectionArgs = { paperviewid + "", userid };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		int num = 0;
		if (cursor.moveToNext()) {
			num = cursor.getInt(0);
		}
		cursor.close();
		return num;
	}

	/**
	 * 收藏数
	 * 
	 * @param userid
	 *            用户ID
	 * @param paperviewid
	 *            试卷编码
	 * @return 某试卷下该用户收藏的题目总数
	 */
	public int countFavoriteQuestions(String userid, String paperviewid) {
		// Distinct ids, so a question favourited more than once still counts once.
		String sql = "select count(distinct(questionid)) from qz_member_fav_ques where paperviewid = ? and userid = ?";
		String[] selectionArgs = { paperviewid + "", userid };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		int num = 0;
		if (cursor.moveToNext()) {
			num = cursor.getInt(0);
		}
		cursor.close();
		return num;
	}

	/**
	 * 试卷信息
	 * 
	 * @param centerId
	 *            中心ID
	 * @param paperviewid
	 *            试卷编码
	 * @return 该试卷实例
	 */
	public Paper getPaper(String centerId, String paperviewid) {
		// Same columns as getPapers, narrowed to one paper view. Only the first row is read, and
		// no progress counts are filled in.
		String sql = "select paperid,papername,paperviewid,paperviewname,quesnum from qz_paper  where paperOpenStatus = 1 and centerid = ? and paperviewid = ? order by sequence";
		String[] selectionArgs = { centerId + "", paperviewid + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		Paper paper = new Paper();
		if (cursor.moveToNext()) {
			paper.setPaperId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			paper.setPaperViewId(cursor.getString(2));
			paper.setPaperViewName(cursor.getString(3));
			paper.setQuestionCount(cursor.getInt(4));
		}
		cursor.close();
		return paper;
	}

	/**
	 * 得到考试成绩的同步状态
	 * 
	 * @param siteCourseId
	 *            课程ID
	 * @param userId
	 *            用户ID
	 * @return 以逗号分隔的同步状态
	 */
	public String getSyncStatus(String siteCourseId, String userId) {
		// Only score rows whose synstatus is set are reported. Rows saved by insertPaperScore
		// carry a synstatus, and rows from insertPaperScoreNow do not set one.
		String sql = "select synstatus from qz_member_paper_score where sitecourseid = ? and userid = ? and synstatus is not null";
		String[] selectionArgs = { siteCourseId, userId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		StringBuffer statusbuff = new StringBuffer();
		while (cursor.moveToNext()) {
			// Each value is followed by a comma, so rows "3" and "7" build "3,7," before trimming.
			// The query has no ORDER BY, so the order of the values is not fixed.
			statusbuff.append(cursor.getString(0) + ",");
		}
		// Drops the trailing comma; with no rows the buffer stays empty and "" is returned.
		if (statusbuff.length() > 0) {
			statusbuff.deleteCharAt(statusbuff.length() - 1);
		}
		cursor.close();
		return statusbuff.toString();
	}

	/**
	 * 查找本地是否有该课程的成绩记录
	 * 
	 * @param siteCourseId
	 *            课程ID
	 * @param userId
	 *            用户ID
	 * @return True or False
	 */
	public boolean hasScore(String siteCourseId, String userId) {
		String sql = "select _id from qz_member_paper_score where sitecourseid = ? and userid = ?";
		String[] selectionArgs = { siteCourseId + "", userId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		// True as soon as one score row exists for this course and user.
		boolean isTrue = cursor.moveToNext();
		cursor.close();
		return isTrue;
	}
}
