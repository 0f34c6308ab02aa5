/*
 * Topic under a major. The ids and names are fixed at construction, while courses starts empty and
 * is returned directly, so callers fill it through getCourses.
 */
package com.obdera.chinalawedu.pad.shopping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某专业（导师）下的一个考试（topic）及其可选课程
 */
public final class ElectiveCourse {

	private final int tutorId;
	private final String tutorName;
	private final int topicId;
	private final String topicName;
	private final List<CourseInfo> courses = new ArrayList<CourseInfo>();

	public ElectiveCourse(int tutorId, String tutorName, int topicId, String topicName) {
		this.tutorId = tutorId;
		this.tutorName = tutorName;
		this.topicId = topicId;
		this.topicName = topicName;
	}

	public int getTutorId() {
		return tutorId;
	}

	public String getTutorName() {
		return tutorName;
	}

	public int getSubjectId() {
		return topicId;
	}

	public String getName() {
		return topicName;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this object.
	 */
	public List<CourseInfo> getCourses() {
		return courses;
	}

}
