/*
 * Covers the exit screen, the deposit and customer-service web pages, guest binding and LINE
 * sharing, each driven through HostCase scripts. The web pages are checked by parsing the URL out
 * of the printed WebView line.
 */
package com.solvemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;

import com.solvemex.gamesdk.manager.UserManager;
import com.velnora.legu.binglin.HostCase;

import org.junit.Test;

public class ToolsTest extends HostCase {
	@Test
	public void exitScreenTellsUnityOnlyOnConfirm() throws Exception {
		String out = run("InputKeyCodeBack;tap btn_exit_cancel");
		assertTrue(out.contains("activity ExitActivity") && !out.contains("CallBack_GameExit"));
		// Confirming sends CallBack_GameExit with an empty message and leaves the game on top.
		assertTrue(run("GameExit;tap btn_exit_sure").contains("CallBack_GameExit \n"));
		assertTrue(top() == game());
	}

	@Test
	public void depositsAndServiceOpenTheServerPagesForThePlayer() throws Exception {
		quickLogin();
		String out = run("SetEnableThirdPartyPayment true;SetRoleID r1 Hero;OpenDeposits 3 abc 1 true");
		// The URL is the text after the first "WebView " up to the end of that line.
		Uri pay = Uri.parse(out.split("WebView ")[1].split("\n")[0]);
		assertTrue(top() instanceof DepositsActivity);
		assertEquals("/pay", pay.getPath());
		assertEquals(UserDeclare.getUser().getUserid(), pay.getQueryParameter("userid"));
		// The deposit flag is wrapped as the JSON extra payment_flag, and the third-party switch
		// set earlier shows as thirdparty=true.
		assertEquals("3 r1 1 true true {\"payment_flag\":\"abc\"}", pay.getQueryParameter("serverid") + " " + pay.getQueryParameter("roleid") + " "
				+ pay.getQueryParameter("type") + " " + pay.getQueryParameter("offline") + " " + pay.getQueryParameter("thirdparty") + " "
				+ pay.getQueryParameter("extra"));
		// No SetServerID ran, so serverid is empty, while the role set above carries over.
		assertTrue(run("back;OpenCustomerService").contains("WebView http://localhost:18725/service?userid=" + UserDeclare.getUser().getUserid() + "&serverid=&roleid=r1"));
		assertTrue(top() instanceof CustomerServiceActivity);
	}

	@Test
	public void touristBindingRefusesThenBindsTheGuest() throws Exception {
		quickLogin();
		// A second guest made through UserManager supplies a username that is already in use.
		String taken = new UserManager(game(), null).quickLogin().getString("username");
		String name = "hero" + System.nanoTime();
		String out = run("OpenTouristBinding 3;tap btn_bind;type et_bind_username " + taken + ";type et_bind_password pw;tap btn_bind");
		assertTrue(out.contains("dialog 綁定帳號") && out.contains("toast 帳號和密碼不能為空") && out.contains("toast 帳號已被使用"));
		assertTrue(run("type et_bind_username " + name + ";tap btn_bind").contains("toast 綁定成功"));
		assertEquals(0, game().IsBindingPlatform());
		// Once bound, the old guest can no longer quick-login and must log in with the bound name
		// and password.
		assertTrue(quickLogin().contains("toast 此遊客帳號已綁定"));
		out = run("tap btn_to_login;type et_username " + name + ";type et_password pw;tap btn_login;OpenTouristBinding 3");
		assertTrue(message(out, "CallBack_ObtainSignInfos").endsWith("logintype:0;"));
		// A non-guest account opens no binding dialog.
		assertFalse(out.contains("dialog"));
	}

	@Test
	public void lineSharingNeedsLineInstalled() throws Exception {
		assertFalse(game().IsAppInstalled("jp.naver.line.android"));
		assertTrue(run("ShareToLineByText hi").contains("toast 尚未安裝LINE"));
		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		// Installing the package in Robolectric's package manager makes IsAppInstalled return
		// true.
		shadowOf(game().getPackageManager()).installPackage(line);
		assertTrue(game().IsAppInstalled("jp.naver.line.android"));
		String out = run("ShareToLineByText \"hi you\";ShareToLineByImage /sdcard/a.png");
		assertTrue(out.contains("intent android.intent.action.VIEW line://msg/text/hi%20you jp.naver.line.android\n"));
		assertTrue(out.contains("intent android.intent.action.VIEW line://msg/image//sdcard/a.png jp.naver.line.android\n"));
	}
}
