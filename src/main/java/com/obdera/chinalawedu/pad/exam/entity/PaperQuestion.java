/*
 * Data holder linking a question to a paper and a part. Every field is a String, so score and
 * sequence are text and need parsing before arithmetic or numeric ordering; as text, "10" sorts
 * before "9".
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 试卷与试题的关系，对应 qz_paper_question 的一行
 */
public final class PaperQuestion {

	private String questionId;
	private String paperId;
	private String partId;
	/**
	 * parentId, limitMinute, splitScore and creator are only set; nothing in this class returns
	 * them.
	 */
	private String parentId;
	private String limitMinute;
	private String score;
	private String sequence;
	private String createTime;
	private String splitScore;
	private String creator;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	/**
	 * Returned as stored, with no parsing; null if it was never set.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSplitScore(String splitScore) {
		this.splitScore = splitScore;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
