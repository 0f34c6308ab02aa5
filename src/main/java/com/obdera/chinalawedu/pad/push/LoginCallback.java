package com.obdera.chinalawedu.pad.push;

import android.content.SharedPreferences;

final class LoginCallback implements b.b.a.l
{

	public final void a(b.b.a.b.j packet)
	{
		if ((packet instanceof b.b.a.b.d))
		{
			b.b.a.b.d response = (b.b.a.b.d)packet;
			if (response.g() == b.b.a.b.e.d)
			{
				if (!response.l().toString().contains("409"))
				{
					this.runnable.ownerRef.setUsername(this.runnable.owner.username);
					this.runnable.ownerRef.setPassword(this.runnable.owner.password);
					SharedPreferences.Editor editor = this.runnable.owner.prefs.edit();
					editor.putString("XMPP_USERNAME", this.runnable.owner.username);
					editor.putString("XMPP_PASSWORD", this.runnable.owner.password);
					editor.commit();
					this.runnable.ownerRef.onLoggedIn();
				}else
				{
					this.runnable.ownerRef.setUsername(this.runnable.owner.username);
					this.runnable.ownerRef.setPassword(this.runnable.owner.password);
					SharedPreferences.Editor editor = this.runnable.owner.prefs.edit();
					editor.putString("XMPP_USERNAME", this.runnable.owner.username);
					editor.putString("XMPP_PASSWORD", this.runnable.owner.password);
					editor.commit();
					this.runnable.ownerRef.onLoggedIn();
				}
			}else if (response.g() == b.b.a.b.e.c)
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
