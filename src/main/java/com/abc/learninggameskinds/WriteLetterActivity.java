/*
 * Hosts the letter-tracing view and steps it through 26 letters. The next and previous buttons
 * move letterIndex with wrap-around, write it into DrawView_Write's static currentLetter and raise
 * the static nextClicked or previousClicked flag. onCreate resets the static letter and drawStep,
 * so each visit begins with both at 0. onPause finishes the activity, so leaving the screen ends
 * it and onDestroy then releases the view's resources.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class WriteLetterActivity extends MainActivity {

	private DrawView_Write drawView;
	private ImageButton nextButton;
	private ImageButton previousButton;
	/**
	 * Kept in step with DrawView_Write.currentLetter, and always between 0 and 25 after a click.
	 */
	private int letterIndex = 0;
	public static boolean nextClicked = false;
	public static boolean previousClicked = false;

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.write_letter_screen);

		rootLayout = (RelativeLayout) findViewById(R.id.write_letter_layout);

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

				ImageButton back = (ImageButton) findViewById(777);
				back.setImageResource(R.drawable.back_button_pressed);
				if (!kidLockEnabled) {
					Intent myIntent = new Intent(getApplicationContext(),
							WriteScreenActivity.class);
					startActivity(myIntent);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					showKidLockDialog(WriteLetterActivity.this);
				}
			}
		});

		loadBannerAd();

		drawView = (DrawView_Write) findViewById(R.id.drawview1);
		nextButton = (ImageButton) findViewById(R.id.btnNext);
		previousButton = (ImageButton) findViewById(R.id.btnPrevious);
		// The view's static state is reset here because those fields outlive any one activity
		// instance.
		DrawView_Write.currentLetter = 0;
		DrawView_Write.drawStep = 0;

		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation scale = AnimationUtils.loadAnimation(WriteLetterActivity.this,
						R.anim.fstset);
				nextButton.startAnimation(scale);
				letterIndex++;
				nextClicked = true;
				// Wrap past the last letter: from 25, next gives 26, which resets to 0.
				if (letterIndex > 25) {
					letterIndex = 0;
				}
				DrawView_Write.currentLetter = letterIndex;

			}

		});
		previousButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation scale = AnimationUtils.loadAnimation(WriteLetterActivity.this,
						R.anim.fstset);
				previousButton.startAnimation(scale);
				letterIndex--;
				previousClicked = true;
				// Wrap below the first letter: from 0, previous gives -1, which becomes 25.
				if (letterIndex < 0) {
					letterIndex = 25;
				}
				DrawView_Write.currentLetter = letterIndex;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		drawView.releaseResources();
		System.gc();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because the activity finishes on pause, coming back to this screen creates a new
		// instance.
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
