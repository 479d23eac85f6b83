/*
 * Drives the Fill colour, Connect dots and Sequence screens under Robolectric with native
 * graphics, and checks what each one draws, plays and shows. Each test opens a screen from its
 * menu and sends it touch events through touch, stroke, tap or drag. It then renders the view onto
 * a Seen canvas, which records texts, paths and bitmaps instead of painting them. The fill view
 * keeps its bitmap, page and touch tolerance in static fields, so the fill and dots fields let the
 * @After method release those views after every test. Players are read from the views' fields by
 * reflection and checked through their shadows.
 */
package com.abc.learninggameskinds;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

/** Fill colour, Connect dots and Sequence (800x480, design units = pixels). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PatternGamesTest extends AppTestBase {

	/** What a view draws: its texts as "text@x,y", its lines and its images. */
	static class Seen extends Canvas {
		/**
		 * Each entry is the text plus its drawing point cut to whole pixels, in draw order. A
		 * label drawn at (120.7, 300.2) is kept as "B@120,300".
		 */
		final List<String> texts = new ArrayList<>();
		/**
		 * Counts of drawPath calls and of bitmaps drawn through this drawBitmap overload. Other
		 * overloads are not counted.
		 */
		int lines, images;
		/**
		 * The real 800x480 bitmap lets the base Canvas take any draw call that is not overridden
		 * here.
		 */
		Seen() { super(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)); }
		/**
		 * Records the text and its point without drawing it. The casts truncate, so x 120.7
		 * becomes 120.
		 */
		@Override public void drawText(String t, float x, float y, Paint p) { texts.add(t + "@" + (int) x + "," + (int) y); }
		@Override public void drawPath(Path p, Paint paint) { lines++; }
		@Override public void drawBitmap(Bitmap b, float x, float y, Paint p) { images++; }
		/**
		 * Matching on text plus "@" finds only an exact text, so "A" never matches a text "AB".
		 * The first such draw wins. The test fails if the text was never drawn.
		 */
		float[] at(String text) {
			for (String s : texts) if (s.startsWith(text + "@")) {
				String[] xy = s.substring(text.length() + 1).split(",");
				return new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
			}
			throw new AssertionError(text + " not drawn in " + texts);
		}
		/**
		 * Keeps only the first character of each drawn text, so it suits single-letter labels.
		 * Callers sort the result because draw order is not asserted.
		 */
		String labels() { StringBuilder b = new StringBuilder(); for (String s : texts) b.append(s.charAt(0)); return b.toString(); }
	}

	/**
	 * Set only by tests that open that screen. Otherwise it stays null and the teardown skips it.
	 */
	private DrawView_FillColor fill;
	private DrawView_Dot dots;

	/**
	 * Runs after every test. The fill view's bitmap and page live in static fields, which outlast
	 * one test object and would carry over into the next test.
	 */
	@After
	public void releaseStatics() {
		if (fill != null) fill.release();
		if (dots != null) dots.releaseAll();
	}

	/**
	 * Some callers ignore the result. They call it only so that the view has drawn once before the
	 * test touches it or reads pixels.
	 */
	static Seen look(View v) { Seen s = new Seen(); v.draw(s); return s; }

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are 0 and meta state is 0. The event goes through the view's
		// own dispatch, as a real touch would.
		v.dispatchTouchEvent(obtain(0, 0, action, x, y, 0));
	}

	/** Down on the first point, moves through all, up on the last. */
	static void stroke(View v, float... p) {
		touch(v, ACTION_DOWN, p[0], p[1]);
		// The loop starts at index 0, so the first point is also sent as a MOVE. The two points
		// (a, b) give DOWN a, MOVE a, MOVE b, UP b.
		for (int i = 0; i < p.length; i += 2) touch(v, ACTION_MOVE, p[i], p[i + 1]);
		touch(v, ACTION_UP, p[p.length - 2], p[p.length - 1]);
	}

	/**
	 * Returns whatever the field holds at the moment. It can be null before the view has made that
	 * player, which some assertions rely on.
	 */
	static MediaPlayer player(View v, String field) { return ReflectionHelpers.getField(v, field); }

	/**
	 * Follows the write menu's Fill colour button to the activity it starts. It keeps the draw
	 * view in fill for the teardown and draws once before any test strokes.
	 */
	private FillColorActivity openFill() {
		WriteScreenActivity menu = Robolectric.setupActivity(WriteScreenActivity.class);
		click(menu.findViewById(R.id.btnFillColor));
		FillColorActivity screen = follow(started(menu), FillColorActivity.class);
		fill = screen.findViewById(R.id.drawview2);
		look(fill);
		return screen;
	}

	/**
	 * Same route from the pattern menu. The button id picks which screen is followed, and the
	 * class checks its type.
	 */
	private <T extends MainActivity> T openPattern(int button, Class<T> screen) {
		PatternScreenActivity menu = Robolectric.setupActivity(PatternScreenActivity.class);
		click(menu.findViewById(button));
		return follow(started(menu), screen);
	}

	/**
	 * Redraws after the clicks, so the newly shown page is painted before pixels are read.
	 */
	private void turnPage(FillColorActivity screen, int button, int times) {
		for (int i = 0; i < times; i++) click(screen.findViewById(button));
		look(fill);
	}

	/**
	 * Reads the static bitmap that the fill view paints into. x and y are in its 800x480 space.
	 */
	private static int pixel(int x, int y) { return DrawView_FillColor.fillBitmap.getPixel(x, y); }

	@Test
	public void fillColourTracesPagesInColourAndSaysTheLetter() {
		FillColorActivity screen = openFill();
		// A's first stroke starts on the printed letter, not on the page around it.
		assertNotEquals(pixel(10, 240), pixel(385, 69));
		// The first stroke of A runs from (385,69) to (313,260). Its midpoint, ((385+313)/2,
		// (69+260)/2) = (349,164), must then hold A's colour.
		stroke(fill, 385, 69, 313, 260);
		assertEquals(Color.parseColor("#ff33cc"), pixel(349, 164));
		stroke(fill, 401, 69, 472, 260);
		// Two of A's three strokes are done, and no completion player has been made yet.
		assertNull(player(fill, "completionPlayer"));
		stroke(fill, 331, 211, 455, 211);
		// The crossbar finishes A. The completion player is made from R.raw.a, and the wrong
		// player must not have started.
		assertEquals(R.raw.a, shadowOf(player(fill, "completionPlayer")).getSourceResId());
		assertNotEquals(State.STARTED, shadowOf(player(fill, "wrongPlayer")).getState());
		// A tap on the finished letter's end says it again and lets the last player go.
		MediaPlayer said = player(fill, "completionPlayer");
		touch(fill, ACTION_DOWN, 455, 211);
		touch(fill, ACTION_UP, 455, 211);
		// The tap is expected to release the old player (END) and to make a new one for the same
		// letter.
		assertEquals(State.END, shadowOf(said).getState());
		assertEquals(R.raw.a, shadowOf(player(fill, "completionPlayer")).getSourceResId());
		// Previous at A wraps to Z, traced in its own colour.
		turnPage(screen, R.id.btnPrevious_fill, 1);
		// Pages run from 0 to 25, so one Previous from A lands on 25.
		assertEquals(25, DrawView_FillColor.currentPage);
		// Z is traced as top bar, diagonal and bottom bar, in that order. Only after the third
		// stroke is R.raw.z expected.
		stroke(fill, 332, 84, 470, 84);
		assertEquals(Color.parseColor("#fc4a8d"), pixel(400, 84));
		stroke(fill, 470, 84, 332, 280);
		stroke(fill, 332, 280, 470, 280);
		assertEquals(R.raw.z, shadowOf(player(fill, "completionPlayer")).getSourceResId());
		// Next from 25 wraps to 0, and a second Next gives 1.
		turnPage(screen, R.id.btnNext_fill, 1);
		assertEquals(0, DrawView_FillColor.currentPage);
		turnPage(screen, R.id.btnNext_fill, 1);
		assertEquals(1, DrawView_FillColor.currentPage);
		// The screen opened again keeps its hit box.
		float tolerance = DrawView_FillColor.touchTolerance;
		fill.release();
		openFill();
		assertEquals(tolerance, DrawView_FillColor.touchTolerance, 0);
	}

	@Test
	public void fillColourStrokesGoInOrderAndAPageChangeStartsAfresh() {
		FillColorActivity screen = openFill();
		MediaPlayer wrong = player(fill, "wrongPlayer");
		// A's right leg before its left one, then the left leg lifted half way: wrong both times.
		stroke(fill, 401, 69, 472, 260);
		assertEquals(State.STARTED, shadowOf(wrong).getState());
		// Advances the clock between the wrong attempts before the next stroke is tried.
		idle(1000);
		// Ends at (349,164), the midpoint of the left leg, so the stroke is lifted half way and
		// must count as wrong.
		stroke(fill, 385, 69, 349, 164);
		assertEquals(State.STARTED, shadowOf(wrong).getState());
		idle(1000);
		stroke(fill, 385, 69, 313, 260);
		// The full left leg after the two mistakes is still accepted and coloured.
		assertEquals(Color.parseColor("#ff33cc"), pixel(349, 164));
		// To B and back: A is clean and starts again at its left leg.
		turnPage(screen, R.id.btnNext_fill, 1);
		assertEquals(1, DrawView_FillColor.currentPage);
		turnPage(screen, R.id.btnPrevious_fill, 1);
		assertEquals(0, DrawView_FillColor.currentPage);
		// After going to B and back, the left-leg midpoint no longer has A's colour. The right leg
		// is again out of order and sounds wrong.
		assertNotEquals(Color.parseColor("#ff33cc"), pixel(349, 164));
		stroke(fill, 401, 69, 472, 260);
		assertEquals(State.STARTED, shadowOf(wrong).getState());
		// W (page 22) has four strokes and says "w" after the last one only.
		turnPage(screen, R.id.btnPrevious_fill, 4);
		assertEquals(22, DrawView_FillColor.currentPage);
		stroke(fill, 280, 85, 320, 275);
		stroke(fill, 335, 275, 400, 85);
		stroke(fill, 405, 85, 465, 275);
		// Three of W's four strokes are done, and there is still no completion player.
		assertNull(player(fill, "completionPlayer"));
		stroke(fill, 480, 275, 525, 85);
		assertEquals(R.raw.w, shadowOf(player(fill, "completionPlayer")).getSourceResId());
	}

	/** Taps the bubble whose label is drawn at the given place: its centre is 16 px right, 10 up. */
	private void tap(float[] label) {
		// The label point comes from Seen.at, so the tap follows whatever layout the view drew.
		touch(dots, ACTION_DOWN, label[0] + 16, label[1] - 10);
		touch(dots, ACTION_UP, label[0] + 16, label[1] - 10);
	}

	@Test
	public void connectDotsDrawsLinesInOrderAndShowsThePicture() {
		ConnectDotsActivity screen = openPattern(R.id.btnDots, ConnectDotsActivity.class);
		dots = screen.findViewById(R.id.drawview3);
		Seen seen = look(dots);
		// Eight images before any tap. Tapping B to H in order must add seven lines and one more
		// image.
		assertEquals(8, seen.images);
		// The loop starts at B because A is the start dot. Tapping A counts as wrong in the next
		// test.
		for (char c = 'B'; c <= 'H'; c++) tap(seen.at("" + c));
		seen = look(dots);
		assertEquals(7, seen.lines);
		assertEquals(9, seen.images);
		MediaPlayer praise = player(dots, "feedbackSound");
		assertEquals(R.raw.yupi, shadowOf(praise).getSourceResId());
		// Picture 1's dots run from C; previous goes back to picture 0.
		click(screen.findViewById(R.id.btnNext_dot));
		seen = look(dots);
		// Labels are sorted because only the set of letters shown is checked, not the order they
		// were drawn in.
		assertEquals("CDEFGHIJ", sorted(seen.labels()));
		assertEquals(0, seen.lines);
		assertEquals(8, seen.images);
		click(screen.findViewById(R.id.btnPrev_dot));
		assertEquals("ABCDEFGH", sorted(look(dots).labels()));
	}

	static String sorted(String s) { char[] c = s.toCharArray(); Arrays.sort(c); return new String(c); }

	@Test
	public void connectDotsWrongDotSaysWrongAndDrawsNothing() {
		ConnectDotsActivity screen = openPattern(R.id.btnDots, ConnectDotsActivity.class);
		dots = screen.findViewById(R.id.drawview3);
		Seen seen = look(dots);
		// C before B, and the start dot A itself, are wrong.
		for (String wrongDot : new String[] { "C", "A" }) {
			tap(seen.at(wrongDot));
			assertEquals(R.raw.wrong, shadowOf(player(dots, "feedbackSound")).getSourceResId());
			assertEquals(0, look(dots).lines);
		}
		MediaPlayer before = player(dots, "feedbackSound");
		tap(seen.at("B"));
		// A right tap makes no new feedback player. The same object is still in the field.
		assertSame(before, player(dots, "feedbackSound"));
		assertEquals(1, look(dots).lines);
		// B tapped a second time is wrong. A new feedback player replaces the old one and no line
		// is added.
		tap(seen.at("B"));
		assertNotSame(before, player(dots, "feedbackSound"));
		assertEquals(1, look(dots).lines);
		// Previous at picture 0 wraps to picture 9, whose 26 dots run A to Z.
		click(screen.findViewById(R.id.btnPrev_dot));
		seen = look(dots);
		// Sorting the first characters of all texts gives the full alphabet, so picture 9 draws
		// exactly 26 single-letter labels.
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", sorted(seen.labels()));
		assertEquals(0, seen.lines);
		// Its bubbles (43x40, 5 px left of and 30 above their labels) lie clear of the buttons.
		for (int id : new int[] { R.id.btnPrev_dot, R.id.btnNext_dot, 777 }) {
			Rect button = new Rect();
			// The hit rect is in the parent's coordinates and is compared with each bubble box
			// built from that label's point.
			screen.findViewById(id).getHitRect(button);
			for (char c = 'A'; c <= 'Z'; c++) {
				float[] at = seen.at("" + c);
				// For a label drawn at (100,200), the box checked is (95,170) to (138,210).
				assertFalse(c + " under " + id, Rect.intersects(button,
						new Rect((int) at[0] - 5, (int) at[1] - 30, (int) at[0] + 38, (int) at[1] + 10)));
			}
		}
	}

	/** Slot i's letter is drawn at (140 + 115 i, 172); choice j sits at (400 + 120 j, 380). */
	private static void drag(View v, int choice, int slot) {
		// Passes through (300,300) on the way. Choice 1 into slot 2 goes from (520,380) to
		// (300,300) and then to (370,172).
		stroke(v, 400 + 120 * choice, 380, 300, 300, 140 + 115 * slot, 172);
	}

	@Test
	public void sequenceRightLetterPraisesAndOpensTheDialog() throws Exception {
		SequenceActivity screen = openPattern(R.id.btnSequence, SequenceActivity.class);
		DrawView_Sequence v = screen.drawView;
		look(v);
		// correctIndex picks one of the three choices. Its letter's index in boxLetters is the
		// slot it belongs in.
		String answer = v.choiceLabels.get(v.correctIndex);
		int slot = v.boxLetters.indexOf(answer);
		// The next of the three choices, which is never the answer: correctIndex 2 gives decoy 0.
		int decoy = (v.correctIndex + 1) % 3;
		String decoyLetter = v.choiceLabels.get(decoy);
		// A wrong letter goes back to its place.
		drag(v, decoy, slot);
		assertTrue(look(v).texts.contains(decoyLetter + "@" + (400 + 120 * decoy) + ",380"));
		// So does the right one dropped below the box.
		stroke(v, 400 + 120 * v.correctIndex, 380, 300, 300, 140 + 115 * slot, 300);
		assertTrue(look(v).texts.toString(), look(v).texts.contains(answer + "@" + (400 + 120 * v.correctIndex) + ",380"));
		drag(v, v.correctIndex, slot);
		MediaPlayer praise = player(v, "feedbackPlayer");
		assertEquals(State.STARTED, shadowOf(praise).getState());
		Seen seen = look(v);
		// Once accepted, the answer is drawn at its slot's letter point.
		assertTrue(seen.texts.contains(answer + "@" + (140 + 115 * slot) + ",172"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Correct !", ((TextView) dialog.findViewById(R.id.txtQuiz)).getText().toString());
		// Drawing again must not show a second dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		look(v);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		dialog.findViewById(R.id.btnNext_puzzle).performClick();
		// Polls up to 200 times, sleeping 5 ms each time and then running idle(0), until the
		// dialog is gone. That is at most about a second of wall time.
		for (int i = 0; i < 200 && dialog.isShowing(); i++) { Thread.sleep(5); idle(0); }
		assertFalse(dialog.isShowing());
		// The following round is expected with correctIndex 1 and a five-letter window.
		assertEquals(1, v.correctIndex);
		assertEquals(5, v.boxLetters.size());
		// The next round answered and left with Exit keeps its board and no dialog.
		look(v);
		// Answers the new round at once, with choice 1 dropped on the slot of its letter.
		drag(v, 1, v.boxLetters.indexOf(v.choiceLabels.get(1)));
		look(v);
		// Exit on the new round's dialog must close it and leave the board in place.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnExit));
		look(v);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sequenceWindowStaysInsideTheAlphabet() {
		SequenceActivity screen = openPattern(R.id.btnSequence, SequenceActivity.class);
		DrawView_Sequence v = screen.drawView;
		String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// Regenerates up to 5000 times until the answer is A, and then again until it is Z. Every
		// round must give five consecutive letters of the alphabet that contain the answer, and
		// three different choices.
		for (String end : new String[] { "A", "Z" }) {
			String answer;
			int rounds = 0;
			do {
				screen.generateSequence();
				answer = v.choiceLabels.get(v.correctIndex);
				String window = String.join("", v.boxLetters);
				assertTrue(window, abc.contains(window) && window.length() == 5 && window.contains(answer));
				assertEquals(3, new HashSet<>(v.choiceLabels).size());
			} while (!answer.equals(end) && ++rounds < 5000);
			// A window of five consecutive letters that holds A must start at A, and one that
			// holds Z must end at Z. So only ABCDE and VWXYZ can pass.
			assertEquals(end.equals("A") ? "ABCDE" : "VWXYZ", String.join("", v.boxLetters));
		}
	}
}
