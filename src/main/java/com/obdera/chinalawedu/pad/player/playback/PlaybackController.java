/*
 * Tracks which course in a playlist is current and the state of its playback. The navigation
 * methods move index, stepping over one header, and then loadCurrentCourse refreshes
 * currentCourse; getNextCourse and getPreviousCourse only look ahead without moving. The title and
 * URL getters read currentCourse, so a course must have been loaded first. Playback values such as
 * prepared, rate, position and media type are plain fields set by the caller, and reset clears
 * only ended and prepared.
 */
package com.obdera.chinalawedu.pad.player.playback;

import com.obdera.chinalawedu.pad.course.playback.PlaybackState;

import java.util.ArrayList;
import java.util.List;

/**
 * Index walks a list of String group headers mixed with PlaybackState courses, and counts the
 * headers as positions. With [H1, A, B, H2, C], A is at 1 and C at 4.
 */
public final class PlaybackController {
    public int headerCount = 0;
    public int itemCount = 0;
    private PlaybackState currentCourse;
    private int index;
    private List items;
    private boolean local = false;
    private boolean prepared;
    private long position;
    private int progress;
    private int rate = 1;
    private boolean ended;
    private int mediaType = -1;
    private long startTime;

    public PlaybackController(int initialIndex, ArrayList playlist) {
        index = initialIndex;
        items = playlist;
        // Both counts are taken once here and never updated, so bounds checks use the size the
        // list had at construction.
        headerCount = countHeaders();
        itemCount = items.size();
        loadCurrentCourse();
    }

    /**
     * An out-of-range index leaves the previous course in place. index must be on a course,
     * because a header String fails the cast.
     */
    private void loadCurrentCourse() {
        if (index >= 0 && index < itemCount) {
            currentCourse = (PlaybackState) items.get(index);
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

    public final void setPrepared(boolean prepared2) {
        prepared = prepared2;
    }

    public final boolean isPrepared() {
        return prepared;
    }

    /**
     * Narrows the stored long to int; values above Integer.MAX_VALUE wrap.
     */
    public final int getPosition() {
        return (int) position;
    }

    /**
     * -1 = not downloaded (streamed), 0 = video, 1 = audio.
     */
    public final void setMediaType(int mediaType2) {
        mediaType = mediaType2;
    }

    public final int getMediaType() {
        return mediaType;
    }

    public final void setStartTime(long startTime2) {
        startTime = startTime2;
    }

    public final void setRate(int rate2) {
        // A rate of 0 becomes 1, so setRate(0) gives getRate() == 1; other values, negatives
        // included, are kept.
        rate = rate2 == 0 ? 1 : rate2;
    }

    public final void setLocal(boolean local2) {
        local = local2;
    }

    public final boolean isLocal() {
        return local;
    }

    public final PlaybackState getCourseAt(int index2) {
        // With [H1, A, B, H2, C], getCourseAt(3) is null because H2 is a header, and
        // getCourseAt(5) is null because it is out of range.
        if (index2 < 0 || index2 >= itemCount) {
            return null;
        }
        Object item = items.get(index2);
        if (item instanceof String) {
            return null;
        }
        return (PlaybackState) item;
    }

    public final void markEnded() {
        ended = true;
    }

    public final int getProgress() {
        return progress;
    }

    /**
     * The index is taken as given, without skipping headers.
     */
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

    public final String getTitle() {
        return currentCourse.getCourseTitle();
    }

    public final String getPreferredVideoUrl() {
        return currentCourse.getPageUrl();
    }

    public final String getVideoUrl() {
        return currentCourse.getVideoUrl();
    }

    public final String getAudioUrl() {
        return currentCourse.getCoverImage();
    }

    public final String getVideoName() {
        return currentCourse.getUserId();
    }

    public final PlaybackState getCurrentCourse() {
        return currentCourse;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * From C at 4, position 3 is H2, so index ends at 2 (B); only a single header is skipped.
     */
    public final void moveToPrevious() {
        index--;
        if (items.get(index) instanceof String) {
            index--;
        }
        loadCurrentCourse();
    }

    public final PlaybackState getPreviousCourse() {
        int index2 = index - 1;
        // From A at 1, position 0 is H1, so index2 becomes -1 and the fallback below returns A
        // itself.
        if (index2 >= 0 && items.get(index2) instanceof String) {
            index2--;
        }
        if (index2 >= 0 && index2 < itemCount) {
            return (PlaybackState) items.get(index2);
        }
        // Falls back to the first course: index 1 after a leading header, otherwise index 0.
        return (PlaybackState) items.get(items.get(0) instanceof String ? 1 : 0);
    }

    public final PlaybackState getNextCourse() {
        int index2 = index + 1;
        // From B at 2, H2 at 3 is skipped to reach C at 4. From C, 5 is past the end and the
        // fallback wraps to the first course.
        if (index2 < itemCount && items.get(index2) instanceof String) {
            index2++;
        }
        if (index2 >= 0 && index2 < itemCount) {
            return (PlaybackState) items.get(index2);
        }
        return (PlaybackState) items.get(items.get(0) instanceof String ? 1 : 0);
    }

    /**
     * Must not run on the last item, because items.get(index) would then be past the end. From B
     * at 2, H2 is skipped and index becomes 4.
     */
    public final void moveToNext() {
        index++;
        if (items.get(index) instanceof String) {
            index++;
        }
        loadCurrentCourse();
    }

    public final boolean isLast() {
        return index == itemCount - 1;
    }

    // With parts, index 0 holds the first group header and the first course is at 1; a list
    // without parts starts with its first course at 0
    public final boolean isFirst() {
        return index == (items.get(0) instanceof String ? 1 : 0);
    }

    /**
     * Index, position, progress, rate and media type are kept.
     */
    public final void reset() {
        ended = false;
        prepared = false;
    }
}
