/*
 * Serializable value object for one major: an id, a display name, a sort sequence and its subject
 * list, filled in by the major list parser in MajorTask.
 */
package com.obdera.chinalawedu.pad.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专业信息
 * 
 */
public final class Major implements Serializable {

	private String majorId;
	private String majorName;
	private int sequence;
	/**
	 * Holds the reference given to setSubjects; it stays null until that setter is called.
	 */
	private List<Subject> subjects;

	public String getMajorId() {
		return majorId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public List<Subject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<Subject> subjects) {
		this.subjects = subjects;
	}

}
