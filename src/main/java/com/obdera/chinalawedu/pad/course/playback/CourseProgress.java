/*
 * Extends the courseware description with watch progress: watched and total seconds plus a
 * last-play time string, all plain values with no checks between them.
 */
package com.obdera.chinalawedu.pad.course.playback;

/**
 * 课程进度
 * 
 */
public final class CourseProgress extends CourseInfo {

	/**
	 * Not bounded by totalSeconds here.
	 */
	private int watchedSeconds;
	private int totalSeconds;
	private String lastPlayTime;

	public final void setWatchedSeconds(int watchedSeconds) {
		this.watchedSeconds = watchedSeconds;
	}

	public final void setTotalSeconds(int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public final int getWatchedSeconds() {
		return watchedSeconds;
	}

	public final int getTotalSeconds() {
		return totalSeconds;
	}

	public final String getLastPlayTime() {
		return lastPlayTime;
	}

	public final void setLastPlayTime(String lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}

}
