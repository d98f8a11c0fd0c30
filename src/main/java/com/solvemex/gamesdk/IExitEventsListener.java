/*
 * Callback that ExitActivity runs when the player confirms leaving.
 */
package com.solvemex.gamesdk;

public interface IExitEventsListener {
	void onExitEventDispatch();
}
