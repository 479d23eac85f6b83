/*
 * Shows one letter of the alphabet at a time as capital and lowercase text on two buttons, and
 * plays a spoken clip for each form in turn. onCreate builds the views, restores the saved
 * position and calls initTextViews, which sets the font and animation and shows that letter. The
 * arrow buttons wrap the index round the 26 entries and call showLetter. showLetter disables the
 * arrows, plays the capital clip, and 2000 ms later plays the lowercase clip, re-enabling the
 * arrows when it ends. The static index and player are shared across instances, and onBackPressed
 * releases the player, cancels the delayed step and saves the index.
 */
package com.abc.learninggameskinds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("DefaultLocale")
public class LettersScreenActivity extends MainActivity {

	/**
	 * Filled in onWindowFocusChanged from the view backgrounds that setAnimatedBackgrounds sets;
	 * until the first focus change they are null.
	 */
	private AnimationDrawable sunAnimation, birdAnimation, foxAnimation;
	private ImageView sunView, birdView;
	private ImageView foxView;
	private Button capitalLetterButton;
	private Button smallLetterButton;
	// scale factor
	private int screenWidth, screenHeight;
	private float scaleX, scaleY;
	/**
	 * Reference size that computeScale divides the real display size by.
	 */
	private float designHeight = 480; // WVGA 800 x 480
	private float designWidth = 800;
	private Animation textAnimation;
	final Handler handler = new Handler();
	private ImageButton prevButton, nextButton;
	private Bitmap currentBitmap;
	/**
	 * letters, capitalSoundIds and smallSoundIds are parallel arrays read with the same index, so
	 * all three need 26 entries in the same order; the previous arrow also hard-codes 25 as the
	 * last index.
	 */
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	int[] capitalSoundIds = { R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e,
			R.raw.f, R.raw.g, R.raw.h, R.raw.i, R.raw.j, R.raw.k, R.raw.l,
			R.raw.m, R.raw.n, R.raw.o, R.raw.p, R.raw.q, R.raw.r, R.raw.s,
			R.raw.t, R.raw.u, R.raw.v, R.raw.w, R.raw.x, R.raw.y, R.raw.z };

	int[] smallSoundIds = { R.raw.little_a, R.raw.little_b, R.raw.little_c,
			R.raw.little_d, R.raw.little_e, R.raw.little_f, R.raw.little_g,
			R.raw.little_h, R.raw.little_i, R.raw.little_j, R.raw.little_k,
			R.raw.little_l, R.raw.little_m, R.raw.little_n, R.raw.little_o,
			R.raw.little_p, R.raw.little_q, R.raw.little_r, R.raw.little_s,
			R.raw.little_t, R.raw.little_u, R.raw.little_v, R.raw.little_w,
			R.raw.little_x, R.raw.little_y, R.raw.little_z };
	/**
	 * Static, so one player and one position outlive any single instance; showLetter releases the
	 * previous player before creating the next.
	 */
	private static MediaPlayer mediaPlayer;
	private static int currentIndex;
	private SharedPreferences preferences;

	/**
	 * Decodes the resource and makes a same-size scaled copy stored in currentBitmap, which each
	 * call overwrites, so after onCreate it holds the right signpost bitmap that onBackPressed
	 * recycles. A decoding exception is swallowed, and the drawable then wraps whatever
	 * currentBitmap held before.
	 */
	private Drawable loadScaledDrawable(int imageId) {
		try {
			if (currentBitmap != null && currentBitmap.isRecycled()) {
				currentBitmap.recycle();
				System.gc();
			}
			Bitmap tempImage = BitmapFactory.decodeResource(getResources(),
					imageId);
			currentBitmap = Bitmap.createScaledBitmap(tempImage,
					tempImage.getWidth(), tempImage.getHeight(), true);
		} catch (Exception e) {

		}
		return new BitmapDrawable(getResources(), currentBitmap);
	}

	/**
	 * These backgrounds are what onWindowFocusChanged casts to AnimationDrawable, so they must
	 * stay animation-list drawables.
	 */
	private void setAnimatedBackgrounds() {
		birdView.setBackgroundResource(R.drawable.hen_anim);
		sunView.setBackgroundResource(R.drawable.sun_anim);
		foxView.setBackgroundResource(R.drawable.fox_anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which is why
		// this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.letters_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		rootLayout = (RelativeLayout) findViewById(R.id.letters_screen_layout);
		// Back button
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(params);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// The fixed id lets the click handler find the button again with findViewById(777).
		backButton.setId(777);
		rootLayout.addView(backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				ImageButton ib = (ImageButton) findViewById(777);
				ib.setImageResource(R.drawable.back_button_pressed);
				// With the inherited kid lock on, leaving goes through the lock dialog instead of
				// opening ReadScreenActivity.
				if (!kidLockEnabled) {
					Intent intent = new Intent(getApplicationContext(),
							ReadScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					showKidLockDialog(LettersScreenActivity.this);
				}
			}
		});
		loadBannerAd();
		prevButton = (ImageButton) findViewById(R.id.imgPrev);
		capitalLetterButton = (Button) findViewById(R.id.tvAlphabates);
		smallLetterButton = (Button) findViewById(R.id.tvAlphabatesSmall);
		nextButton = (ImageButton) findViewById(R.id.imgNext);
		sunView = (ImageView) findViewById(R.id.imgSun);
		birdView = (ImageView) findViewById(R.id.imgBird);
		foxView = (ImageView) findViewById(R.id.imgTiger);
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		scaleX = computeScale(designWidth, screenWidth);
		scaleY = computeScale(designHeight, screenHeight);
		capitalLetterButton.setBackgroundDrawable(loadScaledDrawable(R.drawable.cloudnew));
		smallLetterButton.setBackgroundDrawable(loadScaledDrawable(R.drawable.cloudnewsmall));
		prevButton.setBackgroundDrawable(loadScaledDrawable(R.drawable.leftsignpost));
		nextButton.setBackgroundDrawable(loadScaledDrawable(R.drawable.rightsignpost));
		// Must be read before initTextViews, because that shows the letter at currentIndex.
		currentIndex = loadLastIndex();
		setAnimatedBackgrounds();
		initTextViews();
		prevButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation scaleAnimation = AnimationUtils.loadAnimation(
						LettersScreenActivity.this, R.anim.fstset);
				prevButton.startAnimation(scaleAnimation);
				try {
					// Going back from A (0) wraps to Z (25).
					if (currentIndex > 0) {
						currentIndex--;
					} else {
						currentIndex = 25;
					}
					showLetter(currentIndex);
				} catch (Exception e) {
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						mediaPlayer.release();
					}
					mediaPlayer = null;
				}

			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation scaleAnimation = AnimationUtils.loadAnimation(
						LettersScreenActivity.this, R.anim.fstset);
				nextButton.startAnimation(scaleAnimation);
				try {
					// Going forward from Z (25) wraps to A (0).
					if (currentIndex < letters.length - 1) {
						currentIndex++;
					} else {
						currentIndex = 0;
					}
					showLetter(currentIndex);
				} catch (Exception e) {
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						mediaPlayer.release();
					}
					mediaPlayer = null;
				}

			}
		});
	}

	/**
	 * Compute the scale factor based on the current screen dimensions (screen
	 * width divided by the design width)
	 */
	public float computeScale(float designSize, int screenSize) {
		// Multiplying and dividing by 100 cancel in float arithmetic, so the result is screenSize
		// / designSize; for example, a screen 1280 wide against the design width of 800 gives 1.6.
		return (screenSize * 100 / designSize) / 100;
	}

	@SuppressLint("DefaultLocale")
	public void initTextViews() {
		// set custom font
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		capitalLetterButton.setTypeface(tf);
		smallLetterButton.setTypeface(tf);
		// A single Animation instance is shared by the capital and lowercase buttons.
		textAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.textview_anim);
		showLetter(currentIndex);
	}

	@SuppressLint("DefaultLocale")
	public void showLetter(final int index) {
		// The arrows stay disabled until the lowercase clip's completion listener turns them back
		// on, so a tap cannot start a new letter mid-sequence.
		nextButton.setEnabled(false);
		prevButton.setEnabled(false);
		capitalLetterButton.setText(letters[index]);
		smallLetterButton.setText(letters[index].toLowerCase());
		capitalLetterButton.startAnimation(textAnimation);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// Exceptions thrown from here reach the arrow click handlers, which release the player.
		mediaPlayer = MediaPlayer.create(getBaseContext(),
				capitalSoundIds[index]);
		mediaPlayer.start();
		// The runnable captures index, not currentIndex. For example, tapping next on B plays the
		// capital B clip at once, then 2 s later animates the small button and plays the little_b
		// clip.
		handler.postDelayed(new Runnable() {

			public void run() {
				smallLetterButton.startAnimation(textAnimation);
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(getBaseContext(),
						smallSoundIds[index]);
				mediaPlayer.start();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							public void onCompletion(MediaPlayer mp) {
								nextButton.setEnabled(true);
								prevButton.setEnabled(true);
							}
						});
			}
		}, 2000);
	}

	/**
	 * Both the file and the key are "lastIndex". The default of 0 means A.
	 * LettersWithObjectActivity reads and writes the same file and key, so both screens share one
	 * saved position. This also sets the preferences field that onBackPressed writes to.
	 */
	public int loadLastIndex() {
		preferences = getSharedPreferences("lastIndex", MODE_PRIVATE);
		return preferences.getInt("lastIndex", 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit transition still draws the button, so it lets go of the bitmap first.
		nextButton.setBackgroundDrawable(null);
		currentBitmap.recycle();
		// Removing pending posts keeps the delayed lowercase step from creating a new player after
		// the activity has left.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		sunAnimation.stop();
		birdAnimation.stop();
		// commit writes synchronously, so the position is stored before the activity finishes.
		preferences.edit().putInt("lastIndex", currentIndex).commit();
		System.gc();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		// The backgrounds are read again on every focus change, so the animations run only while
		// the window has focus and stop when it loses focus.
		birdAnimation = (AnimationDrawable) birdView.getBackground();
		sunAnimation = (AnimationDrawable) sunView.getBackground();
		foxAnimation = (AnimationDrawable) foxView.getBackground();
		if (focus) {
			sunAnimation.start();
			foxAnimation.start();
			birdAnimation.start();
		} else {
			foxAnimation.stop();
			sunAnimation.stop();
			birdAnimation.stop();
		}
	}

}
