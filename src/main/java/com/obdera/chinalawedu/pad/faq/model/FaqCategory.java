/*
 * Plain holder for one question category read by CategoryListParser: its numeric id, its display
 * name, and the boardID it belongs to, which the parser converts from a JSON string to an int.
 */
package com.obdera.chinalawedu.pad.faq.model;

/**
 * 问题分类，其boardId与部件ID相对应，可区分是来自哪个部件
 */
public final class FaqCategory {
	/** 问题分类唯一标识id */
	private int categoryId;
	/** 问题所属部件ID */
	private int boardId;
	/** 问题类别名称 */
	private String categoryName;

	public final int getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public final void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setBoardId(int boardId) {
		this.boardId = boardId;
	}

	public final int getBoardId() {
		return boardId;
	}
}
