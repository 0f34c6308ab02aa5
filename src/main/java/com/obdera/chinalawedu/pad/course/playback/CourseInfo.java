/*
 * Serializable description of a single courseware item that callers fill through setters and read
 * through getters. CourseProgress extends it with watch-time data, so any field added here also
 * appears in progress objects and in their serialized form.
 */
package com.obdera.chinalawedu.pad.course.playback;

import java.io.Serializable;

/**
 * 课件信息
 * 
 */
public class CourseInfo implements Serializable {
	/**
	 * The String fields without an initializer start as null until their setter runs.
	 */
	private String cwareId;
	private String cwareName;
	private String cwYear;
	private String teacherName;
	// 课件 ID
	private String cwId;
	/**
	 * Defaults to "0" rather than null, so getMobileOpen returns a string even when it was never
	 * set.
	 */
	private String mobileOpen = "0";
	private String cwareUrl;
	/**
	 * Holds "1987" until a caller sets another value.
	 */
	private String videoType = "1987";
	private String description;
	private String title;
	private String cwClassName;
	/**
	 * Starts as an empty string, not null, so callers can compare or concatenate it without a null
	 * check.
	 */
	private String boardId = "";
	private String cwareImg;
	private String remark;
	private String level;
	private String courseId;
	private String siteCourseId;

	public final String getBoardId() {
		return boardId;
	}

	public final void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public final String getCwClassName() {
		return cwClassName;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getCwYear() {
		return cwYear;
	}

	public final void setCwClassName(String cwClassName) {
		this.cwClassName = cwClassName;
	}

	public final String getTeacherName() {
		return teacherName;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getCwareName() {
		return cwareName;
	}

	public final void setCwYear(String cwYear) {
		this.cwYear = cwYear;
	}

	public final String getCwareUrl() {
		return cwareUrl;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final String getDescription() {
		return description;
	}

	public final void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public final String getMobileOpen() {
		return mobileOpen;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public final String getCwId() {
		return cwId;
	}

	public final void setMobileOpen(String mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public final String getCwareId() {
		return cwareId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getCwareImg() {
		return cwareImg;
	}

	public final void setCwId(String cwId) {
		this.cwId = cwId;
	}

	/**
	 * Returns the "1987" default unless setVideoType was called; passing null replaces the default
	 * with null.
	 */
	public final String getVideoType() {
		return videoType;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final void setCwareImg(String cwareImg) {
		this.cwareImg = cwareImg;
	}

	public final void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

}
