/*
 * Plain data holder for one exam centre row. Every field is a String, so flags such as openStatus
 * must be compared as text, for example "1".equals(getOpenStatus()). Setters store values as
 * given, with no checks.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 考试中心，对应 qz_center 的一行
 */
public final class Center {

	/**
	 * siteCourseId, sequence, centerParam, creator and description have setters but no getters, so
	 * values set on them are never read back through this class.
	 */
	private String siteCourseId;
	/** 考试中心ID */
	private String centerId;
	/** 考试中心名称 */
	private String centerName;
	private String centerYear;
	private String centerType;
	/** 1 为开放 */
	private String openStatus;
	private String sequence;
	private String centerParam;
	private String creator;
	private String createTime;
	private String description;
	/** 为空串时才列出 */
	private String provideUser;
	private String courseId;
	private String userId;

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getCenterYear() {
		return centerYear;
	}

	public void setCenterYear(String centerYear) {
		this.centerYear = centerYear;
	}

	public String getCenterType() {
		return centerType;
	}

	public void setCenterType(String centerType) {
		this.centerType = centerType;
	}

	/**
	 * Returned as stored, with no parsing; null if it was never set.
	 */
	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setCenterParam(String centerParam) {
		this.centerParam = centerParam;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProvideUser() {
		return provideUser;
	}

	public void setProvideUser(String provideUser) {
		this.provideUser = provideUser;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** 列表显示的名称，同 centerName */
	public String getName() {
		return centerName;
	}
}
