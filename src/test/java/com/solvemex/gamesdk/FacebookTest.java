/*
 * Drives the Facebook features end to end through HostCase scripts. Each test runs Unity-style
 * calls and taps, then checks the lines the run printed and the messages the app sent to Unity.
 * The message and json helpers read back the last line for a callback.
 */
package com.solvemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.facebook.Session;
import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.AccessTokenUtils;
import com.velnora.legu.binglin.HostCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FacebookTest extends HostCase {
	@Test
	public void facebookLoginSubmitsTheGraphUserAndTurnsAutoLoginOn() throws Exception {
		String out = run("LoginPlatform Main;tap chck_clause;tap btn_to_fblogin");
		assertTrue(out.contains("fbids: {\"data\":[{\"id\":\"50001\"}]}"));
		// The sign string must carry the Facebook user's openuid and end with logintype 1, and
		// IsBindingPlatform then reports 2.
		assertTrue(message(out, "CallBack_ObtainSignInfos").matches(".*openuid:10001;nickname:Player;.*logintype:1;"));
		assertEquals(2, game().IsBindingPlatform());
		assertTrue(UserManager.prefs(game()).getBoolean("auto", false));
	}

	@Test
	public void refusedFacebookLoginToastsKeepsTheScreenAndCanBeTriedAgain() throws Exception {
		run("LoginPlatform Main");
		LoginProActivity screen = (LoginProActivity) top();
		// A submit is pending, so this login fetches the user and stops; the refusal below answers it.
		screen.isLogining = true;
		run("LoginFacebook");
		// Message code 2 delivers the user that openLogin returns for an empty token and empty
		// JSON, which the screen treats as a refusal.
		Message msg = Message.obtain(screen.handler, 2);
		msg.getData().putSerializable("user", screen.userManager.parseJSON(screen.userManager.openLogin("", "{}", "{}")));
		msg.sendToTarget();
		assertTrue(run("wait 0").contains("toast Facebook帳號無效"));
		// The screen stays on top, and a second attempt with the clause ticked still reaches
		// CallBack_ObtainSignInfos.
		assertTrue(screen == top());
		assertTrue(message(run("tap chck_clause;tap btn_to_fblogin"), "CallBack_ObtainSignInfos") != null);
	}

	@Test
	public void loginFacebookOpensTheSessionOnlyWithoutAToken() throws Exception {
		run("LoginFacebook");
		String token = AccessTokenUtils.getAccessToken();
		assertTrue(token.startsWith("token-"));
		// A second LoginFacebook keeps the session that is already open, so the token is
		// unchanged.
		run("LoginFacebook");
		assertEquals(token, AccessTokenUtils.getAccessToken());
	}

	@Test
	public void shareConfirmPostsEachPhotoAndCancelNone() throws Exception {
		String out = run("ShareToFacebook 5 http://a/1.png,http://a/2.png;tap btn_share_sure");
		// Two posted photos leave three pieces after the split; resultCode -1 equals
		// Activity.RESULT_OK, and the 0 on cancel equals RESULT_CANCELED.
		assertEquals(3, out.split("me/photos \\{\"id\"").length);
		assertEquals("{\"resultCode\":-1,\"requestCode\":5}", message(out, "CallBack_ShareToFacebook"));
		out = run("ShareToFacebook 5 http://a/1.png;tap btn_share_cancel");
		assertTrue(!out.contains("me/photos") && message(out, "CallBack_ShareToFacebook").contains("\"resultCode\":0"));
	}

	@Test
	public void inviteScreenInvitesThePickedFriends() throws Exception {
		String out = run("InviteByFacebook 6;tap Carol;tap Erin;tap btn_share_sure");
		// Carol and Erin are picked by their text, and their ids AV1 and AV3 must appear in the
		// printed invite line.
		assertTrue(out.contains("invite AV1,AV3\n"));
		assertEquals(-1, json(out, "CallBack_InviteByFacebook").getInt("resultCode"));
	}

	@Test
	public void inviteFriendsGivesTheGraphResponseOrError() throws Exception {
		JSONObject sent = json(run("InviteFacebookFriend 7 AV1,AV2"), "CallBack_InviteFacebookFriend");
		assertEquals(-1, sent.getInt("resultCode"));
		assertEquals("[\"AV1\",\"AV2\"]", new JSONObject(sent.getString("response")).getJSONArray("to").toString());
		// An empty id argument makes the invite fail, giving resultCode 0 and a response that
		// holds an error.
		JSONObject failed = json(run("InviteFacebookFriend 7 \"\""), "CallBack_InviteFacebookFriend");
		assertEquals(0, failed.getInt("resultCode"));
		assertTrue(failed.getString("response").contains("error"));
	}

	@Test
	public void friendListsReachUnity() throws Exception {
		String out = run("GetFacebookInvitableFriends 8;GetFacebookFriends 9");
		JSONArray invitable = new JSONArray(message(out, "CallBack_ObtainInvitableFriendInfos"));
		assertEquals(3, invitable.length());
		assertTrue(invitable.getJSONObject(0).getString("picture").contains("image.png"));
		assertEquals("Bob", new JSONArray(message(out, "CallBack_ObtainFriendInfos")).getJSONObject(1).getString("name"));
	}

	@Test
	public void purchaseAndLoginScreenReachAppEvents() throws Exception {
		assertTrue(run("OnPurchaseSuccess USD 4.99").contains("AppEventsLogger logPurchase 4.99 USD"));
		String out = run("LoginFacebook;LoginPlatform Main");
		String token = AccessTokenUtils.getAccessToken();
		Bundle state = new Bundle();
		// Saves the state of the activity at stack index 1 before back closes it, then rebuilds
		// LoginProActivity from that state after the session is cleared; the same token must come
		// back.
		host.stack.get(1).saveInstanceState(state);
		out += run("InputKeyCodeBack");
		assertTrue(out.contains("activateApp 100000000000001") && out.contains("deactivateApp 100000000000001"));
		Session.setActiveSession(null);
		Robolectric.buildActivity(LoginProActivity.class).setup(state);
		assertEquals(token, AccessTokenUtils.getAccessToken());
	}
}
