/*
 * Opens a screen that shows one string resource in a scrolling text view. The static launchers
 * pass the resource's name in the "text" extra, and onCreate turns that name into an id and
 * displays it.
 */
package com.solvemex.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvemex.gamesdk.util.RHelper;

/** Shows the terms or the privacy text. */
public class ClauseActivity extends Activity {
	public static void showClause(Activity activity) {
		show(activity, "p7725_sdk_clause");
	}

	public static void showPrivacy(Activity activity) {
		show(activity, "p7725_sdk_privacy");
	}

	private static void show(Activity activity, String text) {
		activity.startActivity(new Intent(activity, ClauseActivity.class).putExtra("text", text));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// The extra holds a resource name, not the text itself; RHelper's result is used as a
		// string resource id by setText.
		text.setText(RHelper.getStringResIDByName(this, getIntent().getStringExtra("text")));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
