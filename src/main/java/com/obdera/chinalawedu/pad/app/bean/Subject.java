/*
 * Serializable value object for one subject: its id, name and sort sequence plus the id and name
 * of a linked course, filled by plain setters the way MajorTask does for each subject element.
 */
package com.obdera.chinalawedu.pad.app.bean;

import java.io.Serializable;

/**
 * 科目信息
 * 
 * 
 */
public final class Subject implements Serializable {

	private String subjectId;
	/**
	 * Defaults to 0 when no sequence was set.
	 */
	private int sequence;
	private String subjectName;
	private String courseId;
	private String courseName;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseId() {
		return courseId;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseName() {
		return courseName;
	}
}
