/*
 * Opens the Android share chooser from Unity for text, an image URI, or both. Each method builds
 * an ACTION_SEND intent on the caller's thread, then posts startActivity to the UI thread through
 * MainActivity.mainActivity, which must already be set. The boolean result only says whether
 * building and posting the intent threw; true does not mean anything was shared.
 */
package com.sp.sdk.pokemon;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Share {

    public static boolean ShareText(String text) {
      try {
      final Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser is started later on the UI thread, so errors raised there are not caught
            // by this try.
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.mainActivity.startActivity(Intent.createChooser(textIntent, "分享"));
                }
            });
        } catch (Exception e) {
          return false;
        }

      return true;
    }

    public static boolean ShareImage(String url) {
        try {
            final Intent imageIntent = new Intent(Intent.ACTION_SEND);
	          imageIntent.setType("image/jpeg");
            // The string is parsed as given, with no check that it points to a readable image.
            Uri imageUri = Uri.parse(url);
            Log.i("Unity", "ShareImage url is " + imageUri.toString());
            imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.mainActivity.startActivity(Intent.createChooser(imageIntent, "分享"));
                }
            });

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean ShareImageAndText(String text, String path) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.parse(path);
            if (uri != null)
            {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                // The text goes into both sms_body and EXTRA_TEXT below.
                intent.putExtra("sms_body", text);
            } else
              intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_TEXT, text);
            MainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                      MainActivity.mainActivity.startActivity(Intent.createChooser(intent, "邀请好友"));
                }

            });
        } catch (Exception e) {
          return false;
        }

        return true;

    }

}
