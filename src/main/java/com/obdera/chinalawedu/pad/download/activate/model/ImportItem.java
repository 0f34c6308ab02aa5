/*
 * Tracks the outcome of importing one zip package so it can be shown in the import list. The
 * activity creates one per package and renames it as config data is read, and a failure is marked
 * with state 2 plus one of the error codes listed below.
 */
package com.obdera.chinalawedu.pad.download.activate.model;

/** 实体类 */
public final class ImportItem {

	/** 文件名 */
	private String fileName;
	
	/** 课件状态 2:失败 */
	private int state = 0;
	
	/** 错误编码 0无错误 8未找到config.xml文件 4网络异常 9课件未购买 10存储空间不足 */
	private int errorCode = 0;

	public final String getFileName() {
		return fileName;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final int getState() {
		return state;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final int getErrorCode() {
		return errorCode;
	}
	

}
