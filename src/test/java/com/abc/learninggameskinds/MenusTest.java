/*
 * Checks the splash, the home buttons and the Read, Write and Pattern menus. Each screen is
 * started in Robolectric and the intents it sends are followed. Sounds are checked through the
 * players list from AppTestBase, using the newest player's data source and state. Looper time is
 * moved with idle to reach posted starts.
 */
package com.abc.learninggameskinds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The splash, the home buttons and the Read, Write and Pattern menus. */
public class MenusTest extends AppTestBase {

	/**
	 * Asserts that the newest player was made from this raw resource and returns it for state
	 * checks.
	 */
	ShadowMediaPlayer last(int raw) {
		ShadowMediaPlayer p = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource("android.resource://com.abc.learninggameskinds/" + raw),
				p.getDataSource());
		return p;
	}

	/** The last sound is this one and it was started (a 500 ms clip may have finished). */
	void played(int raw) {
		State s = last(raw).getState();
		// Every clip lasts 500 ms, so idling may already have completed it; both states pass.
		assertTrue(s.toString(), s == State.STARTED || s == State.PLAYBACK_COMPLETED);
	}

	static HomeScreenActivity home() {
		return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
	}

	/** Clicks the view with this id and follows the screen it opens. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from.findViewById(id));
		return follow(started(from), screen);
	}

	static Intent clickFor(Activity from, int id) {
		click(from.findViewById(id));
		return started(from);
	}

	@Test
	public void splashCountsLaunchesPlaysAnimatesAndOpensHomeUnlessBackedOut() {
		Context c = RuntimeEnvironment.getApplication();
		Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
		// Built with create() only, so the logo animation can be read before start and resume run
		// it.
		ActivityController<SplashScreenActivity> ctl = Robolectric.buildActivity(SplashScreenActivity.class, launch).create();
		long t0 = SystemClock.uptimeMillis();
		SplashScreenActivity splash = ctl.get();
		Animation logo = splash.findViewById(R.id.logo).getAnimation();
		assertTrue(logo instanceof TranslateAnimation);
		ctl.start().postCreate(null).resume().visible();
		// The logo animation is expected to have run to its end once the splash is visible.
		assertTrue(logo.hasEnded());
		// counter_3 in the splash's own preferences counts launches; the first launch makes it 1.
		assertEquals(1, splash.getPreferences(0).getInt("counter_3", 0));
		played(R.raw.twinkle_twinkle);
		// Idles to 1 ms before 2.5 s after creation: nothing is started yet, and one more
		// millisecond starts the home screen. Example: if t0 is 100 and the clock reads 150,
		// idle(2449) takes it to 2599.
		idle(t0 + 2499 - SystemClock.uptimeMillis());
		assertNull(started(splash));
		idle(1);
		follow(started(splash), HomeScreenActivity.class);
		assertTrue(splash.isFinishing());

		// A second launch raises both the stored counter and the static launchCount to 2.
		SplashScreenActivity again = follow(launch, SplashScreenActivity.class);
		assertEquals(2, again.getPreferences(0).getInt("counter_3", 0));
		assertEquals(2, SplashScreenActivity.launchCount);
		// Backing out during the splash ends its music; 3 s later nothing has been started and the
		// splash is finishing.
		again.onBackPressed();
		assertEquals(State.END, last(R.raw.twinkle_twinkle).getState());
		idle(3000);
		assertNull(started(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void homeGameButtonsOpenTheirScreens() {
		HomeScreenActivity home = home();
		open(home, R.id.btnRead, ReadScreenActivity.class);
		open(home, R.id.btnWrite, WriteScreenActivity.class);
		open(home, R.id.btnPattern, PatternScreenActivity.class);
		open(home, R.id.btnFind, FindImageActivity.class);
		open(home, R.id.btnPuzzle, PuzzleActivity.class);
		open(home, R.id.btnQuiz, QuizActivity.class);
	}

	@Test
	public void proButtonBuyDialogYesOpensBuyLink() {
		HomeScreenActivity home = home();
		click(home.findViewById(R.id.btnPro));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(((TextView) d.findViewById(R.id.rate_dialog_lblProMsg)).getText().toString()
				.startsWith("Want to buy"));
		assertEquals(View.GONE, d.findViewById(R.id.rate_dialog_right).getVisibility());
		TextView yes = d.findViewById(R.id.rate_dialog_left);
		assertEquals("Yes", yes.getText().toString());
		click(yes);
		Intent buy = started(home);
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals(home.getString(R.string.buy_app), buy.getDataString());
	}

	@Test
	public void facebookMathAndColouringButtonsOpenTheirPages() {
		HomeScreenActivity home = home();
		assertEquals("https://social.example/sample.studio", clickFor(home, R.id.btnFacebook).getDataString());
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		fb.versionCode = 3002849;
		shadowOf(home.getPackageManager()).installPackage(fb);
		assertEquals("fb://page/100000000000000", clickFor(home, R.id.btnFacebook).getDataString());
		fb.versionCode = 3002850;
		shadowOf(home.getPackageManager()).installPackage(fb);
		assertEquals("fb://facewebmodal/f?href=https://social.example/sample.studio",
				clickFor(home, R.id.btnFacebook).getDataString());
		assertEquals("market://details?id=com.preschool.kidsmathgames",
				clickFor(home, R.id.btnNew).getDataString());
		assertEquals("market://details?id=com.theappmedia.abccoloringpagesforkids",
				clickFor(home, R.id.btnNew2).getDataString());
	}

	@Test
	public void readMenuOpensItsGamesPlaysForestWhileShownAndGoesHome() {
		Intent intent = clickFor(home(), R.id.btnRead);
		assertEquals(ReadScreenActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ReadScreenActivity> ctl = Robolectric.buildActivity(ReadScreenActivity.class, intent).setup();
		ReadScreenActivity read = ctl.get();
		played(R.raw.forest_birds);
		ShadowMediaPlayer music = last(R.raw.forest_birds);
		// Pausing ends the forest music. Resuming makes a new player, so the old shadow stays in
		// END.
		ctl.pause();
		assertEquals(State.END, music.getState());
		ctl.resume();
		assertNotSame(music, last(R.raw.forest_birds));
		played(R.raw.forest_birds);
		open(read, R.id.btnLetters, LettersScreenActivity.class);
		open(read, R.id.btnPhonics, LettersWithObjectActivity.class);
		open(read, R.id.btnAnimals, AnimalsActivity.class);
		// 777 is the read menu's home button.
		open(read, 777, HomeScreenActivity.class);
	}

	@Test
	public void menusPauseWhenTheirMusicCannotPlay() {
		// A null info provider makes every source unknown, so the menus' music cannot play. The
		// test passes if creating and pausing the screens throws nothing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		Robolectric.buildActivity(ReadScreenActivity.class).setup().pause();
		Robolectric.buildActivity(WriteScreenActivity.class).setup().pause();
		Robolectric.buildActivity(PatternScreenActivity.class).setup().pause();
	}

	@Test
	public void writeMenuOpensLearnToWriteAndFillColour() {
		// Each open clicks in the same write screen and follows the intent it sends.
		WriteScreenActivity write = open(home(), R.id.btnWrite, WriteScreenActivity.class);
		open(write, R.id.btnLearnToWrite, WriteLetterActivity.class);
		open(write, R.id.btnFillColor, FillColorActivity.class);
	}

	@Test
	public void patternMenuOpensConnectDotsAndSequence() {
		PatternScreenActivity pattern = open(home(), R.id.btnPattern, PatternScreenActivity.class);
		open(pattern, R.id.btnDots, ConnectDotsActivity.class);
		open(pattern, R.id.btnSequence, SequenceActivity.class);
	}
}
