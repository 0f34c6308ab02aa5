/*
 * Question record with plain setters and a mixed set of accessors. Several getters go under other
 * names: getType returns quesTypeId, getTitle returns content, getExplanation returns analysis and
 * getChoiceItems returns options. setQuestionId is the only way to set id. Some fields, such as
 * limitMinute, splitScore, creator and modifyStatus, can only be written through this class.
 */
package com.obdera.chinalawedu.pad.exam.entity;

import java.util.List;

/**
 * 试题，对应 qz_question 的一行及其备选项
 */
public final class Question {

	/** 试题ID */
	private String id;
	/** 题干 */
	private String content;
	/** 答案 */
	private String answer;
	/** 解析 */
	private String analysis;
	/** 1、3 单选，4 填写，5 含小题，其余多选 */
	private int quesTypeId;
	/** 所属大题ID，顶层为 0 */
	private String parentId;
	private String quesViewType;
	/** 备选项，按 sequence 排序 */
	private List<ChoiceItem> options;
	private String limitMinute;
	/** 分值 */
	private float score;
	private String createTime;
	private String splitScore;
	private String status;
	private String creator;
	private String modifyStatus;

	public String getId() {
		return id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	/**
	 * Read back only through getType; there is no getQuesTypeId.
	 */
	public void setQuesTypeId(int quesTypeId) {
		this.quesTypeId = quesTypeId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getQuesViewType() {
		return quesViewType;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	/**
	 * The list reference is stored, not copied, so later changes to the caller's list show through
	 * getChoiceItems.
	 */
	public void setOptions(List<ChoiceItem> options) {
		this.options = options;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	public float getScore() {
		return score;
	}

	/**
	 * Held as a float here, while PaperScore keeps its scores as strings.
	 */
	public void setScore(float score) {
		this.score = score;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setModifyStatus(String modifyStatus) {
		this.modifyStatus = modifyStatus;
	}

	/** 同 setId */
	public void setQuestionId(String id) {
		this.id = id;
	}

	/**
	 * The value follows the rule on quesTypeId: 1 or 3 is single choice, 4 fill-in, 5 has
	 * sub-questions, and any other value, e.g. 2 or 6, counts as multiple choice.
	 */
	public int getType() {
		return quesTypeId;
	}

	public String getTitle() {
		return content;
	}

	public String getExplanation() {
		return analysis;
	}

	/**
	 * Returns null if setOptions was never called.
	 */
	public List<ChoiceItem> getChoiceItems() {
		return options;
	}
}
