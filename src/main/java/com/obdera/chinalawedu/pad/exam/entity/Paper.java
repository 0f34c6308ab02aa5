/*
 * Data holder for one paper row plus the practice counts shown beside it in lists. Several getters
 * expose fields under other names: getTotalCount returns questionCount, getDoneCount returns
 * undoneCount, getPaperScoreId returns scoreId, getDescription returns createDate and getTitle
 * returns paperViewName. Those five fields have no getter of their own. Setters store values as
 * given, with no checks.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 试卷，对应 qz_paper 的一行，以及列表上的做题统计
 */
public final class Paper {

	/** 试卷ID */
	private int paperId;
	/**
	 * paperCatId, courseId, chapter, suitNum and creator are only set; nothing in this class
	 * returns them.
	 */
	private String paperCatId;
	private int paperYear;
	/** 试卷名称 */
	private String paperName;
	/** 满分，或成绩列表中的得分 */
	private String totalScore;
	private String createTime;
	private int courseId;
	private String chapter;
	private String suitNum;
	private String status;
	private String creator;
	private int chapterId;
	/** 试卷编码 */
	private String paperViewId;
	/** 试卷显示名称 */
	private String paperViewName;
	/** 1 为开放 */
	private String paperOpenStatus;
	/**
	 * Held as an int here, while PaperPart and PaperQuestion keep sequence as a String.
	 */
	private int sequence;
	/** 题目总数 quesNum */
	private int questionCount;
	/** 未做题数 */
	private int undoneCount;
	/** 错题数 */
	private int wrongCount;
	/** 收藏数 */
	private int favoriteCount;
	/** 做题日期 yyyy-MM-dd */
	private String createDate;
	/** 成绩记录ID */
	private int scoreId;
	/** 列表中是否选中 */
	private boolean selected;

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public void setPaperCatId(String paperCatId) {
		this.paperCatId = paperCatId;
	}

	public int getPaperYear() {
		return paperYear;
	}

	public void setPaperYear(int paperYear) {
		this.paperYear = paperYear;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setSuitNum(String suitNum) {
		this.suitNum = suitNum;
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

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getPaperViewId() {
		return paperViewId;
	}

	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public String getPaperOpenStatus() {
		return paperOpenStatus;
	}

	public void setPaperOpenStatus(String paperOpenStatus) {
		this.paperOpenStatus = paperOpenStatus;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public void setUndoneCount(int undoneCount) {
		this.undoneCount = undoneCount;
	}

	public int getWrongCount() {
		return wrongCount;
	}

	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setScoreId(int scoreId) {
		this.scoreId = scoreId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** 题目总数，同 quesNum */
	public int getTotalCount() {
		// Whatever setQuestionCount last stored, or 0 if it was never called, since int fields
		// default to 0.
		return questionCount;
	}

	/** 未做题数，对应 undoNum 控件 */
	public int getDoneCount() {
		// Despite the name, the value is undoneCount: after setUndoneCount(15), this returns 15.
		return undoneCount;
	}

	public int getPaperScoreId() {
		// Returns scoreId, which is 0 when it was never set.
		return scoreId;
	}

	/** 成绩列表中显示的做题日期 */
	public String getDescription() {
		// Returns the createDate string as stored, with no date parsing or formatting.
		return createDate;
	}

	/** 列表中显示的标题 */
	public String getTitle() {
		// Returns paperViewName, not paperName, so it is null if only setPaperName was called.
		return paperViewName;
	}
}
