/*
 * Shows the reading menu, where three buttons open the letters, phonics and animals screens and a
 * back button returns home unless the kid lock is on. Sound and animation follow the lifecycle:
 * onResume creates and starts the background sound, starts four frame animations and sets off the
 * bird flight, and onPause stops them and releases the player. The flight is chained through
 * animation listeners, so the blue bird crosses first and the yellow bird takes off only when the
 * blue one's translation ends.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ReadScreenActivity extends MainActivity {

	/**
	 * Static, so it is not tied to one activity instance; onResume assigns a new player and
	 * onPause releases and clears it, so each resume and pause pair owns one player.
	 */
	private static MediaPlayer backgroundMusic;
	private Button lettersButton, animalsButton, phonicsButton;
	private ImageView birdView, yellowBirdView, butterflyView,
			yellowButterflyView;
	private Animation yellowBirdTranslation;
	private AnimationDrawable butterflyAnimation, yellowButterflyAnimation,
			birdAnimation, yellowBirdAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.read_screen);

		rootLayout = (RelativeLayout) findViewById(R.id.read_screen_layout);

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				1);
		// The back button is built in code, and id 777 lets the click handler find it again with
		// findViewById to swap in the pressed image.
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
				// kidLockEnabled and showKidLockDialog are inherited from MainActivity; with the
				// lock on, the tap only brings up the dialog and the screen stays.
				if (!kidLockEnabled) {
					Intent home = new Intent(getApplicationContext(),
							HomeScreenActivity.class);
					startActivity(home);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					showKidLockDialog(ReadScreenActivity.this);
				}
			}
		});

		lettersButton = (Button) findViewById(R.id.btnLetters);
		animalsButton = (Button) findViewById(R.id.btnAnimals);

		phonicsButton = (Button) findViewById(R.id.btnPhonics);

		// butterfly animation.

		butterflyView = (ImageView) findViewById(R.id.butterflyAnim);
		butterflyView.setBackgroundResource(R.drawable.butterfly_anim);
		yellowButterflyView = (ImageView) findViewById(R.id.butterflyyellowanim);
		yellowButterflyView
				.setBackgroundResource(R.drawable.butterflyyellow_anim);

		// birds' animation.
		birdView = (ImageView) findViewById(R.id.birdflyAnim);
		birdView.setBackgroundResource(R.drawable.bluebird_anim);
		yellowBirdView = (ImageView) findViewById(R.id.yellowbirdflyAnim);
		yellowBirdView.setBackgroundResource(R.drawable.yellowbird_anim);
		// The yellow bird stays hidden until the blue bird's flight ends in onResume.
		yellowBirdView.setVisibility(View.INVISIBLE);

		// The backgrounds set above are read back as AnimationDrawable so that onResume can start
		// their frames and onPause can stop them; these fields must be set before either callback
		// runs.
		butterflyAnimation = (AnimationDrawable) butterflyView.getBackground();
		yellowButterflyAnimation = (AnimationDrawable) yellowButterflyView
				.getBackground();

		birdAnimation = (AnimationDrawable) birdView.getBackground();
		yellowBirdAnimation = (AnimationDrawable) yellowBirdView.getBackground();

		// typeface for button text.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/ashcanbb_bold.ttf");
		lettersButton.setTypeface(typeFace);
		animalsButton.setTypeface(typeFace);
		phonicsButton.setTypeface(typeFace);

		lettersButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadScreenActivity.this,
						LettersScreenActivity.class);
				startActivity(intent);
			}
		});

		phonicsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ReadScreenActivity.this,
						LettersWithObjectActivity.class);
				startActivity(intent);
			}
		});

		animalsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent myIntent = new Intent(getApplicationContext(),
						AnimalsActivity.class);
				startActivity(myIntent);
			}
		});
	}

	@Override
	protected void onPause() {

		super.onPause();

		// MediaPlayer.create can return null, so the player may be absent; clearing the static
		// field afterwards keeps a second onPause from releasing the same player again.
		if (backgroundMusic != null) {
			backgroundMusic.release();
		}
		backgroundMusic = null;
		System.gc();

		// The frame animations are stopped here and restarted in onResume, so they run only while
		// the screen is in front.
		birdAnimation.stop();
		butterflyAnimation.stop();
		yellowButterflyAnimation.stop();
		yellowBirdAnimation.stop();
		this.overridePendingTransition(R.anim.enter, R.anim.exit);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A new player is built on each resume because onPause released the previous one.
		backgroundMusic = MediaPlayer.create(getBaseContext(),
				R.raw.forest_birds);
		if (backgroundMusic != null) {
			backgroundMusic.start();
		}
	
		butterflyAnimation.start();
		birdAnimation.start();
		yellowBirdAnimation.start();
		yellowButterflyAnimation.start();

		// Start of the chain: the blue bird is made visible and translated, and its end listener
		// hands the flight over to the yellow bird.
		Animation translateAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.line_translate);
		birdView.setVisibility(View.VISIBLE);
		birdView.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Swap the birds: hide the blue one, show the yellow one and start its own
				// translation.
				birdView.setVisibility(View.INVISIBLE);
				yellowBirdView.setVisibility(View.VISIBLE);

				yellowBirdTranslation = AnimationUtils.loadAnimation(ReadScreenActivity.this,
						R.drawable.yellowbird_translate);
				yellowBirdView.startAnimation(yellowBirdTranslation);
				yellowBirdTranslation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hiding the yellow bird at the end leaves the sky empty until the next
						// onResume restarts the chain.
						yellowBirdView.setVisibility(View.INVISIBLE);

					}
				});
			}
		});
	}
}
