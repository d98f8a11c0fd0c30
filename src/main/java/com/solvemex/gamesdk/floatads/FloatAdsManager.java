/*
 * Shows an area's ads one at a time in a square image at the top right of an activity. init
 * fetches the ad list on a background thread. show, on the UI thread, places the view and starts a
 * runnable that reposts itself, switching the image and link every given number of seconds. One
 * view and one rotation are kept statically.
 */
package com.solvemex.gamesdk.floatads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvemex.gamesdk.manager.UserManager;
import com.solvemex.gamesdk.util.ImageLoader;
import com.solvemex.gamesdk.util.Print;
import com.solvemex.gamesdk.util.RHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The ads of an area, one after another in a small floating image; a tap opens the ad's link. */
public class FloatAdsManager {
	private static ImageView view;
	private static Runnable rotation;

	public static void init(final Activity activity, final int area, final int seconds) {
		new Thread(() -> {
			final JSONArray ads;
			try {
				// A failed request, or a reply that is not a JSON array, ends here and nothing is
				// shown.
				ads = new JSONArray(UserManager.request(activity, "float_ads", "area", String.valueOf(area)));
			} catch (Exception e) {
				Print.out("float_ads: " + e);
				return;
			}
			activity.runOnUiThread(() -> show(activity, ads, seconds));
		}).start();
	}

	private static void show(final Activity activity, final JSONArray ads, final int seconds) {
		if (ads.length() == 0)
			return;
		// The view is reused for the same activity and made anew for a different one.
		if (view == null || view.getContext() != activity) {
			view = new ImageView(activity);
			view.setId(RHelper.getIdResIDByName(activity, "iv_float_ad"));
			// One eighth of the screen width: 1080 pixels wide gives a 135 by 135 image.
			int size = activity.getResources().getDisplayMetrics().widthPixels / 8;
			activity.addContentView(view, new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP));
		}
		final ImageLoader loader = new ImageLoader(activity);
		// Stops the previous rotation so that two runnables never alternate on one view.
		view.removeCallbacks(rotation);
		rotation = new Runnable() {
			int index;

			@Override
			public void run() {
				// The modulo wraps the index: with 3 ads the indexes go 0, 1, 2, 0.
				final JSONObject ad = ads.optJSONObject(index++ % ads.length());
				Print.out("float ad " + ad.optString("image"));
				loader.DisplayImage(ad.optString("image"), view);
				view.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("link")))));
				// Long arithmetic keeps large second counts from overflowing an int.
				view.postDelayed(this, seconds * 1000L);
			}
		};
		rotation.run();
	}
}
