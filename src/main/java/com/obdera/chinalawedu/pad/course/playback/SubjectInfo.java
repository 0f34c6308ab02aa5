/*
 * Serializable holder for a subject's id, name and code, each a string that starts as null and is
 * returned exactly as last set.
 */
package com.obdera.chinalawedu.pad.course.playback;

import java.io.Serializable;

/**
 * 记录课程信息
 * 
 */
public final class SubjectInfo implements Serializable {
	/**
	 * No check ties subjectCode to subjectId; each is set on its own.
	 */
	private String subjectId;
	private String subjectName;
	private String subjectCode;

	public final String getSubjectId() {
		return subjectId;
	}

	public final void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public final String getSubjectName() {
		return subjectName;
	}

	public final void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public final String getSubjectCode() {
		return subjectCode;
	}

	public final void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
}
