/*
 * Runs a letter-sequence puzzle. onCreate builds the screen, then generateSequence fills the
 * drawing view with three distinct letter choices and a run of five consecutive letters around the
 * answer, and only then is the view's resetLevel called. The drawing view's correctIndex,
 * choiceLabels and boxLetters are the state shared with it. generateSequence clears both lists
 * first, so a repeat call starts from empty lists. A back button returns to the pattern screen
 * unless the kid lock is on.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class SequenceActivity extends MainActivity {

	DrawView_Sequence drawView;
	/**
	 * The choice slot that holds the answer; it is copied into drawView.correctIndex and compared
	 * with the loop counter when answerIndex is picked.
	 */
	int currentIndex = 0;
	/**
	 * Alphabet index, from 0 to 25, that the five box letters are built around.
	 */
	int answerIndex = 0;
	boolean sequenceReady = false;
	RelativeLayout layout;
	private String[] alphabet = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private int[] backgrounds = { R.drawable.beach1, R.drawable.beach2,
		R.drawable.beach3, };

	public void generateSequence() {
		// Math.random() is below 1, so the floored product stays within 0 to length-1; with three
		// backgrounds, bgIndex is 0, 1 or 2.
		int bgIndex = (int) (Math.random() * backgrounds.length);
		layout.setBackgroundResource(backgrounds[bgIndex]);
		drawView.correctIndex = currentIndex;
		int rand;
		rand = (int) (Math.random() * alphabet.length);
		// The first label is the answer unless the loop later replaces answerIndex; with
		// currentIndex at 0 it never does, because count starts at 1.
		answerIndex = rand;

		if (drawView.choiceLabels.size() > 0) {
			drawView.choiceLabels.clear();
		}
		if (drawView.boxLetters.size() > 0) {
			drawView.boxLetters.clear();
		}

		// randomly choose alphabets until two more distinct ones are added:
		drawView.choiceLabels.add(alphabet[rand]);
		int count = 1;
		// count is the number of letters already in choiceLabels. The loop only ends once two more
		// letters not yet present have been added, leaving three distinct labels.
		while (count < 3) {

			if (count > 0) {
				// A fresh draw equal to the previous index skips the round; otherwise a second,
				// separate draw becomes the new candidate.
				if (rand == (int) (Math.random() * alphabet.length)) {
					continue;
				} else {
					rand = (int) (Math.random() * alphabet.length);
				}
				if (!drawView.choiceLabels.contains(alphabet[rand])) {
					drawView.choiceLabels.add(alphabet[rand]);
				} else {
					continue;
				}
				// When the label just added sits at position currentIndex, its index becomes the
				// answer; for example, currentIndex 2 makes the third label the answer.
				if (count == currentIndex) {
					answerIndex = rand;
				}
				count++;
			}
		}

		// The offset grows with answerIndex so the five-letter window never runs past A or Z. For
		// example, 3 gives indices 3..7 (D..H), 12 gives 10..14 (K..O), and 25 gives 21..25
		// (V..Z).
		if (answerIndex <= 5 && answerIndex >= 0) {
			for (int i = 0; i < 5; i++) {
				drawView.boxLetters.add(alphabet[answerIndex + i]);
			}
		} else if (answerIndex > 5 && answerIndex <= 10) {
			for (int i = -1; i < 4; i++) {
				drawView.boxLetters.add(alphabet[answerIndex + i]);
			}
		} else if (answerIndex > 10 && answerIndex <= 15) {
			for (int i = -2; i < 3; i++) {
				drawView.boxLetters.add(alphabet[answerIndex + i]);
			}
		} else if (answerIndex > 15 && answerIndex <= 20) {
			for (int i = -3; i < 2; i++) {
				drawView.boxLetters.add(alphabet[answerIndex + i]);
			}
		} else if (answerIndex > 20 && answerIndex <= 25) {
			for (int i = -4; i < 1; i++) {
				drawView.boxLetters.add(alphabet[answerIndex + i]);
			}
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		drawView.releaseResources();
		finish();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.sequence_screen);
		layout = (RelativeLayout) findViewById(R.id.layout_sequence);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_sequence);

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				1);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				1);
		ImageButton home = new ImageButton(this);
		home.setImageResource(R.drawable.back_button);
		home.setLayoutParams(layoutParam);
		home.setBackgroundColor(Color.TRANSPARENT);
		home.setId(777);
		rootLayout.addView(home);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ImageButton back = (ImageButton) findViewById(777);
				back.setImageResource(R.drawable.back_button_pressed);

				if (!kidLockEnabled) {
					Intent home = new Intent(getApplicationContext(),
							PatternScreenActivity.class);
					startActivity(home);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				} else {
					showKidLockDialog(SequenceActivity.this);
				}
			}
		});

		loadBannerAd();

		drawView = (DrawView_Sequence) findViewById(R.id.drawview4);
		generateSequence();
		drawView.resetLevel();

	}

}
