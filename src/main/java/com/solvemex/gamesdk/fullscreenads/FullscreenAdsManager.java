/*
 * Shows a full-screen ad in two steps. init fetches the runtime conf on a background thread and
 * keeps its image and link in the "cof" preferences. show later opens a full-screen dialog with
 * that image: a tap on the image opens the link and a button closes the dialog. show reads only
 * the stored preferences, so nothing appears until some init has stored a non-empty image.
 */
package com.solvemex.gamesdk.fullscreenads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;

import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.ImageLoader;
import com.solvemex.gamesdk.util.RHelper;

/** The runtime conf's image, full screen, with a close button; a tap on it opens the conf's link. */
public class FullscreenAdsManager {
	private static final FullscreenAdsManager instance = new FullscreenAdsManager();

	public static FullscreenAdsManager instance() {
		return instance;
	}

	public static void init(final Context context) {
		new Thread(() -> {
			UserManager manager = new UserManager(context, null);
			manager.parseCof(manager.getSdkRuntimeConf());
		}).start();
	}

	public void show(final Activity activity) {
		final SharedPreferences cof = activity.getSharedPreferences("cof", Context.MODE_PRIVATE);
		// With no stored image there is nothing to show, and no dialog is created.
		if (cof.getString("image", "").isEmpty())
			return;
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(RHelper.getLayoutResIDByName(activity, "p7725_sdk_dialog_fullscreen_ads"));
		ImageView image = dialog.findViewById(RHelper.getIdResIDByName(activity, "iv_fullscreen_ad"));
		new ImageLoader(activity).DisplayImage(cof.getString("image", ""), image);
		// The link is read from the preferences at tap time, not when the dialog opens.
		image.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cof.getString("link", "")))));
		dialog.findViewById(RHelper.getIdResIDByName(activity, "btn_fullscreen_close")).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}
}
