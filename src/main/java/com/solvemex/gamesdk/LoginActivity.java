/*
 * Logs in with a name and password. The button reads both fields, a background thread posts them
 * to the server, and loginResult, back on the UI thread, either shows an error or stores the user,
 * starts the heartbeat and hands the user to LoginProActivity.succeed. Static fields let other
 * code see whether the screen is showing and close it.
 */
package com.solvemex.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.solvemex.gamesdk.entity.User;
import com.solvemex.gamesdk.manager.HeartManager;
import com.solvemex.gamesdk.manager.OtherManager;
import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.RHelper;
import com.solvemex.gamesdk.util.Toasts;

import org.json.JSONObject;

/** The account login screen: name, password and a login button. */
public class LoginActivity extends Activity {
	/**
	 * True from onCreate until onDestroy; UserDeclare.isLoginActivity reads it.
	 */
	static boolean isActivity = false;
	private static Activity context;
	EditText et_username;
	EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		isActivity = true;
		setContentView(RHelper.getLayoutResIDByName(this, "p7725_sdk_activity_login"));
		et_username = findViewById(RHelper.getIdResIDByName(this, "et_username"));
		et_password = findViewById(RHelper.getIdResIDByName(this, "et_password"));
		// Prefills the name saved by the last successful login, or "" when none was saved.
		et_username.setText(OtherManager.getCurrentUserName(this));
		findViewById(RHelper.getIdResIDByName(this, "btn_login")).setOnClickListener(v -> login());
	}

	private void login() {
		final String username = et_username.getText().toString();
		final String password = et_password.getText().toString();
		// Network calls cannot run on Android's main thread, so the request runs here and the
		// result is posted back for the toasts and finish.
		new Thread(() -> {
			final JSONObject result = new UserManager(this, null).login(username, password);
			runOnUiThread(() -> loginResult(result));
		}).start();
	}

	private void loginResult(JSONObject result) {
		User user = new UserManager(this, null).parseJSON(result);
		// null means the reply was missing or was not JSON; code 1 is the only success value.
		if (user == null) {
			Toasts.makeText(this, RHelper.getStringResIDByName(this, "p7725_sdk_hint_login_fail"));
		} else if (user.getCode() != 1) {
			Toasts.makeText(this, user.getMessage());
		} else {
			UserManager.currentP7725User = user;
			// Saved before the username is cleared below; otherwise the remembered name would be
			// "".
			OtherManager.rememberCurrentUserName(this, user.getUsername());
			UserDeclare.setUser(user);
			UserDeclare.saveUserToSP(this, result);
			HeartManager.getHeartManager(this).startHeartbeat();
			// This is the same object now held by UserManager.currentP7725User and UserDeclare, so
			// their username becomes "" as well.
			user.setUsername("");
			Intent intent = new Intent();
			intent.putExtra("user", user);
			LoginProActivity.succeed(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActivity = false;
		context = null;
	}

	public static boolean isAlive() {
		return context != null;
	}

	/**
	 * Call only while isAlive() is true; context is null otherwise.
	 */
	public static void kill() {
		context.finish();
	}

	/** Opens the account login; success goes to callBack through LoginProActivity.succeed. */
	public static void login(int requestCode, ITopSDKEventsListener callBack, Activity activity) {
		// Set before the screen starts, so they are in place when a login succeeds.
		LoginProActivity.lastCallBack = callBack;
		LoginProActivity.lastRequestCode = requestCode;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
