// Stand-in for Unity's player view; a message to the game's scripts is printed as one line.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String object, String method, String message) {
		System.out.println("UnitySendMessage " + object + " " + method + " " + message);
	}
}
