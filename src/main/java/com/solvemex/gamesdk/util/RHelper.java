package com.solvemex.gamesdk.util;

import android.content.Context;

/** Finds the app's resources by name, so the SDK does not depend on the app's R class. */
public class RHelper {
	public static int getLayoutResIDByName(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getStringResIDByName(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getIdResIDByName(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return get(context, name, "drawable");
	}

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
