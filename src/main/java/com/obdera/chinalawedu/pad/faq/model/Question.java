/*
 * Serializable carrier for one question. It is filled either from a faq_question row by
 * QuestionDao.queryByUser or from server JSON by the question list parsers, and it is written back
 * by QuestionDao.replaceQuestion. The two sources fill different fields: the database path sets
 * rowId, userCode and questionImage, while the JSON path sets isAnswer, source, answererName and
 * parentId. Ids read from JSON stay as strings, except faqId, which both paths store as an int.
 */
package com.obdera.chinalawedu.pad.faq.model;

import java.io.Serializable;

/**
 * 问题类，该类对应一个问题的全部信息，与数据库中一行相对应
 */
public final class Question implements Serializable {
	private String source;
	private String answererName;
	private FaqAnswer answer;
	/**
	 * Local _id of the row, set only when the question is loaded by QuestionDao.queryByUser.
	 */
	private int rowId;
	/**
	 * QuestionDao.replaceQuestion writes this value into the submitStatus column.
	 */
	private int questionId;
	/**
	 * Starts at 0 and has no setter; markRead is the only way to change it.
	 */
	private int status;
	/**
	 * Written to the questionID column by replaceQuestion, and it is the key that markUpdated
	 * matches.
	 */
	private int faqId;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 回答状态 */
	private int isAnswer;
	/** 父id */
	private String parentId;
	/** 问题分类id */
	private String categoryId;
	/** 模块ID */
	private String majorId;
	/** 部件ID */
	private String courseId;
	/** 用户Id */
	private String userId;
	/** 问题创建时间 */
	private String createTime;
	/** 用户编号 */
	private int userCode;
	/**问题图片url*/
	private String questionImage;

	public final String getSource() {
		return source;
	}

	public final void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void setAnswer(FaqAnswer answer) {
		this.answer = answer;
	}

	public final int getQuestionId() {
		return questionId;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public final void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public final int getStatus() {
		return status;
	}

	public final void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	public final void setUserCode(int userCode) {
		this.userCode = userCode;
	}

	/**
	 * Sets status to 1. Nothing in this class moves it back to 0.
	 */
	public final void markRead() {
		status = 1;
	}

	public final void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public final void setFaqId(int faqId) {
		this.faqId = faqId;
	}

	public final int getIsAnswer() {
		return isAnswer;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final FaqAnswer getAnswer() {
		return answer;
	}

	public final void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public final int getRowId() {
		return rowId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getCategoryId() {
		return categoryId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getParentId() {
		return parentId;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getCourseId() {
		return courseId;
	}
	public final void setQuestionImage(String questionImage) {
		this.questionImage = questionImage;
	}

	public final String getMajorId() {
		return majorId;
	}

	public final String getContent() {
		return content;
	}

	public final String getTitle() {
		return title;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final int getFaqId() {
		return faqId;
	}
	public final String getQuestionImage() {
		return questionImage;
	}
	private boolean selected = false;
}
