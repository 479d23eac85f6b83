/*
 * Common Robolectric base. Before each test it makes every media source report 500 ms, records
 * each MediaPlayer the app creates in players, and turns the static kid lock off. Its static
 * helpers start a screen from an intent, read the last started intent, advance the looper clock,
 * and click with the posted work run.
 */
package com.abc.learninggameskinds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared host set-up for the app's tests: the device's decoder (every sound is known media of
 * 500 ms), the kid lock off, the players the app makes in {@link #players}, and screens started
 * the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUpHost() {
		// Every source becomes known media of 500 ms with no preparing delay; MenusTest swaps in a
		// null provider to make playback fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The flag is static, so without this a lock left on by one test would carry into the
		// next.
		MainActivity.kidLockEnabled = false;
	}

	/** Starts a screen from the intent that the screen before it sent. */
	static <T extends Activity> T follow(Intent intent, Class<T> expected) {
		// Checks that the intent targets the expected class before building it, so a wrong
		// navigation fails here.
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The intent the given activity started last. */
	static Intent started(Activity activity) {
		// getNextStartedActivity consumes the intent, so a second call returns the next one or
		// null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Lets the main looper's clock run on, with what it posts. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Clicks a view and runs what the click posted. */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
