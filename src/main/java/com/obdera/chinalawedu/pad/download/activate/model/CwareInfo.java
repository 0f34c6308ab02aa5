/*
 * Holds the metadata read from one config.xml inside an imported zip package.
 * ZipPackageLoader.parseConfigs fills it through the setters, and the import activity reads it
 * back to match the courseware, build the video folder path and insert the video record.
 */
package com.obdera.chinalawedu.pad.download.activate.model;

/** 课件信息实体类 */
public final class CwareInfo {

	/** cwareId */
	private String cwareId;
	
	/** cwid */
	private String cwid;
    
	/** 课件名称*/
	private String cwareName;
    
	/**
	 * Passed unchanged as the duration argument when recordImportedVideo inserts the video row.
	 */
	private int duration;
    
	private String sectionId;
    
	/** 视屏名称 */
	private String videoName;
    
	/**
	 * Filled from the pathurl element of config.xml.
	 */
	private String pathUrl;
    
	/** 播放类型 */
	private int playType;
    
	/**
	 * Single stored URL; recordImportedVideo derives the other of the audio/video pair from it by
	 * swapping "video" and "audio", depending on playType.
	 */
	private String videoUrl;
    
	/**
	 * Passed through as the last argument of insertVideoWithPart.
	 */
	private String position;
    
	/** videoId */
	private String videoId;

	public final void setPlayType(int playType) {
		this.playType = playType;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final int getDuration() {
		return duration;
	}

	public final String getPosition() {
		return position;
	}

	public final void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public final String getSectionId() {
		return sectionId;
	}

	public final void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public final String getVideoUrl() {
		return videoUrl;
	}

	public final void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public final String getCwareName() {
		return cwareName;
	}

	public final void setCwid(String cwid) {
		this.cwid = cwid;
	}

	public final String getVideoName() {
		return videoName;
	}

	public final void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public final String getCwid() {
		return cwid;
	}

	public final void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public final String getCwareId() {
		return cwareId;
	}

	public final String getVideoId() {
		return videoId;
	}

	public final int getPlayType() {
		return playType;
	}
	
	
}
