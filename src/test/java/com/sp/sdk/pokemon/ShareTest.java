/*
 * Checks that each of Share's three methods starts a chooser with the right title and wrapped
 * intent. Share is given no activity, so MainActivity is built first; each check reads the next
 * started activity and unwraps the intent inside it.
 */
package com.sp.sdk.pokemon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private MainActivity activity;

	/** The intent inside the chooser that was started, after checking the chooser's title. */
	private Intent chooser(String title) {
		// Started intents come off a queue in start order, so the three shares must be checked in
		// the order they were made.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		assertEquals(title, started.getStringExtra(Intent.EXTRA_TITLE));
		return started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	@Test
	public void sharesOpenChoosers() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Uri image = Uri.parse("file:///sdcard/shot.jpg");

		assertTrue(Share.ShareText("hello"));
		Intent text = chooser("分享");
		assertEquals("text/plain", text.getType());
		assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(Share.ShareImage(image.toString()));
		Intent picture = chooser("分享");
		assertEquals("image/jpeg", picture.getType());
		assertEquals(image, picture.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

		assertTrue(Share.ShareImageAndText("join me", image.toString()));
		Intent both = chooser("邀请好友");
		assertEquals("image/*", both.getType());
		assertEquals(image, both.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
		// Both keys must carry the text, since either may be read by the receiving app.
		assertEquals("join me", both.getStringExtra("sms_body"));
		assertEquals("join me", both.getStringExtra(Intent.EXTRA_TEXT));
	}
}
