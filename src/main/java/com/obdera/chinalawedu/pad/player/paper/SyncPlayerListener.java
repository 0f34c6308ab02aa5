package com.obdera.chinalawedu.pad.player.paper;

/**
 * 联动试听笔记功能的时间回调
 * 
 */
public interface SyncPlayerListener {
	/**
	 * 联动试听笔记功能的时间回调方法
	 * 
	 * @param time
	 *            当前试听笔记对应视频的耗时
	 */
	public void onSyncPlayer(String time);
}
