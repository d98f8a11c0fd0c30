package com.velnora.legu.binglin;

import android.app.Activity;

import com.facebook.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game through UnityHost before each test and closes it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostCase {
	protected UnityHost host;

	@Before
	public void startGame() throws Exception {
		Session.setActiveSession(null);
		host = new UnityHost();
		host.quietMillis = 1000;
		host.start();
	}

	@After
	public void stopGame() {
		host.stop();
	}

	/** Runs the calls and gives what they printed. */
	protected String run(String calls) throws Exception {
		int from = host.printed().length();
		host.run(calls);
		return host.printed().substring(from);
	}

	/** The last message that Unity got for method in out. */
	protected static String message(String out, String method) {
		String mark = " " + method + " ";
		int at = out.lastIndexOf(mark);
		return at < 0 ? null : out.substring(at + mark.length(), out.indexOf('\n', at));
	}

	protected static JSONObject json(String out, String method) throws Exception {
		return new JSONObject(message(out, method));
	}

	protected Activity top() {
		return host.top();
	}

	/** The foreground activity shows that string. */
	protected boolean shows(int stringId) {
		return UnityHost.withText(top().getWindow().getDecorView(), top().getString(stringId)) != null;
	}

	protected MainUnityActivity game() {
		return (MainUnityActivity) host.stack.get(0).get();
	}

	/** Logs in with a new guest account; gives what it printed. */
	protected String quickLogin() throws Exception {
		return run("LoginPlatform Main;tap chck_clause;tap btn_to_quick_login");
	}
}
