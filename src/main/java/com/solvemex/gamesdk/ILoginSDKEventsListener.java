package com.solvemex.gamesdk;

/** A login callback that also follows the login screen's lifecycle. */
public interface ILoginSDKEventsListener extends ITopSDKEventsListener {
	void onStart();

	void onResume();

	void onPause();

	void onStop();
}
