/*
 * Builds a market: link from the running package name. It either opens that link or sends it as
 * plain text through a chooser.
 */
package com.abc.learninggameskinds.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens and shares this app's store page.
 */
public class AppSharer {

	private static String storeLink(Activity activity) {
		return "market://details?id=" + activity.getPackageName();
	}

	public static void openStore(Activity activity) {
		Intent storeIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(storeLink(activity)));
		activity.startActivity(storeIntent);
	}

	public static void shareApp(Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"Learn the ABC with ABC Learning Games for Kids: " + storeLink(activity));
		// The chooser wraps the send intent, so the started intent's action is ACTION_CHOOSER and
		// the send intent travels in EXTRA_INTENT.
		activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
