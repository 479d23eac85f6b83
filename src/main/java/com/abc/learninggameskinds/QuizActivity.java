/*
 * Runs the word quiz. showNextWord draws a random word from remainingWords without replacement and
 * refills the pool from all 64 entries of wordList once it is empty. It writes the word, its
 * length and three Point arrays of that length into the DrawView_Quiz view, calls prepareRound,
 * and shows a picture looked up by name. onCreate adds a top right back button and must set random
 * and quizView before it calls showNextWord. onBackPressed calls release on the view and empties
 * the pool.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizActivity extends MainActivity {
	DrawView_Quiz quizView;	// Custom view which handles the quiz
	/**
	 * Index into remainingWords, not wordList; each showNextWord overwrites it.
	 */
	int currentIndex=0;
	/**
	 * Each word needs a drawable named words_ followed by the word, looked up by name in
	 * showNextWord.
	 */
	final String wordList[] = {
			"apple", "banana", "bee", "bike", "bird",
			"bus", "camel", "carrot", "cat", "cherry",
			"clock", "cow", "dog", "donut", "door",
			"duck", "elephant", "fish", "flower", "frog",
			"gloves", "grapes", "hen", "hotdog", "icecream",
			"iguana", "jam", "jar", "key", "kite",
			"ladybug", "lamp", "laptop", "lion", "monkey",
			"mouse", "notebook", "octopus", "orange", "panda",
			"parrot", "phone", "pizza", "plane", "queen",
			"rabbit", "radio", "shark", "sheep", "shoes",
			"snake", "sun", "table", "tree", "truck",
			"turtle", "umbrella", "unicorn", "vase", "violin",
			"watch", "yacht", "yarn", "zebra"
	};
	public ImageView imageView;
	private Random random;
	/**
	 * Words not yet shown in the current pass; it starts empty, so the first showNextWord fills
	 * it.
	 */
	List<String> remainingWords = new ArrayList<String>();
	
	/* Loads the next word to be solved in the quiz activity */
	public void showNextWord() {
		// On refill all 64 words come back, including the one just shown, so that word can be
		// picked again at once.
		if ( remainingWords.size() == 0 ) {	// If all words used so far
			for (String word : wordList )
				remainingWords.add(word);
		}
		// nextInt(size) gives 0 to size minus 1; e.g. with the full pool of 64, index 2 picks bee,
		// letterCount becomes 3 and each Point array gets three slots.
		currentIndex = random.nextInt(remainingWords.size());
		String nextWord = remainingWords.get(currentIndex);
		// Removing by int index drops the chosen word so it is not repeated within this pass.
		remainingWords.remove(currentIndex);
		quizView.word = nextWord;
		quizView.letterCount = nextWord.length();
		quizView.letterSlots = new Point[quizView.letterCount];
		quizView.tileTargets = new Point[quizView.letterCount];
		quizView.tilePositions = new Point[quizView.letterCount];
		// prepareRound runs only after the word and arrays are set, since the arrays are sized
		// from letterCount.
		quizView.prepareRound();
		String resName = "drawable/words_"+nextWord;
		// getIdentifier returns 0 when no drawable of that name exists.
		imageView.setImageResource(getResources().getIdentifier(resName, "drawable", getPackageName()));
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		quizView.release();
		remainingWords.clear();
		System.gc();
		
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeded from the clock so the word order differs between runs; it must exist before
        // showNextWord is called.
        random = new Random(System.currentTimeMillis());		//Initialize a random number generator
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
        setContentView(R.layout.quiz_screen);
		
		rootLayout = (RelativeLayout) findViewById(R.id.quiz_layout);
		// Create a layout definition for the back button
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		
		// Setup back button
		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(rlp);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setId(777);
		rootLayout.addView(backButton);
		
		// If we click the back button
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton backButton = (ImageButton) findViewById(777);
				backButton.setImageResource(R.drawable.back_button_pressed);
				// If KidLock is not activated, return to Home Screen
				if (kidLockEnabled == false) {
					Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
					startActivity(intent);	
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}
				// Else, show the dialog
				else {
					showKidLockDialog(QuizActivity.this);
				}
			}
		});
		
		// Load Banner Ad
		loadBannerAd();
		
        // Create quiz view
        quizView = (DrawView_Quiz) findViewById(R.id.drawview6);
        imageView = (ImageView) findViewById(R.id.image_quiz);
        // quizView and imageView are assigned just above, because showNextWord writes to both.
        showNextWord();
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
