/*
 * Draws a connect-the-dots puzzle: bubble images with number labels at scaled points, glowing line
 * segments between the dots already linked, and a picture that appears once every dot is joined.
 * Setters that use the view's scale (so setScale comes first) prepare the dots, texts, bubble
 * images, offsets and picture. onDraw then draws segments, bubbles and labels, and while doing so
 * records each dot's centre in dotPoints, which touch handling reads. A touch that goes down and
 * up on the next dot adds a segment; any other release plays a wrong-answer clip, and the final
 * segment reveals the picture and plays a praise clip. The progress count, the segment list,
 * hitRadius and currentDot are static, so all instances share them until resetForNext or
 * releaseAll clears them.
 */
package com.abc.learninggameskinds;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Every constructor registers the view as its own touch listener, so presses and releases reach
 * onTouch.
 */
public class DrawView_Dot extends View implements View.OnTouchListener {
	private int screenWidth;
	private int screenHeight;
	private Paint paint;

	private Bitmap mainPicture;
	private int strokeWidth;

	String[] dotTexts;
	Point[] dots;
	Typeface typeface;
	private Canvas canvas;
	private Context context;
	private Paint textPaint;
	private Bitmap[] dotBitmaps; // bubble images

	// Array of Feedback sounds
	private int[] praiseSounds = { R.raw.yupi, R.raw.thats_correct,
			R.raw.right, R.raw.perfect, R.raw.great, R.raw.excellent,
			R.raw.good_job, R.raw.nice, R.raw.keep_it_up, R.raw.good_thinking };

	/**
	 * Number of segments already drawn; the next dot to reach has key connectedDots + 1 in
	 * dotPoints.
	 */
	private static int connectedDots = 0;

	/**
	 * Each entry is one straight segment between two consecutive dot centres, redrawn on every
	 * frame.
	 */
	private static List<Path> connectedPaths = new ArrayList<Path>(); // Array
																		// List
																		// of
																		// linked
																		// dots
																		// in
																		// specified
																		// path
	private HashMap<Integer, Point> dotPoints = new HashMap<Integer, Point>(); // Hash
																				// Map
																				// of
																				// dot
																				// points
	private boolean isStartDot = false;
	/**
	 * Set on ACTION_DOWN; the following ACTION_UP only connects if the press also started on the
	 * next dot.
	 */
	private boolean nearNextDot = false;
	/**
	 * Half the side of the square hit box around a dot centre, in pixels.
	 */
	public static float hitRadius = 60f;
	/**
	 * Index into praiseSounds; resetForNext advances it and wraps after 9, matching the ten clips.
	 */
	private int praiseIndex = 0;
	/**
	 * Last key given to a non-start dot in dotPoints; keys run 1, 2, ... in drawing order.
	 */
	private int pointCount = 0;

	/**
	 * Read at call time by setDots, the offset setters, setDotTextSize and setMainPicture, so
	 * setScale must come before them.
	 */
	float scale = 1.0f;
	float textSize = 30;

	/**
	 * Added to each dot's top-left corner both when drawing bubbles and when computing hit
	 * centres.
	 */
	private int dotOffsetX = 0;
	private int dotOffsetY = 0;

	/**
	 * Added on top of the dot offset to place the label's baseline inside the bubble.
	 */
	private int textOffsetX = 0;
	private int textOffsetY = 0;

	private int mainOffsetX = 0;
	private int mainOffsetY = 0;
	// Variables for the random start point
	int startIndex = 0;
	int initialIndex = 0;
	int startDot = 0;
	int lastDot = 0;
	private boolean randomStart = false;
	/**
	 * Bubbles whose wrapped distance from startIndex is at most this value use image 0; setDots
	 * resets it to 0.
	 */
	int dotCounter = 0;
	/**
	 * Text index shown on the highlighted bubble; the other bubbles show currentDot + 1 onward.
	 */
	public static int currentDot = 0; 
	// Index of the dot whose text shows the current number
	private int highlightIndex = 0;
	// Media players to play all the sounds and keep references to prevent
	// garbage collection
	private MediaPlayer introSound = null;
	private MediaPlayer feedbackSound = null;

	private boolean dotsReady = false; // Must set done to draw dots
	private boolean drawingEnabled = true; // Must set done to draw
	private boolean pictureVisible = false; // Must set visible to draw
	private boolean mainPictureSet = false;
	private boolean dotImagesLoaded = false;
	private boolean textsSet = false;

	/**
	 * Cleared by setColor, so the fallback to black in drawDotText happens at most once.
	 */
	private boolean useDefaultColor = true;

	@SuppressWarnings("deprecation")
	public DrawView_Dot(Context c) {
		super(c);
		context = c;

		Display display = ((WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// hitRadius is static, so every new instance multiplies it again; with scale still at its
		// initial 1.0 the value does not change.
		hitRadius = hitRadius * scale;

		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
		// The dimension is converted to pixels, so the line width follows screen density.
		strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.dotStrokeWidth);

		// the paint of text
		textPaint = new Paint();
		
		// The Paint of lines
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.rgb(252, 70, 147));
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// A blur radius of 10 softens the stroke edges, giving the segments a glow.
		paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
	}

	@SuppressWarnings("deprecation")
	public DrawView_Dot(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		Display display = ((WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		hitRadius = hitRadius * scale;
		setFocusable(true);
		setFocusableInTouchMode(true);

		setOnTouchListener(this);

		strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.dotStrokeWidth);

		// the paint of text
		textPaint = new Paint();
		
		// the paint of lines
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.rgb(252, 70, 147));
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
		// Only the constructor used for XML inflation plays the intro sound. create() replaces
		// the instance from the next line, which is released first.
		introSound = new MediaPlayer();
		introSound.release();
		introSound = MediaPlayer.create(this.getContext(),
				R.raw.connect_the_dots_to_see_the_image);
		// MediaPlayer.create returns null when the clip cannot be prepared, hence the guard before
		// start.
		if (introSound != null) {
			introSound.start();
		}
	}

	@SuppressWarnings("deprecation")
	public DrawView_Dot(Context c, AttributeSet s, int defStyle) {
		super(c, s, defStyle);
		context = c;

		Display display = ((WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		hitRadius = hitRadius * scale;

		setFocusable(true);
		setFocusableInTouchMode(true);

		setOnTouchListener(this);

		strokeWidth = getResources().getDimensionPixelOffset(
				R.dimen.dotStrokeWidth);

		textPaint = new Paint();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.rgb(252, 70, 147));
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
	}

	/**
	 * Reads only the bounds first to get the native size, then decodes fully and resizes by scale,
	 * rounding up: a 401 px wide image at 0.5 becomes 201 px.
	 */
	private Bitmap loadScaledBitmap(Context context, int rsc, float scale) {
		Resources res = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, rsc, options);

		int bmpWidth = options.outWidth;
		int bmpHeight = options.outHeight;

		bmpWidth = (int) Math.ceil(bmpWidth * scale);
		bmpHeight = (int) Math.ceil(bmpHeight * scale);

		Bitmap result = BitmapFactory.decodeResource(res, rsc);
		result = Bitmap.createScaledBitmap(result, bmpWidth, bmpHeight, false);

		return result;
	}

	/**
	 * Stretches the decoded resource to exactly ceil(maxWidth) by ceil(maxHeight), ignoring the
	 * image's own proportions.
	 */
	private Bitmap loadBitmap(Context context, int rsc,
			float maxWidth, float maxHeight) {
		Resources res = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 4;
		BitmapFactory.decodeResource(res, rsc, options);

		Bitmap result = BitmapFactory.decodeResource(res, rsc);
		result = Bitmap.createScaledBitmap(result, (int) Math.ceil(maxWidth),
				(int) Math.ceil(maxHeight), false);

		return result;
	}

	/**
	 * Resizes by scale with both sizes rounded up and no filtering.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		bmpWidth = (int) Math.ceil(bmpWidth * scale);
		bmpHeight = (int) Math.ceil(bmpHeight * scale);

		Bitmap result = Bitmap.createScaledBitmap(bitmap, bmpWidth, bmpHeight, false);

		return result;
	}

	/**
	 * Called on ACTION_DOWN; remembers whether the press began on the next dot, so handleConnect
	 * can require both press and release on it.
	 */
	private void updateNearDot(float x, float y) {
		if (isNearDot(x, y, connectedDots + 1)) {
			nearNextDot = true;
		} else {
			nearNextDot = false;
		}
	}

	private void drawMainPicture(Canvas canvas) {
		canvas.drawBitmap(mainPicture, mainOffsetX, mainOffsetY, null);
	}

	/**
	 * bitmapIndex 0 is the highlighted bubble image, 1 the normal one.
	 */
	private void drawDotImage(Canvas canvas, int bitmapIndex, int pointIndex) {
		canvas.drawBitmap(dotBitmaps[bitmapIndex], dots[pointIndex].x
				+ dotOffsetX, dots[pointIndex].y + dotOffsetY, null);
		
	}

	/**
	 * Besides drawing the label, records the dot's centre for hit testing until dotPoints holds
	 * one entry per dot, so touches only work after a first draw.
	 */
	private void drawDotText(Canvas canvas, int bitmapIndex, int pointIndex,
			int textIndex) {
		if (!textsSet) {
			return;
		}
		// Text is drawn black until a color is set; setColor clears useDefaultColor.
		if (useDefaultColor) {
			//  pointIndex is pending dot point that waits to draw
			// textIndex is current number, that is needed to be draw in the
			// bubble
			setColor(Color.BLACK);
		}

		// A dot whose own entry in dotTexts has exactly two characters gets neither a label nor a
		// hit point.
		if (dotTexts[pointIndex].length() != 2) {
			canvas.drawText(dotTexts[textIndex], dots[pointIndex].x
					+ dotOffsetX + textOffsetX, dots[pointIndex].y + dotOffsetY
					+ textOffsetY, textPaint);

			// The start dot, whose label is currentDot, gets key 0 and the others get 1, 2, ... in
			// loop order, the same order in which drawDotTexts counts their labels up.
			if (dotPoints.size() != dots.length) {
				if (textIndex == currentDot) {
					isStartDot = true;
				}
				Point point = new Point();
				// The centre uses bubble 0's size, so loadDotImages must run before the first draw
				// once texts are set.
				point.x = dots[pointIndex].x + dotOffsetX + dotBitmaps[0].getWidth()
						/ 2;
				point.y = dots[pointIndex].y + dotOffsetY + dotBitmaps[0].getHeight()
						/ 2;

				if (isStartDot) {
					dotPoints.put(0, point);
					isStartDot = false;
				} else {
					pointCount++;
					dotPoints.put(pointCount, point);
				}
			}
		}
		
	}

	/**
	 * Scales in place and rounds up: (101, 40) at scale 1.5 becomes (152, 60).
	 */
	private void scalePoint(Point point) {
		point.set((int) Math.ceil(point.x * scale),
				(int) Math.ceil(point.y * scale));
	}

	/**
	 * Tests a square, not a circle: with hitRadius 60 and a centre at (100, 200), x must lie
	 * strictly between 40 and 160 and y between 140 and 260. A key equal to the map size is one
	 * past the last dot, so once the puzzle is complete every touch misses.
	 */
	private boolean isNearDot(float x, float y, int pos) {
		if (pos == dotPoints.size()) {
			return false;
		}

		Point point = dotPoints.get(pos);
		if (point == null) {
			return false;
		}
		return x > point.x - hitRadius && x < point.x + hitRadius
				&& y > point.y - hitRadius && y < point.y + hitRadius;
	}

	/**
	 * Runs on ACTION_UP. A hit appends a segment from the last reached dot to the next; with n
	 * dots the puzzle is complete after n - 1 segments. Any other release, including one after
	 * completion, plays the wrong clip.
	 */
	private void handleConnect(float x, float y) {
		if (isNearDot(x, y, connectedDots + 1) && nearNextDot) {
			Path path = new Path();
			Point from = dotPoints.get(connectedDots);
			path.moveTo(from.x, from.y);
			Point to = dotPoints.get(connectedDots + 1);
			path.lineTo(to.x, to.y);
			connectedPaths.add(path);
			connectedDots++;
			nearNextDot = false;
			if (connectedDots == dotPoints.size() - 1) {
				pictureVisible = true;
				playPraise(); // Play the next praise sound when done
			}
		} else {
			// Wrong dot touched: play the error sound
			if (feedbackSound != null) {
				// Releasing the previous player first keeps only one feedback clip alive at a
				// time.
				feedbackSound.release();
			}

			feedbackSound = MediaPlayer.create(this.getContext(),
					R.raw.wrong);
			if (feedbackSound != null) {
				feedbackSound.start();
			}
		}
	}

	/**
	 * Uses the canvas field set by onDraw, so it only works during a draw.
	 */
	private void drawConnections() {
		for (int i = 0; i < connectedPaths.size(); i++) {
			Path path = connectedPaths.get(i);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * This must run before drawDotTexts, because it sets highlightIndex to the last dot
	 * drawn with bubble 0. With startIndex 0 and dotCounter 0, only i = dots.length-1 passes the
	 * test.
	 */
	private void drawDotImages() {
		// With five dots, currentDot 0 and startIndex 2, dotIndex - startIndex is 0 at i = 1, so
		// dot 1 gets image 0 and becomes highlightIndex.
		int dotIndex = currentDot + 1;
		for (int i = 0; i < dots.length; i++) {
			if (wrapIndex(dotIndex - startIndex, dots.length) <= dotCounter) {
				if (dotImagesLoaded) {
					drawDotImage(canvas, 0, i);
					highlightIndex = i;
				}
			} else if (dotImagesLoaded) {
				drawDotImage(canvas, 1, i);
			}
			dotIndex++;
		}
	}

	/**
	 * Maps an index no smaller than -length into 0..length-1, for example (-1 + 5) % 5 = 4.
	 */
	private int wrapIndex(int index, int length) {
		return (index + length) % length;
	}

	/**
	 * With four dots, currentDot 0 and highlightIndex 3, dots 0, 1 and 2 show texts 1, 2 and 3,
	 * and dot 3 shows text 0.
	 */
	private void drawDotTexts() {
		int dotIndex = currentDot + 1;
		for (int i = 0; i < dots.length; i++) {
			if (i == highlightIndex) {
				drawDotText(canvas, 0, highlightIndex, currentDot);
			} else {
				drawDotText(canvas, 0, i, dotIndex);
				dotIndex++;
			}
		}
	}

	/**
	 * releaseAll recycles the bitmap without clearing mainPictureSet, so the isRecycled check
	 * keeps a recycled bitmap from being drawn.
	 */
	private void drawPicture() {
		if (mainPictureSet && pictureVisible) {
			if (!mainPicture.isRecycled()) {
				drawMainPicture(canvas);
				
			}
		}
	}

	/**
	 * Plays the clip at praiseIndex; only resetForNext moves the index, so the next puzzle plays
	 * the following clip.
	 */
	private void playPraise() {
		// Make sure last sound is stopped before playing next
		if (feedbackSound != null) {
			feedbackSound.release();
		}

		feedbackSound = MediaPlayer.create(this.getContext(),
				praiseSounds[praiseIndex]);
		if (feedbackSound != null) {
			feedbackSound.start();
		}
	}

	/**
	 * Clears progress, hit points and segments for the next puzzle but keeps dots, texts and
	 * images, so the next draw rebuilds dotPoints. It also stops and frees both players.
	 */
	public void resetForNext() {
		if (dotPoints.size() != 0) {
			dotPoints.clear();
		}
		isStartDot = false;
		praiseIndex++;
		highlightIndex = 0;
		if (praiseIndex > 9) {
			praiseIndex = 0;
		}
		connectedDots = 0;
		if (connectedPaths.size() != 0) {
			connectedPaths.clear();
		}

		// close any remaining sounds
		if (introSound != null) {
			introSound.reset();
			introSound.release();
			introSound = null;
		}
		if (feedbackSound != null) {
			feedbackSound.reset();
			feedbackSound.release();
			feedbackSound = null;
		}
		pointCount = 0;
	}

	/**
	 * Does nothing until setMainPicture has run; sizes are rounded up.
	 */
	public void scaleMainPicture(float scalefactor) {

		if (!mainPictureSet) {
			return;
		}
		mainPicture = scaleBitmap(mainPicture, scalefactor);
	}

	/**
	 * Both images are stretched to a 19th of the screen width and a 12th of its height: on 1080 ×
	 * 1920 that is 57 × 160 px.
	 */
	public void loadDotImages(int rsc1, int rsc2) {
		dotBitmaps = new Bitmap[2];
		dotBitmaps[0] = loadBitmap(context, rsc1,
				screenWidth / 19.0f, screenHeight / 12.0f);
		dotBitmaps[1] = loadBitmap(context, rsc2,
				screenWidth / 19.0f, screenHeight / 12.0f);
		dotImagesLoaded = true;
	}

	/**
	 * Afterwards onDraw skips the dots, the picture is recycled and all static progress, including
	 * currentDot, returns to zero; setDots and setMainPicture must run again before reuse.
	 */
	public void releaseAll() {
		// Reset all registers
		dotsReady = false;
		drawingEnabled = false;

		if (mainPicture != null) {
			mainPicture.recycle();
		}
		dots = null;
		connectedDots = 0;
		isStartDot = false;
		if (dotPoints.size() != 0) {
			dotPoints.clear();
		}
		if (connectedPaths.size() != 0) {
			connectedPaths.clear();
		}
		praiseIndex = 0;
		pointCount = 0;
		currentDot = 0;
		highlightIndex = 0;

		// close any remaining sounds
		if (introSound != null) {
			introSound.reset();
			introSound.release();
			introSound = null;
		}
		if (feedbackSound != null) {
			feedbackSound.reset();
			feedbackSound.release();
			feedbackSound = null;
		}
		System.gc();
	}

	/**
	 * Scaled at call time, rounding up, like the other offset setters.
	 */
	public void setDotOffset(int x, int y) {
		dotOffsetX = (int) Math.ceil(x * scale);
		dotOffsetY = (int) Math.ceil(y * scale);
	}

	public void setTextOffset(int x, int y) {
		textOffsetX = (int) Math.ceil(x * scale);
		textOffsetY = (int) Math.ceil(y * scale);
	}

	public void setMainOffset(int x, int y) {
		// the x and y position of the main picture
		mainOffsetX = (int) Math.ceil(x * scale);
		mainOffsetY = (int) Math.ceil(y * scale);
	}
	
	public int getDotCounter(){
		return dotCounter;
	}
	
	public Point[] getDots(){
		return dots;
	}
	
	public float getScale(){
		return scale;
	}

	/**
	 * Keeps the canvas in a field for the helpers. Segments are drawn under the bubbles, labels
	 * over them, and the picture, once visible, last over everything.
	 */
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		canvas = c;
		if (dotsReady) {
			drawConnections();
			drawDotImages();
			drawDotTexts();
		}
		drawPicture();

	}

	/**
	 * Returning true for every event, ACTION_DOWN included, lets the view receive the matching
	 * ACTION_UP; other actions change no state and trigger no redraw.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean shouldRedraw = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateNearDot(x, y);
			break;

		case MotionEvent.ACTION_UP:
			handleConnect(x, y);
			break;
		default:
			shouldRedraw = false;
			break;
		}
		if (shouldRedraw) {
			invalidate();
		}
		return true;
	}

	/**
	 * Sets the color of the text
	 * Defaults to black
	 */
	public void setColor(int color) {
		useDefaultColor = false;
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
	}

	/**
	 * Adjusts the font size of the dot text
	 */
	public void setDotTextSize(int size) {
		// Rounds the scaled size up: 30 at scale 1.5 gives 45.
		textSize = size;
		textSize = (int) Math.ceil(textSize * scale);
		textPaint.setTextSize(textSize);
	}

	/**
	 * Sets the texts drawn inside the dots
	 */
	public void setDotTexts(String[] text) {
		dotTexts = text;
		textsSet = true;
	}

	/**
	 * Sets array of points to have dot and lines connect to
	 */
	public void setDots(Point[] points) {
		// dotPoints is not cleared here; with the same dot count, old centres stay in use, so a
		// new puzzle also needs resetForNext.
		dotCounter = 0;
		dots = new Point[points.length];
		dotsReady = true;
		// Picks startIndex in 0..n-1 and sets lastDot to the dot before it, wrapping: a start of 0
		// with five dots gives lastDot 4.
		if(randomStart&&points!=null){
			startIndex = new Random().nextInt(points.length); 
			startDot = startIndex;
			lastDot = ((startIndex+points.length)-1)%points.length;
		}
		for (int i = 0; i < points.length; i++) {
			// Each point is copied before scaling, so later changes to the caller's array do not
			// move the dots.
			dots[i] = new Point(points[i].x, points[i].y);
			scalePoint(dots[i]);

		}
		
		drawingEnabled = true;
		pictureVisible = false;
		
	}

	/**
	 * Sets the image to be drawn
	 */
	public void setMainPicture(int rsc) {
		// Recycles the old bitmap before loading the new one at the current scale.
		if (mainPicture != null) {
			// release the previous image
			mainPicture.recycle();
			System.gc();
		}
		mainPicture = loadScaledBitmap(context, rsc, scale);
		mainPictureSet = true;

	}

	public void setPictureVisible(boolean val) {
		pictureVisible = val;
		invalidate();
	}
	
	public void setRandomStartPointActive(boolean isRandomStart){
		// Picks a start only if dots already exist; otherwise setDots picks one later because
		// randomStart stays set.
		if (dots != null && isRandomStart) {
			startIndex = Math.abs(new Random().nextInt()) % dots.length;
			initialIndex = startIndex;
			startDot = startIndex;
			lastDot = startIndex -1;
			if(lastDot<0){
				lastDot = dots.length - 1;
			}
		}
		randomStart = isRandomStart;
	}

	public void setScale(float s) {
		scale = s;
	}
	/**
	 * Set typeface of the text
	 */
	public void setTypeface(Typeface tf){
	   typeface = tf;
	   textPaint.setTypeface(typeface);
	}
}
