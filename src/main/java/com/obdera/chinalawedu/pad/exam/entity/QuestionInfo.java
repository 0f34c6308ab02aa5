/*
 * Records where a question sits in a paper. Values go in through setters named after the fields
 * and come back through differently named accessors: getSection for partNumber, getSerial for
 * questionNumber and getSubCount for subNumber.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 试题在试卷中的位置：所属大题、题号、小题号
 */
public final class QuestionInfo {

	private String questionId;
	/** 大题名称 */
	private String partName;
	/** 小题号，0 表示不是小题 */
	private int subNumber;
	/** 大题序号，从 1 起 */
	private int partNumber;
	/** 大题内的题号，从 1 起 */
	private int questionNumber;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void setSubNumber(int subNumber) {
		this.subNumber = subNumber;
	}

	public void setPartNumber(int partNumber) {
		this.partNumber = partNumber;
	}

	public void setQuestionNumber(int questionNumber) {
		this.questionNumber = questionNumber;
	}

	public int getSection() {
		return partNumber;
	}

	public int getSerial() {
		return questionNumber;
	}

	/**
	 * Returns the sub-question number, not a count, so 0 means the question is not a sub-question.
	 */
	public int getSubCount() {
		return subNumber;
	}
}
