/*
 * Gives shopping UI tests a logged-in account of their own: register posts a new user name with
 * the fixed password to the server's register form, logIn drives the login page through LoginSteps
 * and waits for it to close, and fresh chains the two.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.net.HttpClientUtil;

/** 购物测试的用户：在服务器上注册新用户，再从登录页登录 */
final class ShopUser {
	static final String PASSWORD = "shop1234";

	private ShopUser() {
	}

	/** 注册一个新用户（服务器共用，每次用新名字），返回用户名 */
	static String register() {
		// "shop" plus 12 hex characters of a random UUID makes a 16-character name, so repeated
		// runs on the shared server do not reuse a taken name.
		String name = "shop" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		Map<String, String> form = new HashMap<String, String>();
		form.put("username", name);
		form.put("passwd", PASSWORD);
		form.put("realname", "王五");
		form.put("mobile", "13900000000");
		String answer = HttpClientUtil.postString("https://portal.academy.example/interface/register.php", form, "utf-8");
		// The server's answer is the assertion message, so a failed registration shows what came
		// back; only an answer holding the code element 0 counts as success.
		assertTrue(answer, answer != null && answer.contains("<code>0</code>"));
		return name;
	}

	/** 在登录页输入用户名和密码登录，等登录页进入下一页 */
	static ModelApplication logIn(String name, String password) {
		LoginActivity login = LoginSteps.enter(name, password);
		// The test fails if waitFor gives false, meaning the login page never reached isFinishing.
		assertTrue(PadTestRunner.waitFor(login::isFinishing));
		ModelApplication app = LoginSteps.app();
		assertTrue(app.isLoggedInFlag());
		// 登录页打开的下一页不算测试里的页面
		shadowOf(app).clearNextStartedActivities();
		return app;
	}

	/** 注册并登录一个新用户 */
	static ModelApplication fresh() {
		return logIn(register(), PASSWORD);
	}
}
