/*
 * Read-only queries over the shared CacheDatabase for saved exam results and paper structure. Each
 * method binds one id as a string argument to rawQuery, reads one row or all rows, and closes the
 * cursor before returning. Single-value methods fall back to a fixed default when no row matches,
 * and list methods return an empty list. Attempt-level data is keyed by a paperScoreId, matched
 * against the _id of QZ_MEMBER_PAPER_SCORE or the paperScoreID column of QZ_MEMBER_PAPER_QUESTION,
 * while paper and question lookups use qz_paper_part, qz_paper_question and qz_question.
 */
package com.obdera.chinalawedu.pad.exam.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.exam.entity.PaperPart;

import java.util.ArrayList;

public final class ExamScoreDao {
	/**
	 * Obtained once in the constructor; the queries use it without opening or closing it.
	 */
	private SQLiteDatabase database = null;

	public ExamScoreDao() {
		this.database = CacheDatabase.getDatabase();
	}

	/**
	 * Counts all answer rows saved for one scored attempt, giving 0 if no count row comes back.
	 */
	public final int countPaperQuestions(int paperScoreId) {
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(paperScoreId))
				.toString());
		Cursor cursor = this.database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?",
						selectionArgs);
		int count;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		} else {
			count = 0;
		}
		cursor.close();
		return count;
	}

	/**
	 * Collects question ids whose result is 2 for this attempt; getRightQuestionIds and
	 * getWrongQuestionIds do the same for 1 and 0, so a row with any other result value appears in
	 * none of the three lists.
	 */
	public final ArrayList getHalfRightQuestionIds(int paperScoreId) {
		ArrayList list = new ArrayList();
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(paperScoreId))
				.toString());
		Cursor cursor = this.database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 2",
						selectionArgs);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Lists each part of a paper that holds at least one top-level question (parentid 0), without
	 * duplicates and ordered by the part's sequence; a part with only child questions or no
	 * questions is left out. Each row becomes a PaperPart with id and name.
	 */
	public final ArrayList getPartList(String paperId) {
		String[] selectionArgs = new String[1];
		selectionArgs[0] = paperId;
		Cursor cursor = this.database
				.rawQuery(
						"select distinct(a.partid),a.partName from qz_paper_part as a inner join qz_paper_question as b on a.partid =b.partid inner join qz_question as c on b.questionid =c._id where a.paperID = ? and c.parentid = 0 order by a.sequence",
						selectionArgs);
		ArrayList list = new ArrayList();
		while (cursor.moveToNext()) {
			PaperPart part = new PaperPart();
			part.setPartId(cursor.getString(0));
			part.setPartName(cursor.getString(1));
			list.add(part);
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the score column as text, defaulting to "1" when no question has this id.
	 */
	public final String getQuestionScore(String questionId) {
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(questionId))
				.toString());
		Cursor cursor = this.database.rawQuery(
				"select score from qz_question where _id = ?", selectionArgs);
		String score;
		if (cursor.moveToNext()) {
			score = cursor.getString(0);
		} else {
			score = "1";
		}
		cursor.close();
		return score;
	}

	public final ArrayList getRightQuestionIds(int paperScoreId) {
		ArrayList list = new ArrayList();
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(paperScoreId))
				.toString());
		Cursor cursor = this.database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 1",
						selectionArgs);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * Spend time stored on the attempt row, or 0 when no row has this id.
	 */
	public final int getSpendTime(int paperScoreId) {
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(paperScoreId))
				.toString());
		Cursor cursor = this.database
				.rawQuery(
						"select spendTime from QZ_MEMBER_PAPER_SCORE where _id = ?",
						selectionArgs);
		int spendTime;
		if (cursor.moveToNext()) {
			spendTime = cursor.getInt(0);
		} else {
			spendTime = 0;
		}
		cursor.close();
		return spendTime;
	}

	/**
	 * Total score as text, or "0" when no row has this id.
	 */
	public final String getTotalScore(int paperScoreId) {
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(paperScoreId))
				.toString());
		Cursor cursor = this.database
				.rawQuery(
						"select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?",
						selectionArgs);
		String totalScore;
		if (cursor.moveToNext()) {
			totalScore = cursor.getString(0);
		} else {
			totalScore = "0";
		}
		cursor.close();
		return totalScore;
	}

	public final ArrayList getWrongQuestionIds(int paperScoreId) {
		ArrayList list = new ArrayList();
		String[] selectionArgs = new String[1];
		selectionArgs[0] = (new StringBuilder(String.valueOf(paperScoreId))
				.toString());
		Cursor cursor = this.database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 0",
						selectionArgs);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	/**
	 * True when a qz_question row with this id has quesTypeID 4, decided by the matched row count
	 * rather than by reading a column.
	 */
	public final boolean isType4Question(String questionId) {
		String[] selectionArgs = new String[1];
		selectionArgs[0] = questionId;
		Cursor cursor = this.database
				.rawQuery(
						"select _id from qz_question where _id  = ? and quesTypeID = 4",
						selectionArgs);
		boolean result = false;
		if (cursor.getCount() > 0) {
			result = true;
		}
		cursor.close();
		return result;
	}
}
