/*
 * Handles the server reply to the account registration sent by LoginRunnable. A success result, or
 * an error that signals the account already exists, stores the generated username and password on
 * the client and in its preferences, then continues the login. Any other error is only logged.
 */
package com.obdera.chinalawedu.pad.push;

import android.content.SharedPreferences;
import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

final class LoginCallback implements PacketListener
{

	public final void processPacket(Packet packet)
	{
		// Only IQ packets are handled; the filter set in LoginRunnable already limits delivery to
		// IQ replies with the registration's packet ID.
		if ((packet instanceof IQ))
		{
			IQ response = (IQ)packet;
			if (response.getType() == IQ.Type.ERROR)
			{
				// This counts as a failure only when neither marker of an existing account is
				// present; an error text containing 409 or a condition of conflict falls to the
				// else branch and counts as registered.
				if (!response.getError().toString().contains("409") && !"conflict".equals(response.getError().getCondition()))
				{
					// 注册失败（账号已存在除外）：不保存账号，下次连接时重新注册
					Log.e("PushClient", "推送账号注册失败: " + response.getError());
				}else
				{
					this.runnable.ownerRef.setUsername(this.runnable.owner.username);
					this.runnable.ownerRef.setPassword(this.runnable.owner.password);
					SharedPreferences.Editor editor = this.runnable.owner.prefs.edit();
					editor.putString("XMPP_USERNAME", this.runnable.owner.username);
					editor.putString("XMPP_PASSWORD", this.runnable.owner.password);
					// commit writes the credentials synchronously, so they are stored before
					// onLoggedIn runs.
					editor.commit();
					this.runnable.ownerRef.onLoggedIn();
				}
			}else if (response.getType() == IQ.Type.RESULT)
			{
				this.runnable.ownerRef.setUsername(this.runnable.owner.username);
				this.runnable.ownerRef.setPassword(this.runnable.owner.password);
				SharedPreferences.Editor editor = this.runnable.owner.prefs.edit();
				editor.putString("XMPP_USERNAME", this.runnable.owner.username);
				editor.putString("XMPP_PASSWORD", this.runnable.owner.password);
				editor.commit();
				this.runnable.ownerRef.onLoggedIn();
			}
		}
	}

	final LoginRunnable runnable;

	LoginCallback(LoginRunnable loginRunnable)
	{
		runnable = loginRunnable;
	}
}
