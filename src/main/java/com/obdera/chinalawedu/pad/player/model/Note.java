/*
 * Plain data holder for a note: six string fields with getters and setters, filled by the
 * constructor or by setters. PlaylistAdapter shows getContent as a row's text, and NoteList looks
 * notes up by getNodeId.
 */
package com.obdera.chinalawedu.pad.player.model;

public final class Note {
    private String content;
    private String cwareId;
    private String nodeId;
    private String title;
    private String userId;
    private String videoId;

    public Note() {
    }

    /**
     * Arguments go in the order cwareId, videoId, nodeId, title, content, userId. None is checked,
     * so fields may be null.
     */
    public Note(String cwareId2, String videoId2, String nodeId2, String title2, String content2, String userId2) {
        cwareId = cwareId2;
        videoId = videoId2;
        nodeId = nodeId2;
        title = title2;
        content = content2;
        userId = userId2;
    }

    public final String getCwareId() {
        return cwareId;
    }

    public final void setCwareId(String cwareId2) {
        cwareId = cwareId2;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final void setVideoId(String videoId2) {
        videoId = videoId2;
    }

    public final String getNodeId() {
        return nodeId;
    }

    public final void setNodeId(String nodeId2) {
        nodeId = nodeId2;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title2) {
        title = title2;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content2) {
        content = content2;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId2) {
        userId = userId2;
    }

    /**
     * Null fields print as the text null through string concatenation.
     */
    public final String toString() {
        return "Note [CwareID=" + cwareId + ", VideoID=" + videoId + ", NodeID=" + nodeId + ", title=" + title + ", content=" + content + ", userid=" + userId + "]";
    }
}
