// Stand-in for the downloads library: the permission names that the login screen sets.
package com.library.providers.downloads;

public class Downloads {
	public static String PERMISSION_ACCESS;
	public static String PERMISSION_ACCESS_ADVANCED;
	public static String PERMISSION_SEND_INTENTS;
}
