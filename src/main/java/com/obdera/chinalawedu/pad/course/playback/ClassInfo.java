/*
 * Serializable holder for one class: its id, name, teacher, chapter title, image URL and a sort
 * index, all set and read through plain accessors.
 */
package com.obdera.chinalawedu.pad.course.playback;

import java.io.Serializable;

public final class ClassInfo implements Serializable {
	/**
	 * These strings start as null until set, so callers reading them must handle null.
	 */
	private String classId, className, teacherName, chapterTitle, imageUrl;
	/**
	 * Defaults to 0; nothing here enforces uniqueness or a range.
	 */
	private int sortIndex;

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getChapterTitle() {
		return chapterTitle;
	}

	public final void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public final String getClassId() {
		return classId;
	}

	public final void setClassId(String classId) {
		this.classId = classId;
	}

	public final String getClassName() {
		return className;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final String getTeacherName() {
		return teacherName;
	}
}
