// Stand-in for the Facebook SDK's session. Signing in succeeds at once: the session opens with a
// made-up token, and its callbacks run on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		/**
		 * Permissions are ignored here; the real request keeps them for the login dialog.
		 */
		public OpenRequest setPermissions(String... permissions) {
			return this;
		}
	}

	private static Session activeSession;
	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public Session(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored, while the real SDK shows no login screen when it is false.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		String token = bundle.getString("com.facebook.Session.token");
		if (token == null)
			return null;
		Session session = new Session(context);
		session.accessToken = token;
		session.state = SessionState.OPENED;
		if (callback != null)
			session.addCallback(callback);
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && session.isOpened())
			bundle.putString("com.facebook.Session.token", session.accessToken);
	}

	public void openForRead(OpenRequest request) {
		if (request.callback != null)
			addCallback(request.callback);
		state = SessionState.OPENED;
		accessToken = "token-" + UUID.randomUUID();
		new Handler(Looper.getMainLooper()).post(() -> {
			for (StatusCallback callback : new ArrayList<>(callbacks))
				callback.call(this, state, null);
		});
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Always returns false and does nothing; the real session uses this result to finish a login
	 * that the Facebook activity returned.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	String graphUrl() {
		return context.getString(context.getResources().getIdentifier("com_7725_server_url", "string",
				context.getPackageName())) + "graph/";
	}
}
