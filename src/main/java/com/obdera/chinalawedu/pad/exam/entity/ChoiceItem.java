/*
 * Holds one answer choice. The getters use names other than the setters: getLabel returns value,
 * getContent returns option and getSelectedFlag returns state.
 */
package com.obdera.chinalawedu.pad.exam.entity;

/**
 * 做题时显示的一个备选项
 */
public final class ChoiceItem {

	/**
	 * Only set; no getter returns it.
	 */
	private int id;
	/** 选项内容(html) */
	private String option;
	/** 选项字母，如 A */
	private String value;
	/** 0 未选，3 已选 */
	private int state;

	public void setId(int id) {
		this.id = id;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getLabel() {
		return value;
	}

	public String getContent() {
		return option;
	}

	public int getSelectedFlag() {
		return state;
	}
}
