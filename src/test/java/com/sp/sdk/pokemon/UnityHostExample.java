/*
 * Makes one pass through the bridges in a game's call order and prints what the stubs recorded, so
 * the message formats can be read off the test output.
 */
package com.sp.sdk.pokemon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does what the game's Unity scripts do, since Unity is not here: starts the app, calls each bridge
 * once and prints what reaches "SDKListener", the toasts and the chooser. It asserts nothing.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void playOnce() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SDKInterface.Login(false);
		// Lets the posted login result arrive before SetRoleInfo, which the stub refuses while no
		// user is logged in.
		shadowOf(Looper.getMainLooper()).idle();
		SDKInterface.SetRoleInfo("{\"serverid\":\"1\",\"servername\":\"S1\",\"accountid\":\"a1\",\"rolename\":\"Ash\",\"rolelv\":\"5\",\"rolevip\":\"0\"}");
		// MYXChannelSDK.paid stays false here, so the stub takes its unpaid path for this order.
		SDKInterface.Pay("{\"price\":\"6\",\"goodsName\":\"60 gems\",\"goodsID\":\"1\",\"cpOrder\":\"order-1\"}");
		Share.ShareText("Come and play");
		System.out.println("GetCountry: " + SDKInterface.GetCountry());
		SDKInterface.Exit();
		SDKInterface.Logout();
		// Runs everything the calls above posted, so their callbacks are in the log before it is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("Unity: " + item.msg);
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// The first started activity is read as the share's chooser, and the text is taken from
		// the intent wrapped inside it.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		System.out.println("Chooser: " + chooser.getStringExtra(Intent.EXTRA_TITLE) + " "
				+ chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
	}
}
