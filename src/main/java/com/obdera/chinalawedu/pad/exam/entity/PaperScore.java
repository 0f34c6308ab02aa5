/*
 * Holds one exam score record as plain strings, with a getter and setter for each field and no
 * checks or conversion. Scores and time spent stay as text, so callers parse them before doing any
 * arithmetic. Because paperScoreId changes meaning between download and upload, code that reads it
 * must know which direction the object came from.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 一次考试成绩，对应 qz_member_paper_score 的一行
 */
public final class PaperScore {

	private String paperViewId;
	private String siteCourseId;
	/** 用户得分(totalscore 列) */
	private String autoScore;
	/** 试卷满分 */
	private String paperScore;
	/**
	 * Kept as text like the other numeric fields; this class fixes no unit for it.
	 */
	private String spendTime;
	/** 成绩ID：下载时为服务器ID，上传时为本地 _id */
	private String paperScoreId;
	private String centerId;
	/** yyyy-MM-dd HH:mm:ss */
	private String createTime;
	private String userId;

	public String getPaperViewId() {
		return paperViewId;
	}

	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getAutoScore() {
		return autoScore;
	}

	public void setAutoScore(String autoScore) {
		this.autoScore = autoScore;
	}

	public String getPaperScore() {
		return paperScore;
	}

	public void setPaperScore(String paperScore) {
		this.paperScore = paperScore;
	}

	public String getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(String spendTime) {
		this.spendTime = spendTime;
	}

	public String getPaperScoreId() {
		return paperScoreId;
	}

	/**
	 * Stored as given; the caller decides whether it is a server id or a local row id.
	 */
	public void setPaperScoreId(String paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
