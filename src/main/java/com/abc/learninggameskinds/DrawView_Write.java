/*
 * Lets a child trace the capital letter chosen by currentLetter. The design strokes in LETTERS are
 * scaled to the view, drawn as smooth guides, and each touch is checked against the stroke at
 * drawStep. onDraw and onTouch both call checkButtons first, so a button press read from
 * WriteLetterActivity resets progress before strokes() rebuilds the scaled points. A stroke counts
 * as traced only if the touch starts near its first point and passes near each later point in
 * order before lifting; drawStep then advances, and after the last stroke the letter's sound
 * plays. onDraw invalidates itself every frame, so changes to the static fields show without a
 * touch.
 */
package com.abc.learninggameskinds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter-tracing view of the Learn to write screen. It shows one capital letter at a time as a
 * light guide and lets the child trace its strokes in order.
 */
public class DrawView_Write extends View implements View.OnTouchListener {

	/**
	 * The letter shown, 0 to 25. Set by WriteLetterActivity's next and previous buttons.
	 */
	public static int currentLetter;
	/**
	 * Index of the stroke to be traced next; equal to the stroke count once the letter is done.
	 */
	public static int drawStep;

	/**
	 * Strokes of each letter in design units (800x480). Each stroke is x,y pairs in the order the
	 * finger must reach them: straight strokes take their two ends, round ones a few points along
	 * the curve.
	 */
	private static final int[][][] LETTERS = {
			// A
			{ { 400, 80, 330, 280 }, { 400, 80, 470, 280 }, { 355, 210, 445, 210 } },
			// B
			{ { 340, 80, 340, 280 },
					{ 340, 80, 400, 80, 440, 100, 445, 140, 420, 170, 340, 180 },
					{ 340, 180, 410, 180, 455, 205, 460, 245, 420, 275, 340, 280 } },
			// C
			{ { 450, 110, 400, 80, 350, 110, 330, 180, 350, 250, 400, 280, 450, 250 } },
			// D
			{ { 340, 80, 340, 280 },
					{ 340, 80, 400, 85, 455, 130, 470, 180, 455, 230, 400, 275, 340, 280 } },
			// E
			{ { 340, 80, 340, 280 }, { 340, 80, 460, 80 }, { 340, 180, 440, 180 },
					{ 340, 280, 460, 280 } },
			// F
			{ { 340, 80, 340, 280 }, { 340, 80, 460, 80 }, { 340, 180, 440, 180 } },
			// G
			{ { 455, 110, 400, 80, 350, 110, 330, 180, 350, 250, 400, 280, 450, 255, 465, 190 },
					{ 410, 190, 465, 190 } },
			// H
			{ { 335, 80, 335, 280 }, { 465, 80, 465, 280 }, { 335, 180, 465, 180 } },
			// I
			{ { 400, 80, 400, 280 }, { 360, 80, 440, 80 }, { 360, 280, 440, 280 } },
			// J
			{ { 440, 80, 440, 160, 440, 230, 425, 268, 390, 280, 355, 268, 338, 235 } },
			// K
			{ { 340, 80, 340, 280 }, { 460, 80, 340, 180 }, { 340, 180, 465, 280 } },
			// L
			{ { 345, 80, 345, 280 }, { 345, 280, 455, 280 } },
			// M
			{ { 320, 80, 320, 280 }, { 320, 80, 400, 200 }, { 400, 200, 480, 80 },
					{ 480, 80, 480, 280 } },
			// N
			{ { 330, 80, 330, 280 }, { 330, 80, 470, 280 }, { 470, 80, 470, 280 } },
			// O
			{ { 400, 80, 350, 110, 330, 180, 350, 250, 400, 280, 450, 250, 470, 180, 450, 110,
					400, 80 } },
			// P
			{ { 340, 80, 340, 280 },
					{ 340, 80, 410, 82, 455, 110, 455, 160, 410, 188, 340, 190 } },
			// Q
			{ { 400, 80, 350, 110, 330, 180, 350, 250, 400, 280, 450, 250, 470, 180, 450, 110,
					400, 80 }, { 410, 220, 470, 290 } },
			// R
			{ { 340, 80, 340, 280 },
					{ 340, 80, 410, 82, 455, 110, 455, 160, 410, 188, 340, 190 },
					{ 385, 190, 465, 280 } },
			// S
			{ { 460, 110, 420, 82, 370, 82, 335, 115, 350, 160, 400, 180, 450, 200, 465, 245,
					430, 278, 375, 280, 335, 250 } },
			// T
			{ { 330, 80, 470, 80 }, { 400, 80, 400, 280 } },
			// U
			{ { 335, 80, 335, 200, 350, 255, 400, 280, 450, 255, 465, 200, 465, 80 } },
			// V
			{ { 330, 80, 400, 280 }, { 400, 280, 470, 80 } },
			// W
			{ { 310, 80, 355, 280 }, { 355, 280, 400, 130 }, { 400, 130, 445, 280 },
					{ 445, 280, 490, 80 } },
			// X
			{ { 335, 80, 465, 280 }, { 465, 80, 335, 280 } },
			// Y
			{ { 335, 80, 400, 180 }, { 465, 80, 400, 180 }, { 400, 180, 400, 280 } },
			// Z
			{ { 335, 80, 465, 80 }, { 465, 80, 335, 280 }, { 335, 280, 465, 280 } } };

	/**
	 * One clip per letter, in the same A to Z order as LETTERS, picked by currentLetter once the
	 * last stroke of a letter is done.
	 */
	private static final int[] LETTER_SOUNDS = { R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e,
			R.raw.f, R.raw.g, R.raw.h, R.raw.i, R.raw.j, R.raw.k, R.raw.l, R.raw.m, R.raw.n,
			R.raw.o, R.raw.p, R.raw.q, R.raw.r, R.raw.s, R.raw.t, R.raw.u, R.raw.v, R.raw.w,
			R.raw.x, R.raw.y, R.raw.z };

	/** Half-width of the square around a point that counts as reaching it, in design units. */
	private static final float TOUCH_TOLERANCE = 40;

	/**
	 * Design-to-pixel factors set in onSizeChanged; they stay 1 until the first layout.
	 */
	private float scaleX = 1;
	private float scaleY = 1;
	/**
	 * The reach distance in pixels, derived from TOUCH_TOLERANCE and the smaller scale factor.
	 */
	private float tolerance = TOUCH_TOLERANCE;

	/** Scaled strokes of shownLetter; rebuilt when currentLetter or the view size changes. */
	private List<List<Point>> strokes = new ArrayList<List<Point>>();
	/**
	 * The value -1 forces strokes() to rebuild. onSizeChanged and checkButtons set it, so a new
	 * size or letter is never drawn from stale points.
	 */
	private int shownLetter = -1;

	/** True while a touch that began on the start of stroke drawStep is down. */
	private boolean tracing = false;
	/** Index of the next point of the stroke the finger must reach. */
	private int nextPoint;
	/**
	 * The trail of the current touch. It is drawn in fingerPaint over the guides and cleared at
	 * each down, up and cancel.
	 */
	private Path fingerPath = new Path();

	/**
	 * guidePaint draws strokes still to trace, donePaint those with an index below drawStep,
	 * fingerPaint the live trail and markPaint the filled dot at the start of the next stroke.
	 */
	private Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int markRadius;

	/**
	 * wrongPlayer lives as long as the view and is replayed from the start; letterPlayer is made
	 * anew for each finished letter. releaseResources frees both.
	 */
	private MediaPlayer wrongPlayer;
	private MediaPlayer letterPlayer;

	public DrawView_Write(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		// The stroke width doubles as the start-mark radius, so the dot is twice as wide as a
		// guide line.
		int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.colorStrokeWidth);
		int fingerWidth = getResources().getDimensionPixelOffset(R.dimen.pointStrokeWidth);
		markRadius = strokeWidth;
		setupPaint(guidePaint, Color.rgb(220, 220, 220), strokeWidth);
		setupPaint(donePaint, Color.rgb(252, 70, 147), strokeWidth);
		setupPaint(fingerPaint, Color.rgb(0, 102, 255), fingerWidth);
		markPaint.setColor(Color.rgb(0, 200, 0));
		markPaint.setStyle(Paint.Style.FILL);

		// Made once here; if create returns null, play skips it.
		wrongPlayer = MediaPlayer.create(context, R.raw.wrong);
	}

	/**
	 * Round joins and caps keep multi-point guides smooth at their bends and ends.
	 */
	private void setupPaint(Paint p, int color, int width) {
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(width);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Design coordinates span 800 wide by 480 high.
		scaleX = w / 800f;
		scaleY = h / 480f;
		tolerance = TOUCH_TOLERANCE * Math.min(scaleX, scaleY);
		// Makes strokes() rescale with the new factors on its next call.
		shownLetter = -1;
	}

	/** The scaled strokes of currentLetter. */
	private List<List<Point>> strokes() {
		// Rebuilds only when the letter changed or shownLetter was cleared; otherwise the same
		// list object is returned, so a caller must not keep it across a letter change.
		if (shownLetter != currentLetter) {
			strokes.clear();
			for (int[] design : LETTERS[currentLetter]) {
				List<Point> stroke = new ArrayList<Point>();
				for (int i = 0; i < design.length; i += 2) {
					// Math.ceil rounds each scaled coordinate up to a whole pixel; with scaleX
					// 1.5, x 355 becomes 532.5 and then 533.
					stroke.add(new Point((int) Math.ceil(design[i] * scaleX),
							(int) Math.ceil(design[i + 1] * scaleY)));
				}
				strokes.add(stroke);
			}
			shownLetter = currentLetter;
		}
		return strokes;
	}

	/**
	 * The buttons only set WriteLetterActivity's flags and currentLetter; this starts the chosen
	 * letter afresh. Runs from onDraw and before every touch.
	 */
	private void checkButtons() {
		// Both flags are cleared together, so one click of either button resets the view once.
		// drawStep, the trace and the trail go back to the start, and shownLetter -1 makes the new
		// currentLetter load.
		if (WriteLetterActivity.nextClicked || WriteLetterActivity.previousClicked) {
			WriteLetterActivity.nextClicked = false;
			WriteLetterActivity.previousClicked = false;
			drawStep = 0;
			tracing = false;
			fingerPath.reset();
			shownLetter = -1;
		}
	}

	/**
	 * A square test, not a circle. With tolerance 40, a touch at (430, 110) is near (400, 80)
	 * because both differences are 30, but (440, 80) is not, because the strict less-than excludes
	 * the edge.
	 */
	private boolean isNear(float x, float y, Point p) {
		return Math.abs(x - p.x) < tolerance && Math.abs(y - p.y) < tolerance;
	}

	/** A smooth line through all points of a stroke (a straight line for two points). */
	private Path strokePath(List<Point> pts) {
		Path path = new Path();
		// The stroke needs at least one point; every stroke in LETTERS has at least two.
		path.moveTo(pts.get(0).x, pts.get(0).y);
		// Each segment p1 to p2 is a cubic whose control points follow the neighbour difference
		// divided by 6; at the ends, p0 or p3 repeats the end point. For a two-point stroke both
		// controls lie on the line, which gives a straight segment.
		for (int i = 0; i + 1 < pts.size(); i++) {
			Point p0 = pts.get(Math.max(i - 1, 0));
			Point p1 = pts.get(i);
			Point p2 = pts.get(i + 1);
			Point p3 = pts.get(Math.min(i + 2, pts.size() - 1));
			path.cubicTo(p1.x + (p2.x - p0.x) / 6f, p1.y + (p2.y - p0.y) / 6f,
					p2.x - (p3.x - p1.x) / 6f, p2.y - (p3.y - p1.y) / 6f, p2.x, p2.y);
		}
		return path;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		checkButtons();
		List<List<Point>> letter = strokes();
		// Strokes before drawStep are finished and drawn in donePaint; the rest stay grey.
		for (int i = 0; i < letter.size(); i++) {
			canvas.drawPath(strokePath(letter.get(i)), i < drawStep ? donePaint : guidePaint);
		}
		// The green dot marks where the next stroke must begin; once drawStep reaches the stroke
		// count, no dot is drawn.
		if (drawStep < letter.size()) {
			Point start = letter.get(drawStep).get(0);
			canvas.drawCircle(start.x, start.y, markRadius, markPaint);
		}
		canvas.drawPath(fingerPath, fingerPaint);
		// Keeps drawing, so a letter chosen by the buttons shows without a touch.
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs before strokes are read, so a pending button press resets drawStep before this
		// touch is tested against it.
		checkButtons();
		List<List<Point>> letter = strokes();
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fingerPath.reset();
			if (drawStep >= letter.size()) {
				// The letter is finished; nothing left to trace.
				tracing = false;
			} else if (isNear(x, y, letter.get(drawStep).get(0))) {
				// The trace counts only if the touch starts within tolerance of the stroke's first
				// point. Point 0 is therefore already reached, and nextPoint starts at 1.
				tracing = true;
				nextPoint = 1;
				fingerPath.moveTo(x, y);
			} else {
				// A touch away from the start mark plays the wrong sound and is ignored until the
				// finger lifts.
				tracing = false;
				play(wrongPlayer);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracing) {
				fingerPath.lineTo(x, y);
				List<Point> stroke = letter.get(drawStep);
				// One move event may pass several points, so the loop advances while each next
				// point is near. Points must be reached in order; skipping one stops the count
				// there. Example: on A's first stroke (two points), reaching (330, 280) makes
				// nextPoint 2, the stroke size.
				while (nextPoint < stroke.size() && isNear(x, y, stroke.get(nextPoint))) {
					nextPoint++;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracing) {
				// Success needs every point reached before lifting, so drawStep rises by at most
				// one per touch.
				if (nextPoint == letter.get(drawStep).size()) {
					drawStep++;
					// After the last stroke the letter's sound plays once; later touches down only
					// clear the trail.
					if (drawStep == letter.size()) {
						sayLetter();
					}
				} else {
					play(wrongPlayer);
				}
			}
			tracing = false;
			fingerPath.reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the trace without the wrong sound and without progress.
			tracing = false;
			fingerPath.reset();
			break;
		default:
			// Other actions, such as extra pointers, change nothing and skip the redraw.
			return true;
		}
		invalidate();
		return true;
	}

	private void play(MediaPlayer player) {
		if (player != null) {
			// Rewinds so a replay starts from the beginning, whether the clip is still playing or
			// has finished.
			player.seekTo(0);
			player.start();
		}
	}

	private void sayLetter() {
		if (letterPlayer != null) {
			// The previous letter's player is released before a new one is made, so only one
			// letter player is held at a time.
			letterPlayer.release();
		}
		letterPlayer = MediaPlayer.create(getContext(), LETTER_SOUNDS[currentLetter]);
		play(letterPlayer);
	}

	/** Frees the players; called from WriteLetterActivity.onDestroy. */
	public void releaseResources() {
		// Fields are set to null so that play later skips the released wrong-sound player.
		if (wrongPlayer != null) {
			wrongPlayer.release();
			wrongPlayer = null;
		}
		if (letterPlayer != null) {
			letterPlayer.release();
			letterPlayer = null;
		}
	}
}
