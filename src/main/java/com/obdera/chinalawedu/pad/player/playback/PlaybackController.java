package com.obdera.chinalawedu.pad.player.playback;

import com.obdera.chinalawedu.pad.course.playback.PlaylistState;

import java.util.ArrayList;
import java.util.List;

/**
 * Index walks a list of String group headers mixed with PlaylistState courses, and counts the
 * headers as positions. With [H1, A, B, H2, C], A is at 1 and C at 4.
 */
public final class PlaybackController {
    public int headerCount = 0;
    public int itemCount = 0;
    private PlaylistState currentCourse;
    private int index;
    private List items;
    private boolean locked = false;
    private boolean paused;
    private long position;
    private int progress;
    private int rate = 1;
    private boolean ended;

    public PlaybackController(int initialIndex, ArrayList playlist) {
        index = initialIndex;
        items = playlist;
        // Both counts are taken once here and do not follow later changes to the list.
        headerCount = countHeaders();
        itemCount = items.size();
        loadCurrentCourse();
    }

    private void loadCurrentCourse() {
        // Out-of-range indexes keep the previous course. An index on a header would fail the cast.
        if (index >= 0 && index < itemCount) {
            currentCourse = (PlaylistState) items.get(index);
        }
    }

    private int countHeaders() {
        int count = 0;
        for (Object o : items) {
            if (o instanceof String) {
                count++;
            }
        }
        return count;
    }

    public final void setProgress(int  progress2) {
        progress = progress2;
    }

    public final void setPosition(long position2) {
        position = position2;
    }

    public final void setPaused(boolean paused2) {
        paused = paused2;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setRate(int rate2) {
        // 0 becomes 1; other values, negative included, are kept.
        rate = rate2 == 0 ? 1 : rate2;
    }

    public final void setLocked(boolean locked2) {
        locked = locked2;
    }

    public final boolean isLocked() {
        return locked;
    }

    /**
     * Null for headers and for indexes outside the list.
     */
    public final PlaylistState getCourseAt(int index2) {
        if (index2 < 0 || index2 >= itemCount) {
            return null;
        }
        Object item = items.get(index2);
        if (item instanceof String) {
            return null;
        }
        return (PlaylistState) item;
    }

    public final void markEnded() {
        ended = true;
    }

    public final int getProgress() {
        return progress;
    }

    public final void seekToIndex(int index2) {
        index = index2;
        loadCurrentCourse();
    }

    public final int getRate() {
        return rate;
    }

    public final List getItems() {
        return items;
    }

    /**
     * These getters need a current course; it stays null when the initial index was out of range.
     */
    public final String getTitle() {
        return currentCourse.getCourseTitle();
    }

    public final String getCourseId() {
        return currentCourse.getPageUrl();
    }

    public final String getVideoName() {
        return currentCourse.getVideoUrl();
    }

    public final String getVideoUrl() {
        return currentCourse.getCoverImage();
    }

    public final String getNodeId() {
        return currentCourse.getUserId();
    }

    public final PlaylistState getCurrentCourse() {
        return currentCourse;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Skips at most one header, so it relies on no two headers being adjacent. It expects the
     * current index to be past the first course.
     */
    public final void moveToPrevious() {
        index--;
        if (items.get(index) instanceof String) {
            index--;
        }
        loadCurrentCourse();
    }

    public final PlaylistState getPreviousCourse() {
        int index2 = index - 1;
        if (items.get(index2) instanceof String) {
            index2--;
        }
        if (index2 >= 0 && index2 < itemCount) {
            return (PlaylistState) items.get(index2);
        }
        // Falls back to the item at index 1, the first course after the leading header.
        return (PlaylistState) items.get(1);
    }

    public final PlaylistState getNextCourse() {
        int index2 = index + 1;
        // From B at 2 in [H1, A, B, H2, C], this skips H2 and returns C at 4.
        if (index2 < itemCount && items.get(index2) instanceof String) {
            index2++;
        }
        if (index2 >= 0 && index2 < itemCount) {
            return (PlaylistState) items.get(index2);
        }
        return (PlaylistState) items.get(1);
    }

    public final void moveToNext() {
        // Skips at most one header, so it relies on no two headers being adjacent. It expects the
        // current course not to be the last.
        index++;
        if (items.get(index) instanceof String) {
            index++;
        }
        loadCurrentCourse();
    }

    public final boolean isLast() {
        return index == itemCount - 1;
    }

    // Index 0 holds the first group header, so the first course is at 1
    public final boolean isFirst() {
        return index == 1;
    }

    public final void reset() {
        ended = false;
        paused = false;
    }
}
