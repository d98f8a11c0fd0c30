/*
 * Checks the login screen through HostCase scripts. It covers that the screen opens only once,
 * that every route needs the terms checkbox, guest and account logins, the terms texts, the cached
 * runtime image, the heartbeat's server and role fields, and failed answers. Each test makes its
 * own accounts through quickLogin or UserManager.
 */
package com.solvemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.solvemex.gamesdk.manager.UserManager;
import com.velnora.legu.binglin.HostCase;
import com.velnora.legu.binglin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LoginTest extends HostCase {
	@Test
	public void loginPlatformOpensOneLoginScreen() throws Exception {
		assertFalse(game().IsLoginActivity());
		String out = run("LoginPlatform Main;LoginPlatform Main");
		// Equal first and last positions mean the second LoginPlatform opened no second screen.
		assertEquals(out.indexOf("activity LoginProActivity"), out.lastIndexOf("activity LoginProActivity"));
		assertTrue(game().IsLoginActivity());
	}

	@Test
	public void everyLoginNeedsTheTermsAccepted() throws Exception {
		// button1 is Android's positive dialog button; find falls back to it when the app has no
		// id by that name.
		String out = run("LoginPlatform Main;tap btn_to_fblogin;tap button1;tap btn_to_login;tap button1;tap btn_to_quick_login");
		// Splitting on the dialog text gives one piece more than the number of times it appears,
		// so 3 means each of the three routes showed the dialog.
		assertEquals(3, out.split("dialog 請先閱讀並同意").length - 1);
		assertTrue(top() instanceof LoginProActivity);
		assertFalse(com.facebook.Session.getActiveSession().isOpened());
		assertFalse(out.contains("CallBack_ObtainSignInfos"));
	}

	@Test
	public void quickLoginMakesAGuestThenReusesIt() throws Exception {
		String out = quickLogin();
		String sign = message(out, "CallBack_ObtainSignInfos");
		assertTrue(sign, sign.matches("sign:\\w{32};userid:\\d+;openuid:;nickname:guest\\d+;sex:0;logintime:\\d+;logintype:1;"));
		assertTrue(out.contains("heartbeat userid " + UserDeclare.getUser().getUserid()));
		assertTrue(top() instanceof com.velnora.legu.binglin.MainUnityActivity);
		assertEquals(1, game().IsBindingPlatform());
		out = quickLogin();
		assertFalse(out.contains("快速登录结果"));
		// Field 1 of the first sign reads userid:N, and the second login must carry that same
		// field, so the guest is reused rather than made again.
		assertTrue(message(out, "CallBack_ObtainSignInfos").contains(sign.split(";")[1] + ";"));
	}

	@Test
	public void accountLoginChecksThePasswordAndRemembersTheName() throws Exception {
		// Makes an account directly through UserManager, outside the screens, to get a known
		// username and password.
		JSONObject account = new UserManager(RuntimeEnvironment.getApplication(), null).quickLogin();
		String name = account.getString("username");
		String out = run("LoginPlatform Main;tap chck_clause;tap btn_to_login;type et_username " + name
				+ ";type et_password wrong;tap btn_login");
		assertTrue(out.contains("activity LoginActivity\ntoast 帳號或密碼錯誤"));
		out = run("type et_password " + account.getString("password") + ";tap btn_login");
		assertTrue(message(out, "CallBack_ObtainSignInfos").endsWith("logintype:0;"));
		assertEquals(0, game().IsBindingPlatform());
		run("LoginPlatform Main;tap chck_clause;tap btn_to_login");
		// The username field of the reopened account screen must hold the name that last logged
		// in.
		assertEquals(name, ((TextView) top().findViewById(R.id.et_username)).getText().toString());
	}

	@Test
	public void clauseAndPrivacyShowTheirTexts() throws Exception {
		run("LoginPlatform Main;tap btn_agree_clause");
		assertTrue(shows(R.string.p7725_sdk_clause));
		run("back;tap btn_agree_privacy");
		assertTrue(shows(R.string.p7725_sdk_privacy));
	}

	@Test
	public void runtimeConfImageIsKeptAndCached() throws Exception {
		run("LoginPlatform Main");
		String image = top().getSharedPreferences("cof", Context.MODE_PRIVATE).getString("image", "");
		assertTrue(image.endsWith("/image.png"));
		// The cached file is named by the image URL's hashCode, the same way ImageLoader names it.
		assertTrue(new File(top().getCacheDir(), String.valueOf(image.hashCode())).length() > 0);
	}

	@Test
	public void gameKeepsServerAndRoleForTheHeartbeatUntilLogout() throws Exception {
		quickLogin();
		assertEquals(UserDeclare.getUser().getNickname(), game().GetUserNickname());
		assertEquals("7725", game().GetLoginChannel());
		String out = run("SetServerID \"\";SetRoleID \"\" x;SetRoleID r1 \"\";wait 60");
		assertTrue(out.contains("toast 服務器ID不能為空"));
		// Neither SetRoleID call with an empty argument sets anything, so the heartbeat carries
		// every field empty.
		assertTrue(out.contains(" serverid  roleid  rolename  token \n"));
		out = run("SetServerID 3;SetRoleID r1 Hero;wait 60;QuickLogin 4 r2 Hero2 t2;wait 60;SetServerID 5 t3;wait 60");
		assertTrue(out.contains(" serverid 3 roleid r1 rolename Hero token \n"));
		assertTrue(out.contains(" serverid 4 roleid r2 rolename Hero2 token t2\n"));
		// SetServerID with a token changes the server and the token but keeps the role that
		// QuickLogin set.
		assertTrue(out.contains(" serverid 5 roleid r2 rolename Hero2 token t3\n"));
		assertFalse(run("NormalLogout;wait 60").contains("heartbeat"));
		assertNull(UserDeclare.getUser());
	}

	@Test
	public void missingOrUnreadableAnswersFailTheLogin() throws Exception {
		run("LoginPlatform Main");
		LoginProActivity screen = (LoginProActivity) top();
		// Non-JSON text parses to null, and loginResult(null) must show a toast and keep the
		// screen.
		assertNull(screen.userManager.parseJSON("<html>"));
		screen.loginResult(null);
		assertTrue(run("wait 0").contains("toast 登入失敗"));
		assertTrue(screen == top());
	}
}
