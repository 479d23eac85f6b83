/*
 * Checks the home screen's particle effects. It finds the particle views in the window and records
 * where the canvas is translated for each particle. It also checks sounds through the players list
 * and the rating dialog on the third start. Each home() builds a fresh home screen, and the number
 * of starts decides when the rating prompt appears.
 */
package com.abc.learninggameskinds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The home screen's fun buttons, touch trail and rating prompt. */
public class HomeFunTest extends AppTestBase {

	static HomeScreenActivity home() {
		return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
	}

	/**
	 * Collects the view and all its descendants, depth-first, into out and returns out.
	 */
	static List<View> views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/** The particle views laid over the window. */
	static List<View> fields(HomeScreenActivity a) {
		List<View> out = new ArrayList<>();
		for (View v : views(a.getWindow().getDecorView(), new ArrayList<>()))
			if (v.getClass().getName().startsWith("com.plattysoft.leonids")) out.add(v);
		return out;
	}

	/** Where a particle view draws its particles (each is drawn translated to its centre). */
	static List<float[]> drawn(View field) {
		List<float[]> out = new ArrayList<>();
		// A canvas that records each translate and draws nothing; each recorded pair is one
		// particle's centre.
		field.draw(new Canvas() {
			@Override public void translate(float x, float y) { out.add(new float[] {x, y}); }
		});
		return out;
	}

	static void touch(HomeScreenActivity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Feeds the event straight to the activity's onTouchEvent, with equal down and event times
		// and no meta state.
		a.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void assertPlaying(int raw) {
		// Only the newest player is checked; its expected source is the resource URI built from
		// the raw id.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource("android.resource://com.abc.learninggameskinds/" + raw),
				last.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
	}

	@Test
	public void funButtonsAndTouchMakeMovingParticles() {
		HomeScreenActivity home = home();
		assertTrue(fields(home).isEmpty());

		// A touch down adds two emitters whose first particle sits at the touch point. After a
		// move and 200 ms, the trail has left the start and ends within 25 px of (600, 300).
		touch(home, MotionEvent.ACTION_DOWN, 100, 100);
		List<View> stars = fields(home);
		assertEquals(2, stars.size());
		assertArrayEquals(new float[] {100, 100}, drawn(stars.get(0)).get(0), 0);
		touch(home, MotionEvent.ACTION_MOVE, 600, 300);
		idle(200);
		List<float[]> trail = drawn(stars.get(0));
		assertTrue(trail.size() > 5);
		float[] first = trail.get(0), last = trail.get(trail.size() - 1);
		assertTrue(Math.hypot(first[0] - 100, first[1] - 100) > 5);
		assertTrue(Math.hypot(last[0] - 600, last[1] - 300) < 25);
		touch(home, MotionEvent.ACTION_UP, 600, 300);
		idle(1000);
		// One second after lifting, the emitters are gone.
		assertTrue(fields(home).isEmpty());

		click(home.findViewById(R.id.btnHeart));
		assertPlaying(R.raw.i_love_you);
		View hearts = fields(home).get(0);
		List<float[]> burst = drawn(hearts);
		// The heart burst draws 100 particles; after 500 ms each lies between 70 and 180 px from
		// where the first one started.
		assertEquals(100, burst.size());
		idle(500);
		for (float[] p : drawn(hearts)) {
			double d = Math.hypot(p[0] - burst.get(0)[0], p[1] - burst.get(0)[1]);
			assertTrue(d > 70 && d < 180);
		}

		click(home.findViewById(R.id.img_main_Sun));
		assertPlaying(R.raw.abc_song_short);
		View rain = fields(home).get(1);
		float[] drop = drawn(rain).get(0);
		idle(1000);
		float[] later = drawn(rain).get(0);
		// A rain drop keeps its x and falls more than 50 px in one second.
		assertEquals(drop[0], later[0], 0.01);
		assertTrue(later[1] - drop[1] > 50);
		assertTrue(drawn(rain).size() > 5);

		click(home.findViewById(R.id.btnKids));
		assertPlaying(R.raw.laugh_1);
		// The kids button adds seven emitters; six are gone after 3 s and the last after 25 s
		// more.
		assertEquals(7, fields(home).size());
		idle(3000);
		assertEquals(1, fields(home).size());
		idle(25000);
		assertTrue(fields(home).isEmpty());
	}

	/** Rates on the third home start, where the rating dialog first shows; a fourth shows none. */
	static Intent rate(int stars) {
		// The first two starts show no dialog; the third shows the rating dialog.
		home();
		home();
		assertNull(ShadowDialog.getLatestDialog());
		HomeScreenActivity home = home();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.action_rate_app_title),
				((ShadowAlertDialog) shadowOf(dialog)).getTitle().toString());
		for (View v : views(dialog.getWindow().getDecorView(), new ArrayList<>()))
			if (v instanceof RatingBar) ((RatingBar) v).setRating(stars);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent sent = started(home);
		// A fourth start leaves the same dialog as the latest, so no new prompt was made.
		home();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		return sent;
	}

	@Test
	public void moreStarsThanThresholdOpenProApp() {
		// Four stars lead to the store page of the pro package.
		assertEquals("market://details?id=com.abc.learninggameskinds.pro", rate(4).getDataString());
	}

	@Test
	public void oneStarOffersEmail() {
		// One star leads to an email intent instead of a store page.
		Intent mail = rate(1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
	}
}
