/*
 * Sends a heartbeat request to the server once a minute. A single shared instance posts a runnable
 * on the main looper; the runnable gathers the user parameters, sends them on a new thread and
 * reposts itself after 60000 ms. startHeartbeat and stopHeartbeat start or cancel that chain.
 */
package com.solvemex.gamesdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvemex.gamesdk.util.Print;

/** Tells the server every minute that the player is still in the game. */
public class HeartManager {
	private static final HeartManager heartManager = new HeartManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	private final Runnable beat = new Runnable() {
		@Override
		public void run() {
			final String[] params = UserManager.userParams(context, null);
			Print.out("heartbeat " + String.join(" ", params));
			new Thread(new Runnable() {
				@Override
				public void run() {
					UserManager.request(context, "heartbeat", params);
				}
			}).start();
			handler.postDelayed(this, 60000);
		}
	};

	public static HeartManager getHeartManager(Context context) {
		// Keeps the application context, so the singleton holds on to no activity.
		heartManager.context = context.getApplicationContext();
		return heartManager;
	}

	public void startHeartbeat() {
		// Removing first stops a second start from running two chains; post sends the first beat
		// right away.
		handler.removeCallbacks(beat);
		handler.post(beat);
	}

	public void stopHeartbeat() {
		handler.removeCallbacks(beat);
	}
}
