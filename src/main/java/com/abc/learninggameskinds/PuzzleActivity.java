/*
 * Runs the letter puzzle screen. onCreate adds a back button and fills two lists of drawable ids
 * that share one index: the part images of each letter A to Z, and one outline per letter.
 * loadPuzzle then hands the entry at currentPuzzle to the DrawView_Puzzle view as an int array of
 * parts plus a background. Background music starts in onCreate, is paused or released in onPause
 * and restarted in onResume. onBackPressed drops both lists, calls release on the view and frees
 * the player, and an apple frame animation runs only while the window has focus.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/* This activity handles the Puzzle mode activity */
public class PuzzleActivity extends MainActivity {
	DrawView_Puzzle puzzleView;				/* Custom view class for this activity */
	ImageView appleView;
	AnimationDrawable appleAnimation;
	int currentPuzzle = 0;	/* Counts the current puzzle that is being solved */
	/**
	 * Index n holds the parts of the nth letter, two or three ids each; loadPuzzle reads the entry
	 * at currentPuzzle.
	 */
	ArrayList<ArrayList<Integer>> partPictures = new ArrayList<ArrayList<Integer>>(); /* Stores all the resource ids of puzzles */
	/**
	 * One outline id per letter, in the same A to Z order as partPictures, so currentPuzzle
	 * indexes both lists alike.
	 */
	ArrayList<Integer> outlinePictures = new ArrayList<Integer>();
	/**
	 * Set in onCreate and becomes null once onPause releases a player whose playback ended, or
	 * once onBackPressed runs, which is why each use checks for null.
	 */
	MediaPlayer music = null;
	
	// Load the images into the pieces of our puzzle letters
	private void loadPartPictures() {
		// A
		ArrayList<Integer> letterA = new ArrayList<Integer>();
		// Parts are added in order, so part_1 lands at index 0 of the int array that loadPuzzle
		// builds.
		letterA.add(R.drawable.a_part_1);
		letterA.add(R.drawable.a_part_2);
		letterA.add(R.drawable.a_part_3);
		partPictures.add(letterA);
		
		// B
		ArrayList<Integer> letterB = new ArrayList<Integer>();
		letterB.add(R.drawable.b_part_1);
		letterB.add(R.drawable.b_part_2);
		letterB.add(R.drawable.b_part_3);
		partPictures.add(letterB);
		
		// C
		ArrayList<Integer> letterC = new ArrayList<Integer>();
		letterC.add(R.drawable.c_part_1);
		letterC.add(R.drawable.c_part_2);
		letterC.add(R.drawable.c_part_3);
		partPictures.add(letterC);
		
		// D
		ArrayList<Integer> letterD = new ArrayList<Integer>();
		letterD.add(R.drawable.d_part_1);
		letterD.add(R.drawable.d_part_2);
		letterD.add(R.drawable.d_part_3);
		partPictures.add(letterD);
		
		// E
		ArrayList<Integer> letterE = new ArrayList<Integer>();
		letterE.add(R.drawable.e_part_1);
		letterE.add(R.drawable.e_part_2);
		letterE.add(R.drawable.e_part_3);
		partPictures.add(letterE);
		
		// F
		ArrayList<Integer> letterF = new ArrayList<Integer>();
		// F has only two parts; loadPuzzle sizes its array from each letter's list, so two-part
		// and three-part letters are both handled.
		letterF.add(R.drawable.f_part_1);
		letterF.add(R.drawable.f_part_2);
		partPictures.add(letterF);
		
		// G
		ArrayList<Integer> letterG = new ArrayList<Integer>();
		letterG.add(R.drawable.g_part_1);
		letterG.add(R.drawable.g_part_2);
		letterG.add(R.drawable.g_part_3);
		partPictures.add(letterG);
		
		// H
		ArrayList<Integer> letterH = new ArrayList<Integer>();
		letterH.add(R.drawable.h_part_1);
		letterH.add(R.drawable.h_part_2);
		partPictures.add(letterH);
		
		// I
		ArrayList<Integer> letterI = new ArrayList<Integer>();
		letterI.add(R.drawable.i_part_1);
		letterI.add(R.drawable.i_part_2);
		partPictures.add(letterI);
		
		// J
		ArrayList<Integer> letterJ = new ArrayList<Integer>();
		letterJ.add(R.drawable.j_part_1);
		letterJ.add(R.drawable.j_part_2);
		partPictures.add(letterJ);
		
		// K
		ArrayList<Integer> letterK = new ArrayList<Integer>();
		letterK.add(R.drawable.k_part_1);
		letterK.add(R.drawable.k_part_2);
		letterK.add(R.drawable.k_part_3);
		partPictures.add(letterK);
		
		// L
		ArrayList<Integer> letterL = new ArrayList<Integer>();
		letterL.add(R.drawable.l_part_1);
		letterL.add(R.drawable.l_part_2);
		letterL.add(R.drawable.l_part_3);
		partPictures.add(letterL);
		
		// M
		ArrayList<Integer> letterM = new ArrayList<Integer>();
		letterM.add(R.drawable.m_part_1);
		letterM.add(R.drawable.m_part_2);
		letterM.add(R.drawable.m_part_3);
		partPictures.add(letterM);
		
		// N
		ArrayList<Integer> letterN = new ArrayList<Integer>();
		letterN.add(R.drawable.n_part_1);
		letterN.add(R.drawable.n_part_2);
		letterN.add(R.drawable.n_part_3);
		partPictures.add(letterN);
		
		// O
		ArrayList<Integer> letterO = new ArrayList<Integer>();
		letterO.add(R.drawable.o_part_1);
		letterO.add(R.drawable.o_part_2);
		letterO.add(R.drawable.o_part_3);
		partPictures.add(letterO);
		
		// P
		ArrayList<Integer> letterP = new ArrayList<Integer>();
		letterP.add(R.drawable.p_part_1);
		letterP.add(R.drawable.p_part_2);
		partPictures.add(letterP);
		
		// Q
		ArrayList<Integer> letterQ = new ArrayList<Integer>();
		letterQ.add(R.drawable.q_part_1);
		letterQ.add(R.drawable.q_part_2);
		letterQ.add(R.drawable.q_part_3);
		partPictures.add(letterQ);
		
		// R
		ArrayList<Integer> letterR = new ArrayList<Integer>();
		letterR.add(R.drawable.r_part_1);
		letterR.add(R.drawable.r_part_2);
		letterR.add(R.drawable.r_part_3);
		partPictures.add(letterR);
		
		// S
		ArrayList<Integer> letterS = new ArrayList<Integer>();
		letterS.add(R.drawable.s_part_1);
		letterS.add(R.drawable.s_part_2);
		letterS.add(R.drawable.s_part_3);
		partPictures.add(letterS);
		
		// T
		ArrayList<Integer> letterT = new ArrayList<Integer>();
		letterT.add(R.drawable.t_part_1);
		letterT.add(R.drawable.t_part_2);
		partPictures.add(letterT);
		
		// U
		ArrayList<Integer> letterU = new ArrayList<Integer>();
		letterU.add(R.drawable.u_part_1);
		letterU.add(R.drawable.u_part_2);
		letterU.add(R.drawable.u_part_3);
		partPictures.add(letterU);
		
		// V
		ArrayList<Integer> letterV = new ArrayList<Integer>();
		letterV.add(R.drawable.v_part_1);
		letterV.add(R.drawable.v_part_2);
		partPictures.add(letterV);
		
		// W
		ArrayList<Integer> letterW = new ArrayList<Integer>();
		letterW.add(R.drawable.w_part_1);
		letterW.add(R.drawable.w_part_2);
		letterW.add(R.drawable.w_part_3);
		partPictures.add(letterW);
		
		// X
		ArrayList<Integer> letterX = new ArrayList<Integer>();
		letterX.add(R.drawable.x_part_1);
		letterX.add(R.drawable.x_part_2);
		partPictures.add(letterX);
		
		// Y
		ArrayList<Integer> letterY = new ArrayList<Integer>();
		letterY.add(R.drawable.y_part_1);
		letterY.add(R.drawable.y_part_2);
		letterY.add(R.drawable.y_part_3);
		partPictures.add(letterY);
		
		// Z
		ArrayList<Integer> letterZ = new ArrayList<Integer>();
		letterZ.add(R.drawable.z_part_1);
		letterZ.add(R.drawable.z_part_2);
		partPictures.add(letterZ);
	}
	
	// Load the outline images of the letters
	private void loadOutlinePictures() {
		// The order must match loadPartPictures: index 5 here is the F outline and index 5 there
		// holds the F parts.
		outlinePictures.add(R.drawable.a_outline);
		outlinePictures.add(R.drawable.b_outline);
		outlinePictures.add(R.drawable.c_outline);
		outlinePictures.add(R.drawable.d_outline);
		outlinePictures.add(R.drawable.e_outline);
		outlinePictures.add(R.drawable.f_outline);
		outlinePictures.add(R.drawable.g_outline);
		outlinePictures.add(R.drawable.h_outline);
		outlinePictures.add(R.drawable.i_outline);
		outlinePictures.add(R.drawable.j_outline);
		outlinePictures.add(R.drawable.k_outline);
		outlinePictures.add(R.drawable.l_outline);
		outlinePictures.add(R.drawable.m_outline);
		outlinePictures.add(R.drawable.n_outline);
		outlinePictures.add(R.drawable.o_outline);
		outlinePictures.add(R.drawable.p_outline);
		outlinePictures.add(R.drawable.q_outline);
		outlinePictures.add(R.drawable.r_outline);
		outlinePictures.add(R.drawable.s_outline);
		outlinePictures.add(R.drawable.t_outline);
		outlinePictures.add(R.drawable.u_outline);
		outlinePictures.add(R.drawable.v_outline);
		outlinePictures.add(R.drawable.w_outline);
		outlinePictures.add(R.drawable.x_outline);
		outlinePictures.add(R.drawable.y_outline);
		outlinePictures.add(R.drawable.z_outline);
	}
	
	// This sets the current puzzle with the puzzle information pertaining to it
	public void loadPuzzle() {
		// Make an array of resources for the part pictures
		int[] parts = new int[partPictures.get(currentPuzzle).size()];
		// Copies the boxed Integer ids into a primitive int array; e.g. currentPuzzle 0 yields the
		// three A part ids and currentPuzzle 5 the two F ids.
		for (int i = 0; i < parts.length; i++) {
			parts[i] = partPictures.get(currentPuzzle).get(i);
		}
		// The level goes into a static field of DrawView_Puzzle, shared by every instance, before
		// the parts and background are passed in.
		DrawView_Puzzle.level = currentPuzzle;
		// Set part pictures and background for the current puzzle
		puzzleView.setPartPicture(parts);
		// currentPuzzle must lie in 0..25 and both lists must already be loaded, or get throws
		// IndexOutOfBoundsException.
		puzzleView.setBackgroundBitmap(outlinePictures.get(currentPuzzle));
	}
	
	@Override
	public void onBackPressed(){
		// The parent's back handling runs first; the cleanup below still runs in this same call.
		super.onBackPressed();
		if(partPictures!=null){
			if( partPictures.size() > 0 )
				partPictures.clear();
		}
		// After this both lists are null, so loadPuzzle must not be called again on this instance.
		partPictures = null;
		if( outlinePictures != null ) {
			if(outlinePictures.size() > 0 )
				outlinePictures.clear();
		}
		outlinePictures = null;
		
		puzzleView.release();
		// The null check covers a player that onPause already released after its playback ended.
		if(music != null)
			music.release();
		music = null;
		System.gc();
		
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// The no-title feature must be requested before setContentView, since Android rejects it
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
        setContentView(R.layout.puzzle_screen);
		
		// rootLayout is inherited from MainActivity; the back button is added to it in code rather
		// than declared in the layout.
		rootLayout = (RelativeLayout) findViewById(R.id.puzzle_layout);
		// Create a layout definition for the back button
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		// Pins the back button to the top right corner of the puzzle layout.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		
		// Setup back button
		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(rlp);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// The fixed id lets the click listener find this same button again with findViewById(777).
		backButton.setId(777);
		rootLayout.addView(backButton);
		
		// If we click the back button
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton backButton = (ImageButton) findViewById(777);
				// Swaps in the pressed image before deciding whether to leave the screen or ask
				// for the lock.
				backButton.setImageResource(R.drawable.back_button_pressed);
				// If KidLock is not activated, return to Home Screen
				if (kidLockEnabled == false) {
					Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
					startActivity(intent);	
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}
				// Else, show the dialog
				else {
					showKidLockDialog(PuzzleActivity.this);
				}
			}
		});
		
		// Load Banner Ad
		loadBannerAd();
		
        // Create puzzle view
        puzzleView = (DrawView_Puzzle) findViewById(R.id.drawview5);
        appleView = (ImageView) findViewById(R.id.anim_apple);
		// Set the background of the image with apple_anim.xml, this way we can animate it.
        appleView.setBackgroundResource(R.drawable.apple_anim);
        // Constructs the targets (i.e. places on the board for the parts)
        puzzleView.loadTargets();
        // Need to load all puzzle pictures before they can be used
        loadPartPictures();
        loadOutlinePictures();
        // Order matters: the part and outline lists must be filled before loadPuzzle reads them at
        // currentPuzzle.
        loadPuzzle();
		music = new MediaPlayer();
		music.release();
		// MediaPlayer.create returns a player that is already prepared, so start can follow
		// directly.
		music = MediaPlayer.create(this.getBaseContext(), R.raw.build_letters);
		music.start();
    }
	
	/**
	 * Music still playing when the screen is left pauses, and goes on in onResume; music that has
	 * ended is released. onBackPressed releases it too.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(music != null && music.isPlaying()) {
			music.pause();
		} else if(music != null) {
			music.release();
			music = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A paused player continues from its paused position; a released one is null here, so
		// nothing plays.
		if(music != null)
			music.start();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The drawable is read again on each focus change; starting it here rather than in
		// onCreate matters because an AnimationDrawable only runs once attached to the window.
		appleAnimation = (AnimationDrawable) appleView.getBackground();
		
		if (hasFocus) {
			appleAnimation.start();
		} else {
			appleAnimation.stop();
		}
	}
}
