/*
 * Starts the push login. When the client is not yet logged in, it builds credentials from the
 * account and sends an XMPP registration request whose reply LoginCallback handles; otherwise it
 * calls onLoggedIn directly.
 */
package com.obdera.chinalawedu.pad.push;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

final class LoginRunnable implements Runnable
{

	public final void run()
	{
		if(!PushClient.isLoggedIn(ownerRef))
		{
			owner.username = PushUtil.getUsername(owner.account);
			owner.password = "XMPP_PASSWORD_PLACEHOLDER";
			// 注册XMPP账号，注册结果由LoginCallback处理
			Registration registration = new Registration();
			// The listener is added before the packet is sent and matches only IQ replies carrying
			// this request's packet ID, so a fast reply cannot arrive before the listener exists.
			AndFilter filter = new AndFilter(new PacketIDFilter(registration.getPacketID()), new PacketTypeFilter(IQ.class));
			LoginCallback callback = new LoginCallback(this);
			owner.connection.addPacketListener(callback, filter);
			registration.setType(IQ.Type.SET);
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("username", owner.username);
			attributes.put("password", owner.password);
			registration.setAttributes(attributes);
			owner.connection.sendPacket(registration);
		}else
		{
			this.ownerRef.onLoggedIn();
		}
	}

	LoginRunnable(PushClient client)
	{
		owner = client;
		ownerRef = client;
	}

	/**
	 * Both fields hold the same client passed to the constructor.
	 */
	final PushClient owner;
	final PushClient ownerRef;

}
