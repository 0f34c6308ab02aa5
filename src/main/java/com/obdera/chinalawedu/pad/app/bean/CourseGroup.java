/*
 * Serializable holder of up to five ClassInfo entries in the fixed slots first through fifth, each
 * set and read on its own through getters and setters.
 */
package com.obdera.chinalawedu.pad.app.bean;

import com.obdera.chinalawedu.pad.course.playback.ClassInfo;

import java.io.Serializable;

public final class CourseGroup implements Serializable {

	/**
	 * The slots are separate fields, not a list, so a group holds at most five entries, and any
	 * slot stays null until its setter runs.
	 */
	private ClassInfo first;
	private ClassInfo second;
	private ClassInfo third;
	private ClassInfo fourth;
	private ClassInfo fifth;

	public ClassInfo getFirst() {
		return first;
	}

	public void setFirst(ClassInfo first) {
		this.first = first;
	}

	public ClassInfo getSecond() {
		return second;
	}

	public void setSecond(ClassInfo second) {
		this.second = second;
	}

	public ClassInfo getThird() {
		return third;
	}

	public void setThird(ClassInfo third) {
		this.third = third;
	}

	public ClassInfo getFourth() {
		return fourth;
	}

	public void setFourth(ClassInfo fourth) {
		this.fourth = fourth;
	}

	public ClassInfo getFifth() {
		return fifth;
	}

	public void setFifth(ClassInfo fifth) {
		this.fifth = fifth;
	}

}
