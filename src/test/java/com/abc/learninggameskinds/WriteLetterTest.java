/*
 * Robolectric tests of the letter-tracing screen: each test opens it from the write menu, drives
 * its drawing view with touch events given in 800 x 480 design coordinates, and then checks the
 * static drawStep and currentLetter of DrawView_Write together with the playback state of the
 * view's private MediaPlayer fields.
 */
package com.abc.learninggameskinds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

/** Learn to write. */
public class WriteLetterTest extends AppTestBase {

	private WriteLetterActivity screen;
	private DrawView_Write view;

	private void open() {
		WriteScreenActivity menu = Robolectric.setupActivity(WriteScreenActivity.class);
		click(menu.findViewById(R.id.btnLearnToWrite));
		screen = follow(started(menu), WriteLetterActivity.class);
		view = screen.findViewById(R.id.drawview1);
	}

	private void touch(int action, int x, int y) {
		// Scales a point from the 800 x 480 design grid to the view's real size, so on a 400 x 240
		// view the point (400, 80) lands at (200, 40); both event times are 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * view.getWidth() / 800f,
				y * view.getHeight() / 480f, 0));
	}

	/** Down on the first design point, moves through all, up on the last. */
	private void trace(int... p) {
		// Points come as x, y pairs, so p needs an even, nonzero length.
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		// The loop starts again at the first pair, so the down point also gets a move event.
		for (int i = 0; i < p.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, p[i], p[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1]);
	}

	private State state(String player) {
		// Reads the private player field by name through reflection and asks Robolectric's shadow
		// for its state.
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(view, player)).getState();
	}

	@Test
	public void tracingAInOrderSaysA() {
		open();
		assertEquals(0, DrawView_Write.currentLetter);
		// First stroke of A, from the apex down to the lower left, takes drawStep from 0 to 1
		// without the wrong sound.
		trace(400, 80, 330, 280);
		assertEquals(1, DrawView_Write.drawStep);
		assertNotEquals(State.STARTED, state("wrongPlayer"));
		// Started off the start of stroke 1.
		trace(600, 400, 470, 280);
		assertEquals(1, DrawView_Write.drawStep);
		assertEquals(State.STARTED, state("wrongPlayer"));
		// Lifted half way.
		trace(400, 80, 435, 180);
		assertEquals(1, DrawView_Write.drawStep);
		trace(400, 80, 470, 280);
		// After the second stroke the letter sound is still not created; only the crossbar at y =
		// 210 completes A.
		assertNull(ReflectionHelpers.getField(view, "letterPlayer"));
		trace(355, 210, 445, 210);
		assertEquals(3, DrawView_Write.drawStep);
		MediaPlayer letter = ReflectionHelpers.getField(view, "letterPlayer");
		assertEquals(R.raw.a, shadowOf(letter).getSourceResId());
		assertEquals(State.STARTED, shadowOf(letter).getState());
	}

	@Test
	public void nextAndPreviousWrap() {
		open();
		trace(400, 80, 330, 280);
		assertEquals(1, DrawView_Write.drawStep);
		// Previous on the first letter wraps round to index 25, the last one.
		click(screen.findViewById(R.id.btnPrevious));
		assertEquals(25, DrawView_Write.currentLetter);
		// The reset of drawStep to 0 is asserted only after a draw pass, not straight after the
		// click.
		view.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(0, DrawView_Write.drawStep);
		assertFalse(WriteLetterActivity.previousClicked);
		// Z's first stroke is its top bar.
		trace(335, 80, 465, 80);
		assertEquals(1, DrawView_Write.drawStep);
		// Next on the last letter wraps forward to index 0.
		click(screen.findViewById(R.id.btnNext));
		assertEquals(0, DrawView_Write.currentLetter);
		// Here a touch, not a draw pass, comes before the checks that nextClicked is cleared and
		// drawStep is 0.
		touch(MotionEvent.ACTION_DOWN, 400, 80);
		assertFalse(WriteLetterActivity.nextClicked);
		assertEquals(0, DrawView_Write.drawStep);
		click(screen.findViewById(R.id.btnNext));
		assertEquals(1, DrawView_Write.currentLetter);
	}
}
