/*
 * Checks the floating service button and the float and fullscreen ads, reading ad images and links
 * from the printed lines.
 */
package com.velnora.legu.binglin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class AdsTest extends HostCase {
	@Test
	public void floatingButtonFollowsTheGameAndOpensService() throws Exception {
		quickLogin();
		View button = game().findViewById(R.id.btn_float);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(run("tap btn_float").contains("activity CustomerServiceActivity"));
		// The button hides while the service screen covers the game and returns after back.
		assertEquals(View.GONE, button.getVisibility());
		run("back");
		assertEquals(View.VISIBLE, button.getVisibility());
		run("NormalLogout");
		quickLogin();
		// After logout and a second login, the button's parent still holds two children, and
		// stopping the host detaches the button.
		assertEquals(2, ((android.view.ViewGroup) button.getParent()).getChildCount());
		host.stop();
		assertNull(button.getParent());
	}

	@Test
	public void floatAdsRotateAndOpenTheShownLink() throws Exception {
		assertTrue(run("FloatAds 2 5").contains("float ad http://localhost:18725/image.png?area=2&ad=1\n"));
		String out = run("wait 5;tap iv_float_ad");
		// After five seconds the second ad shows, and tapping it opens that ad's link as an
		// outside VIEW intent.
		assertTrue(out.contains("float ad http://localhost:18725/image.png?area=2&ad=2\nintent android.intent.action.VIEW http://localhost:18725/?area=2&ad=2 null"));
	}

	@Test
	public void fullscreenAdShowsTheConfImage() throws Exception {
		String out = run("FullscreenAds;tap iv_fullscreen_ad;tap btn_fullscreen_close");
		assertTrue(out.contains("dialog 關閉\nintent android.intent.action.VIEW http://localhost:18725/ null"));
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
