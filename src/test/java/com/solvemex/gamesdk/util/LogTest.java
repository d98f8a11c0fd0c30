/*
 * Checks Print and LogUtil through Robolectric's ShadowLog, comparing each entry by its priority
 * and message length.
 */
package com.solvemex.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.solvemex.gamesdk.util.log.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
	/**
	 * Each entry becomes priority:length, such as 5:1 for a one-character WARN; a null message
	 * shows as null.
	 */
	private static List<String> logs(String tag) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			out.add(item.type + ":" + (item.msg == null ? null : item.msg.length()));
		return out;
	}

	@Test
	public void printLogsLevelsOneToFiveAndOthersAsWarnings() {
		for (int level = 0; level <= 6; level++)
			Print.log(level, "t", "m");
		// Levels 1 to 5 map to VERBOSE through ERROR, while 0 and 6 fall back to WARN.
		assertEquals(List.of(Log.WARN + ":1", Log.VERBOSE + ":1", Log.DEBUG + ":1", Log.INFO + ":1", Log.WARN + ":1", Log.ERROR + ":1",
				Log.WARN + ":1"), logs("t"));
	}

	@Test
	public void longWarningsAreSplitIntoThousandCharacterPieces() {
		LogUtil.w("t", "x".repeat(2000));
		assertEquals(List.of(Log.WARN + ":1000", Log.WARN + ":1000"), logs("t"));
		LogUtil.w("u", "x".repeat(2500));
		// 2500 characters give pieces of 1000 and 1000, plus the 500 left over.
		assertEquals(List.of(Log.WARN + ":1000", Log.WARN + ":1000", Log.WARN + ":500"), logs("u"));
	}

	@Test
	public void objectsGiveTheirClassAsTagAndNullMessagesAreDropped() {
		LogUtil.e(new Object() {}, "a");
		LogUtil.d(this, "b");
		LogUtil.e(this, null);
		LogUtil.i(this, null);
		LogUtil.w(this, null);
		// The anonymous object also logs under LogTest, and the three null messages leave no
		// entry.
		assertEquals(List.of(Log.ERROR + ":1", Log.DEBUG + ":1"), logs("LogTest"));
	}

	@Test
	public void requestXmlIsOneWarningALine() {
		LogUtil.printRequestXml("<a>\n<b/>\n</a>");
		// Three lines of XML give three warnings under that tag, one per line.
		assertEquals(3, ShadowLog.getLogsForTag("request xml:").size());
		assertTrue(ShadowLog.getLogsForTag("request xml:").get(1).msg.endsWith("<b/>"));
	}
}
