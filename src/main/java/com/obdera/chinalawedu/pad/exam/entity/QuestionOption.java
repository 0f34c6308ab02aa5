/*
 * Holds one downloaded choice for a question as strings. The text, letter and time come back
 * through getOption, getValue and getUpdateTime. sequence is text, so ordering by it needs
 * parsing: as strings "10" sorts before "2".
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 下载的试题备选项，对应 qz_question_option 的一行
 */
public final class QuestionOption {

	private String questionId;
	/** 选项内容(html) */
	private String quesOption;
	/** 从 0 起的顺序 */
	private String sequence;
	/** 选项字母 */
	private String quesValue;
	private String createTime;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setQuesOption(String quesOption) {
		this.quesOption = quesOption;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setQuesValue(String quesValue) {
		this.quesValue = quesValue;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOption() {
		return quesOption;
	}

	public String getValue() {
		return quesValue;
	}

	/**
	 * Returns createTime; the class has no separate update time.
	 */
	public String getUpdateTime() {
		return createTime;
	}
}
