/*
 * Shows the writing menu, with buttons for letter tracing and colour filling and a back button to
 * the home screen that the kid lock can block. Background sound is tied to the time the screen is
 * visible: onResume creates and starts a player, and onPause releases it and clears the static
 * field.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class WriteScreenActivity extends MainActivity {

	/**
	 * Set in onResume and released and cleared in onPause; it stays null when MediaPlayer.create
	 * fails.
	 */
	private static MediaPlayer music;
	private Button learnToWriteButton, fillColorButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.write_screen);

		rootLayout = (RelativeLayout) findViewById(R.id.write_screen_layout);

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				1);
		ImageButton home = new ImageButton(this);
		home.setImageResource(R.drawable.back_button);
		home.setLayoutParams(layoutParam);
		home.setBackgroundColor(Color.TRANSPARENT);
		home.setId(777);
		rootLayout.addView(home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button is found again by its id 777 to show the pressed image before
				// leaving.
				ImageButton back = (ImageButton) findViewById(777);
				back.setImageResource(R.drawable.back_button_pressed);
				// With the kid lock on, only the dialog inherited from MainActivity appears and
				// the screen stays put.
				if (!kidLockEnabled) {
					Intent home = new Intent(getApplicationContext(),
							HomeScreenActivity.class);
					startActivity(home);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					showKidLockDialog(WriteScreenActivity.this);
				}
			}
		});
	
		learnToWriteButton = (Button) findViewById(R.id.btnLearnToWrite);
		fillColorButton = (Button) findViewById(R.id.btnFillColor);

		// The font is loaded once from assets and shared by both buttons.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/ashcanbb_bold.ttf");
		learnToWriteButton.setTypeface(typeFace);
		fillColorButton.setTypeface(typeFace);
		

		learnToWriteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						WriteLetterActivity.class);
				startActivity(myIntent);
				// Each menu choice uses the same enter and exit transition as the back button.
				overridePendingTransition(R.anim.enter, R.anim.exit);

			}
		});

		fillColorButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						FillColorActivity.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The null check covers a failed create in onResume.
		if (music != null) {
			music.release();
		}
		music = null;
		System.gc();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// MediaPlayer.create returns null on failure, so the player is checked before start.
		music = MediaPlayer.create(getBaseContext(), R.raw.forest_birds);
		if (music != null) {
			music.start();
		}
	}
}
