/*
 * Small helpers for the "p7725" preferences: the last login name, the automatic-login flag, and a
 * logout that clears both user holders and stops the heartbeat.
 */
package com.solvemex.gamesdk.manager;

import android.content.Context;

import com.solvemex.gamesdk.UserDeclare;

public class OtherManager {
	public static void rememberCurrentUserName(Context context, String username) {
		UserManager.prefs(context).edit().putString("username", username).apply();
	}

	public static String getCurrentUserName(Context context) {
		// Returns "" when no name has been saved.
		return UserManager.prefs(context).getString("username", "");
	}

	public static void setAuto(Context context, boolean auto) {
		UserManager.prefs(context).edit().putBoolean("auto", auto).apply();
	}

	/** Logs out: no current user, no heartbeat, no automatic login. */
	public static void exitGameNormal(Context context) {
		UserManager.currentP7725User = null;
		UserDeclare.setUser(null);
		HeartManager.getHeartManager(context).stopHeartbeat();
		setAuto(context, false);
	}
}
