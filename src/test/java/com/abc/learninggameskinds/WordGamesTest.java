/*
 * Plays the Find, Puzzle and Quiz games from the home screen with clicks and touch drags. It
 * checks their sounds, pictures, counters and the Correct dialog. A sound is matched by its
 * android.resource URI against the shared players list, using the last player made for it, and
 * praise is any one of nine clips. Views are drawn onto a Canvas that records where each bitmap
 * was drawn last, which is how pieces and tiles are located after drags. Several tests loop over
 * all 26 letters or all 64 quiz words, so that rules hidden by random choices still get checked.
 */
package com.abc.learninggameskinds;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Find, Puzzle and Quiz, and the rules they rest on. */
public class WordGamesTest extends AppTestBase {

	static <T extends Activity> T open(int button, Class<T> screen) {
		// Every call builds a new home screen and follows the activity its button starts.
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		click(home.findViewById(button));
		return follow(started(home), screen);
	}

	/** The last player made for this sound is playing it. */
	ShadowMediaPlayer playing(int raw) {
		// Keeps the last matching player, so an older player for the same sound does not decide
		// the result. The URI is the package's resource path plus the raw id.
		ShadowMediaPlayer last = null;
		for (ShadowMediaPlayer p : players)
			if (DataSource.toDataSource("android.resource://com.abc.learninggameskinds/" + raw)
					.equals(p.getDataSource())) last = p;
		assertNotNull("no player for " + raw, last);
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		return last;
	}

	/** The last player made is a started praise clip. */
	ShadowMediaPlayer praised() {
		// Only the newest player is checked, so any sound made after the praise makes this fail.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		for (int raw : new int[] { R.raw.thats_correct, R.raw.right, R.raw.perfect, R.raw.great,
				R.raw.excellent, R.raw.good_job, R.raw.nice, R.raw.keep_it_up, R.raw.good_thinking })
			if (DataSource.toDataSource("android.resource://com.abc.learninggameskinds/" + raw)
					.equals(last.getDataSource())) return last;
		fail("no praise: " + last.getDataSource());
		return null;
	}

	static String picture(ImageView v) {
		// Turns the drawable's source resource id into its entry name, for example words_apple.
		return v.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		// All three events share one down time. The MOVE jumps straight to the end point 10 ms
		// later, and the UP follows at 20 ms.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(obtain(t, t, ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(obtain(t, t + 10, ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(obtain(t, t + 20, ACTION_UP, x1, y1, 0));
	}

	/** Draws the view and gives the top-left corner where each bitmap was drawn last. */
	static Map<Bitmap, Point> draw(View v) {
		Map<Bitmap, Point> out = new HashMap<>();
		// The canvas has no bitmap of its own, and only drawBitmap with a point is recorded. A
		// bitmap drawn twice keeps its later point.
		v.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap b, float x, float y, Paint p) {
				out.put(b, new Point((int) x, (int) y));
			}
		});
		return out;
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails unless the newest dialog exists, is showing and says "Correct !".
		assertTrue(d != null && d.isShowing());
		assertEquals("Correct !", ((TextView) d.findViewById(R.id.txtQuiz)).getText().toString());
		return d;
	}

	static ImageView[] choices(Activity a) {
		return new ImageView[] { a.findViewById(R.id.image1_find), a.findViewById(R.id.image2_find),
				a.findViewById(R.id.image3_find) };
	}

	@Test
	public void findPraisesTheRightPictureAndSaysTryAgainToAWrongOne() {
		FindImageActivity find = open(R.id.btnFind, FindImageActivity.class);
		assertEquals("A", text(find, R.id.txtFind));
		// The prompt plays after a second, and the letter half a second later.
		idle(1000);
		playing(R.raw.find_the_object_that_starts_with);
		idle(500);
		playing(R.raw.a);
		ImageView[] choices = choices(find);
		int right = 0;
		// Finds which of the three choices shows the apple for A.
		while (!picture(choices[right]).equals("words_apple"))
			right++;
		// The choice after the right one is always another slot: slot 2 gives 0.
		int wrong = (right + 1) % 3;
		choices[wrong].performClick();
		assertEquals(View.VISIBLE, find.wrongMarks[wrong].getVisibility());
		playing(R.raw.try_again);
		choices[right].performClick();
		assertEquals(View.VISIBLE, find.rightMarks[right].getVisibility());
		praised();
		// Next stays disabled until the name has been said, and is enabled half a second after
		// that.
		assertFalse(find.findViewById(R.id.btnNext_find).isEnabled());
		idle(500);
		ImageView found = find.findViewById(R.id.image_find);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals("words_apple", picture(found));
		assertEquals(View.VISIBLE, find.findViewById(R.id.txtFindImageName).getVisibility());
		assertEquals("Apple", text(find, R.id.txtFindImageName));
		// The chosen picture moves to image_find, so its choice is hidden.
		assertEquals(View.INVISIBLE, choices[right].getVisibility());
		playing(R.raw.a_is_for_apple);
		idle(500);
		assertTrue(find.findViewById(R.id.btnNext_find).isEnabled());
		click(find.findViewById(R.id.btnNext_find));
		assertEquals("B", text(find, R.id.txtFind));
		assertEquals(View.INVISIBLE, found.getVisibility());
		assertEquals(View.VISIBLE, choices[right].getVisibility());
		click(find.findViewById(R.id.btnPrevious_find));
		// From B, two Previous steps pass A and wrap to Z.
		click(find.findViewById(R.id.btnPrevious_find));
		assertEquals("Z", text(find, R.id.txtFind));
	}

	@Test
	public void findDecoysNeverStartWithTheLetterAndAnyOtherLetterCanBeOne() {
		FindImageActivity find = open(R.id.btnFind, FindImageActivity.class);
		List<Set<Character>> places = List.of(new HashSet<>(), new HashSet<>());
		for (int round = 0; round < 400; round++) {
			// The seventh character of an entry name is the letter after the "words_" prefix, so
			// "words_apple" gives 'a'.
			char letter = Character.toLowerCase(text(find, R.id.txtFind).charAt(0));
			String answer = picture(find.findViewById(R.id.image_find));
			assertEquals("words_" + text(find, R.id.txtFindImageName).toLowerCase(), answer);
			assertEquals(letter, answer.charAt(6));
			List<Character> decoys = new ArrayList<>();
			for (ImageView choice : choices(find))
				if (!picture(choice).equals(answer)) decoys.add(picture(choice).charAt(6));
			// Exactly two choices differ from the answer. Their letters must differ from each
			// other and from the round's letter.
			assertEquals(2, decoys.size());
			assertFalse(decoys.contains(letter));
			assertNotEquals(decoys.get(0), decoys.get(1));
			places.get(0).add(decoys.get(0));
			places.get(1).add(decoys.get(1));
			// 200 rounds go forward and 200 go back, so both directions are checked.
			click(find.findViewById(round < 200 ? R.id.btnNext_find : R.id.btnPrevious_find));
		}
		// every letter showed up as the first and as the second decoy
		assertEquals(26, places.get(0).size());
		assertEquals(26, places.get(1).size());
	}

	@Test
	public void findSaysTryAgainInALaterRoundAfterARightTapCutItOff() {
		FindImageActivity find = open(R.id.btnFind, FindImageActivity.class);
		// The host refuses calls in a wrong state, as a device does.
		for (ShadowMediaPlayer p : players)
			p.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		ImageView[] choices = choices(find);
		// A wrong tap, then the right one. After 1.5 seconds and Next, a wrong tap in the new
		// round must still start try_again.
		choices[(find.correctSlot + 1) % 3].performClick();
		choices[find.correctSlot].performClick();
		idle(1500);
		click(find.findViewById(R.id.btnNext_find));
		choices[(find.correctSlot + 1) % 3].performClick();
		playing(R.raw.try_again);
	}

	@Test
	public void puzzlePromptPausesWhileTheScreenIsLeftAndGoesOnAtReturn() {
		// Built directly rather than from home, so the test can pause, stop, restart and resume it
		// through the controller.
		ActivityController<PuzzleActivity> puzzle = Robolectric.buildActivity(PuzzleActivity.class).setup();
		click(puzzle.get().findViewById(777));
		puzzle.pause().stop();
		// While stopped, the screen's music player must not be in the started state.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(puzzle.get().music).getState());
		puzzle.restart().resume();
		playing(R.raw.build_letters);
	}

	/** Drags piece i from where it lies so that its top-left corner lands on (x, y). */
	static void move(DrawView_Puzzle v, int i, int x, int y) {
		// partCenters holds each piece's centre offset. A piece at (100,50) with centre (30,40) is
		// grabbed at (130,90) and dropped at x+30, y+40, which puts its top-left at (x,y).
		Point c = v.partCenters[i], p = v.partPositions[i];
		drag(v, p.x + c.x, p.y + c.y, x + c.x, y + c.y);
	}

	static void solve(DrawView_Puzzle v, int from) {
		// Starts at from, so a test can hold back earlier pieces. The targets come from the static
		// level, not the activity.
		for (int i = from; i < v.parts.length; i++) {
			Point target = v.levelTargets.get(DrawView_Puzzle.level).get(i);
			move(v, i, target.x, target.y);
		}
	}

	@Test
	public void puzzleRingsTheBellAndOpensTheDialogWhenAllPiecesArePlaced() {
		PuzzleActivity puzzle = open(R.id.btnPuzzle, PuzzleActivity.class);
		playing(R.raw.build_letters);
		DrawView_Puzzle view = puzzle.findViewById(R.id.drawview5);
		// Letter A has three pieces.
		assertEquals(3, view.parts.length);
		solve(view, 0);
		draw(view);
		playing(R.raw.magic_bell);
		// Prev in the dialog wraps from letter 0 to 25, which has two pieces.
		click(dialog().findViewById(R.id.btnPrev_puzzle));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(25, puzzle.currentPuzzle);
		assertEquals(2, view.parts.length);
		solve(view, 0);
		draw(view);
		// Next from 25 wraps back to 0.
		click(dialog().findViewById(R.id.btnNext_puzzle));
		assertEquals(0, puzzle.currentPuzzle);
		assertEquals(3, view.parts.length);
		solve(view, 0);
		draw(view);
		// Praise is expected half a second after the last piece is placed.
		idle(500);
		praised();
		// Exit closes the dialog and stays on the same letter.
		click(dialog().findViewById(R.id.btnExit));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, puzzle.currentPuzzle);
	}

	@Test
	public void puzzlePiecesOfEveryLetterCountOnlyOnTheirTargets() {
		PuzzleActivity puzzle = open(R.id.btnPuzzle, PuzzleActivity.class);
		DrawView_Puzzle view = puzzle.findViewById(R.id.drawview5);
		// A's second piece placed and dropped again, and its first on the third's target: one counts.
		Point second = view.levelTargets.get(0).get(1), third = view.levelTargets.get(0).get(2);
		move(view, 1, second.x, second.y);
		move(view, 1, second.x, second.y);
		move(view, 0, third.x, third.y);
		draw(view);
		// Only one piece counts. Dropping the second piece on its target again does not count it
		// twice, and the first piece on the third's target does not count at all.
		assertEquals(1, view.correctCount);
		for (int letter = 0; letter < 26; letter++) {
			assertEquals(letter, DrawView_Puzzle.level);
			// The first piece is parked at (20,330), away from its target. Solving the rest must
			// not open the dialog, and the piece must be drawn exactly where it was dropped.
			move(view, 0, 20, 330);
			solve(view, 1);
			assertEquals(new Point(20, 330), draw(view).get(view.parts[0]));
			assertFalse(ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().isShowing());
			Point target = view.levelTargets.get(letter).get(0);
			// Placing the first piece last completes the letter. Every piece must then be drawn at
			// its own target.
			move(view, 0, target.x, target.y);
			Map<Bitmap, Point> drawn = draw(view);
			for (int i = 0; i < view.parts.length; i++)
				assertEquals(view.levelTargets.get(letter).get(i), drawn.get(view.parts[i]));
			// Next moves to the following letter, so after 26 rounds the puzzle index is back at
			// 0.
			click(dialog().findViewById(R.id.btnNext_puzzle));
		}
		assertEquals(0, puzzle.currentPuzzle);
	}

	/** Drops every tile on a slot of its letter, twins of the first repeated letter crossed. */
	void spell(DrawView_Quiz v, int[] twins) {
		// letterOrder must be a permutation of 0 to letterCount-1. Tile t lies at tileTargets[t]
		// and belongs to slot letterOrder[t].
		int[] order = v.letterOrder.clone();
		Arrays.sort(order);
		for (int i = 0; i < order.length; i++)
			assertEquals(i, order[i]);
		for (int t = 0; t < v.letterCount; t++) {
			int slot = v.letterOrder[t];
			// With twins {1,3}, a tile meant for slot 1 goes to slot 3 and the other way round.
			// {-1,-1} matches no slot, so nothing is swapped.
			slot = slot == twins[0] ? twins[1] : slot == twins[1] ? twins[0] : slot;
			drag(v, v.tileTargets[t].x, v.tileTargets[t].y, v.letterSlots[slot].x,
					v.letterSlots[slot].y);
			draw(v);
		}
	}

	static int[] twins(String word) {
		// Returns the first repeated letter's earlier and later index. "banana" gives {1,3}, and a
		// word without a repeat gives {-1,-1}.
		for (int i = 1; i < word.length(); i++)
			for (int k = 0; k < i; k++)
				if (word.charAt(k) == word.charAt(i)) return new int[] { k, i };
		return new int[] { -1, -1 };
	}

	@Test
	public void quizSaysTheSpelledWordAndOpensTheDialog() {
		QuizActivity quiz = open(R.id.btnQuiz, QuizActivity.class);
		playing(R.raw.drag_and_drop_the_letters);
		DrawView_Quiz view = quiz.findViewById(R.id.drawview6);
		String word = view.word;
		assertEquals("words_" + word, picture(quiz.findViewById(R.id.image_quiz)));
		draw(view);
		int t = 0;
		// Finds the first tile whose letter occurs once in the word. Any other slot then holds a
		// different letter, so the drop below is surely wrong.
		while (word.indexOf(word.charAt(view.letterOrder[t])) != word
				.lastIndexOf(word.charAt(view.letterOrder[t])))
			t++;
		int other = (view.letterOrder[t] + 1) % word.length();
		drag(view, view.tileTargets[t].x, view.tileTargets[t].y, view.letterSlots[other].x,
				view.letterSlots[other].y);
		playing(R.raw.wrong);
		draw(view);
		spell(view, new int[] { -1, -1 });
		// The spelled word is said from the raw resource of the same name.
		ShadowMediaPlayer said = playing(quiz.getResources().getIdentifier(word, "raw", quiz.getPackageName()));
		idle(500);
		ShadowMediaPlayer praise = praised();
		click(dialog().findViewById(R.id.btnNext_puzzle));
		assertNotEquals(word, view.word);
		assertEquals("words_" + view.word, picture(quiz.findViewById(R.id.image_quiz)));
		// The next round's word and praise let the last round's players go.
		draw(view);
		spell(view, twins(view.word));
		idle(500);
		praised();
		// After the next round's praise, the players for the earlier word and praise must both
		// have been released.
		assertEquals(ShadowMediaPlayer.State.END, said.getState());
		assertEquals(ShadowMediaPlayer.State.END, praise.getState());
	}

	/** Drops the tile from its place in the answer row on the slot, and draws. */
	static void drop(DrawView_Quiz v, int letter, int slot) {
		int t = 0;
		while (v.letterOrder[t] != letter)
			t++;
		drag(v, v.tileTargets[t].x, v.tileTargets[t].y, v.letterSlots[slot].x, v.letterSlots[slot].y);
		draw(v);
	}

	@Test
	public void quizTilesFitOnlySlotsOfTheirLetterAndCountOnce() {
		QuizActivity quiz = open(R.id.btnQuiz, QuizActivity.class);
		DrawView_Quiz view = quiz.findViewById(R.id.drawview6);
		// Skips to "banana", whose slots are known: b 0, a 1, n 2, a 3, n 4, a 5.
		while (!view.word.equals("banana"))
			quiz.showNextWord();
		draw(view);
		// The first "a" on the "b" slot is wrong; the first "n" fits the other "n" slot.
		drop(view, 1, 0);
		assertEquals(0, view.correctCount);
		// The first n tile dropped on the second n slot counts.
		drop(view, 2, 4);
		assertEquals(1, view.correctCount);
		// The placed "b" is gone from the answer row, so it can't count twice.
		drop(view, 0, 0);
		drop(view, 0, 0);
		assertEquals(2, view.correctCount);
		// The remaining tiles go to slots with their own index, after which the word is said and
		// the dialog shows.
		for (int letter : new int[] { 1, 3, 4, 5 })
			drop(view, letter, letter);
		playing(quiz.getResources().getIdentifier("banana", "raw", quiz.getPackageName()));
		dialog();
	}

	@Test
	public void quizTwinLettersFitEitherSlotAndNoWordRepeatsBeforeAll64() {
		QuizActivity quiz = open(R.id.btnQuiz, QuizActivity.class);
		DrawView_Quiz view = quiz.findViewById(R.id.drawview6);
		Set<String> seen = new HashSet<>();
		int crossed = 0;
		// 64 rounds, each with a word not seen before, with Next and Previous taking turns.
		for (int round = 0; round < 64; round++) {
			String word = view.word;
			assertTrue(word, seen.add(word));
			draw(view);
			int[] twins = twins(word);
			// Counts the words that have a repeated letter, which are spelled with their twins
			// crossed. 26 of the 64 are expected.
			crossed += twins[0] < 0 ? 0 : 1;
			spell(view, twins);
			playing(quiz.getResources().getIdentifier(word, "raw", quiz.getPackageName()));
			click(dialog().findViewById(round % 2 == 0 ? R.id.btnNext_puzzle : R.id.btnPrev_puzzle));
		}
		assertEquals(26, crossed);
		// After all 64 words, the word shown next has been seen before, so the list has started
		// over.
		assertTrue(seen.contains(view.word));
	}
}
