/*
 * Serializable holder of up to five Subject entries in the fixed slots first through fifth, each
 * read and written on its own through getters and setters.
 */
package com.obdera.chinalawedu.pad.app.bean;

import java.io.Serializable;

public final class SubjectGroup implements Serializable {

	/**
	 * Each slot defaults to null until its setter runs, so readers must check before use.
	 */
	private Subject first;
	private Subject second;
	private Subject third;
	private Subject fourth;
	private Subject fifth;

	public Subject getFirst() {
		return first;
	}

	public void setFirst(Subject first) {
		this.first = first;
	}

	public Subject getSecond() {
		return second;
	}

	public void setSecond(Subject second) {
		this.second = second;
	}

	public Subject getThird() {
		return third;
	}

	public void setThird(Subject third) {
		this.third = third;
	}

	public Subject getFourth() {
		return fourth;
	}

	public void setFourth(Subject fourth) {
		this.fourth = fourth;
	}

	public Subject getFifth() {
		return fifth;
	}

	public void setFifth(Subject fifth) {
		this.fifth = fifth;
	}

}
