// Stand-in for the JPush push SDK: its state lives in memory and each call prints one line.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class JPushInterface {
	static String registrationId, alias, pushTime, silenceTime;
	static Set<String> tags;
	static boolean stopped;
	static int latestNotificationNumber;
	public static final Map<Long, JPushLocalNotification> localNotifications = new TreeMap<>();

	static void print(String line) {
		System.out.println("JPush " + line);
	}

	public static void init(Context context) {
		if (registrationId == null)
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
		print("init " + registrationId);
	}

	public static void onResume(Context context) { print("onResume " + context.getClass().getSimpleName()); }
	public static void onPause(Context context) { print("onPause " + context.getClass().getSimpleName()); }

	public static void stopPush(Context context) { stopped = true; print("stopPush"); }
	public static void resumePush(Context context) { stopped = false; print("resumePush"); }
	public static boolean isPushStopped(Context context) { return stopped; }
	public static String getRegistrationID(Context context) { return registrationId; }
	public static boolean getConnectionState(Context context) { return registrationId != null && !stopped; }

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		setAliasAndTags(context, null, tags, callback);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) JPushInterface.alias = alias;
		if (tags != null) JPushInterface.tags = tags;
		print("setAliasAndTags " + alias + " " + tags);
		// Calls the callback at once, on the calling thread and always with code 0, whereas the
		// real SDK reports the result later, after contacting its server.
		callback.gotResult(0, alias, tags);
	}

	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		pushTime = weekDays + " " + startHour + "-" + endHour;
		print("setPushTime " + pushTime);
	}

	public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		silenceTime = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;
		print("setSilenceTime " + silenceTime);
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
		latestNotificationNumber = maxNum;
		print("setLatestNotificationNumber " + maxNum);
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		localNotifications.put(notification.getNotificationId(), notification);
		print("addLocalNotification " + notification);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		localNotifications.remove(notificationId);
		print("removeLocalNotification " + notificationId);
	}

	public static void clearLocalNotifications(Context context) {
		localNotifications.clear();
		print("clearLocalNotifications");
	}

	/**
	 * Only prints a line; the real SDK removes the app's notifications from the status bar.
	 */
	public static void clearAllNotifications(Context context) { print("clearAllNotifications"); }
	public static void clearNotificationById(Context context, int notificationId) { print("clearNotificationById " + notificationId); }
}
