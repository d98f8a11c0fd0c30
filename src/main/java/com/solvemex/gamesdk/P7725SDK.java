/*
 * Entry points for the game. initThirdPartyPlugins keeps the game activity in a static field and
 * starts JPush. onPurchase logs a purchase to Facebook app events through that activity, so
 * initThirdPartyPlugins must run first. showBindingView lets the player attach a name and password
 * to the current account.
 */
package com.solvemex.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.facebook.AppEventsLogger;
import com.solvemex.gamesdk.entity.User;
import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.RHelper;
import com.solvemex.gamesdk.util.Toasts;

import java.math.BigDecimal;
import java.util.Currency;

import cn.jpush.android.api.JPushInterface;

public class P7725SDK {
	private static Activity activity;

	/** Keeps the game activity and starts the third-party SDKs. */
	public static void initThirdPartyPlugins(Activity activity) {
		P7725SDK.activity = activity;
		JPushInterface.init(activity);
	}

	public static void onPurchase(String currency, String amount) {
		// amount must be a decimal string such as "4.99" and currency an ISO 4217 code such as
		// "USD"; otherwise BigDecimal or Currency.getInstance throws.
		AppEventsLogger.newLogger(activity).logPurchase(new BigDecimal(amount), Currency.getInstance(currency));
	}

	/** A dialog that gives the player's account a name and password on the server. */
	public static void showBindingView(final Activity activity, final String serverId) {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(RHelper.getLayoutResIDByName(activity, "p7725_sdk_dialog_binding"));
		final EditText name = dialog.findViewById(RHelper.getIdResIDByName(activity, "et_bind_username"));
		final EditText password = dialog.findViewById(RHelper.getIdResIDByName(activity, "et_bind_password"));
		dialog.findViewById(RHelper.getIdResIDByName(activity, "btn_bind")).setOnClickListener(v -> {
			final String username = name.getText().toString(), pass = password.getText().toString();
			// Needs UserDeclare.getUser() to be set, because bind sends its userid. The server
			// call runs off the main thread and the result is handled on the UI thread.
			new Thread(() -> {
				final UserManager manager = new UserManager(activity, null);
				final User result = manager.parseJSON(manager.bind(username, pass, serverId));
				activity.runOnUiThread(() -> {
					if (result == null) {
						Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p7725_sdk_hint_login_fail"));
					} else if (result.getCode() != 1) {
						Toasts.makeText(activity, result.getMessage());
					} else {
						// A quick account that was just bound is saved again with is_binding true,
						// so getIsQuickBindStatus reports false afterwards. On failure the dialog
						// stays open for another try.
						if (UserDeclare.getUser().getIsQuickBindStatus(activity))
							manager.saveQuickLoginData((String) manager.getQuickLoginData().get("user_json"), true);
						Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p7725_sdk_hint_bind_success"));
						dialog.dismiss();
					}
				});
			}).start();
		});
		dialog.show();
	}
}
