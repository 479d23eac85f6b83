/*
 * Pairs each letter with a picture word: the letter pair as text, the word in its own colour, an
 * image and a spoken clip. onCreate builds the back button, loads the signpost backgrounds,
 * restores the saved index and calls setupViews, which hides the picture and word, loads the font
 * and three animations, and calls showWord. showWord animates the letter at once, and 2000 ms
 * later plays the clip, swaps in the picture and fades in the word. The arrows are re-enabled only
 * when the picture's translate animation ends. Arrow clicks hide the picture and word, wrap the
 * index round 26 entries and call showWord again.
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
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class LettersWithObjectActivity extends MainActivity {

	private ImageButton prevButton, nextButton;
	private Button imageButton;
	private Button letterButton;
	private TextView spellingView;
	private Bitmap currentBitmap;
	// scale factor
	private int screenWidth, screenHeight;
	private float scaleX, scaleY;
	private float designHeight = 480; // WVGA 800 x 480
	private float designWidth = 800;
	private Animation letterAnimation, translateAnimation, alphaAnimation;
	/**
	 * Static, so it survives new instances of this activity; the value on disk is shared with
	 * LettersScreenActivity through the same preferences file and key.
	 */
	private static int currentIndex;
	private SharedPreferences preferences;
	/**
	 * An instance field here, unlike the static player in LettersScreenActivity.
	 */
	private MediaPlayer mediaPlayer = null;
	final Handler handler = new Handler();
	/**
	 * letters, words, colors, imageIds and soundIds are parallel arrays that showWord reads with
	 * the same index, so each needs 26 entries in the same order; the previous arrow also
	 * hard-codes 25.
	 */
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	String[] words = { "Apple", "Bird", "Clock", "Dog", "Elephant", "Frog",
			"Grapes", "Horse", "Icecream", "Jam", "Kite", "Lion", "Mouse",
			"Notebook", "Orange", "Pig", "Queen", "Rabbit", "Sun", "Turtle",
			"Unicorn", "Violin", "Watermelon", "Xylophone", "Yacht", "Zebra" };

	/**
	 * Each entry is a #rrggbb string parsed with Color.parseColor for both the word text and the
	 * picture button's text.
	 */
	String[] colors = { "#d5181f", "#dc820e", "#cb0000", "#7d5e00", "#7a8db7",
			"#449924", "#7830c2", "#7a2f13", "#452010", "#ea134c", "#f5cf00",
			"#8b3c04", "#ea98a6", "#f90f35", "#ee8d00", "#613727", "#82389f",
			"#b72024", "#fff102", "#a5e133", "#4e55d7", "#612700", "#ff6666",
			"#0d3896", "#00aeea", "#090909" };

	int[] imageIds = { R.drawable.apple, R.drawable.bird, R.drawable.clock,
			R.drawable.dog, R.drawable.elephant, R.drawable.frog,
			R.drawable.grapes, R.drawable.horse, R.drawable.icecream,
			R.drawable.jam, R.drawable.kite, R.drawable.lion,
			R.drawable.mouse, R.drawable.notebook, R.drawable.orange,
			R.drawable.pig, R.drawable.queen, R.drawable.rabbit, R.drawable.sun,
			R.drawable.turtle, R.drawable.unicorn, R.drawable.violin,
			R.drawable.watermelon, R.drawable.xylophone, R.drawable.yatch,
			R.drawable.zebra };
	int[] soundIds = { R.raw.a_is_for_apple, R.raw.b_is_for_bird,
			R.raw.c_is_for_clock, R.raw.d_is_for_dog, R.raw.e_is_for_elephant,
			R.raw.f_is_for_frog, R.raw.g_is_for_grapes, R.raw.h_is_for_horse,
			R.raw.i_is_for_icecream, R.raw.j_is_for_jam, R.raw.k_is_for_kite,
			R.raw.l_is_for_lion, R.raw.m_is_for_mouse,
			R.raw.n_is_for_notebook, R.raw.o_is_for_orange, R.raw.p_is_for_pig,
			R.raw.q_is_for_queen, R.raw.r_is_for_rabbit, R.raw.s_is_for_sun,
			R.raw.t_is_for_turtle, R.raw.u_is_for_unicorn,
			R.raw.v_is_for_violin, R.raw.w_is_for_watermelon,
			R.raw.x_is_for_xylophone, R.raw.y_is_for_yacht,
			R.raw.z_is_for_zebra

	};

	/**
	 * Read by index in onCreate: 0 for the left arrow, 1 for the right arrow and 2 for the picture
	 * button's first background.
	 */
	int[] signpostIds = { R.drawable.leftsignpost, R.drawable.rightsignpost,
			R.drawable.cloudnew };

	/**
	 * Decodes with purgeable options, copies into a mutable ARGB_8888 bitmap and scales it to the
	 * same size. The result goes in currentBitmap, so the next showWord step or onBackPressed can
	 * recycle it. Unlike loadSignpostDrawable this has no catch, so a decoding failure propagates
	 * to the caller.
	 */
	private Drawable loadImageDrawable(int imageId) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inPurgeable = true;
		ops.inInputShareable = true;
		Bitmap temp = BitmapFactory.decodeResource(getResources(), imageId, ops)
				.copy(Bitmap.Config.ARGB_8888, true);
		currentBitmap = Bitmap.createScaledBitmap(temp, temp.getWidth(),
				temp.getHeight(), true);
		return new BitmapDrawable(getResources(), currentBitmap);
	}

	/**
	 * Each call replaces currentBitmap, so after onCreate it holds the cloud bitmap shown on
	 * imageButton. A decoding exception is ignored, and the drawable then wraps the previous
	 * bitmap.
	 */
	private Drawable loadSignpostDrawable(int imageId) {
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
	 * Also sets preferences, which onBackPressed writes the index back to.
	 */
	private int loadLastIndex() {
		preferences = getSharedPreferences("lastIndex", MODE_PRIVATE);
		return preferences.getInt("lastIndex", 0);
	}

	/**
	 * Compute the scale factor based on the current screen dimensions (screen
	 * width divided by the design width)
	 */
	public float computeScale(float designSize, int screenSize) {
		// Multiplying and dividing by 100 cancel in float arithmetic; for example, a height of 480
		// against the design height of 480 gives 1.0.
		return (screenSize * 100 / designSize) / 100;
	}

	@SuppressLint("DefaultLocale")
	public void setupViews() {
		// Puts the screen in the same state the arrow clicks set before showWord, so the first
		// word enters the same way as later ones.
		nextButton.setEnabled(false);
		prevButton.setEnabled(false);
		imageButton.setVisibility(View.GONE);
		spellingView.setVisibility(View.INVISIBLE);
		// set custom font
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/full_dece.ttf");
		letterButton.setTypeface(tf);
		spellingView.setTypeface(tf);
		letterAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.letters_anim);
		translateAnimation = AnimationUtils.loadAnimation(this,
				R.drawable.letters_translate);
		alphaAnimation = AnimationUtils.loadAnimation(this, R.drawable.alpha);
		showWord(currentIndex);
	}

	public void showWord(final int index) {
		try {
			// The word, its colour and the letter pair appear at once; for example, index 2 sets
			// "Clock" in #cb0000 and "Cc" on the letter button.
			spellingView.setText(words[index]);
			spellingView.setTextColor(Color.parseColor(colors[index]));
			letterButton.setText(letters[index]
					+ letters[index].toLowerCase());
			letterButton.startAnimation(letterAnimation);
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
			}
			// After 2000 ms the clip, picture and word follow the letter animation; the runnable
			// uses the captured index.
			handler.postDelayed(new Runnable() {

				public void run() {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(getBaseContext(),
							soundIds[index]);
					mediaPlayer.start();
					// Frees the previous picture's bitmap just before imageButton is given a new
					// drawable from loadImageDrawable.
					if (currentBitmap != null
							&& !currentBitmap.isRecycled()) {
						currentBitmap.recycle();
					} else {
						currentBitmap = null;
					}
					imageButton.setBackgroundDrawable(loadImageDrawable(imageIds[index]));
					imageButton.setTextColor(Color.parseColor(colors[index]));
					imageButton.setVisibility(View.VISIBLE);
					imageButton.startAnimation(translateAnimation);
					spellingView.setVisibility(View.VISIBLE);
					spellingView.startAnimation(alphaAnimation);
					// Setting the listener on the shared animation replaces the one from the last
					// step. Its end re-enables the arrows, so navigation waits for the picture to
					// arrive.
					translateAnimation
							.setAnimationListener(new AnimationListener() {

								public void onAnimationStart(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationEnd(Animation animation) {
									nextButton.setEnabled(true);
									prevButton.setEnabled(true);
								}
							});
				}
			}, 2000);
		} catch (Exception e) {
			mediaPlayer.reset();
			mediaPlayer.release();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit transition still draws the picture, so it lets go of the bitmap first.
		imageButton.setBackgroundDrawable(null);
		currentBitmap.recycle();
		System.gc();
		// Cancels the pending delayed step so it cannot start a clip or load a bitmap after
		// leaving.
		handler.removeCallbacksAndMessages(null);
		// An IllegalStateException from reset or release is ignored so that saving the index below
		// still runs.
		try {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (IllegalStateException e) {

		}
		preferences.edit().putInt("lastIndex", currentIndex).commit();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.letterswithobject_screen);
		rootLayout = (RelativeLayout) findViewById(R.id.letterswithobject_layout);
		//start: back button configuration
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
					showKidLockDialog(LettersWithObjectActivity.this);
				}
			}
		});
		loadBannerAd();
		//end: back button configuration
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		prevButton = (ImageButton) findViewById(R.id.imgPrev);
		nextButton = (ImageButton) findViewById(R.id.imgNext);
		letterButton = (Button) findViewById(R.id.btnletter);
		imageButton = (Button) findViewById(R.id.btnimage);
		spellingView = (TextView) findViewById(R.id.txtSpelling);
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		scaleX = computeScale(designWidth, screenWidth);
		scaleY = computeScale(designHeight, screenHeight);
		prevButton.setBackgroundDrawable(loadSignpostDrawable(signpostIds[0]));
		nextButton.setBackgroundDrawable(loadSignpostDrawable(signpostIds[1]));
		imageButton.setBackgroundDrawable(loadSignpostDrawable(signpostIds[2]));
		// Must be read before setupViews, because showWord reads currentIndex.
		currentIndex = loadLastIndex();
		setupViews();
		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation scaleAnimation = AnimationUtils.loadAnimation(
						LettersWithObjectActivity.this, R.anim.fstset);
				nextButton.startAnimation(scaleAnimation);
				try {
					// Disabling the arrows and hiding the picture before moving the index keeps
					// repeated taps from queuing overlapping steps; any exception here is ignored.
					nextButton.setEnabled(false);
					prevButton.setEnabled(false);
					imageButton.setVisibility(View.GONE);
					spellingView.setVisibility(View.INVISIBLE);
					// Going forward from Z (25) wraps to A (0); the previous arrow wraps the other
					// way.
					if (currentIndex < letters.length - 1) {
						currentIndex++;
					} else {
						currentIndex = 0;
					}
					showWord(currentIndex);
				} catch (Exception e) {
					// IGNORE
				}
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Animation scaleAnimation = AnimationUtils.loadAnimation(
						LettersWithObjectActivity.this, R.anim.fstset);
				prevButton.startAnimation(scaleAnimation);
				try {
					nextButton.setEnabled(false);
					prevButton.setEnabled(false);
					imageButton.setVisibility(View.GONE);
					spellingView.setVisibility(View.INVISIBLE);
					if (currentIndex > 0) {
						currentIndex--;
					} else {
						currentIndex = 25;
					}
					showWord(currentIndex);
				} catch (Exception e) {
					// IGNORE
				}
			}
		});
	}
}
