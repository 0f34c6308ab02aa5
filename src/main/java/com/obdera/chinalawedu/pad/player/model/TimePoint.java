/*
 * Time range of one node in seconds, filled by TimePointParser from a timeNode element. Both times
 * default to 0 when their element is missing.
 */
package com.obdera.chinalawedu.pad.player.model;

public final class TimePoint {
    private int endTime;
    private String nodeId;
    private int startTime;

    public final String getNodeId() {
        return nodeId;
    }

    public final void setNodeId(String nodeId2) {
        nodeId = nodeId2;
    }

    public final void setStartTime(int startTime2) {
        startTime = startTime2;
    }

    public final int getStartTime() {
        return startTime;
    }

    public final void setEndTime(int timeEnd) {
        endTime = timeEnd;
    }

    public final int getEndTime() {
        return endTime;
    }
}
