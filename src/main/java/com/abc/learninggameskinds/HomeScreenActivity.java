/*
 * Runs the landscape, fullscreen home menu of a children's learning app. onCreate wires each
 * button to one of these: an activity launch, a store or web link, a dialog, or a
 * sound-and-particle effect; on newer releases it also sets up a rating prompt. One static
 * MediaPlayer is shared by the sun, heart and kids buttons, and each of them stops and releases
 * the previous player before it creates its own. Touching the background drives star particle
 * systems across ACTION_DOWN, MOVE and UP, with DOWN creating the systems the later events reuse.
 * onResume keeps a saved time stamp current, and onWindowFocusChanged starts or stops the three
 * frame animations.
 */
package com.abc.learninggameskinds;

import rating.dialog.lib.RateDialog;
import rating.dialog.lib.RateListener;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.learninggameskinds.util.AppSharer;
import com.abc.learninggameskinds.util.LastTimePrefs;
import com.abc.learninggameskinds.util.RandomSource;
import com.plattysoft.leonids.ParticleSystem;

public class HomeScreenActivity extends MainActivity implements RateListener {
	/**
	 * Five minutes in milliseconds (300000 / 1000 / 60 = 5); onResume saves a new time stamp only
	 * when more than this has passed since the stored one.
	 */
	private static final long timeGap = 300000;
	/**
	 * Static, so it counts onResume calls across every instance in the process; the first resume
	 * never rewrites the stored time.
	 */
	private static int sessionCount = 0;
	/**
	 * Both star systems are created on each ACTION_DOWN in onTouchEvent and reused by the MOVE and
	 * UP events of the same gesture.
	 */
	private ParticleSystem yellowStars;
	private ParticleSystem pinkStars;
	public Dialog rateDialog;
	/**
	 * Assigned only on API 15 and above; it stays null on older releases.
	 */
	RateDialog rateHelper;
	private ImageView kidsImage;
	private ImageView heartImage;
	private ImageView sunImage;
	private ImageButton readButton;
	private ImageButton writeButton;
	private ImageButton patternButton;
	private ImageButton findButton;
	private ImageButton puzzleButton;
	private ImageButton quizButton;
	private ImageButton mathGamesButton;
	private ImageButton coloringButton;
	private ImageButton sunButton;
	private ImageButton facebookButton;
	private ImageButton proButton;
	private ImageButton rateButton;
	private ImageButton heartButton;
	private ImageButton kidsButton;
	private ImageButton lockButton;
	/**
	 * Taken from the image views' backgrounds in onWindowFocusChanged, not in onCreate.
	 */
	private AnimationDrawable kidsAnimation;
	private AnimationDrawable heartAnimation;
	private AnimationDrawable sunAnimation;
	/**
	 * Static and shared by the sun, heart and kids buttons, so one of their sounds replaces
	 * another; it outlives this activity instance.
	 */
	private static MediaPlayer mediaPlayer;

	/**
	 * Position in the kids-button sound cycle: 0 to 3 pick the four laughs, and 4 plays the song.
	 */
	private int laughIndex = 0;
	/**
	 * Counts song plays made while laughIndex is 4 and is never reset, so only the first cycle
	 * plays the song twice.
	 */
	private int dinoPlayCount = 0;

	/**
	 * Heart taps since the last reset; the heart listener shows how it pairs with heartUnlocked.
	 */
	private int heartTapCount = 0;

	private int heartUnlocked = 0;

	/**
	 * Filled from the buy_app string each time the buy dialog's Yes button is pressed.
	 */
	String buyUrl;

	// Rating Dialog box
	protected void showRateDialog() {
		// Builds a fresh dialog on each call and stores it in rateDialog, the same field
		// showBuyDialog uses, so only the latest dialog is reachable through it. Both methods
		// reuse the rate_dialog layout and reshape it; here the right button becomes Share and the
		// link text is hidden.
		rateDialog = new Dialog(this, R.style.TransparentBackground);

		rateDialog.setContentView(R.layout.rate_dialog);

		Window window = rateDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		rateDialog.setCancelable(true);

		final TextView txtLink = (TextView) rateDialog
				.findViewById(R.id.rate_dialog_lblProMsgLink);

		TextView rateDialogMsg = (TextView) rateDialog
				.findViewById(R.id.rate_dialog_lblProMsg);
		final Button rateDialogBtnLeft = (Button) rateDialog
				.findViewById(R.id.rate_dialog_left);
		final Button rateDialogBtnRight = (Button) rateDialog
				.findViewById(R.id.rate_dialog_right);

		RandomSource.random.nextInt(100);
		rateDialogBtnRight.setText("Share");
		rateDialogMsg
				.setText("Do you Like this app? We need your valuable feedback!");
		txtLink.setVisibility(View.GONE);

		// Left button plays the press animation, asks AppSharer to open the store listing, then
		// dismisses the dialog.
		rateDialogBtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				rateDialogBtnLeft.startAnimation(anim);

				AppSharer.openStore(HomeScreenActivity.this);
				rateDialog.dismiss();
			}
		});
		// Right button shares the app through AppSharer and then dismisses the dialog.
		rateDialogBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				rateDialogBtnRight.startAnimation(anim);

				AppSharer.shareApp(HomeScreenActivity.this);
				rateDialog.dismiss();
			}
		});

		rateDialog.show();
	}

	@Override
	public void openProApp(int appRate) {
		// RateListener callback that opens the pro app's store listing whatever appRate holds;
		// NEW_TASK starts the store in its own task.
		Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.abc.learninggameskinds.pro"));
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(appIntent);
	}

	// Pro version purchase dialog box
	protected void showBuyDialog() {
		rateDialog = new Dialog(this, R.style.TransparentBackground);

		rateDialog.setContentView(R.layout.rate_dialog);

		Window window = rateDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		rateDialog.setCancelable(true);

		final TextView txtLink = (TextView) rateDialog
				.findViewById(R.id.rate_dialog_lblProMsgLink);

		TextView rateDialogMsg = (TextView) rateDialog
				.findViewById(R.id.rate_dialog_lblProMsg);
		final Button rateDialogBtnLeft = (Button) rateDialog
				.findViewById(R.id.rate_dialog_left);
		final Button rateDialogBtnRight = (Button) rateDialog
				.findViewById(R.id.rate_dialog_right);

		// Same layout as the rate dialog, but the right button is hidden, so Yes is the only
		// button left to press.
		rateDialogBtnLeft.setText("Yes");
		rateDialogBtnRight.setVisibility(View.GONE);
		rateDialogMsg
				.setText("Want to buy \"ABC Learning Games for Kids\" without any advertisement?");
		txtLink.setVisibility(View.GONE);

		rateDialogBtnLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Any failure, such as no app able to view the URL, is printed and swallowed, so
				// the tap does nothing instead of crashing.
				try {
					buyUrl = getResources().getString(R.string.buy_app);

					Intent goWeb = new Intent(Intent.ACTION_VIEW);
					goWeb.setData(Uri.parse(buyUrl));
					HomeScreenActivity.this.startActivity(goWeb);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		rateDialog.show();
	}

	@Override
	public void onBackPressed() {

		// After the activity finishes, the transition override applies the enter/exit animation to
		// leaving this screen.
		super.onBackPressed();

		finish();
		System.gc();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Screen orientation set as landscape
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.home_screen);
		// The rating helper is set up only on API 15 (ICE_CREAM_SANDWICH_MR1) or newer, and this
		// activity is passed to it as the listener, the role openProApp fills.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			rateHelper = new RateDialog(this, "support@mail.example");
			rateHelper.setMessage(getString(R.string.action_rate_app_message))
					.setTitle(getString(R.string.action_rate_app_title))
					.setColor(Color.rgb(14, 148, 93)).setThreshold(1)
					.setListener(this).showAfter(3);
		}

		// First child of the content frame, which is the root of home_screen; the heart burst uses
		// it as its emission anchor.
		final ViewGroup contentRoot = (ViewGroup) ((ViewGroup) this
				.findViewById(android.R.id.content)).getChildAt(0);

		// Loads the stored time into LastTimePrefs.lastTime; onResume reloads it again before
		// comparing.
		LastTimePrefs.loadLastTime(HomeScreenActivity.this);

		// Animating image loading
		kidsImage = (ImageView) findViewById(R.id.btnKids);
		// These backgrounds must be animation-list drawables, since onWindowFocusChanged casts
		// them to AnimationDrawable.
		kidsImage.setBackgroundResource(R.drawable.kids_anim);
		heartImage = (ImageView) findViewById(R.id.btnHeart);
		heartImage.setBackgroundResource(R.drawable.heart_anim);
		sunImage = (ImageView) findViewById(R.id.img_main_Sun);
		sunImage.setBackgroundResource(R.anim.sun_anim);

		readButton = (ImageButton) findViewById(R.id.btnRead);
		writeButton = (ImageButton) findViewById(R.id.btnWrite);
		patternButton = (ImageButton) findViewById(R.id.btnPattern);
		findButton = (ImageButton) findViewById(R.id.btnFind);
		puzzleButton = (ImageButton) findViewById(R.id.btnPuzzle);
		quizButton = (ImageButton) findViewById(R.id.btnQuiz);
		mathGamesButton = (ImageButton) findViewById(R.id.btnNew);
		coloringButton = (ImageButton) findViewById(R.id.btnNew2);
		facebookButton = (ImageButton) findViewById(R.id.btnFacebook);
		rateButton = (ImageButton) findViewById(R.id.btnRate);
		proButton = (ImageButton) findViewById(R.id.btnPro);
		// sunButton, heartButton and kidsButton look up the same ids as sunImage, heartImage and
		// kidsImage, so each pair is one view seen through two types.
		sunButton = (ImageButton) findViewById(R.id.img_main_Sun);
		heartButton = (ImageButton) findViewById(R.id.btnHeart);
		kidsButton = (ImageButton) findViewById(R.id.btnKids);
		lockButton = (ImageButton) findViewById(R.id.btnLock);

		// For Facebook button
		facebookButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// getPackageInfo throws NameNotFoundException when that package is not installed,
				// and the catch then opens the web page instead.
				try {
					PackageInfo facebookInfo = getPackageManager()
							.getPackageInfo("com.facebook.katana", 0);
					// Installed builds at or above this version code get the facewebmodal deep
					// link, and older ones get the page-id form.
					if (facebookInfo.versionCode >= 3002850) {
						Uri pageUri = Uri
								.parse("fb://facewebmodal/f?href="
										+ "https://social.example/sample.studio");
						startActivity(new Intent(Intent.ACTION_VIEW,
								pageUri));
					} else {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("fb://page/100000000000000")));
					}
				} catch (PackageManager.NameNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://social.example/sample.studio")));
				}
			}
		});

		// For buy button
		proButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showBuyDialog();
			}
		});

		// For math games app button
		mathGamesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.preschool.kidsmathgames"));
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(appIntent);
			}

		});
		// For coloring app button
				coloringButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.theappmedia.abccoloringpagesforkids"));
						appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(appIntent);
					}

				});
		// For Song button
		sunButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Stops and releases the previous player, whichever button made it, before
				// replacing it.
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}

				mediaPlayer = MediaPlayer.create(
						HomeScreenActivity.this.getBaseContext(),
						R.raw.abc_song_short);

				// create returns null when the player cannot be prepared, so start is skipped in
				// that case.
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}
				// Rain effect: up to 80 drops, each living 10000 ms, fall from the top edge of
				// linearLayout at 8 per second for 15000 ms. They start with a small downward
				// speed and accelerate at 90 degrees.
				new ParticleSystem(HomeScreenActivity.this, 80,
						R.drawable.rain_drop, 10000).setSpeedByComponentsRange(0f, 0f,
						0.05f, 0.1f).setAcceleration(5.0e-5f,
								90).emitWithGravity(findViewById(R.id.linearLayout),
								Gravity.TOP, 8, 15000);
			}
		});

		// For HeartButton
		heartButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(
						HomeScreenActivity.this.getBaseContext(),
						R.raw.i_love_you);
				mediaPlayer.start();
				
				// Bursts 100 hearts from the layout root, each living 3000 ms with a random speed,
				// spin and starting angle.
				new ParticleSystem(HomeScreenActivity.this, 100,
						R.drawable.heart_3, 3000).setSpeedRange(0.15f,
						0.35f).setRotationSpeedRange(90f, 180f)
						.setInitialRotationRange(0, 720).oneShot(contentRoot,
						100);
				// Trace from a fresh activity: taps 1 and 2 raise the count to 2, and tap 3 resets
				// it to 0 and sets heartUnlocked to 1. After that, ten taps raise it to 10 and the
				// next tap resets it, so the count cycles every 11 taps.
				if (heartTapCount == 2 && heartUnlocked != 1) {

					heartTapCount = 0;
					heartUnlocked = 1;

				} else if (heartTapCount == 10 && heartUnlocked == 1) {

					heartTapCount = 0;

				} else {

					heartTapCount++;

				}
			}
		});

		// Kids Button
		kidsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if(mediaPlayer != null){
					mediaPlayer.stop();
					mediaPlayer.release();					
				}
				
				// Five candy systems burst from the tapped kids view, each firing 70 particles
				// that live 3000 ms and fade over their last 200 ms. They differ only in drawable,
				// scale range and the particle cap passed to the constructor.
				ParticleSystem candy1 = new ParticleSystem(HomeScreenActivity.this, 70,
						R.drawable.candy_1, 3000);
				candy1.setScaleRange(0.3f, 0.7f);
				candy1.setSpeedRange(0.1f, 0.25f);
				candy1.setRotationSpeedRange(90f, 180f);
				candy1.setFadeOut(200, new AccelerateInterpolator());
				candy1.oneShot(view, 70);
				ParticleSystem candy2 = new ParticleSystem(HomeScreenActivity.this, 25,
						R.drawable.candy_2, 3000);
				candy2.setScaleRange(0.7f, 1f);
				candy2.setSpeedRange(0.1f, 0.25f);
				candy2.setRotationSpeedRange(90f, 180f);
				candy2.setFadeOut(200, new AccelerateInterpolator());
				candy2.oneShot(view, 70);
				ParticleSystem candy3 = new ParticleSystem(HomeScreenActivity.this, 45,
						R.drawable.candy_3, 3000);
				candy3.setScaleRange(0.5f, 1.3f);
				candy3.setSpeedRange(0.1f, 0.25f);
				candy3.setRotationSpeedRange(90f, 180f);
				candy3.setFadeOut(200, new AccelerateInterpolator());
				candy3.oneShot(view, 70);
				ParticleSystem candy4 = new ParticleSystem(HomeScreenActivity.this, 45,
						R.drawable.candy_4, 3000);
				candy4.setScaleRange(0.8f, 1.7f);
				candy4.setSpeedRange(0.1f, 0.25f);
				candy4.setRotationSpeedRange(90f, 180f);
				candy4.setFadeOut(200, new AccelerateInterpolator());
				candy4.oneShot(view, 70);
				ParticleSystem candy5 = new ParticleSystem(HomeScreenActivity.this, 45,
						R.drawable.candy_5, 3000);
				candy5.setScaleRange(0.5f, 1f);
				candy5.setSpeedRange(0.1f, 0.25f);
				candy5.setRotationSpeedRange(90f, 180f);
				candy5.setFadeOut(200, new AccelerateInterpolator());
				candy5.oneShot(view, 70);
				
				// To get laughter
				switch (laughIndex) {
				// Trace: indexes 0 (default) to 3 play laughs 1 to 4 and step the index. At 4, the
				// first visit plays the song, may show an ad and leaves the index at 4, so the
				// next tap plays the song again and resets the index to 0. Later cycles are four
				// laughs then one song, because dinoPlayCount stays above zero.
				case 1:
					mediaPlayer = MediaPlayer.create(
							HomeScreenActivity.this.getBaseContext(),
							R.raw.laugh_2);
					laughIndex++;
					break;

				case 2:
					mediaPlayer = MediaPlayer.create(
							HomeScreenActivity.this.getBaseContext(),
							R.raw.laugh_3);
					laughIndex++;
					break;

				case 3:
					mediaPlayer = MediaPlayer.create(
							HomeScreenActivity.this.getBaseContext(),
							R.raw.laugh_4);
					laughIndex++;
					break;

				case 4:
					if (dinoPlayCount == 0) {
						mediaPlayer = MediaPlayer.create(
								HomeScreenActivity.this.getBaseContext(),
								R.raw.abc_dino_song);
						// The ad needs a splash-screen launch count above 1 and can appear at most
						// once per activity instance, since dinoPlayCount is never reset.
						if (SplashScreenActivity.launchCount > 1) {
							showAd();
						}
						dinoPlayCount++;
					} else {
						mediaPlayer = MediaPlayer.create(
								HomeScreenActivity.this.getBaseContext(),
								R.raw.abc_dino_song);
						laughIndex = 0;
					}
					break;

				default:

					mediaPlayer = MediaPlayer.create(
							HomeScreenActivity.this.getBaseContext(),
							R.raw.laugh_1);
					laughIndex++;
					break;
				}

				mediaPlayer.start();
			}
		});

		// For rate button
		rateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showRateDialog();

			}

		});

		// Lock Button
		lockButton.setOnClickListener(new OnClickListener() {

			// Opens the kid-lock dialog inherited from MainActivity, passing this activity as its
			// context.
			@Override
			public void onClick(View view) {

				// Here for check kid lock
				showKidLockDialog(HomeScreenActivity.this);

			}

		});

		// Read Button
		readButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each game button plays the fstset press animation, starts its activity and then
				// applies the enter/exit transition, which must follow startActivity to take
				// effect.
				v.startAnimation(AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset));
				Intent readIntent = new Intent(getApplicationContext(),
						ReadScreenActivity.class);
				startActivity(readIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
		// Write Button
		writeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				writeButton.startAnimation(anim);
				RandomSource.random.nextInt(100);

				Intent writeIntent = new Intent(getApplicationContext(),
						WriteScreenActivity.class);
				startActivity(writeIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});

		// Pattern Button
		patternButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				patternButton.startAnimation(anim);
				Intent patternIntent = new Intent(getApplicationContext(),
						PatternScreenActivity.class);
				startActivity(patternIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});

		// Find Button
		findButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				findButton.startAnimation(anim);
				Intent findThemIntent = new Intent(getApplicationContext(),
						FindImageActivity.class);
				startActivity(findThemIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});

		// Puzzle Button
		puzzleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				puzzleButton.startAnimation(anim);
				Intent puzzleIntent = new Intent(getApplicationContext(),
						PuzzleActivity.class);
				startActivity(puzzleIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});

		// Quiz Button
		quizButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation anim = AnimationUtils.loadAnimation(
						HomeScreenActivity.this, R.anim.fstset);
				quizButton.startAnimation(anim);
				Intent quizIntent = new Intent(getApplicationContext(),
						QuizActivity.class);
				startActivity(quizIntent);
				overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		LastTimePrefs.loadLastTime(HomeScreenActivity.this);
		long now = System.currentTimeMillis();
		// Trace with sessionCount 2 and a stored time 400000 ms old: 400000 > 300000, so lastTime
		// becomes now and is saved. At 200000 ms it is left as is. The first resume after the
		// class loads always skips this step, because sessionCount is still 0.
		if (sessionCount > 0 && (now - LastTimePrefs.lastTime) > timeGap) {
			LastTimePrefs.lastTime = now;
			LastTimePrefs.saveLastTime(HomeScreenActivity.this);
		}
		sessionCount++;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Actions other than DOWN, UP and MOVE are ignored. Returning true consumes the event, so
		// the MOVE and UP events of the gesture keep arriving here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Each press builds two new systems, each holding up to 100 stars that live 800 ms and
			// emitting 40 per second at the touch point until release.
			yellowStars = new ParticleSystem(this, 100,
					R.drawable.mini_yellow_star, 800);
			yellowStars.setScaleRange(0.7f, 1.5f);
			yellowStars.setSpeedRange(0.05f, 0.1f);
			yellowStars.setRotationSpeedRange(90f, 180f);
			yellowStars.setFadeOut(200, new AccelerateInterpolator());
			yellowStars.emit((int) event.getX(), (int) event.getY(),
					40);

			pinkStars = new ParticleSystem(this, 100, R.drawable.mini_pink_star,
					800);
			pinkStars.setScaleRange(0.7f, 1.5f);
			pinkStars.setSpeedRange(0.05f, 0.1f);
			pinkStars.setRotationSpeedRange(90f, 180f);
			pinkStars.setFadeOut(200, new AccelerateInterpolator());
			pinkStars.emit((int) event.getX(), (int) event.getY(),
					40);

		}
			break;
		// UP and MOVE rely on the systems made by a preceding ACTION_DOWN in this activity.
		case MotionEvent.ACTION_UP:
			yellowStars.stopEmitting();
			pinkStars.stopEmitting();
			break;

		case MotionEvent.ACTION_MOVE: {
			yellowStars.updateEmitPoint((int) event.getX(), (int) event.getY());

			pinkStars.updateEmitPoint((int) event.getX(), (int) event.getY());
		}
			break;
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The backgrounds are read again on every focus change; starting the frame animations here
		// rather than in onCreate waits until the window is shown.
		kidsAnimation = (AnimationDrawable) kidsImage.getBackground();
		heartAnimation = (AnimationDrawable) heartImage.getBackground();
		sunAnimation = (AnimationDrawable) sunImage.getBackground();
		if (hasFocus) {

			sunAnimation.start();

			kidsAnimation.start();

			heartAnimation.start();
		} else {
			sunAnimation.stop();
			kidsAnimation.stop();
			heartAnimation.stop();
		}
	}
}
