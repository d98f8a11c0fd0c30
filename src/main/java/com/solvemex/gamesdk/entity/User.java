/*
 * Holds one account server reply. The constructor copies the code, the message and the account
 * fields from the JSON, and two checks tell whether this is the device's unbound quick account or
 * a Facebook login. Serializable so it can travel in an Intent extra, as LoginActivity sends it.
 */
package com.solvemex.gamesdk.entity;

import android.content.Context;

import com.solvemex.gamesdk.manager.UserManager;

import org.json.JSONObject;

import java.io.Serializable;

/** A user as the account server sends it. */
public class User implements Serializable {
	/**
	 * Callers treat 1 as success; optInt gives 0 when the key is missing.
	 */
	private int code;
	private String message, userid, username, password, sign, openuid, nickname, sex, logintime, channel, serverid;

	public User(JSONObject json) {
		code = json.optInt("code");
		message = json.optString("message");
		// optString gives "" for a missing key, so these fields are never null.
		userid = json.optString("userid");
		username = json.optString("username");
		password = json.optString("password");
		sign = json.optString("sign");
		openuid = json.optString("openuid");
		nickname = json.optString("nickname");
		sex = json.optString("sex");
		logintime = json.optString("logintime");
		channel = json.optString("channel");
	}

	public int getCode() { return code; }
	public String getMessage() { return message; }
	public String getUserid() { return userid; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public String getSign() { return sign; }
	public String getOpenuid() { return openuid; }
	public String getNickname() { return nickname; }
	public String getSex() { return sex; }
	public String getLogintime() { return logintime; }
	public String getChannel() { return channel; }
	public void setServerid(String serverid) { this.serverid = serverid; }

	/** This user is the device's quick (guest) account and has not been bound to a name yet. */
	public boolean getIsQuickBindStatus(Context context) {
		UserManager manager = new UserManager(context, null);
		java.util.HashMap<String, Object> data = manager.getQuickLoginData();
		User quick = manager.parseJSON((String) data.get("user_json"));
		// With no quick account stored, user_json is "", parseJSON returns null and the result is
		// false. Otherwise the result is true only for the same userid with is_binding false.
		return quick != null && userid.equals(quick.getUserid()) && !(Boolean) data.get("is_binding");
	}

	/** This user logged in with Facebook. */
	public boolean getIsFacebookBindStatus(Context context) {
		return openuid != null && !openuid.isEmpty();
	}
}
