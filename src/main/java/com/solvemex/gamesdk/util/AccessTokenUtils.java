package com.solvemex.gamesdk.util;

import com.facebook.Session;

public class AccessTokenUtils {
	/** The active Facebook session's token, "" when there is none. */
	public static String getAccessToken() {
		Session session = Session.getActiveSession();
		return session == null || session.getAccessToken() == null ? "" : session.getAccessToken();
	}
}
