/*
 * Opens Letters, Phonics and Animals from the Read menu and checks what each shows and says as the
 * clock moves on. It also checks the wrap between A and Z and the letter kept when a screen is
 * left. heard reads and then empties the shared players list, so each check covers only the sounds
 * made since the one before. Every test builds a new Read menu after resetting the Animals static
 * index, because statics outlive a single test. Pictures are checked by decoding the expected
 * resource and comparing bitmaps.
 */
package com.abc.learninggameskinds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Letters, Phonics and Animals from the Read menu, their wraps and saved letter. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest extends AppTestBase {

	/**
	 * The menu that every open call clicks from. It is rebuilt before each test.
	 */
	ReadScreenActivity read;

	@Before
	public void readMenu() throws Exception {
		// A new app starts at A; the sandbox keeps the screen's static index from test to test.
		java.lang.reflect.Field animal = AnimalsActivity.class.getDeclaredField("animalIndex");
		animal.setAccessible(true);
		animal.setInt(null, 0);
		read = Robolectric.buildActivity(ReadScreenActivity.class).setup().get();
	}

	<T extends Activity> T open(int button, Class<T> screen) {
		// Each call clicks the same menu again. Screens opened earlier in a test are not finished
		// here.
		click(read.findViewById(button));
		T a = follow(started(read), screen);
		// Reports window focus as gained, as a shown window would, before the test looks at the
		// screen.
		a.onWindowFocusChanged(true);
		return a;
	}

	/** Asserts the sounds made since the last call (not the menu's music, nor empty players). */
	void heard(int... raw) {
		// Ids are collected in the order the players were made and compared as a list, so heard(b,
		// little_b) also checks the order.
		List<Integer> ids = new ArrayList<>();
		for (ShadowMediaPlayer s : players)
			if (s.getSourceResId() != R.raw.forest_birds && s.getSourceResId() != 0)
				ids.add(s.getSourceResId());
		// Clearing the list makes each call start fresh. A call with no ids asserts that nothing
		// new was heard.
		players.clear();
		assertEquals(Arrays.toString(raw), ids.toString());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void shows(Activity a, Drawable d, int picture) {
		// The cast fails for a drawable that is not a BitmapDrawable. sameAs compares size, config
		// and pixels.
		assertTrue(((BitmapDrawable) d).getBitmap()
				.sameAs(BitmapFactory.decodeResource(a.getResources(), picture)));
	}

	static void assertLetter(LettersScreenActivity l, String capital) {
		assertEquals(capital, text(l, R.id.tvAlphabates));
		// The small view must hold the lower case of the capital, so "B" goes with "b".
		assertEquals(capital.toLowerCase(), text(l, R.id.tvAlphabatesSmall));
	}

	@Test
	public void lettersSayCapitalThenSmall() {
		LettersScreenActivity l = open(R.id.btnLetters, LettersScreenActivity.class);
		View next = l.findViewById(R.id.imgNext), prev = l.findViewById(R.id.imgPrev);
		assertLetter(l, "A");
		heard(R.raw.a);
		// Both arrows stay disabled while the capital is said. They are enabled again once the
		// small letter has played, two seconds later.
		assertFalse(next.isEnabled() || prev.isEnabled());
		idle(2000);
		heard(R.raw.little_a);
		assertTrue(next.isEnabled() && prev.isEnabled());
		click(next);
		assertLetter(l, "B");
		idle(2500);
		// After Next, 2.5 seconds bring the capital B and then the small b, in that order.
		heard(R.raw.b, R.raw.little_b);
		click(prev);
		assertLetter(l, "A");
		idle(2500);
		heard(R.raw.a, R.raw.little_a);
	}

	@Test
	public void phonicsShowsLetterWordPictureColourAndPhrase() {
		LettersWithObjectActivity p = open(R.id.btnPhonics, LettersWithObjectActivity.class);
		View picture = p.findViewById(R.id.btnimage);
		TextView word = p.findViewById(R.id.txtSpelling);
		assertEquals("Aa", text(p, R.id.btnletter));
		// Until the phrase is said, the picture is gone and the word is invisible, and no sound
		// has been made.
		assertEquals(View.GONE, picture.getVisibility());
		assertEquals(View.INVISIBLE, word.getVisibility());
		heard();
		idle(2000);
		heard(R.raw.a_is_for_apple);
		assertEquals(View.VISIBLE, picture.getVisibility());
		shows(p, picture.getBackground(), R.drawable.apple);
		assertEquals(View.VISIBLE, word.getVisibility());
		assertEquals("Apple", word.getText().toString());
		// Each word has its own text colour: Apple is #d5181f and Bird is #dc820e.
		assertEquals(Color.parseColor("#d5181f"), word.getCurrentTextColor());
		idle(1000);
		click(p.findViewById(R.id.imgNext));
		assertEquals("Bb", text(p, R.id.btnletter));
		// Next hides the picture again at once, before the new phrase.
		assertEquals(View.GONE, picture.getVisibility());
		idle(2000);
		heard(R.raw.b_is_for_bird);
		shows(p, picture.getBackground(), R.drawable.bird);
		assertEquals("Bird", word.getText().toString());
		assertEquals(Color.parseColor("#dc820e"), word.getCurrentTextColor());
	}

	@Test
	public void animalsHaveSoundsSceneryAndNames() {
		AnimalsActivity a = open(R.id.btnAnimals, AnimalsActivity.class);
		ImageView picture = a.findViewById(R.id.animalImage);
		View scene = a.findViewById(R.id.lyt_animal);
		assertEquals("Antelope", text(a, R.id.txt_animal));
		shows(a, picture.getDrawable(), R.drawable.antelope);
		// Opening plays animal0. Tapping the picture plays anml0, and the last animal does the
		// same with anml25.
		heard(R.raw.animal0);
		click(picture);
		heard(R.raw.anml0);
		// Steps from B (i 1) to Z (i 25). The raw id is looked up by the name "animal" plus i.
		for (int i = 1; i < 26; i++) {
			click(a.findViewById(R.id.btn_animalNext));
			String letter = String.valueOf((char) ('A' + i));
			assertEquals(letter, text(a, R.id.letterImg));
			assertTrue(text(a, R.id.txt_animal).startsWith(letter));
			heard(a.getResources().getIdentifier("animal" + i, "raw", a.getPackageName()));
			// k is the position of i in (2, 14, 22), which are C, O and W, or -1. Those three use
			// the desert, underwater and snow scenes, and every other index uses the forest.
			int k = Arrays.asList(2, 14, 22).indexOf(i);
			assertEquals(k < 0 ? R.drawable.forest
					: new int[] {R.drawable.desert, R.drawable.underwater, R.drawable.snow}[k],
					shadowOf(scene.getBackground()).getCreatedFromResId());
			if (k < 0) continue;
			assertEquals(new String[] {"Camel", "Orca", "Wolf"}[k], text(a, R.id.txt_animal));
			shows(a, picture.getDrawable(), new int[] {R.drawable.camel, R.drawable.orca, R.drawable.wolf}[k]);
		}
		assertEquals("Zebra", text(a, R.id.txt_animal));
		shows(a, picture.getDrawable(), R.drawable.animal_zebra);
		click(picture);
		heard(R.raw.anml25);
		// Left by the system back, Animals opens again at Antelope. Leaving through the view
		// clicked in the later tests keeps the animal instead.
		a.onBackPressed();
		a = open(R.id.btnAnimals, AnimalsActivity.class);
		assertEquals("Antelope", text(a, R.id.txt_animal));
		heard(R.raw.animal0);
	}

	@Test
	public void nextAndPreviousWrapBetweenAAndZ() {
		LettersScreenActivity l = open(R.id.btnLetters, LettersScreenActivity.class);
		// Waits out the opening sounds and discards them, so only the sounds after Prev are
		// checked.
		idle(2500);
		players.clear();
		click(l.findViewById(R.id.imgPrev));
		assertLetter(l, "Z");
		idle(2500);
		heard(R.raw.z, R.raw.little_z);
		// Next from Z wraps back to A.
		click(l.findViewById(R.id.imgNext));
		assertLetter(l, "A");

		LettersWithObjectActivity p = open(R.id.btnPhonics, LettersWithObjectActivity.class);
		// Phonics takes longer, so the waits here are 3 seconds.
		idle(3000);
		players.clear();
		click(p.findViewById(R.id.imgPrev));
		assertEquals("Zz", text(p, R.id.btnletter));
		idle(3000);
		heard(R.raw.z_is_for_zebra);
		assertEquals("Zebra", text(p, R.id.txtSpelling));
		shows(p, p.findViewById(R.id.btnimage).getBackground(), R.drawable.zebra);
		click(p.findViewById(R.id.imgNext));
		assertEquals("Aa", text(p, R.id.btnletter));
		idle(3000);
		assertEquals("Apple", text(p, R.id.txtSpelling));

		AnimalsActivity a = open(R.id.btnAnimals, AnimalsActivity.class);
		// Animals plays its name sound at once, so clearing right after opening is enough.
		players.clear();
		click(a.findViewById(R.id.btn_animalPrev));
		assertEquals("Z", text(a, R.id.letterImg));
		assertEquals("Zebra", text(a, R.id.txt_animal));
		heard(R.raw.animal25);
		click(a.findViewById(R.id.btn_animalNext));
		assertEquals("A", text(a, R.id.letterImg));
		assertEquals("Antelope", text(a, R.id.txt_animal));
		heard(R.raw.animal0);
		// Left at Bull by the on-screen Back arrow, Animals opens again at B.
		click(a.findViewById(R.id.btn_animalNext));
		click(a.findViewById(777));
		a = open(R.id.btnAnimals, AnimalsActivity.class);
		assertEquals("B", text(a, R.id.letterImg));
		assertEquals("Bull", text(a, R.id.txt_animal));
	}

	@Test
	public void lettersAndPhonicsShareTheSavedLetter() {
		// Two Nexts, each after the sounds end, move Letters from A to C.
		LettersScreenActivity l = open(R.id.btnLetters, LettersScreenActivity.class);
		for (int i = 0; i < 2; i++) {
			idle(2500);
			click(l.findViewById(R.id.imgNext));
		}
		assertLetter(l, "C");
		idle(2500);
		l.onBackPressed();
		// Phonics opens at C, the letter Letters was left at. One Prev there leaves B, and Letters
		// reopens at B and says only the capital at once.
		LettersWithObjectActivity p = open(R.id.btnPhonics, LettersWithObjectActivity.class);
		assertEquals("Cc", text(p, R.id.btnletter));
		idle(3000);
		click(p.findViewById(R.id.imgPrev));
		idle(3000);
		p.onBackPressed();
		players.clear();
		l = open(R.id.btnLetters, LettersScreenActivity.class);
		assertLetter(l, "B");
		heard(R.raw.b);
	}

	@Test
	public void lettersGoOnAfterASoundThatCannotPlay() {
		LettersScreenActivity l = open(R.id.btnLetters, LettersScreenActivity.class);
		idle(2500);
		// With no media info, the next sound made has nothing for its shadow to prepare. The
		// screen must still move to B.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		click(l.findViewById(R.id.imgNext));
		assertLetter(l, "B");
		// With a 500 ms duration restored, the following letter must play both of its sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		players.clear();
		click(l.findViewById(R.id.imgNext));
		assertLetter(l, "C");
		idle(2500);
		heard(R.raw.c, R.raw.little_c);
	}

	@Test
	public void backWithinTwoSecondsLeavesNoSoundToCome() {
		// Both screens are left at once. Within three seconds only the A that Letters says on
		// opening is heard, and no sound scheduled for later plays.
		open(R.id.btnLetters, LettersScreenActivity.class).onBackPressed();
		open(R.id.btnPhonics, LettersWithObjectActivity.class).onBackPressed();
		idle(3000);
		heard(R.raw.a);
	}

	/** Draws the whole screen, as its exit transition still does after back. */
	static void draw(Activity a) {
		// A fresh 800x480 canvas each time. The call only has to finish without throwing.
		a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void readingScreensLeftByBackStillDraw() {
		LettersScreenActivity l = open(R.id.btnLetters, LettersScreenActivity.class);
		l.onBackPressed();
		draw(l);
		LettersWithObjectActivity p = open(R.id.btnPhonics, LettersWithObjectActivity.class);
		idle(2000);
		p.onBackPressed();
		draw(p);
		AnimalsActivity a = open(R.id.btnAnimals, AnimalsActivity.class);
		a.onBackPressed();
		draw(a);
	}

	@Test
	public void animalsReopenedAtCamelShowTheDesert() {
		AnimalsActivity a = open(R.id.btnAnimals, AnimalsActivity.class);
		// Two Nexts from Antelope reach index 2, Camel. After the view clicked, reopening must
		// restore both the animal and the desert scene.
		click(a.findViewById(R.id.btn_animalNext));
		click(a.findViewById(R.id.btn_animalNext));
		click(a.findViewById(777));
		a = open(R.id.btnAnimals, AnimalsActivity.class);
		assertEquals("Camel", text(a, R.id.txt_animal));
		assertEquals(R.drawable.desert,
				shadowOf(a.findViewById(R.id.lyt_animal).getBackground()).getCreatedFromResId());
	}
}
