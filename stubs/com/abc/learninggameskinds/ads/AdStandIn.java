/*
 * Stand-in for the ad network's banner and interstitial. It does no network: the banner is a
 * plain view labelled "Ad" and the interstitial a plain full-screen "Ad" dialog that can be closed.
 */
package com.abc.learninggameskinds.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdStandIn {

	/** A 320 x 50 dp banner labelled "Ad". */
	public static View banner(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setTextColor(Color.DKGRAY);
		banner.setWidth((int) (320 * density));
		banner.setHeight((int) (50 * density));
		return banner;
	}

	/** A full-screen "Ad" dialog; its Close button or back closes it. */
	public static Dialog showInterstitial(Activity activity) {
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout layout = new FrameLayout(activity);
		TextView label = new TextView(activity);
		label.setText("Ad");
		label.setTextSize(48);
		label.setTextColor(Color.WHITE);
		layout.addView(label, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
}
