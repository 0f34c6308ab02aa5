/*
 * Row of up to five ElectiveCourse slots, each with its own getter and setter.
 */
package com.obdera.chinalawedu.pad.shopping.model;

/**
 * 每行五个考试
 */
public final class ButtonRowItem {

	private ElectiveCourse first;
	private ElectiveCourse second;
	private ElectiveCourse third;
	private ElectiveCourse fourth;
	private ElectiveCourse fifth;

	/** 按位置（0-4）取 */
	public ElectiveCourse get(int index) {
		switch (index) {
		case 0:
			return first;
		case 1:
			return second;
		case 2:
			return third;
		case 3:
			return fourth;
		case 4:
			return fifth;
		default:
			return null;
		}
	}

	public ElectiveCourse getFirst() {
		return first;
	}

	public void setFirst(ElectiveCourse first) {
		this.first = first;
	}

	public ElectiveCourse getSecond() {
		return second;
	}

	public void setSecond(ElectiveCourse second) {
		this.second = second;
	}

	public ElectiveCourse getThird() {
		return third;
	}

	public void setThird(ElectiveCourse third) {
		this.third = third;
	}

	public ElectiveCourse getFourth() {
		return fourth;
	}

	public void setFourth(ElectiveCourse fourth) {
		this.fourth = fourth;
	}

	public ElectiveCourse getFifth() {
		return fifth;
	}

	public void setFifth(ElectiveCourse fifth) {
		this.fifth = fifth;
	}

}
