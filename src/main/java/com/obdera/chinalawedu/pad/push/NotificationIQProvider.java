/*
 * Parses the body of a notification IQ into a NotificationIQ. It copies the text of the id, title
 * and message children into the matching setters.
 */
package com.obdera.chinalawedu.pad.push;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析推送消息 <notification xmlns="androidpn:iq:notification">：id、title、message
 */
final class NotificationIQProvider implements IQProvider
{
	public final IQ parseIQ(XmlPullParser parser) throws Exception
	{
		NotificationIQ notification = new NotificationIQ();
		for (boolean done = false; !done;)
		{
			// Reads event by event; a child tag with any other name is skipped, and nextText
			// consumes the text of each known element.
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG)
			{
				if ("id".equals(parser.getName()))
				{
					notification.setId(parser.nextText());
				} else if ("title".equals(parser.getName()))
				{
					notification.setTitle(parser.nextText());
				} else if ("message".equals(parser.getName()))
				{
					notification.setMessage(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG && "notification".equals(parser.getName()))
			{
				done = true;
			}
		}
		return notification;
	}
}
