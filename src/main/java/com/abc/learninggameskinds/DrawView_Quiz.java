/*
 * Runs a spelling quiz view: the letters of word are shuffled into a row of tiles that the player
 * drags onto a row of slots above them. Touches go from onTouch to beginDrag, dragTo and endDrag,
 * which update the shared drag state, placedIndices and correctCount. Each touch event then
 * triggers onDraw, which repaints the slots, the placed letters and the tiles from that state.
 * word, letterCount and the three Point arrays get no values here, so they must be set, and
 * prepareRound run, before the first draw. When every letter is placed, onDraw plays the word's
 * sound and shows a dialog whose buttons reset the view and ask the activity for the next word.
 */
package com.abc.learninggameskinds;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawView_Quiz extends View implements View.OnTouchListener {
	// praise sounds
	int[] praiseSounds = { R.raw.thats_correct, R.raw.right, R.raw.perfect,
			R.raw.great, R.raw.excellent, R.raw.good_job, R.raw.nice,
			R.raw.keep_it_up, R.raw.good_thinking };

	/**
	 * Number of slots and tiles drawn; onDraw treats the round as solved when correctCount reaches
	 * it.
	 */
	int letterCount;

	/**
	 * Hold only the most recently loaded bitmap, since onDraw loads a new one for every slot and
	 * tile it paints; reset and release recycle only these last ones.
	 */
	Bitmap letterBackground = null;
	Bitmap tileBitmap = null;

	/**
	 * Design width in pixels: computeScale divides the screen height by it, and layoutScale grows
	 * from 0.66 by one unit per 950 pixels of screen width beyond it.
	 */
	private float referenceWidth = 480;

	// Tolerance for snapping
	private int pickTolerance = 40;
	/**
	 * Half-width of the square around a slot's top-left corner in which a drop counts;
	 * pickTolerance is the half-width of the square around a tile's center used for picking.
	 */
	private int dropTolerance = 50;

	/**
	 * Both offsets are multiplied by dimScale in the constructor; they place the slot row and the
	 * home row of tiles below the top of the frame.
	 */
	private int rowOffset = 100;
	private int answerRowY = 220;
	/**
	 * True only between an ACTION_DOWN that hit a tile and the next ACTION_UP.
	 */
	private boolean dragging = false;

	String word = null;
	/**
	 * letterOrder[i] is the index in word of the letter shown on tile i.
	 */
	int[] letterOrder;
	/**
	 * letterSlots holds each slot's top-left corner, tileTargets each tile's center in the home
	 * row for picking, and tilePositions each tile's drawn top-left corner while it is dragged.
	 */
	Point[] letterSlots = null;
	Point[] tileTargets = null;
	Point[] tilePositions = null;

	private float lastTouchX = 0;
	private float lastTouchY = 0;
	private float dragX = 0;
	private float dragY = 0;
	/**
	 * Index of the tile being dragged, not of its letter.
	 */
	private int dragIndex = 0;
	/**
	 * Set false by a pick or a good drop and true by a failed drop or reset; while true, onDraw
	 * re-records the slot positions.
	 */
	boolean idle = true;

	int correctCount = 0;
	// index pairs of duplicate letters in the word
	ArrayList<Integer> matchPairs;
	// indices in letterSlots of correctly placed letters
	ArrayList<Integer> placedIndices = new ArrayList<Integer>();

	public int screenWidth;
	public int screenHeight;
	private float dimScale;
	private float layoutScale;

	Context context;
	Typeface typeface;

	private MediaPlayer introPlayer;

	private MediaPlayer correctPlayer;
	private MediaPlayer praisePlayer;
	private MediaPlayer wrongPlayer;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DrawView_Quiz(Context context) {
		super(context);
	}

	/**
	 * Only this constructor does setup; the single-argument one leaves the scales, players and
	 * typeface unset.
	 */
	public DrawView_Quiz(Context context, AttributeSet attrs) {
		super(context, attrs);

		Display disp = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
		dimScale = computeScale(referenceWidth, screenHeight);
		// For a 1080 by 1920 screen, dimScale is 1920/480 = 4 and layoutScale is 0.66 + 600/950 ≈
		// 1.29, so pickTolerance becomes 51 and dropTolerance 64 after the int truncation of *=.
		layoutScale = 0.66f + ((screenWidth - referenceWidth) / 950);
		pickTolerance *= layoutScale;
		dropTolerance *= layoutScale;
		this.context = context;
		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/ashcanbb_bold.ttf");
		// Set the touch listener for the whole view
		this.setOnTouchListener(this);

		// create MediaPlayer object to the sound resource
		introPlayer = MediaPlayer.create(getContext(),
				R.raw.drag_and_drop_the_letters);
		if (introPlayer != null) {
			introPlayer.start();
		}
		// These two start empty; onDraw replaces them with MediaPlayer.create when a word is
		// completed.
		correctPlayer = new MediaPlayer();
		praisePlayer = new MediaPlayer();
		wrongPlayer = MediaPlayer.create(getContext(), R.raw.wrong);

		// With dimScale 4, rowOffset becomes 400 and answerRowY becomes 880.
		rowOffset = scaleToScreen(rowOffset);
		answerRowY = scaleToScreen(answerRowY);
	}

	private Bitmap loadScaledBitmap(Context context, int drawableID, float w,
			float h) {
		Bitmap original = null;

		Resources r = context.getResources();
		// let's just create the bitmap with the original size and then scale it
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // to only get size info
		options.inSampleSize = 4;
		BitmapFactory.decodeResource(r, drawableID, options);

		// Decodes the resource at full size, then scales it to the rounded-up width and height
		// without filtering, so 112.3 by 384 gives 113 by 384.
		original = BitmapFactory.decodeResource(r, drawableID);
		return Bitmap.createScaledBitmap(original, (int) Math.ceil(w),
				(int) Math.ceil(h), false);
	}

	// event handlers
	private void beginDrag(float x, float y) {
		lastTouchX = x;
		lastTouchY = y;
		// dragging stays false on a touch that misses every tile, so the moves and release that
		// follow do nothing.
		dragging = tryPickTile(x, y);

	}

	/**
	 * The dialog cannot be cancelled, so it closes only through one of its three buttons. The next
	 * and previous buttons both reset the round and call showNextWord, which needs this view's
	 * context to be a QuizActivity.
	 */
	private void showDialog(String message) {
		// custom dialog
		final Dialog dialog = new Dialog(context, R.style.ThemeWithCorners);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);
		// set the custom dialog components - text, image and button
		TextView text = (TextView) dialog.findViewById(R.id.txtQuiz);
		text.setTypeface(typeface);

		text.setText(message);

		ImageButton next = (ImageButton) dialog
				.findViewById(R.id.btnNext_puzzle);
		// if button is clicked, close the custom dialog
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reset();
				((QuizActivity) getContext()).showNextWord();
				invalidate();
				dialog.dismiss();
			}
		});

		ImageButton newGame = (ImageButton) dialog
				.findViewById(R.id.btnPrev_puzzle);
		// if button is clicked, close the custom dialog
		newGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reset();
				((QuizActivity) getContext()).showNextWord();
				invalidate();
				dialog.dismiss();
			}
		});

		ImageButton exit = (ImageButton) dialog.findViewById(R.id.btnExit);
		// if button is clicked, close the custom dialog
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit only closes the dialog, leaving the solved round on screen.
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	private void dragTo(float x, float y) {
		if (dragging) {
			// The move is measured from the previous event, not from the first touch, because
			// lastTouchX and lastTouchY are updated after each step.
			float deltaX = x - lastTouchX;
			float deltaY = y - lastTouchY;
			dragX = deltaX + tilePositions[dragIndex].x;
			dragY = deltaY + tilePositions[dragIndex].y;
			// The tile's top-left corner is truncated to whole pixels, while lastTouchX and
			// lastTouchY keep the fractional finger position.
			tilePositions[dragIndex].x = (int) dragX;
			tilePositions[dragIndex].y = (int) dragY;
			lastTouchX = x;
			lastTouchY = y;
		}
	}

	private void endDrag(float x, float y) {
		if (dragging) {
			// A failed drop sets idle back to true, so onDraw paints the tile in its home row
			// again.
			boolean placed = tryPlaceLetter(x, y);
			if (placed) {
				idle = false;
				correctCount++;
			} else {
				idle = true;
				if (wrongPlayer != null)
					wrongPlayer.start();
			}
		}
	}

	/**
	 * Checks slots in index order against the finger position, not the tile's corner. Every
	 * accepted drop records letterOrder[dragIndex], so placedIndices holds letter indices. A
	 * placed tile cannot be picked again, so no index repeats. For example, in "apple" the tile
	 * for letter 2 dropped on slot 1 is accepted and drawn at slot 2.
	 */
	private boolean tryPlaceLetter(float x, float y) {
		for (int i = 0; i < letterSlots.length; i++) {
			Point target = letterSlots[i];
			if (x > (target.x - dropTolerance)
					&& x < (target.x + dropTolerance)
					&& y > (target.y - dropTolerance)
					&& y < (target.y + dropTolerance)) {
				// now check if word has duplicate letters that need to be taken
				// into account
				if (matchPairs.size() > 0) {
					// With duplicates, a tile is also accepted on the slot of an equal letter and
					// recorded at its own letter index.
					if (letterOrder[dragIndex] == i) {
						placedIndices.add(i);
						return true;
					}
					if (word.charAt(letterOrder[dragIndex]) == word.charAt(i)) {
						placedIndices.add(letterOrder[dragIndex]);
						return true;
					}
				} else {
					if (letterOrder[dragIndex] == i) {
						placedIndices.add(i);
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * Tests tiles in order against a square of pickTolerance around each recorded center and stops
	 * at the first null center. A hit moves the tile's top-left corner to the finger and makes it
	 * the dragged tile.
	 */
	private boolean tryPickTile(float x, float y) {
		for (int i = 0; i < tileTargets.length; i++) {
			Point target = tileTargets[i];
			if (target != null) {
				// A tile whose letter is placed is no longer in the answer row.
				if (!placedIndices.contains(letterOrder[i])
						&& x > (target.x - pickTolerance)
						&& x < (target.x + pickTolerance)
						&& y > (target.y - pickTolerance)
						&& y < (target.y + pickTolerance)) {
					dragIndex = i;
					idle = false;
					tilePositions[i].x = (int) x;
					tilePositions[i].y = (int) y;
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	/*
	 * Calculate scale based on screen Dimensions
	 */
	public float computeScale(float designSize, int screenSize) {
		// Uses float division because designSize is a float: a height of 800 gives 80000 / 480 =
		// 166.67, then 1.67.
		int scaledScreenSize = screenSize * 100;
		return (scaledScreenSize / designSize) / 100;
	}

	public int scaleToScreen(int i) {
		return (int) Math.ceil(i * dimScale);
	}

	public void prepareRound() {
		// Does nothing while word is null.
		if (word != null) {
			letterOrder = new int[word.length()];
			for (int i = 0; i < word.length(); i++) {
				letterOrder[i] = i;
			}
			// shuffle the letter order
			for (int i = 0; i < letterOrder.length; i++) {
				// Fisher-Yates shuffle: j is uniform over i..length-1, so for a four-letter word
				// step 0 picks from positions 0 to 3, and the last step always keeps its element.
				int j = (int) (Math.random() * (word.length() - i)) + i;
				if (j != i) {
					int t = letterOrder[j];
					letterOrder[j] = letterOrder[i];
					letterOrder[i] = t;
				}
			}
			// See if this word contains any duplicate letters
			matchPairs = new ArrayList<Integer>();
			// Each pair of equal letters adds k then i, e.g. "apple" gives [1, 2]; tryPlaceLetter
			// only checks whether it is empty.
			for (int i = 1; i < word.length(); i++) {
				for (int k = 0; k < i; k++) {
					if (word.charAt(k) == word.charAt(i)) {
						matchPairs.add(k);
						matchPairs.add(i);
					}
				}
			}
		}
	}

	/**
	 * matchPairs is created only by prepareRound, so a round must have been prepared before reset
	 * runs. The recycled bitmap fields keep their references, and onDraw replaces them before
	 * drawing again.
	 */
	public void reset() {
		if (letterBackground != null)
			letterBackground.recycle();
		if (tileBitmap != null)
			tileBitmap.recycle();
		if (letterSlots != null)
			letterSlots = null;
		if (tileTargets != null)
			tileTargets = null;
		if (tilePositions != null)
			tilePositions = null;
		lastTouchX = 0;
		lastTouchY = 0;
		dragX = 0;
		dragY = 0;
		dragging = false;
		idle = true;
		if (placedIndices.size() > 0)
			placedIndices.clear();
		word = null;
		if (matchPairs.size() > 0)
			matchPairs.clear();
		correctCount = 0;
	}

	/**
	 * Frees the bitmaps and all four players; System.gc only requests a collection.
	 */
	public void release() {
		if (letterBackground != null)
			letterBackground.recycle();
		if (tileBitmap != null)
			tileBitmap.recycle();
		if (correctPlayer != null)
			correctPlayer.release();
		if (introPlayer != null)
			introPlayer.release();
		introPlayer = null;

		if (praisePlayer != null)
			praisePlayer.release();
		if (wrongPlayer != null)
			wrongPlayer.release();
		wrongPlayer = null;

		System.gc();
	}

	/**
	 * Draws the letter slots and the letter tiles
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/*
		 * coordinates are used for drawing layout elements - based on figure
		 * proportions on screen width/height
		 */
		int frameWidth = (int) (screenWidth * 0.8);

		int frameHeight = (int) (screenHeight * 0.4);

		int startX = (int) ((screenWidth - frameWidth) / 2.5);

		int startY = (int) (screenHeight * 0.08);

		// Slot width is a fixed fifth of 65% of the frame, whatever letterCount is. For 1080 by
		// 1920 the frame is 864 by 768, startX 86, startY 153, letterWidth 112, letterHeight 384
		// and margin 192. With the scaled offsets, slot i sits at x = 86 + 112i, y = 745, and home
		// tiles sit at y = 1225.
		int letterWidth = (int) ((frameWidth * 0.65) / 5);

		int letterHeight = (int) (frameHeight * 0.5);

		int margin = (frameHeight - letterHeight) / 2;

		// Slot positions are recorded only while idle, so they stay fixed during a drag;
		// letterSlots must hold at least letterCount entries.
		for (int i = 0; i < letterCount; i++) {

			int offsetX = (i * letterWidth) + startX;
			int offsetY = startY + margin;
			letterBackground = loadScaledBitmap(context,
					R.drawable.transparent_letter_bg, letterWidth, letterHeight);
			canvas.drawBitmap(letterBackground, offsetX, offsetY + rowOffset,
					null);
			if (idle) {
				letterSlots[i] = new Point();
				letterSlots[i].x = offsetX;
				letterSlots[i].y = offsetY + rowOffset;
			}
		}
		// A tile whose letter is placed causes every placed letter to be drawn at its own slot.
		// When not idle, the dragged tile follows tilePositions, and all other tiles sit in the
		// home row.
		for (int i = 0; i < letterCount; i++) {
			int offsetX = (i * letterWidth) + startX;
			int offsetY = startY + margin;
			if (!idle) {
				if (placedIndices.size() > 0) {
					if (placedIndices.contains(letterOrder[i])) {
						for (int j = 0; j < placedIndices.size(); j++) {

							// The tile image is looked up by name from its letter, so a drawable
							// named little_ plus each letter of the word is needed.
							String tileName = "drawable/little_"
									+ word.charAt(placedIndices.get(j));
							int id = context.getResources().getIdentifier(
									tileName, "drawable",
									context.getPackageName());
							tileBitmap = loadScaledBitmap(context, id,
									letterWidth, letterHeight);
							canvas.drawBitmap(tileBitmap,
									letterSlots[placedIndices.get(j)].x,
									letterSlots[placedIndices.get(j)].y, null);
						}
						continue;
					}

					if (dragIndex == i) {
						String tileName = "drawable/little_"
								+ word.charAt(letterOrder[i]);
						int id = context.getResources().getIdentifier(tileName,
								"drawable", context.getPackageName());
						tileBitmap = loadScaledBitmap(context, id, letterWidth,
								letterHeight);
						canvas.drawBitmap(tileBitmap, tilePositions[i].x,
								tilePositions[i].y, null);
						continue;
					} else {
						String tileName = "drawable/little_"
								+ word.charAt(letterOrder[i]);
						int id = context.getResources().getIdentifier(tileName,
								"drawable", context.getPackageName());
						tileBitmap = loadScaledBitmap(context, id, letterWidth,
								letterHeight);
					}
					canvas.drawBitmap(tileBitmap, offsetX, offsetY
							+ answerRowY, null);
					continue;
				} else {
					if (dragIndex == i) {
						String tileName = "drawable/little_"
								+ word.charAt(letterOrder[i]);
						int id = context.getResources().getIdentifier(tileName,
								"drawable", context.getPackageName());
						tileBitmap = loadScaledBitmap(context, id, letterWidth,
								letterHeight);
						canvas.drawBitmap(tileBitmap, tilePositions[i].x,
								tilePositions[i].y, null);
						continue;
					}
					String tileName = "drawable/little_"
							+ word.charAt(letterOrder[i]);
					int id = context.getResources().getIdentifier(tileName,
							"drawable", context.getPackageName());
					tileBitmap = loadScaledBitmap(context, id, letterWidth,
							letterHeight);
					canvas.drawBitmap(tileBitmap, offsetX,
							offsetY + answerRowY, null);
					continue;
				}
			} else {
				if (placedIndices.size() > 0) {
					if (placedIndices.contains(letterOrder[i])) {
						for (int j = 0; j < placedIndices.size(); j++) {

							String tileName = "drawable/little_"
									+ word.charAt(placedIndices.get(j));
							int id = context.getResources().getIdentifier(
									tileName, "drawable",
									context.getPackageName());
							tileBitmap = loadScaledBitmap(context, id,
									letterWidth, letterHeight);
							canvas.drawBitmap(tileBitmap,
									letterSlots[placedIndices.get(j)].x,
									letterSlots[placedIndices.get(j)].y, null);
						}
						continue;
					}

					String tileName = null;
					if (dragIndex == i) {
						tileName = "drawable/little_"
								+ word.charAt(letterOrder[i]);
					} else {
						tileName = "drawable/little_"
								+ word.charAt(letterOrder[i]);
					}
					int id = context.getResources().getIdentifier(tileName,
							"drawable", context.getPackageName());

					tileBitmap = loadScaledBitmap(context, id, letterWidth,
							letterHeight);
					canvas.drawBitmap(tileBitmap, offsetX, offsetY
							+ answerRowY, null);
				} else {
					// Tile centers and home corners are recorded only at round start, when idle
					// with nothing placed; later picks reuse them.
					String tileName = "drawable/little_"
							+ word.charAt(letterOrder[i]);
					int id = context.getResources().getIdentifier(tileName,
							"drawable", context.getPackageName());
					tileBitmap = loadScaledBitmap(context, id, letterWidth,
							letterHeight);
					canvas.drawBitmap(tileBitmap, offsetX,
							offsetY + answerRowY, null);
					tileTargets[i] = new Point();
					tileTargets[i].x = tileBitmap.getWidth() / 2 + offsetX;
					tileTargets[i].y = answerRowY + offsetY
							+ tileBitmap.getHeight() / 2;
					tilePositions[i] = new Point();
					tilePositions[i].x = offsetX;
					tilePositions[i].y = answerRowY + offsetY;

				}
			}
		}
		// check if finished, if so then draw info and say "Correct!"
		if (correctCount == letterCount) {
			// sound is the word
			String rawName = "raw/" + word;
			// The previous word's player is released before a new one is created for the raw
			// resource named after the word.
			if (correctPlayer != null)
				correctPlayer.release();
			correctPlayer = MediaPlayer.create(getContext(), context
					.getResources().getIdentifier(rawName, "raw",
							context.getPackageName()));
			if (correctPlayer != null)
				correctPlayer.start();
			showDialog("Correct !");
			// praise
			if (correctPlayer != null)
				correctPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// Picks one of the nine praise sounds, index 0 to 8, after the
								// word's sound finishes.
								int pos = (int) (Math.random() * praiseSounds.length);
								if (praisePlayer != null)
									praisePlayer.release();
								praisePlayer = MediaPlayer.create(getContext(),
										praiseSounds[pos]);
								if (praisePlayer != null)
									praisePlayer
											.start();

							}
						});
			// Resetting the count keeps later redraws from replaying the sound and showing the
			// dialog again.
			correctCount = 0;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beginDrag(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			dragTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			endDrag(x, y);
			break;
		// Other actions return without a redraw.
		default:
			return true;
		}
		// Force a re-draw
		invalidate();
		// Indicate event was handled
		return true;
	}

}
