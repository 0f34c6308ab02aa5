/*
 * Copies exam entities into local SQLite tables: paper-question links, questions and question
 * options. Each static method builds one ContentValues and uses it for both steps. It first
 * updates any row that matches the entity's key and inserts a new row only when that update
 * changes nothing. Saving the same entity again therefore overwrites its row instead of adding a
 * second one. The caller supplies the database and owns any transaction around a batch of saves.
 */
package com.obdera.chinalawedu.pad.exam.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.pad.exam.entity.PaperQuestion;
import com.obdera.chinalawedu.pad.exam.entity.Question;
import com.obdera.chinalawedu.pad.exam.entity.QuestionOption;

/**
 * 考试模块数据写入类
 * 
 */
public final class ExamWriter {
	/**
	 * 插入试卷试题关系表
	 * 
	 * @param database
	 *            数据库
	 * @param paperQuestion
	 *            试卷试题关系表实体
	 */
	public static void savePaperQuestion(SQLiteDatabase database,
			PaperQuestion paperQuestion) {
		// Keyed by question id and paper id, so a question keeps one row per paper. Saving it
		// under another paper adds a row for that paper.
		String whereClause = "questionID= ? and paperID= ?";
		String[] whereArgs = { paperQuestion.getQuestionId(),
				String.valueOf(paperQuestion.getPaperId()) };
		ContentValues values = new ContentValues();
		values.put("questionID", paperQuestion.getQuestionId());
		values.put("paperID", paperQuestion.getPaperId());
		values.put("partID", paperQuestion.getPartId());
		values.put("sequence", paperQuestion.getSequence());
		values.put("score", paperQuestion.getScore());
		values.put("createTime", paperQuestion.getCreateTime());

		// update returns the number of rows it changed, so 0 means no row for this question and
		// paper exists yet. The insert then reuses the same values, and an insert that fails
		// (returning -1) is not reported.
		int status = database.update("qz_paper_question", values, whereClause,
				whereArgs);
		if (status <= 0) {
			database.insert("qz_paper_question", null, values);
		}
	}

	/**
	 * 插入题目
	 * 
	 * @param database
	 *            数据库
	 * @param question
	 *            题目实体
	 */
	public static void saveQuestion(SQLiteDatabase database, Question question) {
		// The question is keyed by its own id alone, so saving it again replaces every column
		// listed below.
		String whereClause = "_id= ?";
		String[] whereArgs = { question.getId() + "" };
		ContentValues values = new ContentValues();
		// _id is written explicitly, so an inserted row keeps the question's own id instead of a
		// generated one.
		values.put("_id", question.getId());
		values.put("status", question.getStatus());
		values.put("parentID", question.getParentId());
		values.put("quesTypeID", question.getType());
		values.put("quesViewType", question.getQuesViewType());
		// The title goes into the content column and the explanation into analysis, the columns
		// that QuestionDao.getQuestion reads back.
		values.put("content", question.getTitle());
		values.put("answer", question.getAnswer());
		values.put("analysis", question.getExplanation());
		values.put("score", question.getScore());
		values.put("createTime", question.getCreateTime());

		int status = database.update("qz_question", values, whereClause,
				whereArgs);
		if (status <= 0) {
			database.insert("qz_question", null, values);
		}
	}

	/**
	 * 插入试题备选项
	 * 
	 * @param database
	 *            数据库
	 * @param quesOption
	 *            备选项目实体
	 */
	public static void saveQuestionOption(SQLiteDatabase database,
			QuestionOption quesOption) {
		// An option is keyed by its question and its value. Two options of one question with the
		// same quesValue would therefore write to one row, the later save winning.
		String whereClause = "questionID= ? and quesValue = ?";
		String[] whereArgs = { quesOption.getQuestionId(), quesOption.getValue() };
		ContentValues values = new ContentValues();
		values.put("questionID", quesOption.getQuestionId());
		values.put("quesOption", quesOption.getOption());
		values.put("quesValue", quesOption.getValue());
		values.put("sequence", quesOption.getSequence());
		values.put("updateTime", quesOption.getUpdateTime());
		// An update count of 0 means this option is new, so it is inserted with the same values.
		int status = database.update("qz_question_option", values, whereClause,
				whereArgs);
		if (status <= 0) {
			database.insert("qz_question_option", null, values);
		}
	}
}
