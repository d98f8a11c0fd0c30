/*
 * Checks the JPush bridge: starting, stopping and resuming, alias and tags, push and silence
 * times, local notifications, and the game's pause and resume. The tests read back the JPush lines
 * in the printed output and JPushInterface.localNotifications.
 */
package com.velnora.legu.binglin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import org.junit.Test;

import java.util.Calendar;

public class PushTest extends HostCase {
	@Test
	public void pushStartsWithTheGameAndStopsAndResumes() throws Exception {
		// Start has already printed the JPush init line carrying the registration id.
		assertTrue(host.printed().contains("JPush init " + game().GetRegistrationID() + "\n"));
		assertTrue(game().GetConnectionState());
		run("StopJPush");
		assertTrue(game().IsStopJPush());
		run("ResumeJPush");
		assertFalse(game().IsStopJPush());
	}

	@Test
	public void aliasAndTagsEndInOneCallback() throws Exception {
		assertEquals("{\"resultCode\":0,\"alias\":\"al\",\"tags\":null}", message(run("SetAliasAndTags al null"), "CallBack_SetAliasAndTags"));
		// Duplicate tags are dropped, so a,a,b gives [a, b], and a null side shows as JSON null.
		assertEquals("{\"resultCode\":0,\"alias\":null,\"tags\":[\"a\",\"b\"]}", message(run("SetAliasAndTags null a,a,b"), "CallBack_SetAliasAndTags"));
		assertEquals("{\"resultCode\":0,\"alias\":\"al\",\"tags\":[\"c\"]}", message(run("SetAliasAndTags al c"), "CallBack_SetAliasAndTags"));
		String out = run("SetAliasAndTags null null");
		// With both sides null, the callback is the bare code 6001 and JPush is not called.
		assertEquals("6001", message(out, "CallBack_SetAliasAndTags"));
		assertFalse(out.contains("JPush"));
	}

	@Test
	public void pushAndSilenceTimesReachJPush() throws Exception {
		String out = run("SetPushTime 1,1,3 10 22;SetSilenceTime 22 0 7 30;SetLatestNotificationNumber 5");
		// Duplicate days collapse, so 1,1,3 reaches JPush as [1, 3].
		assertTrue(out.contains("JPush setPushTime [1, 3] 10-22\nJPush setSilenceTime 22:0-7:30\nJPush setLatestNotificationNumber 5\n"));
	}

	@Test
	public void localNotificationsAreAddedRemovedAndCleared() throws Exception {
		long now = System.currentTimeMillis();
		// Type 1 takes a delay in milliseconds, and type 2 takes a date whose first three numbers
		// are year, month and day; an optional last JSON argument becomes the extras.
		run("AddLocalNotification 1 11 t c 60000;AddLocalNotification 1 12 t c 0 {};"
				+ "AddLocalNotification 2 13 t c 2027 1 2 3 4 5;AddLocalNotification 2 14 t c 2027 1 2 3 4 5 {\"k\":1}");
		JPushLocalNotification delayed = JPushInterface.localNotifications.get(11L);
		// The broadcast time must fall between 60 and 70 seconds after the time taken before the
		// calls.
		assertTrue(delayed.getBroadcastTime() - now >= 60000 && delayed.getBroadcastTime() - now < 70000);
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(JPushInterface.localNotifications.get(14L).getBroadcastTime());
		// Both sides pack the date as yyyymmdd, so year 2027, month 1, day 2 gives 20270102, which
		// shows that month 1 is January.
		assertEquals(2027 * 10000 + 102, date.get(Calendar.YEAR) * 10000 + (date.get(Calendar.MONTH) + 1) * 100 + date.get(Calendar.DAY_OF_MONTH));
		assertTrue(JPushInterface.localNotifications.get(14L).toString().endsWith("extras={\"k\":1}"));
		run("RemoveLocalNotification 11");
		assertEquals("[12, 13, 14]", JPushInterface.localNotifications.keySet().toString());
		String out = run("ClearLocalNotifications;ClearAllNotifications;ClearAllNotificationsByID 3");
		assertTrue(JPushInterface.localNotifications.isEmpty());
		assertTrue(out.contains("JPush clearAllNotifications\nJPush clearNotificationById 3\n"));
	}

	@Test
	public void gamePauseAndResumeReachJPush() throws Exception {
		host.stack.get(0).pause().resume();
		// Pausing the game reaches JPush first, then the resume sends CallBack_ResumeGame and then
		// JPush onResume.
		assertTrue(host.printed().contains("JPush onPause MainUnityActivity\nUnitySendMessage Main CallBack_ResumeGame \nJPush onResume"));
	}
}
