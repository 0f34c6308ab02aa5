/*
 * Holds one push message row as loaded by MsgDao: its title, its read flag kept as the string from
 * the message column, and its update time string.
 */
package com.obdera.chinalawedu.pad.push.entity;

public final class PushMessage
{
	public final String getMessage()
	{
		return message;
	}

	public final void setMessage(String message)
	{
		this.message = message;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getUpdateTime()
	{
		return updateTime;
	}

	public final void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	private String message;
	private String title;
	private String updateTime;
}
