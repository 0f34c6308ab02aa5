package com.obdera.a.analytics.model;

import java.io.Serializable;

/**
 * APP更新的信息
 */
public final class AppUpdateInfo implements Serializable {
	/** 下载路径 */
	private String downloadPath;
	/** 默认版本号为0 */
	private String versionCode = "0";

	/**
	 * 获取下载路径
	 * 
	 * @return downloadPath
	 */
	public String getDownloadPath() {
		return downloadPath;
	}

	/**
	 * 设置下载路径
	 * 
	 * @param downloadPath
	 */
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * 是否强制更新
	 */
	private String forceUpdate;

	/**
	 * 获取是否强制更新
	 * 
	 * @return forceUpdate
	 */
	public String getForceUpdate() {
		return forceUpdate;
	}

	/**
	 * 设置是否强制更新
	 * 
	 * @param forceUpdate
	 */
	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * 版本名称
	 */
	private String versionName;

	/**
	 * 获取新版本的版本号
	 * 
	 * @return versionCode
	 */
	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * 设置新版本的版本名称
	 * 
	 * @param versionName
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * 更新信息
	 */
	private String info;

	/**
	 * 获取更新信息
	 * 
	 * @return info
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * 设置新版本的版本号
	 * 
	 * @param versionCode
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * 设置更新信息
	 * 
	 * @param info
	 */
	public void setInfo(String info) {
		this.info = info;
	}
}
