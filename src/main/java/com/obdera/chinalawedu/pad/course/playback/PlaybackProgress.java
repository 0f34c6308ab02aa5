/*
 * Adds a percentage to the playback state: -1 means unset, setPercent ignores values outside 0 to
 * 100, and reported moves once from 0 to 1.
 */
package com.obdera.chinalawedu.pad.course.playback;

/**
 * 播放百分比进度
 *
 */
public final class PlaybackProgress extends PlaybackState {
    private double percent = -1;
    private int reported = 0;

    public final void setPercent(double value) {
        if (value >= 0 && value <= 100)
            this.percent = value;
    }

    public final double getPercent() {
        return percent >= 100 ? 100 : percent;
    }

    public final int isReported() {
        return reported;
    }

    public final void markReported() {
        this.reported = 1;
    }
}
