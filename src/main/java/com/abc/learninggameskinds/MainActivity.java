/*
 * Shared base for the screens. It toggles the static kid-lock flag through a dialog, places a
 * banner at the bottom of rootLayout and shows a full-screen ad through AdStandIn. loadBannerAd
 * needs rootLayout set first; otherwise addView is called on null.
 */
package com.abc.learninggameskinds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.abc.learninggameskinds.ads.AdStandIn;

/**
 * Base of the app's screens: the kid lock shared by all of them, the banner at the bottom of
 * rootLayout and the full-screen ad.
 */
public class MainActivity extends Activity {

	/**
	 * Each screen sets this to its root layout before it calls loadBannerAd.
	 */
	protected RelativeLayout rootLayout;

	/**
	 * Static, so the lock holds for every screen until it is switched off again.
	 */
	public static boolean kidLockEnabled = false;

	// Kid lock dialog box
	public void showKidLockDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Kid Lock");
		// The dialog offers the opposite of the current state. The flag changes only when the
		// positive button is pressed, and cancelling leaves it as it was.
		if (kidLockEnabled) {
			builder.setMessage("Kid lock is ON. The back buttons of the games are locked.");
			builder.setPositiveButton("Turn off", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					kidLockEnabled = false;
				}
			});
		} else {
			builder.setMessage("Kid lock is OFF.");
			builder.setPositiveButton("Turn on", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					kidLockEnabled = true;
				}
			});
		}
		builder.setCancelable(true);
		builder.show();
	}

	// Banner at the bottom of the screen
	public void loadBannerAd() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pins the wrap-sized banner to the bottom edge, centred horizontally.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rootLayout.addView(AdStandIn.banner(this), params);
	}

	// Full screen ad
	public void showAd() {
		AdStandIn.showInterstitial(this);
	}
}
