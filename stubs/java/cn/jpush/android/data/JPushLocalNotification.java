// Stand-in for JPush's local notification: the values that a notification holds.
package cn.jpush.android.data;

import java.util.Calendar;

public class JPushLocalNotification {
	long builderId, notificationId, broadcastTime;
	String title, content, extras;

	public void setBuilderId(long builderId) { this.builderId = builderId; }
	public void setNotificationId(long notificationId) { this.notificationId = notificationId; }
	public long getNotificationId() { return notificationId; }
	public void setTitle(String title) { this.title = title; }
	public void setContent(String content) { this.content = content; }
	public void setExtras(String extras) { this.extras = extras; }
	public void setBroadcastTime(long time) { broadcastTime = time; }

	public void setBroadcastTime(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, minute, second);
		c.set(Calendar.MILLISECOND, 0);
		broadcastTime = c.getTimeInMillis();
	}

	public long getBroadcastTime() { return broadcastTime; }

	@Override
	public String toString() {
		return "id=" + notificationId + " builder=" + builderId + " title=" + title + " content=" + content
				+ " time=" + broadcastTime + " extras=" + extras;
	}
}
