/*
 * Routes text to standard output or the Android log, but only while the static flag below is set;
 * log maps a numeric level to the matching android.util.Log call.
 */
package com.solvemex.gamesdk.util;

import android.util.Log;

public class Print
{
	/**
	 * Both methods check this flag; nothing shown changes it, so output stays enabled.
	 */
	private static boolean isAcceptPrint = true;

	
	/**
	 *  控制台输出
	 */
	public static void out(String content)
	{
		if (isAcceptPrint)
			System.out.println(content);
	}

	/*
	 * level V(1) verbose D(2) debug I(3) info W(4) warn E(5) error
	 */
	public static void log(int level, String tag, String msg)
	{
		if (isAcceptPrint)
			switch (level)
			{
			case 1:
				Log.v(tag, msg);
				break;
			case 2:
				Log.d(tag, msg);
				break;
			case 3:
				Log.i(tag, msg);
				break;
			case 4:
				Log.w(tag, msg);
				break;
			case 5:
				Log.e(tag, msg);
				break;
			// Levels outside 1 to 5, such as 0 or 9, fall back to warn.
			default:
				Log.w(tag, msg);
			}
	}

}
