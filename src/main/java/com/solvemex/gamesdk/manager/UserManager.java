/*
 * Talks to the account server and keeps the player's state. Every call goes through request, which
 * builds a URL from the base URL resource, a path and key/value pairs, posts those pairs as a form
 * body and returns the reply text. json turns replies into objects and parseJSON turns them into a
 * User. The static setters store the server, role, token and quick account in the "p7725"
 * preferences, which userParams reads back for later requests.
 */
package com.solvemex.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.solvemex.gamesdk.UserDeclare;
import com.solvemex.gamesdk.entity.User;
import com.solvemex.gamesdk.util.Print;
import com.solvemex.gamesdk.util.RHelper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/** The account server's calls, and what the SDK keeps of the player between them. */
public class UserManager {
	/**
	 * Set by LoginActivity on success and cleared by OtherManager.exitGameNormal.
	 */
	public static User currentP7725User;
	/**
	 * DepositsActivity.pay reads this into the "thirdparty" parameter.
	 */
	private static boolean enableThirdPartyPayment;
	private final Context context;

	public UserManager(Context context, Handler handler) {
		this.context = context;
	}

	public JSONObject login(String username, String password) {
		return json(request(context, "login", "username", username, "password", password));
	}

	public JSONObject quickLogin() {
		return json(request(context, "quick_login"));
	}

	public JSONObject openLogin(String openuid, String openidinfo, String fbids) {
		return json(request(context, "open_login", "openuid", openuid, "openidinfo", openidinfo, "fbids", fbids));
	}

	public JSONObject bind(String username, String password, String serverid) {
		// Needs UserDeclare.getUser() to be set; its userid names the account to bind.
		return json(request(context, "bind", "userid", UserDeclare.getUser().getUserid(), "username", username,
				"password", password, "serverid", serverid));
	}

	public String getSdkRuntimeConf() {
		return request(context, "conf");
	}

	/** Keeps the conf's image and link in the "cof" preferences. */
	public void parseCof(String result) {
		JSONObject cof = json(result);
		// A missing or unparsable conf leaves the stored image and link as they were.
		if (cof != null)
			context.getSharedPreferences("cof", Context.MODE_PRIVATE).edit().putString("image", cof.optString("image"))
					.putString("link", cof.optString("link")).apply();
	}

	public User parseJSON(String json) {
		return parseJSON(json(json));
	}

	public User parseJSON(JSONObject json) {
		return json == null ? null : new User(json);
	}

	/** The device's quick account: "user_json" ("" when none) and "is_binding". */
	public HashMap<String, Object> getQuickLoginData() {
		SharedPreferences sp = prefs(context);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_json", sp.getString("user_json", ""));
		map.put("is_binding", sp.getBoolean("is_binding", false));
		return map;
	}

	/**
	 * P7725SDK saves the same JSON again with isBinding true after a bind.
	 */
	public void saveQuickLoginData(String userJson, boolean isBinding) {
		prefs(context).edit().putString("user_json", userJson).putBoolean("is_binding", isBinding).apply();
	}

	public static void setServer(Context context, String serverid) {
		prefs(context).edit().putString("serverid", serverid).apply();
	}

	/**
	 * The one-argument form above leaves any stored token unchanged.
	 */
	public static void setServer(Context context, String serverid, String token) {
		prefs(context).edit().putString("serverid", serverid).putString("token", token).apply();
	}

	public static void setRole(Context context, String roleid, String roleName) {
		prefs(context).edit().putString("roleid", roleid).putString("rolename", roleName).apply();
	}

	public static void setEnableThirdPartyPayment(boolean enable) {
		enableThirdPartyPayment = enable;
	}

	public static boolean isEnableThirdPartyPayment() {
		return enableThirdPartyPayment;
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("p7725", Context.MODE_PRIVATE);
	}

	/** The user, server (the kept one when serverid is null), role and token, then more. */
	public static String[] userParams(Context context, String serverid, String... more) {
		SharedPreferences sp = prefs(context);
		User user = UserDeclare.getUser();
		// Missing values are "": with no user the userid is empty.
		String[] params = {"userid", user == null ? "" : user.getUserid(),
				"serverid", serverid == null ? sp.getString("serverid", "") : serverid,
				"roleid", sp.getString("roleid", ""), "rolename", sp.getString("rolename", ""), "token", sp.getString("token", "")};
		// For example, 8 strings in more make an 18-string array: the 10 fixed strings, then more
		// copied in from index 10.
		params = Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, params, params.length - more.length, more.length);
		return params;
	}

	public static String url(Context context, String path, String... keyValues) {
		// The path is appended to the resource text with no separator added.
		Uri.Builder builder = Uri.parse(context.getString(RHelper.getStringResIDByName(context, "com_7725_server_url")) + path).buildUpon();
		// keyValues must alternate key and value; an odd count throws
		// ArrayIndexOutOfBoundsException. Uri.Builder percent-encodes each pair.
		for (int i = 0; i < keyValues.length; i += 2)
			builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
		return builder.build().toString();
	}

	/** Posts the values form-encoded to the server; the answer's text, or null when there is none. */
	public static String request(Context context, String path, String... keyValues) {
		// Splitting at the first '?' separates the address from the encoded query. Pairs username
		// a and password b give the body username=a&password=b, which is posted rather than sent
		// in the URL.
		String[] parts = url(context, path, keyValues).split("\\?", 2);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(parts[0]).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// setDoOutput makes HttpURLConnection send a POST carrying the body.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write((parts.length > 1 ? parts[1] : "").getBytes("UTF-8"));
			}
			// Error statuses make getInputStream throw, so they return null, as do connect or read
			// timeouts after 10 seconds each.
			return new String(connection.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			Print.out(path + ": " + e);
			return null;
		}
	}

	/**
	 * Text that does not parse as a JSON object, including a null reply, gives null instead of an
	 * exception.
	 */
	private static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}
}
