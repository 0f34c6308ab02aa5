/*
 * Holds timing for one video of a courseware: its ids, URL, start and end marks, duration and
 * current position, kept as ints alongside the id strings.
 */
package com.obdera.chinalawedu.pad.course.playback;

/**
 * 记录播放时间
 * 
 */
public final class PlayPosition {

	private String cwareId;
	private String videoId;
	/**
	 * Int fields default to 0, so an unset start, end, duration or position reads as 0 rather than
	 * as missing.
	 */
	private int startSeconds;
	private int endSeconds;
	private String url;
	private int durationSeconds;
	private int positionSeconds;

	public final String getCwareId() {
		return cwareId;
	}

	public final void setStartSeconds(int startSeconds) {
		this.startSeconds = startSeconds;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final void setEndSeconds(int endSeconds) {
		this.endSeconds = endSeconds;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * No check keeps positionSeconds between startSeconds and endSeconds or within
	 * durationSeconds.
	 */
	public final void setPositionSeconds(int positionSeconds) {
		this.positionSeconds = positionSeconds;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getStartSeconds() {
		return startSeconds;
	}

	public final void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	public final int getEndSeconds() {
		return endSeconds;
	}

	public final int getPositionSeconds() {
		return positionSeconds;
	}

	public final int getDurationSeconds() {
		return durationSeconds;
	}
}
