package com.solvemex.gamesdk;

import android.app.Activity;

/** The server's customer service page in a WebView. */
public class CustomerServiceActivity extends DepositsActivity {
	public static void customer(Activity activity) {
		open(activity, CustomerServiceActivity.class, "service", null);
	}
}
