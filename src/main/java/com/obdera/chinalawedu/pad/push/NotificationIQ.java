/*
 * Push notification IQ with id, title and message. getChildElementXML rebuilds the notification
 * element and escapes each value for XML.
 */
package com.obdera.chinalawedu.pad.push;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 推送消息 <notification xmlns="androidpn:iq:notification">
 */
public final class NotificationIQ extends IQ
{
	@Override
	public final String getChildElementXML()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("<notification xmlns=\"androidpn:iq:notification\">");
		// Each child is written only when its value is non-null; with only a title set, the output
		// is the notification element holding one title child.
		if (id != null)
		{
			buf.append("<id>").append(StringUtils.escapeForXML(id)).append("</id>");
		}
		if (title != null)
		{
			buf.append("<title>").append(StringUtils.escapeForXML(title)).append("</title>");
		}
		if (message != null)
		{
			buf.append("<message>").append(StringUtils.escapeForXML(message)).append("</message>");
		}
		buf.append("</notification>");
		return buf.toString();
	}

	/**
	 * Title is the only field with a getter; id and message can only be set.
	 */
	public final String getTitle()
	{
		return title;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setMessage(String message)
	{
		this.message = message;
	}

	private String id;
	private String title;
	private String message;
}
