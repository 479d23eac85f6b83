/*
 * Plays a tune, slides the logo in and counts launches in private preferences, then after 2500 ms
 * closes itself and opens the home screen. Pressing back cancels that pending launch, so home does
 * not open after the user has left.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreenActivity extends MainActivity {

	private static MediaPlayer music;
	/**
	 * Public and static, so the launch total read here can be reached through the class; it is
	 * stored under the key counter_3.
	 */
	public static int launchCount;
	private SharedPreferences.Editor editor;
	SharedPreferences preferences = null;
	Handler handler;
	Runnable launchRunnable;

	private void startSplashAnimation() {
		music.start();
		Animation translate = AnimationUtils.loadAnimation(this,
				R.anim.translate);
		translate.reset();
		((ImageView) findViewById(R.id.logo)).startAnimation(translate);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		music.release();
		handler.removeCallbacks(launchRunnable);
		finish();
		System.gc();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getPreferences(MODE_PRIVATE);
		editor = preferences.edit();
		launchCount = preferences.getInt("counter_3", 0);
		launchCount++;
		editor.putInt("counter_3", launchCount);
		// commit writes synchronously, so the incremented count is stored before the screen goes
		// on.
		editor.commit();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		music = MediaPlayer.create(getBaseContext(), R.raw.twinkle_twinkle);

		// The player must be created before this call, because startSplashAnimation starts it.
		startSplashAnimation();

		handler = new Handler();
		launchRunnable = new Runnable() {

			@Override
			public void run() {
				// Finishing first takes the splash off the back stack, so pressing back from home
				// does not return here.
				SplashScreenActivity.this.finish();
				Intent myIntent = new Intent(SplashScreenActivity.this,
						HomeScreenActivity.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		};
		handler.postDelayed(launchRunnable, 2500);
	}
}
