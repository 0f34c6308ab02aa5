/*
 * Row of up to five CartItem slots, each with its own getter and setter.
 */
package com.obdera.chinalawedu.pad.shopping.model;

/**
 * 每行五个专业
 */
public final class ItemGroup {

	private CartItem first;
	private CartItem second;
	private CartItem third;
	private CartItem fourth;
	private CartItem fifth;

	/** 按位置（0-4）取 */
	public CartItem get(int index) {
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

	public CartItem getFirst() {
		return first;
	}

	public void setFirst(CartItem first) {
		this.first = first;
	}

	public CartItem getSecond() {
		return second;
	}

	public void setSecond(CartItem second) {
		this.second = second;
	}

	public CartItem getThird() {
		return third;
	}

	public void setThird(CartItem third) {
		this.third = third;
	}

	public CartItem getFourth() {
		return fourth;
	}

	public void setFourth(CartItem fourth) {
		this.fourth = fourth;
	}

	public CartItem getFifth() {
		return fifth;
	}

	public void setFifth(CartItem fifth) {
		this.fifth = fifth;
	}

}
