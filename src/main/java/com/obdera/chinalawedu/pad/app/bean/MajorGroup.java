/*
 * Serializable holder of up to five Major entries in the fixed slots first to fifth, each set and
 * read independently.
 */
package com.obdera.chinalawedu.pad.app.bean;

import java.io.Serializable;

public final class MajorGroup implements Serializable {

	/**
	 * Every slot defaults to null until its setter is called, so readers must allow for empty
	 * slots.
	 */
	private Major first;
	private Major second;
	private Major third;
	private Major fourth;
	private Major fifth;

	public Major getFirst() {
		return first;
	}

	public void setFirst(Major first) {
		this.first = first;
	}

	public Major getSecond() {
		return second;
	}

	public void setSecond(Major second) {
		this.second = second;
	}

	public Major getThird() {
		return third;
	}

	public void setThird(Major third) {
		this.third = third;
	}

	public Major getFourth() {
		return fourth;
	}

	public void setFourth(Major fourth) {
		this.fourth = fourth;
	}

	public Major getFifth() {
		return fifth;
	}

	public void setFifth(Major fifth) {
		this.fifth = fifth;
	}

}
