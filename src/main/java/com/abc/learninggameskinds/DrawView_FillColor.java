package com.abc.learninggameskinds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as its own touch listener in the two-argument constructor; the page number,
 * step index, page bitmap and hit tolerance are static, so every instance of the view shares them.
 */
@SuppressLint("NewApi")
public class DrawView_FillColor extends View implements View.OnTouchListener {

	/**
	 * Size of the default display rather than of the view; the page bitmap is stretched to this
	 * size and scaleX and scaleY are derived from it.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Page being traced, 0 for A through 25 for Z; it indexes allPaths, pageDrawables and
	 * pageColors, and within this class it is set only in onDraw from requestedPage.
	 */
	public static int currentPage;
	/**
	 * Index into the current letter's point list of the start point of the stroke in progress; a
	 * stroke runs from this point to the one after it. Being static it outlives an instance, which
	 * is why release sets it back to 0.
	 */
	private static int stepIndex;
	/**
	 * Mutable page image that committed strokes are painted into through canvas; onDraw replaces
	 * it on a page change and release recycles it.
	 */
	static Bitmap fillBitmap;
	/**
	 * Factor derived from the display width that sizes touchTolerance; unlike scaleX and scaleY it
	 * is an offset plus a ratio, not a plain ratio.
	 */
	float scale;
	/**
	 * Half-width in pixels of the square hit box around a point; the constructor sets it to 60
	 * times scale.
	 */
	public static float touchTolerance = 60;
	/**
	 * Guide points per letter, entered in design space and scaled to screen pixels in place by
	 * buildPaths. Consecutive points form a stroke; where onUp skips an index, that point only
	 * ends one stroke and the next index starts a new one elsewhere.
	 */
	List<Point> pathPointsA = new ArrayList<Point>();
	List<Point> pathPointsB = new ArrayList<Point>();
	List<Point> pathPointsC = new ArrayList<Point>();
	List<Point> pathPointsD = new ArrayList<Point>();
	List<Point> pathPointsE = new ArrayList<Point>();
	List<Point> pathPointsF = new ArrayList<Point>();
	List<Point> pathPointsG = new ArrayList<Point>();
	List<Point> pathPointsH = new ArrayList<Point>();
	List<Point> pathPointsI = new ArrayList<Point>();
	List<Point> pathPointsJ = new ArrayList<Point>();
	List<Point> pathPointsK = new ArrayList<Point>();
	List<Point> pathPointsL = new ArrayList<Point>();
	List<Point> pathPointsM = new ArrayList<Point>();
	List<Point> pathPointsN = new ArrayList<Point>();
	List<Point> pathPointsO = new ArrayList<Point>();
	List<Point> pathPointsP = new ArrayList<Point>();
	List<Point> pathPointsQ = new ArrayList<Point>();
	List<Point> pathPointsR = new ArrayList<Point>();
	List<Point> pathPointsS = new ArrayList<Point>();
	List<Point> pathPointsT = new ArrayList<Point>();
	List<Point> pathPointsU = new ArrayList<Point>();
	List<Point> pathPointsV = new ArrayList<Point>();
	List<Point> pathPointsW = new ArrayList<Point>();
	List<Point> pathPointsX = new ArrayList<Point>();
	List<Point> pathPointsY = new ArrayList<Point>();
	List<Point> pathPointsZ = new ArrayList<Point>();

	/**
	 * Holds the 26 letter lists in page order, so allPaths.get(currentPage) in onDown returns the
	 * list for the letter on screen; the order of the add calls in buildPaths must match the page
	 * numbers.
	 */
	ArrayList<List<Point>> allPaths = new ArrayList<List<Point>>();
	/**
	 * Extra targets for the stem-and-bowl letters B, D, P and R: a stem top near where the bowl
	 * arc begins, and stem points that the closing line of a bowl must reach. They start in design
	 * space and buildPaths scales each once.
	 */
	Point stemTopB = new Point(400, 80);
	Point upperBowlB = new Point(344, 173);
	Point lowerBowlB = new Point(344, 275);
	Point stemTopD = new Point(400, 80);
	Point bowlEndD = new Point(350, 275);
	Point stemTopP = new Point(400, 85);
	Point bowlEndP = new Point(340, 200);
	Point stemTopR = new Point(400, 85);
	Point bowlEndR = new Point(348, 190);
	/**
	 * Finger position from the previous move event, in screen pixels, for the bowl steps that test
	 * it: the bowl is accepted when this older position, not the current one, lies near the bowl's
	 * end point. Its initial design value is scaled in buildPaths.
	 */
	Point lastTouch = new Point(400, 75);
	Context appContext;
	/**
	 * Shared by the on-screen preview and every commit into the page bitmap; after onDraw has run,
	 * its colour is the page colour and its width colorStrokeWidth.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Live preview of the stroke in progress, drawn over the bitmap by onDraw but never part of
	 * it; it is cleared at the start of each move, after each commit and on release.
	 */
	Path path = new Path();
	/**
	 * Draws into fillBitmap, so whatever is drawn here stays in the page image; onDraw rebinds it
	 * to the current fillBitmap on every pass.
	 */
	Canvas canvas;
	/**
	 * True when the current touch began inside the hit box of the start point; onMove does nothing
	 * while it is false, and on most pages onUp treats false as a miss.
	 */
	private boolean touchHit = false;
	/**
	 * Set once the stroke's end is reached during a drag and left set even if the finger then
	 * moves away, so releasing anywhere afterwards still advances the step; onUp clears it when it
	 * advances.
	 */
	private boolean stepDone = false;
	/**
	 * Design space that all guide coordinates and arc bounds are written in.
	 */
	float designHeight = 480;
	float designWidth = 800;
	float scaleX;
	float scaleY;
	/**
	 * Pixel widths read from dimension resources; onDraw leaves the paint at colorStrokeWidth for
	 * the strokes.
	 */
	int pointStrokeWidth;
	int colorStrokeWidth;
	/**
	 * Current sweep in degrees of a growing arc preview: arcSweep grows clockwise by 5 per move
	 * event, arcSweepDown counter-clockwise by 5. Every page shares them; onUp and page changes
	 * set them back to 5 and -5.
	 */
	float arcSweep = 5;
	float arcSweepDown = -5;
	/**
	 * Phases of the stem-and-bowl step: the first flag of each pair stays true until the finger
	 * reaches the stem top, and the Finished flag is true from the commit of the bowl arc until
	 * the closing line reaches the stem.
	 */
	private boolean flagD = true;
	private boolean flagDFinished = false;
	private boolean flagB = true;
	private boolean flagBFinished = false;
	private boolean flagP = true;
	private boolean flagPFinished = false;
	private boolean flagR = true;
	private boolean flagRFinished = false;
	public static boolean isEnabled = true;
	/**
	 * Player for the letter's sound, created anew on each completion; the previous one is released
	 * first so its native resources are freed.
	 */
	private MediaPlayer completionPlayer;
	private MediaPlayer wrongPlayer;
	/**
	 * Public so other code can ask for a page; onDraw applies it and sets it back to 0 at the end
	 * of each pass.
	 */
	public static int requestedPage;

	/**
	 * Page image per page number, index 0 for A; onDraw decodes the entry for requestedPage.
	 */
	private int[] pageDrawables = { R.drawable.fill_a, R.drawable.fill_b,
			R.drawable.fill_c, R.drawable.fill_d, R.drawable.fill_e,
			R.drawable.fill_f, R.drawable.fill_g, R.drawable.fill_h,
			R.drawable.fill_i, R.drawable.fill_j, R.drawable.fill_k,
			R.drawable.fill_l, R.drawable.fill_m, R.drawable.fill_n,
			R.drawable.fill_o, R.drawable.fill_p, R.drawable.fill_q,
			R.drawable.fill_r, R.drawable.fill_s, R.drawable.fill_t,
			R.drawable.fill_u, R.drawable.fill_v, R.drawable.fill_w,
			R.drawable.fill_x, R.drawable.fill_y, R.drawable.fill_z };

	/**
	 * Stroke colour per page number as #rrggbb strings, parsed with Color.parseColor in onDraw.
	 */
	private String[] pageColors = { "#ff33cc", "#9933ff", "#cccc99", "#00ff00",
			"#9900cc", "#ff3300", "#0033ff", "#ff0066", "#ffff33", "#3300cc",
			"#33ffff", "#cc33cc", "#ccbd00", "#fa8b9b", "#f3ca57", "#009e97",
			"#fe6309", "#9c1e8a", "#f9df53", "#f95f66", "#eea8dc", "#eec6a2",
			"#41a4de", "#ec59a9", "#330000", "#fc4a8d" };

	/**
	 * Only calls the superclass, so the paint setup, scale factors, bitmap, canvas, point lists
	 * and wrong-answer player made by the two-argument constructor stay unset.
	 */
	public DrawView_FillColor(Context context) {
		super(context);

	}

	/**
	 * Used when the view is inflated from a layout. It sizes everything from the display, prepares
	 * the paint, loads page A into a mutable display-sized bitmap wrapped by canvas, builds the
	 * scaled point lists and loads the wrong-answer sound; scaleX and scaleY must be set before
	 * buildPaths, which reads them.
	 */
	public DrawView_FillColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight(); // deprecated

		// set up ratios for the coordinates in the Path Point Variables.
		// how the screen width compares to 480.
		int difference = screenWidth - 480;
		// With a 1600 pixel wide display, difference is 1120, 1120 / 950 is about 1.179, and
		// adding 0.66 gives a scale of about 1.839. At 480 pixels the scale is 0.66, and narrower
		// displays give less.
		scale = (float) (difference) / 950;
		scale = (float) .66 + scale;
		// Screen-to-design ratios: a 1600 by 960 display gives scaleX = 2.0 and scaleY = 2.0.
		scaleX = ratio(designWidth, screenWidth);
		scaleY = ratio(designHeight, screenHeight);
		// With scale 1.839 each hit box reaches about 110.3 pixels either side of its point; being
		// static, the value is overwritten by every instance built.
		touchTolerance = 60 * scale;

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The view is its own listener, so all its touches reach onTouch.
		this.setOnTouchListener(this);
		// Stroke style with round joins and caps; the colour stays white until onDraw sets the
		// page colour.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);

		Resources r = getResources();
		// getDimensionPixelOffset converts the dimension to whole pixels by truncation.
		pointStrokeWidth = r
				.getDimensionPixelOffset(R.dimen.pointStrokeWidth);

		colorStrokeWidth = r
				.getDimensionPixelOffset(R.dimen.colorStrokeWidth);

		appContext = context;

		fillBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);

		/*
		 * make a mutable copy of the image
		 */
		fillBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fill_a).copy(Bitmap.Config.ARGB_8888, true);

		// Stretches the image to the display size, ignoring aspect ratio, so its pixels line up
		// with the guide points scaled by scaleX and scaleY; the final true asks for filtered
		// scaling.
		fillBitmap = Bitmap.createScaledBitmap(fillBitmap, screenWidth,
				screenHeight, true);

		// canvas that draws onto the page bitmap
		canvas = new Canvas(fillBitmap);

		// Must come after scaleX and scaleY are set, since it scales every guide point with them.
		buildPaths();
		// Wrong-answer sound, played by onUp when a release does not complete the step.
		wrongPlayer = MediaPlayer.create(getContext(), R.raw.wrong);
	}

	/**
	 * Starts a drag: it is accepted only when the touch lands in the hit box of the current start
	 * point of this page's letter. On a hit any leftover preview is cleared; on a miss touchHit
	 * goes false and the rest of the gesture draws nothing.
	 */
	private void onDown(float first, float second, int pageNumber) {
		List<Point> pagePoints = allPaths.get(pageNumber);
		if (hitTest(first, second, stepIndex, pagePoints)) {
			touchHit = true;
			path.reset();
		} else {
			touchHit = false;
		}
	}

	/**
	 * Tells whether (first, second) lies strictly inside the square of half-width touchTolerance
	 * around the point at index in the list.
	 */
	private boolean hitTest(float first, float second, int index,
			List<Point> pathPoints) {
		// After the last stroke stepIndex sits on the final point, so onMove's lookups at
		// stepIndex + 1 equal the list size and get false here instead of an exception. Callers
		// must pass an index no larger than the size.
		if (index == pathPoints.size()) {
			return false;
		}
		Point nextPoint = pathPoints.get(index);
		if (nextPoint == null) {
			return false;
		} else {
			// Example with scaleX and scaleY 2.0 and tolerance 110.3: A's first point (385, 69)
			// becomes (770, 138), so x must lie between 659.7 and 880.3 and y between 27.7 and
			// 248.3, edges excluded.
			return (first > nextPoint.x - touchTolerance
					&& first < nextPoint.x + touchTolerance
					&& second > nextPoint.y - touchTolerance && second < nextPoint.y
						+ touchTolerance);
		}

	}

	/**
	 * Runs on each move event of an accepted drag and rebuilds the preview from scratch. Straight
	 * strokes draw a line from the start point to the finger and, once the finger is in the hit
	 * box of the next point, paint the exact segment into the bitmap and set stepDone. Curved
	 * strokes instead grow an arc by 5 degrees per event, so the arc's progress depends on how
	 * many move events arrive rather than on where the finger is, until a hit test or a count ends
	 * the step.
	 */
	private void onMove(float first, float second, int pageNumber) {
		if (touchHit) {
			/*
			 * Line-to if hit
			 */
			path.reset();
			// Arc bounds are set per case from scaled design coordinates; this fresh RectF stays
			// empty until one of those set calls runs.
			RectF rect = new RectF();
			switch (pageNumber) {

			// Pages 0, 4, 5, 7, 8, 10 to 13, 19 and 21 to 25 use this straight-segment rule for
			// every step; other pages use it for their straight steps.
			case 0:
				Point currentPointA = pathPointsA.get(stepIndex);
				// The preview is anchored at the start point on every event, so the line always
				// runs from there to the finger.
				path.moveTo(currentPointA.x, currentPointA.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsA)) {
					Point nextPointA = pathPointsA.get(stepIndex + 1);
					path.lineTo(nextPointA.x, nextPointA.y);
					// Commits the snapped segment, ending at the exact guide point rather than at
					// the finger.
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			// B: step 0 is the straight stem, then step 2 the upper bowl and step 3 the lower
			// bowl, each an arc followed by a closing line back to the stem; step 2 first needs
			// the finger at stemTopB.
			case 1:
				Point currentPointB = pathPointsB.get(stepIndex);
				path.moveTo(currentPointB.x, currentPointB.y);

				// do this only after the first step.
				if (stepIndex > 0) {

					// draw stem
					if (flagB && first > stemTopB.x - touchTolerance
							&& first < stemTopB.x + touchTolerance) {
						// Within the stem top's x band the flag clears only when y is also inside;
						// until then the preview line follows the finger, and outside the x band
						// no stem preview is drawn. Step 3 skips this phase because onUp leaves
						// flagB false.
						if (second > stemTopB.y - touchTolerance
								&& second < stemTopB.y + touchTolerance) {
							path.lineTo(stemTopB.x, stemTopB.y);
							flagB = false;
						} else {
							path.lineTo(first, second);
						}
					}

					// draw arcs
					if (!flagB && !flagBFinished) {
						// if on the last step.
						if (stepIndex == 3) {
							// Lower bowl: the oval spans design x 339 to 471 and y 173 to 275.
							// Start angle 270 is the oval's top and a positive sweep turns
							// clockwise on screen, so 180 degrees ends at its bottom.
							rect.set(scaleXValue(339), scaleYValue(173),
									scaleXValue(471), scaleYValue(275));

							// This step tests the current touch against point 4, not lastTouch as
							// the upper bowl does.
							if (!hitTest(first, second, stepIndex + 1,
									pathPointsB)) {
								// increase arc sweep so it appears to draw
								// while user swipes.
								if (arcSweep <= 180) {
									// Grows the arc 5 degrees per move event; from 5 to 180 that
									// takes 36 events, after which the preview shows no arc until
									// the finger reaches point 4.
									path.arcTo(rect, 270, arcSweep, true);
									arcSweep += 5;
								}
							} else {
								// The whole half oval is committed at once, whatever sweep the
								// preview had reached.
								path.arcTo(rect, 270, 180, true);
								canvas.drawPath(path, paint);
								path.reset();
								flagBFinished = true;
							}
						} else {
							// other arc position
							rect.set(scaleXValue(339), scaleYValue(80),
									scaleXValue(451), scaleYValue(173));
							// check if last touch inside proper arc position
							if (!hitTest(lastTouch.x, lastTouch.y,
									stepIndex + 1, pathPointsB)) {
								// Upper bowl: the test uses lastTouch, the previous event's
								// position, against point 3, so the commit happens one move event
								// after the finger first enters that box.
								path.lineTo(stemTopB.x, stemTopB.y);
								if (arcSweep <= 180) {
									path.arcTo(rect, 270, arcSweep, true);
									arcSweep += 5;
								}

							} else {
								// Draws the line to the stem top and then the arc into the bitmap,
								// and sets flagBFinished so later events go on to the closing
								// line.
								path.lineTo(stemTopB.x, stemTopB.y);
								canvas.drawPath(path, paint);
								path.arcTo(rect, 270, 180, true);
								canvas.drawPath(path, paint);
								path.reset();
								flagBFinished = true;
							}
						}
					}

					// keep track of the last touch point
					lastTouch = new Point((int) first, (int) second);

					// Once the arc is committed, it is redrawn on every move. A closing line then
					// runs from the arc's lower end back to the stem. Reaching lowerBowlB (lower
					// bowl) or upperBowlB (upper bowl) finishes the step.
					if (flagBFinished) {
						Point currentPointB2 = pathPointsB.get(stepIndex);
						path.moveTo(currentPointB2.x, currentPointB2.y);
						if (stepIndex == 3) {
							path.arcTo(rect, 270, 180, true);
							canvas.drawPath(path, paint);
							path.reset();
							// The closing line starts at scaled design (400, 275), near the arc's
							// lower end; a new Point is passed because scalePoint changes its
							// argument. The step is done once the finger is within touchTolerance
							// of lowerBowlB.
							currentPointB2 = scalePoint(new Point(400, 275));
							path.moveTo(currentPointB2.x, currentPointB2.y);

							if (first > lowerBowlB.x - touchTolerance
									&& first < lowerBowlB.x + touchTolerance) {
								if (second > lowerBowlB.y - touchTolerance
										&& second < lowerBowlB.y + touchTolerance) {
									path.lineTo(lowerBowlB.x, lowerBowlB.y);
									canvas.drawPath(path, paint);
									flagBFinished = false;
									path.reset();
									stepDone = true;
								} else {
									path.lineTo(first, second);
								}
							}
						} else {
							path.lineTo(stemTopB.x, stemTopB.y);
							path.arcTo(rect, 270, 180, true);
							canvas.drawPath(path, paint);

							path.reset();
							// Same closing rule for the upper bowl, from scaled design (400, 173)
							// to upperBowlB.
							currentPointB2 = scalePoint(new Point(400, 173));
							path.moveTo(currentPointB2.x, currentPointB2.y);

							if (first > upperBowlB.x - touchTolerance
									&& first < upperBowlB.x + touchTolerance) {
								if (second > upperBowlB.y - touchTolerance
										&& second < upperBowlB.y + touchTolerance) {
									path.lineTo(upperBowlB.x, upperBowlB.y);
									canvas.drawPath(path, paint);
									flagBFinished = false;
									path.reset();
									stepDone = true;
								} else {
									path.lineTo(first, second);
								}
							}
						}

					}

				} else {
					// Step 0 is the plain stem, from point 0 to point 1.
					path.moveTo(currentPointB.x, currentPointB.y);
					if (hitTest(first, second, stepIndex + 1, pathPointsB)) {
						Point nextPointB = pathPointsB.get(stepIndex + 1);
						path.lineTo(nextPointB.x, nextPointB.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			// C: one step from point 0 to point 1. The oval spans design x 316 to 508; starting at
			// 295 degrees, upper right, a sweep of -230 runs counter-clockwise over the top, left
			// side and bottom and ends at 65 degrees, lower right.
			case 2:
				Point currentPointC = pathPointsC.get(stepIndex);
				path.moveTo(currentPointC.x, currentPointC.y);

				// draw arc
				rect.set(scaleXValue(316), scaleYValue(83), scaleXValue(508),
						scaleYValue(275));
				// Reaching point 1 commits the full arc regardless of how far the preview had
				// grown.
				if (hitTest(first, second, stepIndex + 1, pathPointsC)) {
					path.arcTo(rect, 295, -230, true);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {

					// The preview grows from -5 to -230, which takes 46 move events, then stops
					// growing.
					if (arcSweepDown >= -230) {
						path.arcTo(rect, 295, arcSweepDown, true);
						arcSweepDown -= 5;
					}
				}
				break;

			// D: step 0 is the stem, then onUp moves to step 2, the bowl: finger to stemTopD, then
			// an arc that grows only while the finger moves less than 50 pixels between events,
			// then a closing line back to the stem bottom.
			case 3:
				Point currentPointD = pathPointsD.get(stepIndex);
				path.moveTo(currentPointD.x, currentPointD.y);

				// draw circle
				if (stepIndex == 2) {
					// Bowl oval from design (314, 83) to (503, 275); from its top at 270 degrees a
					// clockwise sweep of 180 ends at its bottom.
					rect.set(scaleXValue(314), scaleYValue(83),
							scaleXValue(503), scaleYValue(275));

					if (flagD && first > stemTopD.x - touchTolerance
							&& first < stemTopD.x + touchTolerance) {
						if (second > stemTopD.y - touchTolerance
								&& second < stemTopD.y + touchTolerance) {
							path.lineTo(stemTopD.x, stemTopD.y);
							flagD = false;
						} else {
							path.lineTo(first, second);
						}
					}
					if (!flagD && !flagDFinished) {
						// check if last touch inside proper arc position
						if (hitTest(lastTouch.x, lastTouch.y, stepIndex + 1,
								pathPointsD)) {
							// The previous touch lies in the box of point 3, the stem bottom, so
							// line and half oval go into the bitmap together.
							path.lineTo(stemTopD.x, stemTopD.y);
							canvas.drawPath(path, paint);
							path.arcTo(rect, 270, 180, true);
							canvas.drawPath(path, paint);
							path.reset();
							flagDFinished = true;
						} else {
							// isNearPoint uses a fixed 50-pixel box, not touchTolerance, so a jump
							// of 50 pixels or more between move events adds no arc to the preview
							// and leaves the sweep unchanged.
							if (isNearPoint(first, second, lastTouch)) {
								path.lineTo(stemTopD.x, stemTopD.y);
								if (arcSweep <= 180) {
									path.arcTo(rect, 270, arcSweep, true);
									arcSweep += 5;
								}
							}
						}
					}

					// keep track of the last touch point
					lastTouch = new Point((int) first, (int) second);

					// After the commit each move draws line and arc again, then waits for the
					// finger near bowlEndD at the stem bottom, with a preview line from scaled
					// design (400, 275) while the finger is in bowlEndD's x band.
					if (flagDFinished) {
						Point currentPointD2 = pathPointsD.get(stepIndex);
						path.moveTo(currentPointD2.x, currentPointD2.y);
						path.lineTo(stemTopD.x, stemTopD.y);
						path.arcTo(rect, 270, 180, true);
						canvas.drawPath(path, paint);
						path.reset();
						currentPointD2 = scalePoint(new Point(400, 275));
						path.moveTo(currentPointD2.x, currentPointD2.y);
						if (first > bowlEndD.x - touchTolerance
								&& first < bowlEndD.x + touchTolerance) {
							if (second > bowlEndD.y - touchTolerance
									&& second < bowlEndD.y + touchTolerance) {
								path.lineTo(bowlEndD.x, bowlEndD.y);
								canvas.drawPath(path, paint);
								flagDFinished = false;
								path.reset();
								stepDone = true;
							} else {
								path.lineTo(first, second);
							}
						}
					}
				} else {
					// Step 0, from point 0 to point 1, is a straight segment.
					if (hitTest(first, second, stepIndex + 1, pathPointsD)) {
						Point nextPointD = pathPointsD.get(stepIndex + 1);
						path.lineTo(nextPointD.x, nextPointD.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			case 4:
				Point currentPointE = pathPointsE.get(stepIndex);
				path.moveTo(currentPointE.x, currentPointE.y);

				if (hitTest(first, second, stepIndex + 1, pathPointsE)) {
					Point nextPointE = pathPointsE.get(stepIndex + 1);
					path.lineTo(nextPointE.x, nextPointE.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 5:
				Point currentPointF = pathPointsF.get(stepIndex);
				path.moveTo(currentPointF.x, currentPointF.y);

				if (hitTest(first, second, stepIndex + 1, pathPointsF)) {
					Point nextPointF = pathPointsF.get(stepIndex + 1);
					path.lineTo(nextPointF.x, nextPointF.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			// G: step 0 is an arc alone, then onUp jumps to step 2, the straight bar from point 2
			// to point 3.
			case 6:
				Point currentPointG = pathPointsG.get(stepIndex);
				path.moveTo(currentPointG.x, currentPointG.y);

				// draw arc
				if (stepIndex == 0) {
					// Oval from design (294, 82) to (470, 278); starting at 312 degrees and
					// sweeping -310 counter-clockwise past the top, left side and bottom, it ends
					// at 2 degrees, just below the right end of its horizontal diameter.
					rect.set(scaleXValue(294), scaleYValue(82),
							scaleXValue(470), scaleYValue(278));
					if (hitTest(first, second, stepIndex + 1, pathPointsG)) {
						path.arcTo(rect, 312, -310, true);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						// The preview reaches -310 after 62 move events.
						if (arcSweepDown >= -310) {
							path.arcTo(rect, 312, arcSweepDown, true);
							arcSweepDown -= 5;
						}
					}
				} else {
					if (hitTest(first, second, stepIndex + 1, pathPointsG)) {
						Point nextPointG = pathPointsG.get(stepIndex + 1);
						path.lineTo(nextPointG.x, nextPointG.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			case 7:
				Point currentPointH = pathPointsH.get(stepIndex);
				path.moveTo(currentPointH.x, currentPointH.y);

				if (hitTest(first, second, stepIndex + 1, pathPointsH)) {
					Point nextPointH = pathPointsH.get(stepIndex + 1);
					path.lineTo(nextPointH.x, nextPointH.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 8:
				Point currentPointI = pathPointsI.get(stepIndex);
				path.moveTo(currentPointI.x, currentPointI.y);

				if (hitTest(first, second, stepIndex + 1, pathPointsI)) {
					Point nextPointI = pathPointsI.get(stepIndex + 1);
					path.lineTo(nextPointI.x, nextPointI.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			// J: step 0 is the stem down to point 1, step 1 the hook arc to point 2, and after
			// onUp skips index 2, step 3 is the top bar from point 3 to point 4.
			case 9:
				Point currentPointJ = pathPointsJ.get(stepIndex);
				path.moveTo(currentPointJ.x, currentPointJ.y);

				// draw arc
				if (stepIndex == 1) {
					// Small oval from design (315, 245) to (395, 280); from 0 degrees, its right
					// end, a clockwise sweep of 182 runs under the bottom to just above its
					// leftmost point.
					rect.set(scaleXValue(315), scaleYValue(245),
							scaleXValue(395), scaleYValue(280));
					if (hitTest(first, second, stepIndex + 1, pathPointsJ)) {
						path.arcTo(rect, 0, 182, true);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						// The last preview arc drawn is 180 degrees, since the next value, 185,
						// exceeds the limit of 182.
						if (arcSweep <= 182) {
							path.arcTo(rect, 0, arcSweep, true);
							arcSweep += 5;
						}
					}
				} else {
					if (hitTest(first, second, stepIndex + 1, pathPointsJ)) {
						Point nextPointJ = pathPointsJ.get(stepIndex + 1);
						path.lineTo(nextPointJ.x, nextPointJ.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			case 10:
				Point currentPointK = pathPointsK.get(stepIndex);
				path.moveTo(currentPointK.x, currentPointK.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsK)) {
					Point nextPointK = pathPointsK.get(stepIndex + 1);
					path.lineTo(nextPointK.x, nextPointK.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;
			case 11:
				Point currentPointL = pathPointsL.get(stepIndex);
				path.moveTo(currentPointL.x, currentPointL.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsL)) {
					Point nextPointL = pathPointsL.get(stepIndex + 1);
					path.lineTo(nextPointL.x, nextPointL.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 12:
				Point currentPointM = pathPointsM.get(stepIndex);
				path.moveTo(currentPointM.x, currentPointM.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsM)) {
					Point nextPointM = pathPointsM.get(stepIndex + 1);
					path.lineTo(nextPointM.x, nextPointM.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 13:
				Point currentPointN = pathPointsN.get(stepIndex);
				path.moveTo(currentPointN.x, currentPointN.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsN)) {
					Point nextPointN = pathPointsN.get(stepIndex + 1);
					path.lineTo(nextPointN.x, nextPointN.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			// O: a single step with no end target. The oval spans design (305, 83) to (485, 276)
			// and is traced counter-clockwise from its top; the step completes by count alone.
			case 14:
				Point currentPointO = pathPointsO.get(stepIndex);
				path.moveTo(currentPointO.x, currentPointO.y);

				// draw circle
				rect.set(scaleXValue(305), scaleYValue(83), scaleXValue(485),
						scaleYValue(276));

				// Once stepDone is set, each further move commits the near-full circle to the
				// bitmap again.
				if (stepDone) {
					path.arcTo(rect, 270, -359, true);
					canvas.drawPath(path, paint);
					path.reset();
				} else {
					// From -5 the preview draws sweeps down to -355, 71 events; on the 72nd, -360
					// fails the test and stepDone is set, and the 73rd commits the circle.
					if (arcSweepDown >= -359) {
						path.arcTo(rect, 270, arcSweepDown, true);
						arcSweepDown -= 5;
					} else {
						stepDone = true;
					}
				}

				break;

			// P: step 0 is the stem, then step 2 the bowl from stemTopP, accepted through
			// lastTouch, followed by a closing line from scaled design (400, 200) to bowlEndP.
			case 15:
				Point currentPointP = pathPointsP.get(stepIndex);
				path.moveTo(currentPointP.x, currentPointP.y);

				// do this only after the first step.
				if (stepIndex > 0) {

					// draw stem
					if (flagP && first > stemTopP.x - touchTolerance
							&& first < stemTopP.x + touchTolerance) {
						if (second > stemTopP.y - touchTolerance
								&& second < stemTopP.y + touchTolerance) {
							path.lineTo(stemTopP.x, stemTopP.y);
							flagP = false;
						} else {
							path.lineTo(first, second);
						}
					}

					// draw arcs
					if (!flagP && !flagPFinished) {
						// Oval from design (339, 85) to (461, 200), swept clockwise 180 degrees
						// from its top to its bottom.
						rect.set(scaleXValue(339), scaleYValue(85),
								scaleXValue(461), scaleYValue(200));

						// check if last touch inside proper arc position
						if (hitTest(lastTouch.x, lastTouch.y, stepIndex + 1,
								pathPointsP)) {
							path.lineTo(stemTopP.x, stemTopP.y);
							canvas.drawPath(path, paint);
							path.arcTo(rect, 270, 180, true);
							canvas.drawPath(path, paint);
							path.reset();
							flagPFinished = true;
						} else {
							path.lineTo(stemTopP.x, stemTopP.y);
							if (arcSweep <= 180) {
								path.arcTo(rect, 270, arcSweep, true);
								arcSweep += 5;
							}

						}
					}

					// keep track of the last touch point
					lastTouch = new Point((int) first, (int) second);

					if (flagPFinished) {
						Point currentPointP2 = pathPointsP.get(stepIndex);
						path.moveTo(currentPointP2.x, currentPointP2.y);
						path.lineTo(stemTopP.x, stemTopP.y);
						path.arcTo(rect, 270, 180, true);
						canvas.drawPath(path, paint);

						path.reset();
						currentPointP2 = scalePoint(new Point(400, 200));
						path.moveTo(currentPointP2.x, currentPointP2.y);

						if (first > bowlEndP.x - touchTolerance
								&& first < bowlEndP.x + touchTolerance) {
							if (second > bowlEndP.y - touchTolerance
									&& second < bowlEndP.y + touchTolerance) {
								path.lineTo(bowlEndP.x, bowlEndP.y);
								canvas.drawPath(path, paint);
								flagPFinished = false;
								path.reset();
								stepDone = true;
							} else {
								path.lineTo(first, second);
							}
						}

					}

				} else {
					if (hitTest(first, second, stepIndex + 1, pathPointsP)) {
						Point nextPointP = pathPointsP.get(stepIndex + 1);
						path.lineTo(nextPointP.x, nextPointP.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			// Q: step 0 is a counted circle as on page O, with no end target; onUp then skips to
			// step 2, the tail from point 2 to point 3.
			case 16:
				Point currentPointQ = pathPointsQ.get(stepIndex);
				path.moveTo(currentPointQ.x, currentPointQ.y);

				if (stepIndex == 0) {
					rect.set(scaleXValue(314), scaleYValue(82),
							scaleXValue(476), scaleYValue(254));
					// Once 72 move events have set stepDone, each later move commits the circle;
					// onUp also draws it before advancing.
					if (stepDone) {
						path.arcTo(rect, 270, -359, true);
						canvas.drawPath(path, paint);
						path.reset();
					} else {
						if (arcSweepDown >= -359) {
							path.arcTo(rect, 270, arcSweepDown, true);
							arcSweepDown -= 5;
						} else {
							stepDone = true;
						}
					}
				} else {
					if (hitTest(first, second, stepIndex + 1, pathPointsQ)) {
						Point nextPointQ = pathPointsQ.get(stepIndex + 1);
						path.lineTo(nextPointQ.x, nextPointQ.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}

				}

				break;

			// R: step 0 is the stem, step 2 the bowl with its closing line, and after onUp skips
			// index 3, step 4 is the leg from point 4 to point 5.
			case 17:
				Point currentPointR = pathPointsR.get(stepIndex);
				path.moveTo(currentPointR.x, currentPointR.y);

				// do this only for the step starting at point index 2.
				if (stepIndex == 2) {

					// draw stem
					if (flagR && first > stemTopR.x - touchTolerance
							&& first < stemTopR.x + touchTolerance) {
						if (second > stemTopR.y - touchTolerance
								&& second < stemTopR.y + touchTolerance) {
							path.lineTo(stemTopR.x, stemTopR.y);
							flagR = false;
						} else {
							path.lineTo(first, second);
						}
					}

					// draw arcs
					if (!flagR && !flagRFinished) {
						rect.set(scaleXValue(339), scaleYValue(85),
								scaleXValue(471), scaleYValue(190));

						// check if last touch inside proper arc position
						if (hitTest(lastTouch.x, lastTouch.y, stepIndex + 1,
								pathPointsR)) {
							path.lineTo(stemTopR.x, stemTopR.y);
							canvas.drawPath(path, paint);
							// R's bowl sweeps 175 degrees instead of 180, both when committed and
							// as the preview limit.
							path.arcTo(rect, 270, 175, true);

							canvas.drawPath(path, paint);
							path.reset();
							flagRFinished = true;
						} else {
							path.lineTo(stemTopR.x, stemTopR.y);
							if (arcSweep <= 175) {
								path.arcTo(rect, 270, arcSweep, true);
								arcSweep += 5;
							}
						}
					}

					// keep track of the last touch point
					lastTouch = new Point((int) first, (int) second);

					if (flagRFinished) {
						Point currentPointR2 = pathPointsR.get(stepIndex);
						path.moveTo(currentPointR2.x, currentPointR2.y);
						path.lineTo(stemTopR.x, stemTopR.y);
						path.arcTo(rect, 270, 175, true);
						canvas.drawPath(path, paint);
						path.reset();
						// Closing line from scaled design (400, 190) to bowlEndR, the stem point
						// at design (348, 190).
						currentPointR2 = scalePoint(new Point(400, 190));
						path.moveTo(currentPointR2.x, currentPointR2.y);

						if (first > bowlEndR.x - touchTolerance
								&& first < bowlEndR.x + touchTolerance) {
							if (second > bowlEndR.y - touchTolerance
									&& second < bowlEndR.y + touchTolerance) {
								path.lineTo(bowlEndR.x, bowlEndR.y);
								canvas.drawPath(path, paint);
								flagRFinished = false;
								path.reset();
								stepDone = true;
							} else {
								path.lineTo(first, second);
							}
						}

					}

				} else {
					if (hitTest(first, second, stepIndex + 1, pathPointsR)) {
						Point nextPointR = pathPointsR.get(stepIndex + 1);
						path.lineTo(nextPointR.x, nextPointR.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			// S: three steps with no skipping: an upper arc to point 1, a straight segment from
			// point 1 to point 2, and a lower arc to point 3.
			case 18:
				Point currentPointS = pathPointsS.get(stepIndex);
				path.moveTo(currentPointS.x, currentPointS.y);

				if (stepIndex == 0) {
					// Upper oval from design (354, 78) to (471, 170); from 320 degrees, upper
					// right, a sweep of -180 runs counter-clockwise over the top and left side and
					// ends at 140 degrees, lower left.
					rect.set(scaleXValue(354), scaleYValue(78),
							scaleXValue(471), scaleYValue(170));
					// draw arc
					if (!hitTest(first, second, stepIndex + 1, pathPointsS)) {
						if (arcSweepDown >= -180) {
							path.arcTo(rect, 320, arcSweepDown, true);
							arcSweepDown -= 5;
						}
					} else {
						path.arcTo(rect, 320, -180, true);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					}
				} else if (stepIndex == 1) {

					if (hitTest(first, second, stepIndex + 1, pathPointsS)) {
						Point nextPointS = pathPointsS.get(stepIndex + 1);
						path.lineTo(nextPointS.x, nextPointS.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				} else if (stepIndex == 2) {
					// Lower oval from design (339, 183) to (466, 278); from 320 degrees a
					// clockwise sweep of 190 passes the right side and bottom and ends at 150
					// degrees, lower left. The preview grows for 38 events, up to 190.
					rect.set(scaleXValue(339), scaleYValue(183),
							scaleXValue(466), scaleYValue(278));
					// draw arc
					if (!hitTest(first, second, stepIndex + 1, pathPointsS)) {
						if (arcSweep <= 190) {
							path.arcTo(rect, 320, arcSweep, true);
							arcSweep += 5;
						}
					} else {
						path.arcTo(rect, 320, 190, true);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					}
				}
				break;

			case 19:
				Point currentPointT = pathPointsT.get(stepIndex);
				path.moveTo(currentPointT.x, currentPointT.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsT)) {
					Point nextPointT = pathPointsT.get(stepIndex + 1);
					path.lineTo(nextPointT.x, nextPointT.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			// U: step 0 is the left side down to point 1, step 1 the bottom arc to point 2, and
			// step 2 the right side up to point 3.
			case 20:
				Point currentPointU = pathPointsU.get(stepIndex);
				path.moveTo(currentPointU.x, currentPointU.y);

				// draw arc
				if (stepIndex == 1) {
					// Oval from design (332, 160) to (477, 270); from 182 degrees, just above its
					// left end, a sweep of -182 runs counter-clockwise under the bottom to 0
					// degrees, its right end.
					rect.set(scaleXValue(332), scaleYValue(160),
							scaleXValue(477), scaleYValue(270));
					if (hitTest(first, second, stepIndex + 1, pathPointsU)) {
						path.arcTo(rect, 182, -182, true);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						if (arcSweepDown >= -182) {
							path.arcTo(rect, 182, arcSweepDown, true);
							arcSweepDown -= 5;
						}
					}
				} else {

					if (hitTest(first, second, stepIndex + 1, pathPointsU)) {
						Point nextPointU = pathPointsU.get(stepIndex + 1);
						path.lineTo(nextPointU.x, nextPointU.y);
						canvas.drawPath(path, paint);
						path.reset();
						stepDone = true;
					} else {
						path.lineTo(first, second);
					}
				}
				break;

			case 21:
				Point currentPointV = pathPointsV.get(stepIndex);
				path.moveTo(currentPointV.x, currentPointV.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsV)) {
					Point nextPointV = pathPointsV.get(stepIndex + 1);
					path.lineTo(nextPointV.x, nextPointV.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 22:
				Point currentPointW = pathPointsW.get(stepIndex);
				path.moveTo(currentPointW.x, currentPointW.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsW)) {
					Point nextPointW = pathPointsW.get(stepIndex + 1);
					path.lineTo(nextPointW.x, nextPointW.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 23:
				Point currentPointX = pathPointsX.get(stepIndex);
				path.moveTo(currentPointX.x, currentPointX.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsX)) {
					Point nextPointX = pathPointsX.get(stepIndex + 1);
					path.lineTo(nextPointX.x, nextPointX.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 24:
				Point currentPointY = pathPointsY.get(stepIndex);
				path.moveTo(currentPointY.x, currentPointY.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsY)) {
					Point nextPointY = pathPointsY.get(stepIndex + 1);
					path.lineTo(nextPointY.x, nextPointY.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			case 25:
				Point currentPointZ = pathPointsZ.get(stepIndex);
				path.moveTo(currentPointZ.x, currentPointZ.y);
				if (hitTest(first, second, stepIndex + 1, pathPointsZ)) {
					Point nextPointZ = pathPointsZ.get(stepIndex + 1);
					path.lineTo(nextPointZ.x, nextPointZ.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepDone = true;
				} else {
					path.lineTo(first, second);
				}
				break;

			}

		}
	}

	/**
	 * Ends a gesture: clears the preview, then per page either advances stepIndex when stepDone is
	 * set, redrawing a straight segment into the bitmap first, or plays the wrong sound, and plays
	 * the letter's sound once stepIndex reaches the letter's last point. The extra increment after
	 * some indexes skips a point that only ends a stroke, so the next step starts at a new place.
	 */
	private void onUp(float first, float second, int pageNumber) {

		path.reset();
		switch (pageNumber) {

		// A: strokes start at points 0, 2 and 4, so indexes 1 and 3 are skipped and the third
		// stroke leaves the index at 5, the last point. A release whose touch was not accepted
		// does nothing on this page, not even the wrong sound.
		case 0:
			if (touchHit) {
				if (stepDone && touchHit) {
					Point currentPointA = pathPointsA.get(stepIndex);
					path.moveTo(currentPointA.x, currentPointA.y);
					Point nextPointA = pathPointsA.get(stepIndex + 1);
					path.lineTo(nextPointA.x, nextPointA.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepIndex += 1;
					// Trace: from 0 the index goes to 1 and on to 2; from 2 to 3 and on to 4; from
					// 4 to 5 with no skip.
					if (stepIndex == 1 || stepIndex == 3) {
						stepIndex += 1;
					}
					stepDone = false;
				} else {
					wrongPlayer.start();
				}
				touchHit = false;
				// The test is on stepIndex alone, so any later accepted release on this page with
				// the index still 5 starts the sound again.
				if (stepIndex == 5) {
					if (completionPlayer != null) completionPlayer.release();
					completionPlayer = MediaPlayer.create(getContext(),
							R.raw.a);
					completionPlayer.start();
				}
			}
			break;

		// B: this branch covers the bowl steps 2 and 3 of an accepted drag. Success moves to the
		// next index and clears both B flags, so the lower bowl starts straight in the arc phase;
		// success or not, the arc sweep and lastTouch are reset for the next try.
		case 1:
			if (stepIndex > 0 && touchHit) {
				if (stepDone) {
					++stepIndex;
					stepDone = false;
					flagB = false;
					flagBFinished = false;
				} else {
					wrongPlayer.start();
				}
				arcSweep = 5;
				path.reset();
				// lastTouch is parked at scaled design (400, 70), away from the bowl end points,
				// so the first lastTouch test of the next attempt starts from there and not from
				// where this drag ended.
				lastTouch = new Point(400, 70);
				lastTouch = scalePoint(lastTouch);
				touchHit = false;
			} else {
				// Reached on step 0, or on a later step whose drag was not accepted; only step 0
				// with stepDone redraws the stem and advances, 0 to 1 and on to 2, and everything
				// else plays the wrong sound.
				if (stepDone && touchHit && stepIndex == 0) {
					Point currentPointB = pathPointsB.get(stepIndex);
					path.moveTo(currentPointB.x, currentPointB.y);
					Point nextPointB = pathPointsB.get(stepIndex + 1);
					path.lineTo(nextPointB.x, nextPointB.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepIndex += 1;
					if (stepIndex == 1) {
						stepIndex += 1;
					}
					touchHit = false;
					stepDone = false;
				} else {
					wrongPlayer.start();
				}
			}
			// Index 4 is the last point, reached after the lower bowl.
			if (stepIndex == 4) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.b);
				completionPlayer.start();
			}
			break;

		// C: a single arc step, so index 1 completes it; the sweep is reset only after an accepted
		// drag.
		case 2:
			if (touchHit) {
				if (stepDone) {
					stepDone = false;
					++stepIndex;
				} else {
					wrongPlayer.start();
				}
				arcSweepDown = -5;
				path.reset();
			}
			touchHit = false;
			if (stepIndex == 1) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.c);
				completionPlayer.start();
			}
			break;

		// D: the bowl step 2 is handled first, and success makes the index 3, the last point. For
		// an accepted drag lastTouch is parked at scaled design (590, 70), far to the right of the
		// stem.
		case 3:
			if (stepIndex == 2) {
				if (touchHit) {
					if (stepDone) {
						stepDone = false;
						++stepIndex;
					} else {
						wrongPlayer.start();
					}
					arcSweep = 5;
					path.reset();
					lastTouch = new Point(590, 70);
					lastTouch = scalePoint(lastTouch);
				}
				touchHit = false;
			} else {
				// Step 0: the stem is redrawn and the index goes from 0 to 1 and on to 2.
				if (stepDone && touchHit) {
					Point currentPointD = pathPointsD.get(stepIndex);
					path.moveTo(currentPointD.x, currentPointD.y);
					Point nextPointD = pathPointsD.get(stepIndex + 1);
					path.lineTo(nextPointD.x, nextPointD.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepIndex += 1;
					if (stepIndex == 1) {
						stepIndex += 1;
					}
					touchHit = false;
					stepDone = false;
				} else {
					wrongPlayer.start();
				}
			}
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.d);
				completionPlayer.start();
			}
			break;

		// E: four strokes start at points 0, 2, 4 and 6, so 1, 3 and 5 are skipped and index 7
		// completes the letter. Unlike page A, a release after an unaccepted touch plays the wrong
		// sound.
		case 4:
			if (stepDone && touchHit) {
				Point currentPointE = pathPointsE.get(stepIndex);
				path.moveTo(currentPointE.x, currentPointE.y);
				Point nextPointE = pathPointsE.get(stepIndex + 1);
				path.lineTo(nextPointE.x, nextPointE.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1 || stepIndex == 3 || stepIndex == 5) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			if (stepIndex == 7) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.e);
				completionPlayer.start();
				touchHit = false;
			} else {
				touchHit = false;
			}

			break;

		// F: strokes start at points 0, 2 and 4; index 5 completes it.
		case 5:
			if (stepDone && touchHit) {
				Point currentPointF = pathPointsF.get(stepIndex);
				path.moveTo(currentPointF.x, currentPointF.y);
				Point nextPointF = pathPointsF.get(stepIndex + 1);
				path.lineTo(nextPointF.x, nextPointF.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1 || stepIndex == 3) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			if (stepIndex == 5) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.f);
				completionPlayer.start();
				touchHit = false;
			} else {
				touchHit = false;
			}
			break;

		case 6:
			// G: the arc of step 0 is already in the bitmap from onMove, so nothing is redrawn;
			// success goes from 0 to 1 and on to 2, the bar's start, and the bar ends the letter
			// at 3.
			if (stepIndex == 0 && touchHit) {
				arcSweepDown = -5;
				path.reset();
				if (stepDone == false) {
					wrongPlayer.start();
				} else {
					++stepIndex;
					if (stepIndex == 1) {
						stepIndex += 1;
					}
					stepDone = false;
				}
			} else if (stepDone && touchHit) {
				Point currentPointG = pathPointsG.get(stepIndex);
				path.moveTo(currentPointG.x, currentPointG.y);
				Point nextPointG = pathPointsG.get(stepIndex + 1);
				path.lineTo(nextPointG.x, nextPointG.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.g);
				completionPlayer.start();
			}
			break;

		// H: three strokes from points 0, 2 and 4, done at 5.
		case 7:
			if (stepDone && touchHit) {
				Point currentPointH = pathPointsH.get(stepIndex);
				path.moveTo(currentPointH.x, currentPointH.y);
				Point nextPointH = pathPointsH.get(stepIndex + 1);
				path.lineTo(nextPointH.x, nextPointH.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1 || stepIndex == 3) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			if (stepIndex == 5) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.h);
				completionPlayer.start();
				touchHit = false;
			} else {
				touchHit = false;
			}
			break;

		// I: same pattern as H, done at 5.
		case 8:
			if (stepDone && touchHit) {
				Point currentPointI = pathPointsI.get(stepIndex);
				path.moveTo(currentPointI.x, currentPointI.y);
				Point nextPointI = pathPointsI.get(stepIndex + 1);
				path.lineTo(nextPointI.x, nextPointI.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1 || stepIndex == 3) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			if (stepIndex == 5) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.i);
				completionPlayer.start();
				touchHit = false;
			} else {
				touchHit = false;
			}
			break;

		case 9:
			// J: success on the hook step goes from 1 to 2 and on to 3, skipping point 2, which
			// only ends the hook; steps 0 and 3 are straight and advance by one, so the stem leads
			// straight into the hook and index 4 ends the letter.
			if (stepIndex == 1 && touchHit) {
				arcSweep = 5;
				path.reset();
				if (stepDone == false) {
					wrongPlayer.start();
				} else {
					++stepIndex;
					if (stepIndex == 2) {
						stepIndex += 1;
					}
					stepDone = false;
				}
			} else if (stepDone && touchHit) {
				Point currentPointJ = pathPointsJ.get(stepIndex);
				path.moveTo(currentPointJ.x, currentPointJ.y);
				Point nextPointJ = pathPointsJ.get(stepIndex + 1);
				path.lineTo(nextPointJ.x, nextPointJ.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 4) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.j);
				completionPlayer.start();
			}
			break;

		// K: three strokes from points 0, 2 and 4; index 5 completes it.
		case 10:
			if (stepDone && touchHit) {
				Point currentPointK = pathPointsK.get(stepIndex);
				path.moveTo(currentPointK.x, currentPointK.y);
				Point nextPointK = pathPointsK.get(stepIndex + 1);
				path.lineTo(nextPointK.x, nextPointK.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1 || stepIndex == 3) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			if (stepIndex == 5) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.k);
				completionPlayer.start();
				touchHit = false;
			} else {
				touchHit = false;
			}
			break;

		// L: points 0, 1 and 2 form one continuous line, so nothing is skipped and index 2
		// completes it.
		case 11:
			if (stepDone && touchHit) {
				Point currentPointL = pathPointsL.get(stepIndex);
				path.moveTo(currentPointL.x, currentPointL.y);
				Point nextPointL = pathPointsL.get(stepIndex + 1);
				path.lineTo(nextPointL.x, nextPointL.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 2) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.l);
				completionPlayer.start();
			}
			break;

		// M: only index 1 is skipped; strokes run 0 to 1, then 2 to 3, 3 to 4 and 4 to 5, so the
		// later strokes continue from each other's end points.
		case 12:
			if (stepDone && touchHit) {
				Point currentPointM = pathPointsM.get(stepIndex);
				path.moveTo(currentPointM.x, currentPointM.y);
				Point nextPointM = pathPointsM.get(stepIndex + 1);
				path.lineTo(nextPointM.x, nextPointM.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 5) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.m);
				completionPlayer.start();
			}
			break;

		// N: after the stem, index 1 is skipped; the diagonal 2 to 3 and the right side 3 to 4 are
		// continuous, and index 4 completes it.
		case 13:
			if (stepDone && touchHit) {
				Point currentPointN = pathPointsN.get(stepIndex);
				path.moveTo(currentPointN.x, currentPointN.y);
				Point nextPointN = pathPointsN.get(stepIndex + 1);
				path.lineTo(nextPointN.x, nextPointN.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 4) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.n);
				completionPlayer.start();
			}
			break;

		// O: touchHit is not checked here, so any release plays the wrong sound unless the counted
		// circle has finished; the sweep is reset in every case.
		case 14:
			if (stepDone) {
				stepDone = false;
				++stepIndex;
			} else {
				wrongPlayer.start();
			}
			path.reset();
			arcSweepDown = -5;
			touchHit = false;
			if (stepIndex == 1) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.o);
				completionPlayer.start();
			}
			break;

		// P: the bowl step 2 leads to index 3, the last point; step 0 redraws the stem and goes
		// from 0 to 2.
		case 15:
			if (stepIndex > 0 && touchHit) {
				if (stepDone) {
					++stepIndex;
					stepDone = false;
				} else {
					wrongPlayer.start();
				}
				arcSweep = 5;
				path.reset();
				lastTouch = new Point(400, 70);
				lastTouch = scalePoint(lastTouch);
			} else {
				if (stepDone && touchHit) {
					Point currentPointP = pathPointsP.get(stepIndex);
					path.moveTo(currentPointP.x, currentPointP.y);
					Point nextPointP = pathPointsP.get(stepIndex + 1);
					path.lineTo(nextPointP.x, nextPointP.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepIndex += 1;
					if (stepIndex == 1) {
						stepIndex += 1;
					}
					stepDone = false;
				} else {
					wrongPlayer.start();
				}
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.p);
				completionPlayer.start();
			}
			break;

		case 16:
			// Q: the circle is committed into the bitmap once more before the index goes from 0 to
			// 1 and on to 2.
			if (stepIndex == 0 && touchHit) {
				if (stepDone) {
					stepDone = false;
					RectF rect = new RectF();

					rect.set(scaleXValue(314), scaleYValue(83),
							scaleXValue(476), scaleYValue(255));

					path.arcTo(rect, 270, -359, true);
					canvas.drawPath(path, paint);
					++stepIndex;
					if (stepIndex == 1) {
						stepIndex += 1;
					}
				} else {
					wrongPlayer.start();
				}
				arcSweepDown = -5;
				path.reset();
			} else if (stepDone && touchHit) {
				Point currentPointQ = pathPointsQ.get(stepIndex);
				path.moveTo(currentPointQ.x, currentPointQ.y);
				Point nextPointQ = pathPointsQ.get(stepIndex + 1);
				path.lineTo(nextPointQ.x, nextPointQ.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.q);
				completionPlayer.start();
			}
			break;

		case 17:
			// R: after the bowl step the index goes from 2 to 3 and on to 4, the leg's start; the
			// leg ends the letter at 5.
			if (stepIndex == 2 && touchHit) {
				if (stepDone) {
					stepDone = false;
					++stepIndex;
					if (stepIndex == 3) {
						++stepIndex;
					}
				} else {
					wrongPlayer.start();
				}
				arcSweep = 5;
				path.reset();
				lastTouch = new Point(590, 70);
				lastTouch = scalePoint(lastTouch);
			} else {
				if (stepDone && touchHit) {
					Point currentPointR = pathPointsR.get(stepIndex);
					path.moveTo(currentPointR.x, currentPointR.y);
					Point nextPointR = pathPointsR.get(stepIndex + 1);
					path.lineTo(nextPointR.x, nextPointR.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepIndex += 1;
					if (stepIndex == 1) {
						stepIndex += 1;
					}
					stepDone = false;
				} else {
					wrongPlayer.start();
				}
			}
			touchHit = false;
			if (stepIndex == 5) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.r);
				completionPlayer.start();
			}
			break;

		case 18:
			// S: each of the three steps advances by one with no skipping, and index 3 completes
			// it. A release whose touch was not accepted changes nothing and plays no sound.
			if (stepIndex == 0 && touchHit) {
				arcSweepDown = -5;
				path.reset();
				if (stepDone == false) {
					wrongPlayer.start();
				} else {
					++stepIndex;
					stepDone = false;
				}
			} else if (stepIndex == 1 && touchHit) {
				if (stepDone == false) {
					wrongPlayer.start();
				} else {
					Point currentPointS = pathPointsS.get(stepIndex);
					path.moveTo(currentPointS.x, currentPointS.y);
					Point nextPointS = pathPointsS.get(stepIndex + 1);
					path.lineTo(nextPointS.x, nextPointS.y);
					canvas.drawPath(path, paint);
					path.reset();
					stepIndex += 1;
					stepDone = false;
				}
			} else if (stepIndex == 2 && touchHit) {
				arcSweep = 5;
				path.reset();
				if (stepDone == false) {
					wrongPlayer.start();
				} else {
					++stepIndex;
					stepDone = false;
				}
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.s);
				completionPlayer.start();
			}
			break;

		// T: stem from 0 to 1, then a skip to the bar from 2 to 3.
		case 19:
			if (stepDone && touchHit) {
				Point currentPointT = pathPointsT.get(stepIndex);
				path.moveTo(currentPointT.x, currentPointT.y);
				Point nextPointT = pathPointsT.get(stepIndex + 1);
				path.lineTo(nextPointT.x, nextPointT.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.t);
				completionPlayer.start();
			}
			break;

		case 20:
			// U: the arc step 1 advances by one like the straight steps, since the arc ends where
			// the right side begins; index 3 completes it.
			if (stepIndex == 1 && touchHit) {
				arcSweepDown = -5;
				path.reset();
				if (stepDone == false) {
					wrongPlayer.start();
				} else {
					++stepIndex;
					stepDone = false;
				}
			} else if (stepDone && touchHit) {
				Point currentPointU = pathPointsU.get(stepIndex);
				path.moveTo(currentPointU.x, currentPointU.y);
				Point nextPointU = pathPointsU.get(stepIndex + 1);
				path.lineTo(nextPointU.x, nextPointU.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.u);
				completionPlayer.start();
			}
			break;

		// V: two continuous strokes, 0 to 1 and 1 to 2.
		case 21:
			if (stepDone && touchHit) {
				Point currentPointV = pathPointsV.get(stepIndex);
				path.moveTo(currentPointV.x, currentPointV.y);
				Point nextPointV = pathPointsV.get(stepIndex + 1);
				path.lineTo(nextPointV.x, nextPointV.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 2) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.v);
				completionPlayer.start();
			}
			break;

		// W: four strokes from points 0, 2, 4 and 6, so 1, 3 and 5 are skipped; index 7 completes
		// it.
		case 22:
			if (stepDone && touchHit) {
				Point currentPointW = pathPointsW.get(stepIndex);
				path.moveTo(currentPointW.x, currentPointW.y);
				Point nextPointW = pathPointsW.get(stepIndex + 1);
				path.lineTo(nextPointW.x, nextPointW.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1 || stepIndex == 3 || stepIndex == 5) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 7) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.w);
				completionPlayer.start();
			}
			break;

		// X: two crossing strokes, 0 to 1 and 2 to 3.
		case 23:
			if (stepDone && touchHit) {
				Point currentPointX = pathPointsX.get(stepIndex);
				path.moveTo(currentPointX.x, currentPointX.y);
				Point nextPointX = pathPointsX.get(stepIndex + 1);
				path.lineTo(nextPointX.x, nextPointX.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 1) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.x);
				completionPlayer.start();
			}
			break;

		// Y: the arms 0 to 1 and 1 to 2 share the centre point; index 2 is skipped because point 3
		// repeats the centre as the start of the tail from 3 to 4.
		case 24:
			if (stepDone && touchHit) {
				Point currentPointY = pathPointsY.get(stepIndex);
				path.moveTo(currentPointY.x, currentPointY.y);
				Point nextPointY = pathPointsY.get(stepIndex + 1);
				path.lineTo(nextPointY.x, nextPointY.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				if (stepIndex == 2) {
					stepIndex += 1;
				}
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 4) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.y);
				completionPlayer.start();
			}
			break;

		// Z: three continuous strokes with no skip; index 3 completes it.
		case 25:
			if (stepDone && touchHit) {
				Point currentPointZ = pathPointsZ.get(stepIndex);
				path.moveTo(currentPointZ.x, currentPointZ.y);
				Point nextPointZ = pathPointsZ.get(stepIndex + 1);
				path.lineTo(nextPointZ.x, nextPointZ.y);
				canvas.drawPath(path, paint);
				path.reset();
				stepIndex += 1;
				stepDone = false;
			} else {
				wrongPlayer.start();
			}
			touchHit = false;
			if (stepIndex == 3) {
				if (completionPlayer != null) completionPlayer.release();
				completionPlayer = MediaPlayer.create(getContext(),
						R.raw.z);
				completionPlayer.start();
			}
			break;

		}

	}

	/**
	 * Returns screen divided by design, as the multiply and divide by 100 cancel; design 800 and
	 * screen 1600 give 2.0.
	 */
	public float ratio(float design, int screen) {
		return ((float) (screen) * 100) / design / 100;
	}

	/**
	 * Rounds up; with scaleY 2.0, design y 83 becomes 166.
	 */
	public int scaleYValue(int designY) {
		return (int) Math.ceil(designY * scaleY);
	}

	/**
	 * Scales the given point in place and returns the same object, so each design point must pass
	 * through here exactly once; callers pass a new Point when they need a design value converted
	 * afresh.
	 */
	public Point scalePoint(Point p) {
		int x = (int) Math.ceil(p.x * scaleX);
		int y = (int) Math.ceil(p.y * scaleY);
		p.set(x, y);
		return p;
	}

	/**
	 * Fills the 26 point lists in page order and converts them and the extra B, D, P and R targets
	 * to screen pixels. It appends and scales in place, so it must run only once, after scaleX and
	 * scaleY are set.
	 */
	public void buildPaths() {

		// lastTouch starts in design space like the other points.
		lastTouch = scalePoint(lastTouch);

		// Code for Letter A
		pathPointsA.add(new Point(385, 69));
		pathPointsA.add(new Point(313, 260));

		pathPointsA.add(new Point(401, 69));
		pathPointsA.add(new Point(472, 260));

		pathPointsA.add(new Point(331, 211));
		pathPointsA.add(new Point(455, 211));

		// Added before scaling; allPaths holds the same list object, so the scaling below is what
		// it sees too.
		allPaths.add(pathPointsA);

		// scale the points.
		for (int i = 0; i < pathPointsA.size(); i++) {
			Point p = pathPointsA.get(i);
			p = scalePoint(p);
			pathPointsA.set(i, p);
		}

		// Code for Letter B
		// stem top
		stemTopB = scalePoint(stemTopB);
		// small circle
		upperBowlB = scalePoint(upperBowlB);
		// long circle
		lowerBowlB = scalePoint(lowerBowlB);

		// B's stem is 0 to 1; the bowl steps start at point 2, point 3 ends the upper bowl and
		// point 4 the lower.
		pathPointsB.add(new Point(344, 80));
		pathPointsB.add(new Point(344, 275));

		pathPointsB.add(new Point(344, 80));
		pathPointsB.add(new Point(344, 173));

		pathPointsB.add(new Point(344, 275));

		allPaths.add(pathPointsB);
		for (int i = 0; i < pathPointsB.size(); i++) {
			Point p = pathPointsB.get(i);
			p = scalePoint(p);
			pathPointsB.set(i, p);
		}

		// Code for Letter C
		pathPointsC.add(new Point(450, 100));
		// C's end point, the target that ends its arc.
		pathPointsC.add(new Point(455, 270));
		allPaths.add(pathPointsC);
		for (int i = 0; i < pathPointsC.size(); i++) {
			Point p = pathPointsC.get(i);
			p = scalePoint(p);
			pathPointsC.set(i, p);
		}

		// Code for Letter D
		stemTopD = scalePoint(stemTopD);
		bowlEndD = scalePoint(bowlEndD);

		// D repeats its stem points: 0 to 1 is the stem stroke, while 2 and 3 are the bowl's start
		// and end.
		pathPointsD.add(new Point(350, 80));
		pathPointsD.add(new Point(350, 275));

		pathPointsD.add(new Point(350, 80));
		pathPointsD.add(new Point(350, 275));
		allPaths.add(pathPointsD);

		for (int i = 0; i < pathPointsD.size(); i++) {
			Point p = pathPointsD.get(i);
			p = scalePoint(p);
			pathPointsD.set(i, p);
		}

		// Code for Letter E
		// Stroke 1
		pathPointsE.add(new Point(363, 82));
		pathPointsE.add(new Point(363, 275));

		// Stroke 2
		pathPointsE.add(new Point(363, 82));
		pathPointsE.add(new Point(450, 82));

		// Stroke 3
		pathPointsE.add(new Point(362, 180));
		pathPointsE.add(new Point(450, 180));

		// Stroke 4
		pathPointsE.add(new Point(362, 275));
		pathPointsE.add(new Point(450, 275));

		allPaths.add(pathPointsE);

		for (int i = 0; i < pathPointsE.size(); i++) {
			Point p = pathPointsE.get(i);
			p = scalePoint(p);
			pathPointsE.set(i, p);
		}

		// CodeForF
		pathPointsF.add(new Point(365, 87));
		pathPointsF.add(new Point(365, 279));

		pathPointsF.add(new Point(365, 87));
		pathPointsF.add(new Point(450, 87));

		pathPointsF.add(new Point(365, 180));
		pathPointsF.add(new Point(445, 180));

		allPaths.add(pathPointsF);

		for (int i = 0; i < pathPointsF.size(); i++) {
			Point p = pathPointsF.get(i);
			p = scalePoint(p);
			pathPointsF.set(i, p);
		}

		// CodeForG
		pathPointsG.add(new Point(450, 110));
		pathPointsG.add(new Point(460, 180));

		pathPointsG.add(new Point(405, 182));
		pathPointsG.add(new Point(462, 182));

		allPaths.add(pathPointsG);

		// scale the points.
		for (int i = 0; i < pathPointsG.size(); i++) {
			Point p = pathPointsG.get(i);
			p = scalePoint(p);
			pathPointsG.set(i, p);
		}

		// CodeforH
		pathPointsH.add(new Point(327, 75));
		pathPointsH.add(new Point(327, 270));

		pathPointsH.add(new Point(482, 75));
		pathPointsH.add(new Point(482, 273));

		pathPointsH.add(new Point(327, 173));
		pathPointsH.add(new Point(480, 173));

		allPaths.add(pathPointsH);

		// scale the points.
		for (int i = 0; i < pathPointsH.size(); i++) {
			Point p = pathPointsH.get(i);
			p = scalePoint(p);
			pathPointsH.set(i, p);
		}

		// CodeForI
		pathPointsI.add(new Point(392, 83));
		pathPointsI.add(new Point(392, 277));

		pathPointsI.add(new Point(365, 83));
		pathPointsI.add(new Point(420, 83));

		pathPointsI.add(new Point(365, 277));
		pathPointsI.add(new Point(420, 277));
		allPaths.add(pathPointsI);

		// scale the points.
		for (int i = 0; i < pathPointsI.size(); i++) {
			Point p = pathPointsI.get(i);
			p = scalePoint(p);
			pathPointsI.set(i, p);
		}

		// CodeforJ
		pathPointsJ.add(new Point(395, 83));
		pathPointsJ.add(new Point(395, 250));

		pathPointsJ.add(new Point(310, 260));
		pathPointsJ.add(new Point(360, 85));

		pathPointsJ.add(new Point(430, 85));
		allPaths.add(pathPointsJ);

		// scale the points.
		for (int i = 0; i < pathPointsJ.size(); i++) {
			Point p = pathPointsJ.get(i);
			p = scalePoint(p);
			pathPointsJ.set(i, p);
		}

		// CodeForK
		pathPointsK.add(new Point(338, 83));
		pathPointsK.add(new Point(338, 277));

		pathPointsK.add(new Point(467, 83));
		pathPointsK.add(new Point(338, 205));

		pathPointsK.add(new Point(340, 145));
		pathPointsK.add(new Point(472, 277));
		allPaths.add(pathPointsK);

		for (int i = 0; i < pathPointsK.size(); i++) {
			Point p = pathPointsK.get(i);
			p = scalePoint(p);
			pathPointsK.set(i, p);
		}

		// CodeForL
		pathPointsL.add(new Point(368, 70));
		pathPointsL.add(new Point(368, 265));

		pathPointsL.add(new Point(450, 265));
		allPaths.add(pathPointsL);
		for (int i = 0; i < pathPointsL.size(); i++) {
			Point p = pathPointsL.get(i);
			p = scalePoint(p);
			pathPointsL.set(i, p);
		}

		// Code for Letter M
		pathPointsM.add(new Point(295, 80));
		pathPointsM.add(new Point(295, 270));

		pathPointsM.add(new Point(295, 80));
		pathPointsM.add(new Point(392, 240));

		pathPointsM.add(new Point(492, 80));
		pathPointsM.add(new Point(492, 270));

		allPaths.add(pathPointsM);

		// scale the points.
		for (int i = 0; i < pathPointsM.size(); i++) {
			Point p = pathPointsM.get(i);
			p = scalePoint(p);
			pathPointsM.set(i, p);
		}

		// Code for Letter N
		pathPointsN.add(new Point(325, 75));
		pathPointsN.add(new Point(325, 265));

		pathPointsN.add(new Point(325, 75));
		pathPointsN.add(new Point(475, 265));

		pathPointsN.add(new Point(475, 75));

		allPaths.add(pathPointsN);

		for (int i = 0; i < pathPointsN.size(); i++) {
			Point p = pathPointsN.get(i);
			p = scalePoint(p);
			pathPointsN.set(i, p);
		}

		// Code for Letter O
		pathPointsO.add(new Point(400, 85));
		// O's two points are equal: point 0 is where the drag must start, and point 1 is never
		// tested because the circle completes by count.
		pathPointsO.add(new Point(400, 85));

		allPaths.add(pathPointsO);

		for (int i = 0; i < pathPointsO.size(); i++) {
			Point p = pathPointsO.get(i);
			p = scalePoint(p);
			pathPointsO.set(i, p);
		}

		// code for letter P
		// stem
		stemTopP = scalePoint(stemTopP);
		// arc circle
		bowlEndP = scalePoint(bowlEndP);

		pathPointsP.add(new Point(340, 85));
		pathPointsP.add(new Point(340, 278));

		pathPointsP.add(new Point(340, 85));
		pathPointsP.add(new Point(340, 200));

		allPaths.add(pathPointsP);
		for (int i = 0; i < pathPointsP.size(); i++) {
			Point p = pathPointsP.get(i);
			p = scalePoint(p);
			pathPointsP.set(i, p);
		}

		// code for letter Q
		pathPointsQ.add(new Point(400, 85));
		// Q's points 0 and 1 likewise start the counted circle; 2 and 3 are the tail.
		pathPointsQ.add(new Point(400, 85));

		pathPointsQ.add(new Point(408, 208));
		pathPointsQ.add(new Point(475, 275));

		allPaths.add(pathPointsQ);
		for (int i = 0; i < pathPointsQ.size(); i++) {
			Point p = pathPointsQ.get(i);
			p = scalePoint(p);
			pathPointsQ.set(i, p);
		}

		// code for letter R
		// stem
		stemTopR = scalePoint(stemTopR);
		// arc
		bowlEndR = scalePoint(bowlEndR);

		pathPointsR.add(new Point(348, 85));
		pathPointsR.add(new Point(348, 278));

		pathPointsR.add(new Point(348, 85));
		pathPointsR.add(new Point(348, 190));

		// R's leg starts at point 4, away from the bowl's end, hence the skip of index 3 in onUp.
		pathPointsR.add(new Point(395, 190));
		pathPointsR.add(new Point(468, 278));

		allPaths.add(pathPointsR);
		for (int i = 0; i < pathPointsR.size(); i++) {
			Point p = pathPointsR.get(i);
			p = scalePoint(p);
			pathPointsR.set(i, p);
		}

		// code for letter S
		pathPointsS.add(new Point(450, 100));
		// Point 1 ends the upper arc and starts the middle segment; point 2 ends that segment and
		// starts the lower arc.
		pathPointsS.add(new Point(380, 165));

		pathPointsS.add(new Point(445, 195));
		pathPointsS.add(new Point(350, 265));

		allPaths.add(pathPointsS);
		for (int i = 0; i < pathPointsS.size(); i++) {
			Point p = pathPointsS.get(i);
			p = scalePoint(p);
			pathPointsS.set(i, p);
		}

		// code for letter T
		pathPointsT.add(new Point(402, 83));
		pathPointsT.add(new Point(402, 277));

		pathPointsT.add(new Point(340, 83));
		pathPointsT.add(new Point(465, 83));

		allPaths.add(pathPointsT);
		for (int i = 0; i < pathPointsT.size(); i++) {
			Point p = pathPointsT.get(i);
			p = scalePoint(p);
			pathPointsT.set(i, p);
		}

		// code for letterU
		pathPointsU.add(new Point(331, 77));
		pathPointsU.add(new Point(331, 195));

		pathPointsU.add(new Point(480, 195));
		pathPointsU.add(new Point(480, 77));

		allPaths.add(pathPointsU);
		for (int i = 0; i < pathPointsU.size(); i++) {
			Point p = pathPointsU.get(i);
			p = scalePoint(p);
			pathPointsU.set(i, p);
		}

		// code for letterV

		pathPointsV.add(new Point(325, 80));
		pathPointsV.add(new Point(400, 270));

		pathPointsV.add(new Point(473, 80));

		allPaths.add(pathPointsV);
		for (int i = 0; i < pathPointsV.size(); i++) {
			Point p = pathPointsV.get(i);
			p = scalePoint(p);
			pathPointsV.set(i, p);
		}

		// code for letter W
		pathPointsW.add(new Point(280, 85));
		pathPointsW.add(new Point(320, 275));

		pathPointsW.add(new Point(335, 275));
		pathPointsW.add(new Point(400, 85));

		pathPointsW.add(new Point(405, 85));
		pathPointsW.add(new Point(465, 275));

		pathPointsW.add(new Point(480, 275));
		pathPointsW.add(new Point(525, 85));

		allPaths.add(pathPointsW);
		for (int i = 0; i < pathPointsW.size(); i++) {
			Point p = pathPointsW.get(i);
			p = scalePoint(p);
			pathPointsW.set(i, p);
		}

		// code for letterX

		pathPointsX.add(new Point(340, 75));
		pathPointsX.add(new Point(480, 270));

		pathPointsX.add(new Point(470, 75));
		pathPointsX.add(new Point(326, 270));

		allPaths.add(pathPointsX);
		for (int i = 0; i < pathPointsX.size(); i++) {
			Point p = pathPointsX.get(i);
			p = scalePoint(p);
			pathPointsX.set(i, p);
		}

		// code for letterY
		pathPointsY.add(new Point(334, 75));
		pathPointsY.add(new Point(401, 175));

		pathPointsY.add(new Point(470, 75));
		pathPointsY.add(new Point(401, 175));

		pathPointsY.add(new Point(401, 270));

		allPaths.add(pathPointsY);
		for (int i = 0; i < pathPointsY.size(); i++) {
			Point p = pathPointsY.get(i);
			p = scalePoint(p);
			pathPointsY.set(i, p);
		}

		// code for letterZ
		pathPointsZ.add(new Point(332, 84));
		pathPointsZ.add(new Point(470, 84));

		pathPointsZ.add(new Point(332, 280));
		pathPointsZ.add(new Point(470, 280));

		allPaths.add(pathPointsZ);
		for (int i = 0; i < pathPointsZ.size(); i++) {
			Point p = pathPointsZ.get(i);
			p = scalePoint(p);
			pathPointsZ.set(i, p);
		}

	}

	/**
	 * Fixed 50-pixel box with no scaling, used by D's bowl to compare consecutive touch positions.
	 */
	public boolean isNearPoint(float first, float second, Point point) {
		return (first > point.x - 50 && first < point.x + 50
				&& second > point.y - 50 && second < point.y + 50);
	}

	/**
	 * Rounds up like scaleYValue; with scaleX 2.0, design x 339 becomes 678.
	 */
	public int scaleXValue(int designX) {
		return (int) Math.ceil(designX * scaleX);
	}

	/**
	 * Frees what the view holds: drops the drawing canvas, recycles the page bitmap so onDraw
	 * returns early from then on, asks for garbage collection, puts the static stepIndex back to 0
	 * for the next instance and releases both players.
	 */
	public void release() {
		this.canvas = null;
		if (fillBitmap != null)
			fillBitmap.recycle();
		System.gc();
		stepIndex = 0;
		if (completionPlayer != null) {
			completionPlayer.release();
		}
		if (wrongPlayer != null) {
			wrongPlayer.release();
		}
	}

	/**
	 * Applies a pending page change, then draws the page bitmap and the live preview. Inside,
	 * canvas is the screen canvas passed in, while this.canvas is the one drawing into fillBitmap.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// After release the bitmap is recycled and can no longer be drawn.
		if (fillBitmap.isRecycled()) {
			return;
		}
		// A request for pages 1 to 25 resets the step, the page's flags and the sweeps even
		// without a button press; only a pressed previous or next button makes it decode the new
		// image.
		if (requestedPage > 0) {
			// a page other than the first was requested.

			if (FillColorActivity.previousPressed
					|| FillColorActivity.nextPressed) {
				// Decodes the requested image as a mutable copy and stretches it to the display,
				// as the constructor does for page A.
				fillBitmap = BitmapFactory.decodeResource(getResources(),
						pageDrawables[requestedPage]).copy(
						Bitmap.Config.ARGB_8888, true);
				fillBitmap = Bitmap.createScaledBitmap(fillBitmap, screenWidth,
						screenHeight, true);
			}

			stepIndex = 0;
			currentPage = requestedPage;

			// Only the requested page's flags are reset; other pages keep theirs until they are
			// requested.
			if (requestedPage == 1) {
				flagB = true;
				flagBFinished = false;
			}
			if (requestedPage == 3) {
				flagD = true;
				flagDFinished = false;
			} else if (requestedPage == 15) {
				flagP = true;
				flagPFinished = false;
			} else if (requestedPage == 17) {
				flagR = true;
				flagRFinished = false;
			}

			// Pages with a counter-clockwise arc get arcSweepDown reset here; the next test does
			// the same for arcSweep on pages with a clockwise one.
			if (requestedPage == 2 || requestedPage == 4
					|| requestedPage == 6 || requestedPage == 14
					|| requestedPage == 16 || requestedPage == 18
					|| requestedPage == 20) {
				arcSweepDown = -5;
			}

			if (requestedPage == 1 || requestedPage == 3
					|| requestedPage == 9 || requestedPage == 15
					|| requestedPage == 17 || requestedPage == 18) {
				arcSweep = 5;
			}

			// Rebinds the bitmap canvas to the current fillBitmap, so commits go into the image
			// now shown.
			this.canvas.setBitmap(fillBitmap);
			FillColorActivity.previousPressed = false;
			FillColorActivity.nextPressed = false;

		} else {
			// Page 0 is loaded only when a button was pressed; otherwise the current page and
			// bitmap are kept.
			if (FillColorActivity.previousPressed
					|| FillColorActivity.nextPressed) {
				stepIndex = 0;
				currentPage = requestedPage;

				fillBitmap = BitmapFactory.decodeResource(getResources(),
						pageDrawables[requestedPage]).copy(
						Bitmap.Config.ARGB_8888, true);
				fillBitmap = Bitmap.createScaledBitmap(fillBitmap, screenWidth,
						screenHeight, true);
				FillColorActivity.previousPressed = false;
				FillColorActivity.nextPressed = false;
			}

			this.canvas.setBitmap(fillBitmap);
		}
		// Asking for a redraw from inside onDraw keeps the view redrawing continuously while it is
		// shown.
		invalidate();

		// Bitmap first, preview path on top, so the preview never enters the page image.
		canvas.drawBitmap(fillBitmap, 0, 0, paint);
		canvas.drawPath(path, this.paint);
		paint.setStrokeWidth(pointStrokeWidth);
		paint.setColor(Color.BLACK);
		// Clearing the request means it is applied in one pass only.
		requestedPage = 0;
		// Only these last colour and width settings stay in the paint; they are what the next
		// commits in onMove and onUp use.
		paint.setColor(Color.parseColor(pageColors[currentPage]));
		paint.setStrokeWidth(colorStrokeWidth);
	}

	/**
	 * Routes down, move and up to the handlers for the current page, then asks for a redraw;
	 * returning true claims the gesture so its move and up events keep arriving.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// getAction is not masked, so multi-touch pointer actions match no case and go to default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(x, y, currentPage);
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(x, y, currentPage);
			break;
		case MotionEvent.ACTION_UP:
			onUp(x, y, currentPage);
			break;
		default:
			// Other actions, such as cancel, are consumed with no handler and no redraw.
			return true;
		}
		invalidate();
		return true;
	}

}
