package com.solvemex.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.solvemex.gamesdk.util.RHelper;
import com.solvemex.gamesdk.util.Toasts;

/** Shares to the LINE app through its line://msg/ links. */
public class ShareByLINEActivity {
	static final String LINE = "jp.naver.line.android";

	public static void shareText(Activity activity, String text) {
		// Text is URI-encoded, so "hi there" becomes "hi%20there"; the image path is appended
		// unchanged.
		share(activity, "line://msg/text/" + Uri.encode(text));
	}

	public static void shareImage(Activity activity, String path) {
		share(activity, "line://msg/image/" + path);
	}

	private static void share(Activity activity, String link) {
		try {
			activity.getPackageManager().getPackageInfo(LINE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p7725_sdk_hint_line_not_installed"));
			return;
		}
		// setPackage keeps the intent from resolving to any app other than LINE.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(LINE));
	}
}
