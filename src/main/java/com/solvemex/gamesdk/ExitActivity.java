/*
 * Asks before leaving the game. exit stores the caller's listener in a static field and starts the
 * screen; the confirm button runs the listener and closes the screen, while cancel only closes it.
 */
package com.solvemex.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvemex.gamesdk.util.RHelper;

/** Asks whether to leave the game. */
public class ExitActivity extends Activity {
	/**
	 * Static because the Intent carries no listener; each exit call replaces the previous one.
	 */
	private static IExitEventsListener listener;

	public static void exit(Activity activity, IExitEventsListener listener) {
		ExitActivity.listener = listener;
		activity.startActivity(new Intent(activity, ExitActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RHelper.getLayoutResIDByName(this, "p7725_sdk_activity_exit"));
		findViewById(RHelper.getIdResIDByName(this, "btn_exit_sure")).setOnClickListener(v -> {
			listener.onExitEventDispatch();
			finish();
		});
		findViewById(RHelper.getIdResIDByName(this, "btn_exit_cancel")).setOnClickListener(v -> finish());
	}
}
