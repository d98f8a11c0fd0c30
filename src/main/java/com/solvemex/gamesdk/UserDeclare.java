/*
 * Holds the logged-in user in a static field for the life of the process and saves the login reply
 * as JSON text under "user" in the "p7725" preferences. It also tells whether either login screen
 * is up.
 */
package com.solvemex.gamesdk;

import android.content.Context;

import com.solvemex.gamesdk.entity.User;
import com.solvemex.gamesdk.manager.UserManager;

import org.json.JSONObject;

/** The logged-in user. */
public class UserDeclare {
	private static User user;

	public static void setUser(User user) {
		UserDeclare.user = user;
	}

	public static User getUser() {
		return user;
	}

	public static void saveUserToSP(Context context, JSONObject json) {
		UserManager.prefs(context).edit().putString("user", json.toString()).apply();
	}

	/** A login screen is showing. */
	public static boolean isLoginActivity() {
		return LoginProActivity.isActivity || LoginActivity.isActivity;
	}
}
