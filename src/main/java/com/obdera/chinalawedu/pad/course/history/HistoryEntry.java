/*
 * Carries one playback-history record between the local history table and the server's JSON.
 * HistoryRepository fills it from server replies and cursor rows and serialises lists of it for
 * upload.
 */
package com.obdera.chinalawedu.pad.course.history;

/**
 * 播放记录数据传输对象（Transfer Object）
 * 
 */
public final class HistoryEntry {
	/**
	 * All values are kept as strings; nextBeginTime holds the resume position as text, one
	 * thousandth of the LastPlayPosition value the repository stores.
	 */
	private String cwareId, videoId, nextBeginTime, updateTime, cwareUrl, uid;

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getCwareId() {
		return cwareId;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getNextBeginTime() {
		return nextBeginTime;
	}

	public final void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getCwareUrl() {
		return cwareUrl;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}
}
