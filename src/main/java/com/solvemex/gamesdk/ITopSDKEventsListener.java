/*
 * Receives an SDK result as a request code and Intent data.
 */
package com.solvemex.gamesdk;

import android.content.Intent;

public interface ITopSDKEventsListener {
	void onEventDispatch(int requestCode, Intent data);
}
