package com.solvemex.gamesdk.common;

public class Common {
	/** The design grid that the login screen's sizes are ratios of. */
	public static float W = 1280;
	public static float H = 720;
}
