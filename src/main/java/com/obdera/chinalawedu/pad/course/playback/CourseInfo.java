package com.obdera.chinalawedu.pad.course.playback;

import java.io.Serializable;

/**
 * 课件信息
 * 
 */
public class CourseInfo implements Serializable {
	private String chapter;
	private String duration;
	private String startTime;
	private String endTime;
	// 讲师
	private String teacher;
	private String status = "0";
	private String coverUrl;
	private String year = "1987";
	private String description;
	private String title;
	private String score;
	private String note = "";
	private String category;
	private String remark;
	private String level;
	private String courseId;
	private String siteCourseId;

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final String getScore() {
		return score;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getStatus() {
		return status;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final String getTeacher() {
		return teacher;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getChapter() {
		return chapter;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getCategory() {
		return category;
	}

	public final void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public final String getYear() {
		return year;
	}

	public final void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setYear(String year) {
		this.year = year;
	}

	// 课件字段：与 UserCourseTask、CourseSaver 等写入的通用字段为同一份数据
	// cwId=teacher, cwareId=chapter, boardId=note, cwareName=duration, mobileOpen=status,
	// cwareUrl=coverUrl, cwClassName=score, cwYear=startTime, teacherName=endTime,
	// cwareImg=category, videoType=year
	public final String getCwId() {
		return teacher;
	}

	public final void setCwId(String cwId) {
		this.teacher = cwId;
	}

	public final String getCwareId() {
		return chapter;
	}

	public final void setCwareId(String cwareId) {
		this.chapter = cwareId;
	}

	public final String getBoardId() {
		return note;
	}

	public final void setBoardId(String boardId) {
		this.note = boardId;
	}

	public final String getCwareName() {
		return duration;
	}

	public final void setCwareName(String cwareName) {
		this.duration = cwareName;
	}

	public final String getMobileOpen() {
		return status;
	}

	public final void setMobileOpen(String mobileOpen) {
		this.status = mobileOpen;
	}

	public final String getCwareUrl() {
		return coverUrl;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.coverUrl = cwareUrl;
	}

	public final String getCwClassName() {
		return score;
	}

	public final void setCwClassName(String cwClassName) {
		this.score = cwClassName;
	}

	public final String getCwYear() {
		return startTime;
	}

	public final void setCwYear(String cwYear) {
		this.startTime = cwYear;
	}

	public final String getTeacherName() {
		return endTime;
	}

	public final void setTeacherName(String teacherName) {
		this.endTime = teacherName;
	}

	public final String getCwareImg() {
		return category;
	}

	public final void setCwareImg(String cwareImg) {
		this.category = cwareImg;
	}

	public final String getVideoType() {
		return year;
	}

	public final void setVideoType(String videoType) {
		this.year = videoType;
	}

	public final void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public final void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

}
