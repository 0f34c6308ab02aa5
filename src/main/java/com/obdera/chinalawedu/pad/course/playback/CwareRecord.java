/*
 * Plain holder for one playback record of a courseware: user, courseware and video ids, resume
 * time, update time and URL, all as strings.
 */
package com.obdera.chinalawedu.pad.course.playback;

/**
 * 播放记录
 * 
 */
public final class CwareRecord {
	/**
	 * Every field starts as null and is stored as given, with no parsing of the time strings.
	 */
	private String uid;
	private String cwareId;
	private String videoId;
	private String nextBeginTime;
	private String updateTime;
	private String cwareUrl;

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getCwareUrl() {
		return cwareUrl;
	}

	public final void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getNextBeginTime() {
		return nextBeginTime;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
