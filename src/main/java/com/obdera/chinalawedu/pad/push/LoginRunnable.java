package com.obdera.chinalawedu.pad.push;

final class LoginRunnable implements Runnable
{

	public final void run()
	{
		if(!PushClient.isLoggedIn(ownerRef))
		{
			owner.username = ClearSearchListener.getUsername(owner.account);
			owner.password = "XMPP_PASSWORD_PLACEHOLDER";
			// 注册XMPP账号，注册结果由LoginCallback处理
			b.b.a.b.o registration = new b.b.a.b.o();
			b.b.a.a.a_2 filter = new b.b.a.a.a_2(new b.b.a.a.c(registration.i()), new b.b.a.a.d(b.b.a.b.d.class));
			LoginCallback callback = new LoginCallback(this);
			owner.connection.a(callback, filter);
			registration.a(b.b.a.b.e.b);
			registration.a("username", owner.username);
			registration.a("password", owner.password);
			owner.connection.a(registration);
		}else
		{
			this.ownerRef.onLoggedIn();
		}
	}

	private LoginRunnable(PushClient client)
	{
		owner = client;
		ownerRef = client;
	}

	final PushClient owner;
	final PushClient ownerRef;

}
