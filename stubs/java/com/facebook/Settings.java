// Stand-in for the Facebook SDK's settings.
package com.facebook;

import java.util.EnumSet;

public class Settings {
	static final EnumSet<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		behaviors.add(behavior);
	}

	public static String getAppVersion() {
		return "3.23.1";
	}
}
