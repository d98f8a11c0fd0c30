/*
 * Keeps a single customer service button floating over the game activity. init adds it once,
 * onPause and onResume hide and show it, and onDestroy removes it and clears the field so a later
 * init can add a new one.
 */
package com.solvemex.gamesdk.floats;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.solvemex.gamesdk.CustomerServiceActivity;
import com.solvemex.gamesdk.util.RHelper;

/** One floating button over the game that opens customer service. */
public class FloatManager {
	private static Button button;

	/** y is the button's top in pixels; -1 puts it in the middle of the left edge. */
	public static void init(final Activity activity, int y) {
		// A second init does nothing, even for another activity or another y, until onDestroy
		// runs.
		if (button != null)
			return;
		button = new Button(activity);
		button.setId(RHelper.getIdResIDByName(activity, "btn_float"));
		button.setText(RHelper.getStringResIDByName(activity, "p7725_sdk_text_service"));
		button.setOnClickListener(v -> CustomerServiceActivity.customer(activity));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | (y == -1 ? Gravity.CENTER_VERTICAL : Gravity.TOP));
		// max turns -1 into 0, so y = -1 centres the button on the left edge with no margin, while
		// y = 200 places it 200 pixels below the top.
		params.topMargin = Math.max(y, 0);
		activity.addContentView(button, params);
	}

	public static void onPause() {
		if (button != null)
			button.setVisibility(View.GONE);
	}

	public static void onResume() {
		if (button != null)
			button.setVisibility(View.VISIBLE);
	}

	public static void onDestroy() {
		if (button != null) {
			((ViewGroup) button.getParent()).removeView(button);
			button = null;
		}
	}
}
