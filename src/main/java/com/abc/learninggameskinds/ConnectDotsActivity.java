/*
 * Runs a connect-the-dots game on a DrawView_Dot, with ten dot sets each paired with a picture.
 * onCreate must build the map, configure the view with setupDotsView, fill the map with
 * populateDotSets and only then call showDotSet, which reads both the map and pictureIds. The next
 * and previous buttons wrap dotSetIndex over 0..9, set the static DrawView_Dot.currentDot, call
 * resetForNext and show the new set. Both leaving by the back key and being destroyed release the
 * view's resources.
 */
package com.abc.learninggameskinds;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.HashMap;

public class ConnectDotsActivity extends MainActivity {
	DrawView_Dot dotsView;
	ImageButton nextButton, prevButton;
	/**
	 * Maps set numbers 0..9 to their dot coordinates. populateDotSets fills it once, showDotSet
	 * reads it, and its keys line up with the positions in pictureIds.
	 */
	HashMap<Integer, Point[]> dotSetsByPicture;
	/**
	 * The current set, always kept within 0..9 by the two button handlers.
	 */
	private int dotSetIndex = 0;

	private String [] letters = { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private int [] pictureIds={
			R.drawable.img_1,
			R.drawable.img_2,
			R.drawable.img_3,
			R.drawable.img_4,
			R.drawable.img_5,
			R.drawable.img_6,
			R.drawable.img_7,
			R.drawable.img_8,
			R.drawable.img_9,
			R.drawable.img_10,
	};
	
	/**
	 * Runs once, before any set is shown, to fix the view's dot images, scale, text size, offsets,
	 * labels, colour and font.
	 */
	public void setupDotsView()	{
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int clientWidth = display.getWidth();

		// Scale dots and text relative to a 480px wide screen
		float extraWidth = clientWidth - 480f;
		// Example: at 800 px wide, extraWidth = 320, so text size = 25 - 320/800*5 = 23, and scale =
		// .66 + 320/950 ≈ 1.0. At 480 px they are 25 and .66.
		int textSize = (int) (25f - extraWidth / 800f * 5);

		dotsView.loadDotImages(R.drawable.first, R.drawable.last);
		dotsView.setScale(.66f + extraWidth / 950f);
		dotsView.setDotTextSize(textSize);
		dotsView.setDotOffset(100, -22);
		dotsView.setTextOffset(5, 30);
		dotsView.setMainOffset(180, 0);
		// Dots are labelled with letters in order; set 9 has 26 points, one for each letter A to
		// Z, while the other sets use 6 to 10.
		dotsView.setDotTexts(letters);
		dotsView.setColor(Color.WHITE);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/full_dece.ttf");
		dotsView.setTypeface(font);
		dotsView.setRandomStartPointActive(true);
	}

	/**
	 * Takes the dots by the index argument but the picture by the dotSetIndex field, so callers
	 * pass dotSetIndex to keep them matched. Each picture starts hidden.
	 */
	public void showDotSet(int index){
		dotsView.setDots(dotSetsByPicture.get(index));
		dotsView.setMainPicture(pictureIds[dotSetIndex]);
		dotsView.scaleMainPicture(1.44f);
		dotsView.setPictureVisible(false);
	}
	
	/**
	 * Keys 0..9 match pictureIds. Set 8 uses the same eight points as set 1, with the fifth and
	 * eighth swapped.
	 */
	public void populateDotSets() {
		dotSetsByPicture.put(0, new Point[] {
				new Point(473, 37), new Point(518, 128),
				new Point(462, 194), new Point(442, 415),
				new Point(196, 415), new Point(161, 239),
				new Point(255, 37), new Point(350, 37) });

		dotSetsByPicture.put(1, new Point[] {
				new Point(475, 72), new Point(484, 232),
				new Point(463, 400), new Point(199, 400),
				new Point(118, 239), new Point(193, 194),
				new Point(176, 86), new Point(273, 21) });

		dotSetsByPicture.put(2, new Point[] {
				new Point(442, 46), new Point(491, 158),
				new Point(566, 184), new Point(556, 344),
				new Point(90, 336), new Point(80, 201),
				new Point(171, 144), new Point(204, 42),
				new Point(350, 37) });

		dotSetsByPicture.put(3, new Point[] {
				new Point(550, 82), new Point(545, 303),
				new Point(280, 365), new Point(80, 260),
				new Point(80, 93), new Point(364, 106) });

		dotSetsByPicture.put(4, new Point[] {
				new Point(475, 30), new Point(475, 133),
				new Point(402, 201), new Point(223, 408),
				new Point(431, 408), new Point(440, 289),
				new Point(210, 277), new Point(251, 194),
				new Point(172, 30), new Point(169, 131)});

		dotSetsByPicture.put(5, new Point[] {
				new Point(491, 25), new Point(475, 210),
				new Point(417, 312), new Point(403, 406),
				new Point(158, 406), new Point(178, 267),
				new Point(154, 152), new Point(291, 161),
				new Point(245, 18) });

		dotSetsByPicture.put(6, new Point[] {
				new Point(399, 37), new Point(482, 140),
				new Point(199, 415), new Point(426, 415),
				new Point(421, 268), new Point(223, 37),
				new Point(249, 267), new Point(164, 190),
				new Point(167, 291)});

		dotSetsByPicture.put(7, new Point[] {
				new Point(400, 36), new Point(504, 126),
				new Point(463, 208), new Point(514, 400),
				new Point(147, 285), new Point(295, 400),
				new Point(269, 50), new Point(148, 30),
				new Point(129, 121)});


		dotSetsByPicture.put(8, new Point[] {
				new Point(475, 72), new Point(484, 232),
				new Point(463, 400), new Point(199, 400),
				new Point(273, 21), new Point(193, 194),
				new Point(176, 86), new Point(118, 239)});

		dotSetsByPicture.put(9, new Point[] {
				new Point(405, 18), new Point(460, 55),
				new Point(430, 120), new Point(550, 170),
				new Point(550, 70), new Point(495, 295),
				new Point(570, 270), new Point(520, 230),
				new Point(560, 330), new Point(500, 360),
				new Point(415, 390), new Point(330, 400),
				new Point(380, 450), new Point(260, 400),
				new Point(315, 340), new Point(150, 320),
				new Point(220, 320), new Point(185, 410),
				new Point(100, 270), new Point(170, 120),
				new Point(110, 155), new Point(190, 180),
				new Point(130, 220), new Point(100, 50),
				new Point(240, 30), new Point(310, 20)});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Frees the drawing view's resources on the way out; onDestroy makes the same call.
		dotsView.releaseAll();
		System.gc();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.dot_screen);
		
		rootLayout = (RelativeLayout)findViewById(R.id.dots_layout);
		
		final RelativeLayout.LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
		
		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(rl);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setId(777);
		rootLayout.addView(backButton);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton ib = (ImageButton) findViewById(777);
				ib.setImageResource(R.drawable.back_button_pressed);
				if(!kidLockEnabled)
				{
					Intent appIntent = new Intent(getApplicationContext(),PatternScreenActivity.class); 
					startActivity(appIntent);
					overridePendingTransition(R.anim.enter, R.anim.exit);						
				}else
				{
					showKidLockDialog(ConnectDotsActivity.this);
				}
			}
		});
		
		loadBannerAd();
		
		nextButton = (ImageButton) findViewById(R.id.btnNext_dot);
		prevButton = (ImageButton) findViewById(R.id.btnPrev_dot);
		dotsView = (DrawView_Dot) findViewById(R.id.drawview3);
		// The map has to exist before populateDotSets fills it, and it must be filled before
		// showDotSet reads it.
		dotSetsByPicture = new HashMap<Integer, Point[]>();

		setupDotsView();
		populateDotSets();
		showDotSet(dotSetIndex);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dotSetIndex++;
				// Sets 1 to 8 start at index*2, so moving to set 3 gives 6. Set 9 and the wrap
				// back to set 0 both give 0.
				if (dotSetIndex > 9) {
					dotSetIndex = 0;
					DrawView_Dot.currentDot = 0;
				} else if(dotSetIndex != 9){
					DrawView_Dot.currentDot = dotSetIndex * 2;
				}
				else
					DrawView_Dot.currentDot =  0;
				// currentDot is assigned before resetForNext, and the new set is shown only after
				// the reset.
				dotsView.resetForNext();
				showDotSet(dotSetIndex);
			}

		});

		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dotSetIndex--;

				int currentDot = 0; 
				// Going back past set 0 lands on set 9 with 0; every other set gets index*2 as in
				// next, so set 4 gives 8.
				if (dotSetIndex < 0)
				{
					dotSetIndex = 9;  
					currentDot = 0; 
				}else {
					currentDot = dotSetIndex * 2;
				}

				DrawView_Dot.currentDot = currentDot;

				dotsView.resetForNext();
				showDotSet(dotSetIndex);
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dotsView.releaseAll();
		System.gc();
	}
}
