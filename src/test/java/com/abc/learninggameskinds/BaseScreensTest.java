/*
 * Drives the home screen through Robolectric. It covers the rate dialog's two buttons, the stored
 * last time across pauses and resumes, the kid lock blocking a game screen's home button, a game
 * screen's banner and the full-screen ad after taps. home() goes through the splash so the launch
 * count moves, which the ad test relies on.
 */
package com.abc.learninggameskinds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import com.abc.learninggameskinds.util.LastTimePrefs;

/** Rate button, last time, kid lock and ads. */
public class BaseScreensTest extends AppTestBase {

	/** Launches the app from its splash and follows it to the home screen. */
	static HomeScreenActivity home() {
		SplashScreenActivity splash = Robolectric
				.buildActivity(SplashScreenActivity.class).setup().get();
		idle(2500);
		return follow(started(splash), HomeScreenActivity.class);
	}

	static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateButtonOpensStoreAndShares() {
		HomeScreenActivity home = home();
		click(home.findViewById(R.id.btnRate));
		// Left sends to the store page and right shares it; the rate dialog is opened afresh for
		// each.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_left));
		Intent store = started(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.abc.learninggameskinds", store.getDataString());
		click(home.findViewById(R.id.btnRate));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.rate_dialog_right));
		Intent chooser = started(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.contains("market://details?id=com.abc.learninggameskinds"));
	}

	/** The home screen's System.currentTimeMillis follows the host clock. */
	@Test
	@Config(instrumentedPackages = "com.abc.learninggameskinds.HomeScreen")
	public void lastTimeMovesOnlyAfterMoreThanFiveMinutes() throws Exception {
		// sessionCount is static and private, so it is reset by reflection to start from a known
		// count.
		Field count = HomeScreenActivity.class.getDeclaredField("sessionCount");
		count.setAccessible(true);
		count.setInt(null, 0);
		ActivityController<HomeScreenActivity> home = Robolectric
				.buildActivity(HomeScreenActivity.class).setup();
		assertEquals(0, stored(home));
		// 300001 ms is just over five minutes, so the resume saves a new time. Another 300000 ms
		// leaves the stored value alone, and one more millisecond (300001 past the save) moves it
		// by 300001.
		ShadowSystemClock.advanceBy(Duration.ofMillis(300001));
		home.pause().resume();
		long saved = stored(home);
		assertTrue(saved > 300000);
		ShadowSystemClock.advanceBy(Duration.ofMillis(300000));
		home.pause().resume();
		assertEquals(saved, stored(home));
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		home.pause().resume();
		assertEquals(saved + 300001, stored(home));
	}

	static long stored(ActivityController<HomeScreenActivity> home) {
		// Reloads from preferences so the check reads what was written, not just the static field.
		LastTimePrefs.loadLastTime(home.get());
		return LastTimePrefs.lastTime;
	}

	@Test
	public void kidLockKeepsGameScreenOpen() {
		HomeScreenActivity home = home();
		// The positive button turns the lock on here; on the read screen, the same button later
		// turns it off.
		click(home.findViewById(R.id.btnLock));
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(MainActivity.kidLockEnabled);
		click(home.findViewById(R.id.btnRead));
		ReadScreenActivity read = follow(started(home), ReadScreenActivity.class);
		// 777 is the read screen's home button. With the lock on, it shows the kid-lock dialog and
		// starts nothing.
		click(read.findViewById(777));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(started(read));
		button(AlertDialog.BUTTON_POSITIVE);
		assertFalse(MainActivity.kidLockEnabled);
		click(read.findViewById(777));
		assertEquals(HomeScreenActivity.class.getName(),
				started(read).getComponent().getClassName());
	}

	@Test
	public void gameScreenBannerAndHomeInterstitial() {
		HomeScreenActivity home = home();
		click(home.findViewById(R.id.btnQuiz));
		QuizActivity quiz = follow(started(home), QuizActivity.class);
		View banner = ad(quiz.rootLayout);
		assertNotNull(banner);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner
				.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// Five taps after one launch give no ad. After a second launch, counted in launchCount,
		// the fifth tap shows it: the check before each click proves no dialog appeared on taps
		// one to four.
		for (int tap = 0; tap < 5; tap++)
			click(home.findViewById(R.id.btnKids));
		assertNull(ShadowDialog.getLatestDialog());
		home = home();
		assertEquals(2, SplashScreenActivity.launchCount);
		for (int tap = 0; tap < 5; tap++) {
			assertNull(ShadowDialog.getLatestDialog());
			click(home.findViewById(R.id.btnKids));
		}
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertNotNull(ad(ad.getWindow().getDecorView()));
		// Back dismisses the ad dialog.
		ad.onBackPressed();
		assertFalse(ad.isShowing());
	}

	/** The view labelled "Ad" under the given view, or null. */
	static View ad(View view) {
		// A depth-first search that returns the first TextView whose text is exactly "Ad". The
		// loop stops as soon as a child returns a match.
		if (view instanceof TextView && "Ad".equals(((TextView) view).getText().toString()))
			return view;
		View found = null;
		if (view instanceof ViewGroup)
			for (int i = 0; found == null && i < ((ViewGroup) view).getChildCount(); i++)
				found = ad(((ViewGroup) view).getChildAt(i));
		return found;
	}
}
