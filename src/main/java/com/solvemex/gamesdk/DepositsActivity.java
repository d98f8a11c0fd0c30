/*
 * Launches a WebView screen on a server page. open builds the page URL from the path, the player's
 * stored user, server and role values and any extra pairs, and passes it as the "url" extra;
 * onCreate then loads it. CustomerServiceActivity reuses open and this onCreate by extending the
 * class.
 */
package com.solvemex.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.Print;

/** The server's deposit page in a WebView. */
public class DepositsActivity extends Activity {
	/**
	 * Every value becomes a query parameter after the user parameters; for example, type 2 with
	 * isOffLinePay false adds type=2 and offline=false.
	 */
	public static void pay(Activity activity, String serverID, String extraJson, int type, boolean isOffLinePay) {
		open(activity, DepositsActivity.class, "pay", serverID, "type", String.valueOf(type), "offline", String.valueOf(isOffLinePay),
				"thirdparty", String.valueOf(UserManager.isEnableThirdPartyPayment()), "extra", extraJson);
	}

	/** Opens screen on the server's page at path, for the user, server and role. */
	static void open(Activity activity, Class<?> screen, String path, String serverid, String... more) {
		String url = UserManager.url(activity, path, UserManager.userParams(activity, serverid, more));
		activity.startActivity(new Intent(activity, screen).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		web.setWebViewClient(new WebViewClient());
		Print.out("WebView " + getIntent().getStringExtra("url"));
		web.loadUrl(getIntent().getStringExtra("url"));
		setContentView(web);
	}
}
