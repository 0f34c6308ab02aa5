/*
 * Immutable id and name pair; CourseHelper fills it from the major table's majorid and majorname
 * columns.
 */
package com.obdera.chinalawedu.pad.shopping.model;

/**
 * 专业（导师）
 */
public final class CartItem {

	private final int id;
	private final String name;

	public CartItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
