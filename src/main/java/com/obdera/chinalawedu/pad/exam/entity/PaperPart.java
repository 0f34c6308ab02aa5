/*
 * Data holder for one part of a paper. All fields are Strings, including the ids and sequence, so
 * sequence orders as text unless parsed. Values are stored exactly as set.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 试卷大题，对应 qz_paper_part 的一行
 */
public final class PaperPart {

	private String partId;
	private String paperId;
	/** 大题名称 */
	private String partName;
	private String sequence;
	/**
	 * randomNum, creator and quesViewType are only set; nothing in this class returns them.
	 */
	private String randomNum;
	private String createTime;
	private String creator;
	private String quesViewType;

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setRandomNum(String randomNum) {
		this.randomNum = randomNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	/**
	 * partName has no getter of its own, so this is the only way to read what setPartName stored.
	 */
	public String getName() {
		return partName;
	}
}
