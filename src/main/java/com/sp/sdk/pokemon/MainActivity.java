/*
 * Keeps the created activity in the static mainActivity first, then passes it to
 * SDKInterface.Init, so Init already finds that field set.
 */
package com.sp.sdk.pokemon;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity. It is kept in mainActivity for Share, then hands itself to the SDK bridge.
 */
public class MainActivity extends Activity {
	public static MainActivity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		SDKInterface.Init(this);
	}
}
