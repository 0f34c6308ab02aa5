/*
 * Serializable list item for a chapter catalogue, holding display text, start and end time strings
 * and a sort order used to arrange items.
 */
package com.obdera.chinalawedu.pad.course.playback;

import java.io.Serializable;

/**
 * 目录列表项
 * 
 */
public final class ChapterItem implements Serializable {
	/**
	 * Times are kept as strings exactly as given; nothing here parses or validates them.
	 */
	private String title, startTime, endTime, remark, courseId;
	/**
	 * Both counters default to 0 until their setters run, and nothing checks their range.
	 */
	private int totalCount, sortOrder;

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}
}
