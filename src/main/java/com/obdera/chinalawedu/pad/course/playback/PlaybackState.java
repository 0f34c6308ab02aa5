/*
 * Serializable snapshot of a playback session: who is watching, which media and page are involved,
 * the speed, timing counters and play, pause and finish flags. All state changes go through the
 * setters; finished can be set to true but never cleared, so a finished object stays finished.
 * PlaybackProgress extends it with a percentage.
 */
package com.obdera.chinalawedu.pad.course.playback;

import java.io.Serializable;

/**
 * 播放状态对象（Serializable）
 * 
 */
public class PlaybackState implements Serializable {
	/**
	 * Speed is held as a string defaulting to "1"; the field is spelled spead and is read and
	 * written only by getSpeed and setSpeed.
	 */
	private String userId, sessionId, videoUrl, coverImage, pageUrl,
			lastPlayedTime, spead = "1", cwareName, courseTitle;
	/**
	 * lastSeconds and maxSeconds start at -1, distinct from any real zero reading, while
	 * currentIndex, totalSeconds, playCount and watchedSeconds start at 0.
	 */
	private int totalSeconds, currentIndex = 0, playCount, lastSeconds = -1,
			watchedSeconds, maxSeconds = -1;
	/**
	 * paused has no initializer and so also starts false; nothing here stops playing and paused
	 * from both being true.
	 */
	private boolean finished = false, playing = false, paused;

	public final String getCwareName() {
		return cwareName;
	}

	public final void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public final void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public final void setPlaying(boolean value) {
		this.playing = value;
	}

	public final void setTotalSeconds(int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public final void setSpeed(String value) {
		this.spead = value;
	}

	public final void setPaused(boolean value) {
		this.paused = value;
	}

	public final boolean isPlaying() {
		return playing;
	}

	public final void setWatchedSeconds(int watchedSeconds) {
		this.watchedSeconds = watchedSeconds;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * One-way: no method in this class sets finished back to false.
	 */
	public final void markFinished() {
		this.finished = true;
	}

	public final void setMaxSeconds(int maxSeconds) {
		this.maxSeconds = maxSeconds;
	}

	public final void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public final String getSpeed() {
		return spead;
	}

	public final void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setLastSeconds(int lastSeconds) {
		this.lastSeconds = lastSeconds;
	}

	public final void setVideoUrl(String value) {
		this.videoUrl = value;
	}

	public final String getCourseTitle() {
		return courseTitle;
	}

	public final void setCoverImage(String value) {
		this.coverImage = value;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setLastPlayedTime(String lastPlayedTime) {
		this.lastPlayedTime = lastPlayedTime;
	}

	public final String getVideoUrl() {
		return videoUrl;
	}

	public final void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public final String getCoverImage() {
		return coverImage;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final int getTotalSeconds() {
		return totalSeconds;
	}

	public final int getWatchedSeconds() {
		return watchedSeconds;
	}

	public final int getMaxSeconds() {
		return maxSeconds;
	}

	public final int getPlayCount() {
		return playCount;
	}

	public final String getLastPlayedTime() {
		return lastPlayedTime;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final String getPageUrl() {
		return pageUrl;
	}
}
