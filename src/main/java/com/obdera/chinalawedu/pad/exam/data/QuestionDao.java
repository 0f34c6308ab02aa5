/*
 * Reads questions, options and paper structure from the local cache and records a user's answers,
 * scores, wrong answers and favourites there. getPaperQuestionIds sets the browsing order:
 * top-level questions by part and then by position, with each type-5 question replaced by its
 * child questions. getUndoneQuestionIds, getWrongQuestionIds and getFavoriteQuestionIds first
 * collect the matching ids, then re-order them by that list. Every timestamp written here uses the
 * yyyy-MM-dd HH:mm:ss pattern in the device's default time zone. Some writers catch and print
 * exceptions, and others let them reach the caller.
 */
package com.obdera.chinalawedu.pad.exam.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.lib.util.StringUtil;
import com.obdera.chinalawedu.pad.exam.entity.ChoiceItem;
import com.obdera.chinalawedu.pad.exam.entity.PaperScore;
import com.obdera.chinalawedu.pad.exam.entity.Question;
import com.obdera.chinalawedu.pad.exam.entity.QuestionInfo;
import com.obdera.chinalawedu.pad.exam.entity.QuestionResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类说明：试题的读取与写入，包括收藏、删除、提交成绩等操作
 * 
 */
public final class QuestionDao {

	/**
	 * Fetched once in the constructor and used by every query and write of this instance.
	 */
	private SQLiteDatabase database;

	public QuestionDao() {
		this.database = CacheDatabase.getDatabase();
	}

	/**
	 * 保存本次test的成绩paperviewID, siteCourseID, paperScore, paperTotalScore,
	 * spendTime, userID, createTime
	 * 
	 * @param siteCourseId
	 *            课程ID
	 * @param score
	 *            测试得分
	 * @param paperViewId
	 *            当前选择测试试卷
	 * @param userId
	 *            用户ID
	 * @param total
	 *            试卷满分
	 * @param spentTime
	 *            完成所用时间
	 * @return 该次成绩记录ID
	 */
	public int insertPaperScoreNow(String siteCourseId, int score,
			String paperViewId, String userId, float total, int spentTime) {
		// Unlike insertPaperScore, this writes no synstatus value.
		ContentValues values = new ContentValues();
		values.put("paperviewID", paperViewId);
		values.put("siteCourseID", siteCourseId);
		values.put("paperScore", score);
		values.put("totalScore", total);
		values.put("spendTime", spentTime);
		values.put("userid", userId);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		values.put("createTime", formatter.format(new Date()));
		// insert returns the new row id, or -1 on failure, narrowed here to int.
		return (int) database.insert("qz_member_paper_score", null, values);
	}

	/**
	 * 保存成绩
	 * 
	 * @param paperScore
	 *            试卷成绩
	 * @param siteCourseId
	 *            课程ID
	 * @param userId
	 *            用户ID
	 * @return 该次成绩记录ID
	 */
	public int insertPaperScore(PaperScore paperScore, String siteCourseId,
			String userId) {
		ContentValues values = new ContentValues();
		values.put("paperviewID", paperScore.getPaperViewId());
		values.put("siteCourseID", siteCourseId);
		values.put("paperScore", paperScore.getPaperScore());
		// The totalScore column receives the auto score, and synstatus receives the paper score id
		// from the PaperScore. That synstatus is what PaperDao.getSyncStatus reports.
		values.put("totalScore", paperScore.getAutoScore());
		values.put("spendTime", paperScore.getSpendTime());
		values.put("userid", userId);
		values.put("createTime", paperScore.getCreateTime());
		values.put("synstatus", paperScore.getPaperScoreId());
		return (int) database.insert("qz_member_paper_score", null, values);
	}

	/**
	 * 读取试题
	 * 
	 * @param questionId
	 *            试题ID
	 * @return 该题目
	 */
	public Question getQuestion(String questionId) {
		String sql = "select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype from qz_question where _id = ?";
		String[] selectionArgs = { questionId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		Question question = new Question();
		// With no matching row the Question keeps its defaults, but its options are still queried
		// below.
		if (cursor.moveToNext()) {
			question.setQuestionId(cursor.getString(0));
			question.setContent(cursor.getString(1));
			question.setAnswer(cursor.getString(2));
			question.setAnalysis(cursor.getString(3));
			question.setQuesTypeId(cursor.getInt(4));
			question.setParentId(cursor.getString(5));
			question.setQuesViewType(cursor.getString(6));
		}
		cursor.close();
		// Reuses selectionArgs, which still holds the question id, and returns options in
		// ascending sequence order.
		String quesOptionSQL = "select _id,quesOption,quesValue from qz_question_option where questionId = ? order by sequence Asc";
		cursor = database.rawQuery(quesOptionSQL, selectionArgs);
		ChoiceItem choiceItem = null;
		List<ChoiceItem> optionList = new ArrayList<ChoiceItem>();
		while (cursor.moveToNext()) {
			choiceItem = new ChoiceItem();
			choiceItem.setId(cursor.getInt(0));
			choiceItem.setOption(cursor.getString(1));
			choiceItem.setValue(cursor.getString(2));
			optionList.add(choiceItem);
		}
		question.setOptions(optionList);
		cursor.close();
		return question;
	}

	/**
	 * 读取试题指定序号的选项值
	 * 
	 * @param questionId
	 *            试题ID
	 * @param sequence
	 *            选项序号
	 * @return 选项值，没有时为空串
	 */
	public String getOptionValue(String questionId, int sequence) {
		// Returned unchanged when no option has this sequence.
		String optionValue = "";
		String sql = "select quesValue from qz_question_option where questionId = ? and sequence = ?";

		String[] selectionArgs = { questionId + "", sequence + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor.moveToNext()) {
			optionValue = cursor.getString(0);
		}
		cursor.close();
		return optionValue;
	}

	/**
	 * 获取试卷中的各题ID，用于做题浏览
	 * 
	 * @param paperId
	 *            试卷ID
	 * @return 各试题ID的列表
	 */
	public ArrayList getPaperQuestionIds(int paperId) {
		ArrayList ids = new ArrayList();
		// Only top-level questions (parentid 0) of the paper, ordered by part sequence and then by
		// position within the paper.
		String quesSQL = "select a.questionid,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ";
		// Child questions are ordered by their own sequence and then by id. This query is not
		// filtered by paper.
		String subQuesSQL = "select a.questionid from qz_paper_question as a inner join qz_question as c on a.questionid = c._id where c.parentid = ? order by a.sequence,a.questionid ";
		String[] selectionArgs = { paperId + "" };
		Cursor cursor = database.rawQuery(quesSQL, selectionArgs);
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			// A type-5 question is replaced by its children, and its own id is not added. For
			// example, rows A, B (type 5 with children B1 and B2) and C give A, B1, B2, C.
			if (cursor.getInt(1) == 5) {
				// The shared array now carries the parent id for the child query.
				selectionArgs[0] = id;
				Cursor cursor2 = database.rawQuery(subQuesSQL, selectionArgs);
				while (cursor2.moveToNext()) {
					ids.add(cursor2.getString(0));
				}
				cursor2.close();
			} else {
				ids.add(cursor.getString(0));
			}
		}
		cursor.close();
		return ids;
	}

	/**
	 * 得到未做的题号
	 * 
	 * @param tempPaperId
	 *            试卷ID
	 * @param tempUserId
	 *            用户ID
	 * @return 按试卷顺序排列的未做题目ID列表
	 */
	public ArrayList getUndoneQuestionIds(String tempPaperId, String tempUserId) {
		// Excludes type-5 parents and any question the user has done in any paper, because the
		// subquery does not filter by paper.
		String quesSQL = "select a.questionid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.questypeid <> 5 and a.questionid not in(select c.questionid from qz_member_done_question as c where c.userid = ?) order by b.sequence,a.sequence ";
		String[] selectionArgs = { tempPaperId, tempUserId };
		Cursor cursor = database.rawQuery(quesSQL, selectionArgs);
		ArrayList quesList = new ArrayList();
		while (cursor.moveToNext()) {
			quesList.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList ids = new ArrayList();
		// The matches are re-read in getPaperQuestionIds order. Type-5 parents are excluded above,
		// and their children appear only when the query returned them.
		if (!quesList.isEmpty()) {
			// tempPaperId must parse as an integer; otherwise Integer.valueOf throws
			// NumberFormatException.
			ArrayList tempList = this.getPaperQuestionIds(Integer
					.valueOf(tempPaperId));
			for (int i = 0; i < tempList.size(); i++) {
				String quesId = (String) tempList.get(i);
				if (quesList.contains(quesId)) {
					ids.add(quesId);
				}
			}
		}
		return ids;
	}

	/**
	 * 读取试卷各题答案
	 * 
	 * @param paperScoreId
	 *            该次考试的ID
	 * @return 各题的作答结果
	 */
	public ArrayList getQuestionResults(int paperScoreId) {
		// There is no ORDER BY, so results come in whatever order SQLite returns the rows.
		String sql = "select result,userAnswer,userScore from qz_member_paper_question where paperScoreID = ? ";
		String[] selectionArgs = { paperScoreId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		ArrayList questionResults = new ArrayList();
		QuestionResult questionResult = null;
		while (cursor.moveToNext()) {
			questionResult = new QuestionResult();
			questionResult.setResult(cursor.getInt(0));
			questionResult.setUserAnswer(cursor.getString(1));
			questionResult.setUserScore(cursor.getString(2));
			questionResults.add(questionResult);
		}
		cursor.close();
		return questionResults;
	}

	/**
	 * 试卷各题ID及所属大题信息
	 * 
	 * @param paperId
	 *            试卷ID
	 * @return 试题ID到题目信息的map
	 */
	public HashMap getPaperQuestionInfo(int paperId) {
		// Maps each question id to its part name, part number, question number and child number.
		HashMap ids = new HashMap();
		int quesNum = 0;
		int partNum = 0;
		String partName = null;
		String quesSQL = "select a.questionid,b.partname,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 order by b.sequence,a.sequence ";
		String subQuesSQL = "select a.questionid,b.partname from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where c.parentid = ? order by a.sequence,a.questionid ";
		String[] selectionArgs = { paperId + "" };
		Cursor cursor = database.rawQuery(quesSQL, selectionArgs);

		while (cursor.moveToNext()) {
			// quesNum counts top-level questions within the current part and restarts at 1 on a
			// part change. For example, part X with q1 and q2, then part Y with q3, gives (1,1),
			// (1,2), (2,1).
			quesNum++;
			String id = cursor.getString(0);
			// Parts are told apart by name, so two consecutive parts with the same name share one
			// number and continue the same question count.
			if (partName == null || !partName.equals(cursor.getString(1))) {
				partName = cursor.getString(1);
				partNum++;
				quesNum = 1;
			}

			// The children of a type-5 question take the parent's part and question number, with
			// subNumber running from 1. Other questions get subNumber 0.
			if (cursor.getInt(2) == 5) {
				selectionArgs[0] = id;
				// The part name selected by the child query is not read; the parent's partName is
				// used.
				Cursor sCursor = database.rawQuery(subQuesSQL, selectionArgs);
				int subQuesNum = 0;
				while (sCursor.moveToNext()) {
					String subId = sCursor.getString(0);
					subQuesNum++;
					QuestionInfo quesInfo = new QuestionInfo();

					quesInfo.setQuestionId(subId);
					quesInfo.setPartName(partName);
					quesInfo.setSubNumber(subQuesNum);
					quesInfo.setPartNumber(partNum);
					quesInfo.setQuestionNumber(quesNum);

					ids.put(subId, quesInfo);

				}
				sCursor.close();
			} else {
				QuestionInfo quesInfo = new QuestionInfo();
				quesInfo.setQuestionId(id);
				quesInfo.setPartName(partName);
				quesInfo.setSubNumber(0);
				quesInfo.setPartNumber(partNum);
				quesInfo.setQuestionNumber(quesNum);

				ids.put(id, quesInfo);
			}
		}
		cursor.close();
		return ids;
	}

	/**
	 * 根据一次测试的试卷查询出来所有的题目ID
	 * 
	 * @param paperScoreId
	 *            本次测试的ID
	 * @return 本次测试的所有试题的ID
	 */
	public ArrayList getPaperQuestionIdsByScore(int paperScoreId) {
		String[] selectionArgs = { paperScoreId + "" };
		// There is no ORDER BY, so ids come in whatever order SQLite returns the rows.
		String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
		ArrayList questionids = new ArrayList();
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			questionids.add(cursor.getString(0));
		}
		cursor.close();
		return questionids;
	}

	/**
	 * 得到错题ID
	 * 
	 * @param paperId
	 *            试卷ID
	 * @param userId
	 *            用户ID
	 * @return 返回该试卷下的错题ID
	 */
	public ArrayList getWrongQuestionIds(String paperId, String userId) {
		// Only unresolved error rows for this user whose question sits in the given paper are
		// selected.
		String quesSQL = "select distinct(a.questionid) from qz_member_question_error as a inner join qz_paper_question as b on a.questionid = b.questionid inner join qz_paper_part as c on b.partid = c.partid where a.resolved=0 and b.paperid = ? and a.userid = ? order by c.sequence,b.sequence";
		String[] selectionArgs = { paperId, userId };
		Cursor cursor = database.rawQuery(quesSQL, selectionArgs);
		ArrayList quesList = new ArrayList();
		while (cursor.moveToNext()) {
			quesList.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList ids = new ArrayList();
		// The error ids are re-ordered by getPaperQuestionIds order. paperId must parse as an
		// integer.
		if (!quesList.isEmpty()) {
			ArrayList tempList = this.getPaperQuestionIds(Integer
					.valueOf(paperId));
			for (int i = 0; i < tempList.size(); i++) {
				String quesId = (String) tempList.get(i);
				if (quesList.contains(quesId)) {
					ids.add(quesId);
				}
			}
		}
		return ids;
	}

	/**
	 * 得到收藏ID
	 * 
	 * @param paperId
	 *            试卷ID
	 * @param userId
	 *            用户ID
	 * @return 返回该试卷下的收藏ID
	 */
	public ArrayList getFavoriteQuestionIds(String paperId, String userId) {
		// The user's favourites whose question sits in the given paper, de-duplicated.
		String quesSQL = "select distinct(a.questionid) from qz_member_fav_ques as a inner join qz_paper_question as b on a.questionid = b.questionid inner join qz_paper_part as c on b.partid = c.partid where b.paperid = ? and a.userid = ? order by c.sequence,b.sequence";
		String[] selectionArgs = { paperId, userId };
		ArrayList quesList = new ArrayList();
		Cursor cursor = database.rawQuery(quesSQL, selectionArgs);
		while (cursor.moveToNext()) {
			quesList.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList ids = new ArrayList();
		// The ids are re-ordered by getPaperQuestionIds order, so a favourite shows where its
		// question falls in the paper.
		if (!quesList.isEmpty()) {
			ArrayList tempList = this.getPaperQuestionIds(Integer
					.valueOf(paperId));
			for (int i = 0; i < tempList.size(); i++) {
				String quesId = (String) tempList.get(i);
				if (quesList.contains(quesId)) {
					ids.add(quesId);
				}
			}
		}
		return ids;
	}

	/**
	 * 得到当前考试试卷的满分
	 * 
	 * @param paperId
	 *            试卷ID
	 * @return 试卷总分
	 */
	public int getPaperTotalScore(int paperId) {
		int totalScore = 0;
		// paperId is an int, so concatenating it adds only digits and an optional minus sign to
		// the SQL.
		String sql = "select totalscore from qz_paper where paperid =" + paperId;
		Cursor cursor = database.rawQuery(sql, null);
		// 0 is returned when the paper is not found.
		if (cursor.moveToNext()) {
			totalScore = cursor.getInt(0);
		}
		cursor.close();
		return totalScore;
	}

	/**
	 * 插入作答结果
	 * 
	 * @param questionResult
	 *            解析出来的结果
	 */
	public void saveQuestionResult(QuestionResult questionResult) {
		// Any exception is printed and swallowed, so the caller cannot tell whether the row was
		// stored.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The status goes into the result column, and the argument order matches the six
			// placeholders.
			Object[] bindArgs = { questionResult.getPaperScoreId(),
					questionResult.getQuestionId(), questionResult.getStatus(),
					questionResult.getUserAnswer(), questionResult.getUserScore(),
					formatter.format(new Date()) };
			database.execSQL(
					"insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ",
					bindArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 增加或更新一条已做题目记录
	 * 
	 * @param paperviewId
	 *            试卷编码
	 * @param result
	 *            答题状态
	 * @param questionId
	 *            问题ID
	 * @param userId
	 *            用户ID
	 */
	public void saveDoneQuestion(String paperviewId, String userId,
			String questionId, int result) {
		// Keyed by question and user only, not by paper. Answering the same question under another
		// paper overwrites the one row, including its paperViewID.
		String whereClause = "questionID= ? and userid = ?";
		String[] whereArgs = { questionId, userId };
		ContentValues values = new ContentValues();
		values.put("paperViewID", paperviewId);
		values.put("questionID", questionId);
		values.put("userid", userId);
		values.put("result", result);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		values.put("updateTime", formatter.format(new Date()));

		// An update count of 0 means this user has no record for the question yet, so a new row is
		// inserted.
		int status = database.update("qz_member_done_question", values,
				whereClause, whereArgs);
		if (status <= 0) {
			database.insert("qz_member_done_question", null, values);
		}
	}

	/**
	 * 错题本地加库
	 * 
	 * @param sitecourseid
	 *            课程ID
	 * @param chapterid
	 *            章节ID
	 * @param paperviewid
	 *            试卷编码
	 * @param questionId
	 *            试题ID
	 * @param userAnswer
	 *            用户答案
	 * @param userId
	 *            用户ID
	 */
	public void addWrongQuestion(String sitecourseid, int chapterid,
			String paperviewid, String questionId, String userAnswer,
			String userId) {
		Object[] bindArgs = { sitecourseid, chapterid, paperviewid, questionId,
				userAnswer, userId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date()) };
		// Every call adds a new unresolved row, so getWrongAnswerHistory lists each wrong attempt.
		// Exceptions are not caught here.
		database.execSQL("insert into qz_member_question_error (sitecourseid,chapterid,resolved,paperviewId,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?,?) ",
				bindArgs);
	}

	/**
	 * 收藏夹添加一条题目
	 * 
	 * @param sitecourseid
	 *            课程ID
	 * @param chapterid
	 *            章节ID
	 * @param paperviewid
	 *            试卷编码
	 * @param questionid
	 *            试题ID
	 * @param userid
	 *            用户ID
	 */
	public void addFavorite(String sitecourseid, int chapterid,
			String paperviewid, String questionid, String userid) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Object[] bindArgs = { sitecourseid, chapterid, paperviewid, questionid,
					userid, formatter.format(new Date()) };

			// Nothing here checks isFavorite first, so two calls add two rows. deleteFavorite
			// removes all of them.
			database.execSQL("insert into qz_member_fav_ques(sitecourseid,chapterid,paperviewid,questionID,userid,createTime,synstatus) values (?,?,?,?,?,?,0)",
					bindArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判断该用户对于本题是否收藏
	 * 
	 * @param questionId
	 *            题目ID
	 * @param userId
	 *            用户ID
	 * @return 是否收藏
	 */
	public boolean isFavorite(String questionId, String userId) {
		String sql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
		String[] selectionArgs = { questionId + "", userId };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		// True if at least one favourite row exists for this question and user.
		boolean isTrue = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return isTrue;
	}

	/**
	 * 删除收藏
	 * 
	 * @param questionId
	 *            题目ID
	 * @param userId
	 *            用户ID
	 */
	public void deleteFavorite(String questionId, String userId) {
		try {
			Object[] bindArgs = { questionId, userId };
			// Deletes every favourite row for this question and user, whatever the paper.
			database.execSQL(
					"delete from qz_member_fav_ques where questionID  = ? and userid = ?",
					bindArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 检查答案
	 * 
	 * @param questionId
	 *            试题ID
	 * @param tempAnswer
	 *            用户提交的答案
	 * @return 结果集
	 */
	public QuestionResult checkAnswer(String questionId, String tempAnswer) {
		QuestionResult result = null;
		String sql = "select answer,score from qz_question where _id = ?";
		String[] selectionArgs = { questionId + "" };
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		result = new QuestionResult();
		// With no question row the result keeps its defaults and no score is set.
		if (cursor.moveToNext()) {
			// The answer must match exactly, case and order included, so "BA" fails against "AB".
			// A correct answer earns the question's full score column.
			if (cursor.getString(0).equals(tempAnswer)) {
				result.setResult(1);
				result.setUserScore(cursor.getString(1));
			} else {
				result.setResult(0);
				result.setUserScore("0");
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 对于每个试题的错答记录，仅在未解决的记录中查找，需去掉已经标记为“已解决”的记录
	 * 
	 * @param questionId
	 *            试题ID
	 * @param userId
	 *            用户ID
	 * @return 错答记录
	 */
	public ArrayList getWrongAnswerHistory(String questionId, String userId) {
		String sql = "select userAnswer,createtime from qz_member_question_error where questionid = ? and userid = ? and resolved = 0 order by createtime desc";
		String[] selectionArgs = { questionId + "", userId };
		ArrayList history = new ArrayList();
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			// Each entry reads as userAnswer(createtime), newest first.
			history.add(cursor.getString(0) + "(" + cursor.getString(1) + ")");
		}
		cursor.close();
		return history;
	}

	/**
	 * 将该错题标记为“已解决”
	 * 
	 * @param questionId
	 *            试题ID
	 * @param userId
	 *            用户ID
	 */
	public void markWrongResolved(String questionId, String userId) {
		int updateTag = 1;
		Object[] bindArgs = { updateTag, questionId, userId };
		// Every error row for this question and user is marked resolved, which removes it from all
		// the wrong-question lists and counts.
		database.execSQL("update qz_member_question_error set resolved = ? where questionid = ? and userid = ?",
				bindArgs);
	}

	/**
	 * 获取完成试题的总数
	 * @param sitecourseid
	 *            课程ID
	 * @param userid
	 *            用户ID
	 * @return 已完成的题目数
	 */
	public int countAnswered(String sitecourseid, String userid) {
		int num = 0;
		// When StringUtil.isNotEmpty rejects the course id, no query runs and 0 is returned.
		if(StringUtil.isNotEmpty(sitecourseid)){
			// Result 2 is not counted as answered. Only done rows whose paper view has a score row
			// for this user in this course are counted, each question once however many scores its
			// paper has.
			String sql = "select count(distinct a.questionid) from qz_member_done_question as a inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid where b.sitecourseid = ? and a.userid = b.userid and a.userid = ?  and a.result <>2";
			String[] selectionArgs = { sitecourseid, userid };
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		}
		
		return num;
	}
	/**
	 * 获取答对试题的总数
	 * @param sitecourseid
	 *            课程ID
	 * @param userid
	 *            用户ID
	 * @return 答对的题目数
	 */
	public int countCorrect(String sitecourseid, String userid) {
		int num = 0;
		if(StringUtil.isNotEmpty(sitecourseid)){
			// Only result 1 counts as correct. The join is the same as in countAnswered, so a
			// question counts once even when its paper has several score rows.
			String sql = "select count(distinct a.questionid) from qz_member_done_question as a inner join qz_member_paper_score as b on a.paperviewid = b.paperviewid where b.sitecourseid = ? and a.userid = b.userid and  a.userid = ?  and a.result =1";
			String[] selectionArgs = { sitecourseid, userid };
			Cursor cursor = database.rawQuery(sql, selectionArgs);
			if (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		}	
		return num;
	}
}
