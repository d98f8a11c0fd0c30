// Stand-in for the Facebook SDK's settings.
package com.facebook;

public class Settings {
	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}

	public static String getAppVersion() {
		return "3.23.1";
	}
}
