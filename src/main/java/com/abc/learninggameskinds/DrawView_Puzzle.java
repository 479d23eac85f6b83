/*
 * Runs a drag-and-drop jigsaw game as a custom Android view: loose picture pieces are dragged onto
 * fixed target spots drawn over a background picture. The host calls loadTargets once to build
 * every level's target list, then setBackgroundBitmap and setPartPicture for each puzzle;
 * setPartPicture must run before any touch or draw, because the touch and draw paths read parts,
 * partPositions and partCenters. Touches flow from onTouch to pressDown, dragPart and releasePart,
 * which update partPositions, placedParts and correctCount. onDraw paints the current state and,
 * once every piece is placed, plays a bell and opens a dialog whose buttons step
 * PuzzleActivity.currentPuzzle, reset this view and reload.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registers itself as its own touch listener in the two-argument constructor, so only views built
 * from a layout with attributes receive touches and have their scale, tolerances and sound set up.
 */
public class DrawView_Puzzle extends View implements View.OnTouchListener {
	Bitmap background = null;
	Bitmap[] parts = null;
	/**
	 * The 800x480 design size is used only to derive xScale and yScale; piece and target layout
	 * uses scale instead.
	 */
	private float designHeight = 480;
	private float designWidth = 800;

	/**
	 * Top-left corner, in screen pixels, of each loose piece, indexed like parts; setPartPicture
	 * refills it and dragging mutates these Point objects in place.
	 */
	Point[] partPositions = new Point[3];
	/**
	 * Offset from a piece's top-left corner to its centre (half its bitmap width and height),
	 * indexed like parts.
	 */
	Point[] partCenters = null;
	
	/**
	 * One list per level; entry i is the scaled top-left corner where part i belongs and where it
	 * is drawn once placed.
	 */
	ArrayList<ArrayList<Point>> levelTargets = new ArrayList<ArrayList<Point>>();

	/**
	 * Half the side of the square hit box around a piece centre; the constructor multiplies it by
	 * scale, so at scale 1.2 it becomes 84.
	 */
	private int dragTolerance = 70;
	private int snapTolerance = 70;
	/**
	 * Last touch point, used by dragPart to move pieces by the finger's change since the previous
	 * event.
	 */
	private float touchX, touchY;
	private float pieceX, pieceY;
	private int selectedPart;
	private boolean dragging = false;
	float scale = 1;

	/**
	 * Indices of parts already dropped on their targets; isOnTarget checks contains before adding,
	 * so an index appears at most once.
	 */
	ArrayList<Integer> placedParts = new ArrayList<Integer>();
	int moveCount = 0;
	/**
	 * Counts successful drops; onDraw compares it with parts.length to detect a finished puzzle.
	 */
	int correctCount = 0;
	
	MediaPlayer bellPlayer = null;
	MediaPlayer praisePlayer = null;
	int[] praiseSounds = { R.raw.thats_correct, R.raw.right, R.raw.perfect,
			R.raw.great, R.raw.excellent, R.raw.good_job, R.raw.nice,
			R.raw.keep_it_up, R.raw. good_thinking };
	
	/**
	 * Static, so every instance of this view shares the level that selects the target list.
	 */
	static int level = 0;


	public int screenWidth;
	public int screenHeight;
	private float xScale;
	private float yScale;
	Context context;
	Typeface typeface;
	public DrawView_Puzzle(Context context) {
		super(context);

	}

	public DrawView_Puzzle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Uses the full display size rather than the view's own size for all scaling.
		Display display = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		xScale = scaleValue(designWidth, screenWidth);
		yScale = scaleValue(designHeight, screenHeight);
		this.context = context;
		// Linear size factor from screen width: 480 px gives 0.66, and 1280 px gives 800/950 +
		// 0.66, about 1.50.
		scale = (screenWidth - 480) / 950.0f + 0.66f;
		
		dragTolerance = (int) (dragTolerance * scale);
		snapTolerance = (int) (snapTolerance * scale);
		typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/ashcanbb_bold.ttf");
		setOnTouchListener(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		
	
         // Blank full-screen bitmap, so onDraw has a non-null background to test and draw before
         // setBackgroundBitmap runs.
         background = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_8888);  
         
     
		bellPlayer = MediaPlayer.create(getContext(), R.raw.magic_bell);

	}

	public DrawView_Puzzle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	/**
	 * Reads only the resource's dimensions first, then decodes it fully and resizes to the
	 * rounded-up scaled size; a 100x60 image at scale 1.5 becomes 150x90, with filtering off.
	 */
	private Bitmap loadScaledBitmap(Context c, int resourceID, float scale) {
        Resources r = c.getResources();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resourceID, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        width = (int) Math.ceil(width * scale);
        height = (int) Math.ceil(height * scale);
        Bitmap tmp = BitmapFactory.decodeResource(r, resourceID);
        return Bitmap
                .createScaledBitmap(tmp, width, height, false);
}
	// accept touch
	private void pressDown(float x, float y) {
		// save touch point
		touchX = x;
		// findPartAt also moves the hit piece so its centre sits under the finger, and sets
		// selectedPart.
		touchY = y;
		// check for hit on any piece
		dragging = findPartAt(x, y);

	}
	
	/**
	 * Builds a non-cancelable, untitled dialog from custom_dialog showing the message in the game
	 * font, with next, previous and exit buttons.
	 */
	private void showResultDialog(String message) {
		final Dialog dialog = new Dialog(context,
				R.style.ThemeWithCorners);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dialog);
		dialog.setCancelable(false);
		
		// set the custom dialog components - text and buttons

		TextView txtQuiz = (TextView) dialog.findViewById(R.id.txtQuiz);
		txtQuiz.setTypeface(typeface);
		txtQuiz.setText(message);
		
		ImageButton btnNext = (ImageButton) dialog
				.findViewById(R.id.btnNext_puzzle);
		// if button is clicked, go to the next puzzle and close the dialog
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PuzzleActivity) getContext()).currentPuzzle++;
				// Puzzle numbers wrap within 0..25, the 26 entries loadTargets builds; next from
				// 25 goes to 0.
				if (((PuzzleActivity) getContext()).currentPuzzle > 25)
					((PuzzleActivity) getContext()).currentPuzzle = 0;
				// reset clears placement state and nulls positions and centres, so the puzzle
				// loaded next must supply them before the next touch or draw.
				reset();
				((PuzzleActivity) getContext()).loadPuzzle();
				invalidate();
				dialog.dismiss();
			}
		});
	
		
		ImageButton btnPrev = (ImageButton) dialog
				.findViewById(R.id.btnPrev_puzzle);
		// if button is clicked, go to the previous puzzle and close the dialog
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PuzzleActivity) getContext()).currentPuzzle--;
				// Previous from puzzle 0 wraps to 25.
				if (((PuzzleActivity) getContext()).currentPuzzle < 0)
					((PuzzleActivity) getContext()).currentPuzzle = 25;
				reset();
				((PuzzleActivity) getContext()).loadPuzzle();
				invalidate();
				dialog.dismiss();
			}
		});
		
		
		ImageButton btnExit = (ImageButton) dialog.findViewById(R.id.btnExit);
		// if button is clicked, close the custom dialog
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	

	// drag
	private void dragPart(float x, float y) {
		// Moves nothing unless the press that began this gesture hit a piece.
		if (dragging == false)
			return;
		if (partPositions == null)
			return;
		if (partPositions[selectedPart] == null)
			return;
		// move the selected piece
		float dx = x - touchX, dy = y - touchY;
		pieceX = partPositions[selectedPart].x + dx;
		pieceY = partPositions[selectedPart].y + dy;
		// change piece location
		partPositions[selectedPart].set((int) pieceX, (int) pieceY);

		// reset touchpoint
		touchX = x;
		// Storing the new point makes each move incremental, so the piece keeps its offset from
		// the finger.
		touchY = y;
	}

	// finish the piece release
	private void releasePart(float x, float y) {
		// Only a press that picked up a piece can score; a release elsewhere changes nothing.
		if (dragging == false)
			return;
		// count the piece if it was dropped on a target
		if (isOnTarget(x, y)) {
			correctCount++;

		}

	}

	// check if the touched point is within bounds
	private boolean findPartAt(float x, float y) {
		int i = 0;
		// Returns on the first hit, so where pieces overlap the lowest index is picked; a null
		// centre ends the search with no hit.
		for (i = 0; i < partCenters.length; i++) {
			// check for hit on piece i
			Point partCenter = partCenters[i];
			if (partCenter == null)
				return false;
			// Square box centred on the piece: position (20,50), centre offset (40,30) and
			// tolerance 70 accept x in (-10,130) and y in (10,150).
			if (x > (partCenter.x + partPositions[i].x - dragTolerance)
					&& x < (partCenter.x + partPositions[i].x + dragTolerance)
					&& y > (partCenter.y + partPositions[i].y - dragTolerance)
					&& y < (partCenter.y + partPositions[i].y + dragTolerance)) {
				// Recentres the piece on the touch point so the drag starts from its middle.
				partPositions[i].set(((int) x) - parts[i].getWidth() / 2,
						((int) y) - parts[i].getHeight() / 2);
				selectedPart = i;
				return true;
			}
		}
		return false;
	}

	// check if the touched point is on the target
	private boolean isOnTarget(float x, float y) {
		// A drop counts if the piece is not yet placed and lands within snapTolerance of its own
		// target, taken at that target plus the piece's centre. Each level's target list must
		// therefore be no longer than parts.
		for (int i = 0; i < levelTargets.get(level).size(); i++) {
			Point partTarget = levelTargets.get(level).get(i);
			if (partTarget == null)
				return false;
			// Only the dragged part's own target is tested; target (423,91) with centre offset
			// (40,30) and tolerance 70 accepts x in (393,533) and y in (51,191).
			if (i == selectedPart && !placedParts.contains(i)
					&& x > (partTarget.x + partCenters[i].x - snapTolerance)
					&& x < (partTarget.x + partCenters[i].x + snapTolerance)
					&& y > (partTarget.y + partCenters[i].y - snapTolerance)
					&& y < (partTarget.y + partCenters[i].y + snapTolerance)) {
				// Recording the index stops a second drop of the same part from counting again and
				// makes onDraw pin it to its target.
				placedParts.add(selectedPart);
				return true;
			}
		}
		return false;
	}

	public float scaleValue(float designSize, int screenSize) {
		// Screen-to-design ratio in float arithmetic because designSize is a float; a 1280-pixel
		// screen against 800 gives 1.6.
		return (100 * screenSize / designSize) / 100;
	}

	public Point scalePoint(Point point) {
		// Mutates the given Point and returns that same instance, rounding up: (423,91) at scale
		// 1.5 becomes (635,137).
		point.set((int) Math.ceil(point.x * scale),
				(int) Math.ceil(point.y * scale));
		return point;
	}
	/**
	 * Appends 26 target lists, one per puzzle, in level order, and clears the touch state; each
	 * call appends another full set.
	 */
	public void loadTargets() {
		ArrayList<Point> level_one_targets = new ArrayList<Point>();
		level_one_targets.add(scalePoint(new Point(423, 91)));
		level_one_targets.add(scalePoint(new Point(517, 270))); 
		level_one_targets.add(scalePoint(new Point(565, 90)));
		levelTargets.add(level_one_targets);
		
		ArrayList<Point> level_two_targets = new ArrayList<Point>();
		level_two_targets.add(scalePoint(new Point(458, 163)));
		level_two_targets.add(scalePoint(new Point(458, 100)));
		level_two_targets.add(scalePoint(new Point(512, 238)));
		levelTargets.add(level_two_targets);
		
		ArrayList<Point> level_three_targets = new ArrayList<Point>();
		level_three_targets.add(scalePoint(new Point(450, 90)));
		level_three_targets.add(scalePoint(new Point(427, 154)));
		level_three_targets.add(scalePoint(new Point(489, 288)));
		levelTargets.add(level_three_targets);
		
		ArrayList<Point> level_four_targets = new ArrayList<Point>();
		level_four_targets.add(scalePoint(new Point(440, 100)));
		level_four_targets.add(scalePoint(new Point(440, 151)));
		level_four_targets.add(scalePoint(new Point(440, 228)));
		levelTargets.add(level_four_targets);
		
		ArrayList<Point> level_five_targets = new ArrayList<Point>();
		level_five_targets.add(scalePoint(new Point(466, 120)));
		level_five_targets.add(scalePoint(new Point(466, 203)));
		level_five_targets.add(scalePoint(new Point(466, 318)));
		levelTargets.add(level_five_targets);
		
		ArrayList<Point> level_six_targets = new ArrayList<Point>();
		level_six_targets.add(scalePoint(new Point(480, 110)));
		level_six_targets.add(scalePoint(new Point(480, 230)));
		levelTargets.add(level_six_targets);
		
		ArrayList<Point> level_seven_targets = new ArrayList<Point>();
		level_seven_targets.add(scalePoint(new Point(456, 110)));
		level_seven_targets.add(scalePoint(new Point(439, 185)));
		level_seven_targets.add(scalePoint(new Point(546, 243)));
		levelTargets.add(level_seven_targets);
		
		ArrayList<Point> level_eight_targets = new ArrayList<Point>();
		level_eight_targets.add(scalePoint(new Point(458, 130)));
		level_eight_targets.add(scalePoint(new Point(572, 130)));
		levelTargets.add(level_eight_targets);
	
		ArrayList<Point> level_nine_targets = new ArrayList<Point>();
		level_nine_targets.add(scalePoint(new Point(546, 120)));
		level_nine_targets.add(scalePoint(new Point(546, 264)));
		levelTargets.add(level_nine_targets);
		
		ArrayList<Point> level_ten_targets = new ArrayList<Point>();
		level_ten_targets.add(scalePoint(new Point(523, 105)));
		level_ten_targets.add(scalePoint(new Point(517, 249)));
		levelTargets.add(level_ten_targets);

		ArrayList<Point> level_eleven_targets = new ArrayList<Point>();
		level_eleven_targets.add(scalePoint(new Point(450, 105)));
		level_eleven_targets.add(scalePoint(new Point(517, 107))); 
		level_eleven_targets.add(scalePoint(new Point(518, 244)));
		levelTargets.add(level_eleven_targets);

		ArrayList<Point> level_twelve_targets = new ArrayList<Point>();
		level_twelve_targets.add(scalePoint(new Point(495, 105)));
		level_twelve_targets.add(scalePoint(new Point(495, 210)));
		level_twelve_targets.add(scalePoint(new Point(495, 350)));
		levelTargets.add(level_twelve_targets);
		
		ArrayList<Point> level_thirteen_targets = new ArrayList<Point>();
		level_thirteen_targets.add(scalePoint(new Point(437, 90)));
		level_thirteen_targets.add(scalePoint(new Point(488, 93)));
		level_thirteen_targets.add(scalePoint(new Point(620, 90)));
		levelTargets.add(level_thirteen_targets);
		
		ArrayList<Point> level_fourteen_targets = new ArrayList<Point>();
		level_fourteen_targets.add(scalePoint(new Point(452, 107)));
		level_fourteen_targets.add(scalePoint(new Point(508, 107)));
		level_fourteen_targets.add(scalePoint(new Point(629, 107)));
		levelTargets.add(level_fourteen_targets);
		
		ArrayList<Point> level_fifteen_targets = new ArrayList<Point>();
		level_fifteen_targets.add(scalePoint(new Point(423, 110)));
		level_fifteen_targets.add(scalePoint(new Point(510, 100)));
		level_fifteen_targets.add(scalePoint(new Point(450, 270)));
		levelTargets.add(level_fifteen_targets);
		
		ArrayList<Point> level_sixteen_targets = new ArrayList<Point>();
		level_sixteen_targets.add(scalePoint(new Point(470, 120)));
		level_sixteen_targets.add(scalePoint(new Point(470, 210)));
		levelTargets.add(level_sixteen_targets);
		
		ArrayList<Point> level_seventeen_targets = new ArrayList<Point>();
		level_seventeen_targets.add(scalePoint(new Point(413, 152)));
		level_seventeen_targets.add(scalePoint(new Point(457, 111)));
		level_seventeen_targets.add(scalePoint(new Point(518, 280)));
		levelTargets.add(level_seventeen_targets);
		
		ArrayList<Point> level_eighteen_targets = new ArrayList<Point>();
		level_eighteen_targets.add(scalePoint(new Point(453, 135)));
		level_eighteen_targets.add(scalePoint(new Point(453, 95)));
		level_eighteen_targets.add(scalePoint(new Point(522, 232)));
		levelTargets.add(level_eighteen_targets);
		
		ArrayList<Point> level_nineteen_targets = new ArrayList<Point>();
		level_nineteen_targets.add(scalePoint(new Point(461, 105)));
		level_nineteen_targets.add(scalePoint(new Point(464, 191)));
		level_nineteen_targets.add(scalePoint(new Point(454, 302)));
		levelTargets.add(level_nineteen_targets);
		
		ArrayList<Point> level_twenty_targets = new ArrayList<Point>();
		level_twenty_targets.add(scalePoint(new Point(430, 100)));
		level_twenty_targets.add(scalePoint(new Point(522, 155)));
		levelTargets.add(level_twenty_targets);
		
		ArrayList<Point> level_twenty_one_targets = new ArrayList<Point>();
		level_twenty_one_targets.add(scalePoint(new Point(448, 97)));
		level_twenty_one_targets.add(scalePoint(new Point(448, 280)));
		level_twenty_one_targets.add(scalePoint(new Point(615, 97)));
		levelTargets.add(level_twenty_one_targets);
		
		ArrayList<Point> level_twenty_two_targets = new ArrayList<Point>();
		level_twenty_two_targets.add(scalePoint(new Point(445, 98)));
		level_twenty_two_targets.add(scalePoint(new Point(552, 102)));
		levelTargets.add(level_twenty_two_targets);
		
		ArrayList<Point> level_twenty_three_targets = new ArrayList<Point>();
		level_twenty_three_targets.add(scalePoint(new Point(430, 102)));
		level_twenty_three_targets.add(scalePoint(new Point(520, 102)));
		level_twenty_three_targets.add(scalePoint(new Point(602, 104)));
		levelTargets.add(level_twenty_three_targets);
		
		ArrayList<Point> level_twenty_four_targets = new ArrayList<Point>();
		level_twenty_four_targets.add(scalePoint(new Point(438, 92)));
		level_twenty_four_targets.add(scalePoint(new Point(433, 236)));
		levelTargets.add(level_twenty_four_targets);
		
		ArrayList<Point> level_twenty_five_targets = new ArrayList<Point>();
		level_twenty_five_targets.add(scalePoint(new Point(437, 100)));
		level_twenty_five_targets.add(scalePoint(new Point(541, 290)));
		level_twenty_five_targets.add(scalePoint(new Point(575, 102)));
		levelTargets.add(level_twenty_five_targets);
		
		ArrayList<Point> level_twenty_six_targets = new ArrayList<Point>();
		level_twenty_six_targets.add(scalePoint(new Point(448, 108)));
		level_twenty_six_targets.add(scalePoint(new Point(440, 220)));
		levelTargets.add(level_twenty_six_targets);
		
		

		touchX=0;
		touchY=0;
		pieceX=0;
		pieceY=0;
		selectedPart=0;
	}
	/**
	 * Clears placed parts and counters and nulls positions and centres, so setPartPicture must run
	 * again before pieces can be touched or drawn.
	 */
	public void reset(){
		
		if(placedParts.size()>0)
		placedParts.clear();
		if(partCenters!=null)
		partCenters=null;
		selectedPart = 0;
		touchX=0;
		touchY=0;
		pieceX=0;
		pieceY=0;
		moveCount=0;
		if(partPositions!=null)
		partPositions=null;
		correctCount=0;
	}
	/**
	 * Frees both bitmaps and sound players and drops the target lists; after this, onDraw returns
	 * at once because the background is recycled.
	 */
	public void release() {		
		
		if (background != null) {
			background.recycle();		
		}
		if(parts!=null){
			for(int i=0;i<parts.length;i++){
				parts[i].recycle();
			}
		}
		if(bellPlayer!=null){
		bellPlayer.release();
		bellPlayer=null;
		}
		if(praisePlayer!=null)
		praisePlayer.release();
		partPositions=null;
		if(levelTargets!=null)
			if(levelTargets.size()>0)
				levelTargets.clear();
		levelTargets=null;
		System.gc();
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stops drawing once the background has been recycled, by release or mid-swap in
		// setBackgroundBitmap.
		if(background.isRecycled())
		    return;
		canvas.drawBitmap(background, 0, 0, null);
		if (parts != null) {

			for (int i = 0; i < parts.length; i++) {
				// A placed part is drawn at its level target corner; every other part is drawn at
				// its dragged position.
				if (placedParts.size() > 0) {
					if (placedParts.contains(i)) {
						for (int j = 0; j < placedParts.size(); j++) {
							canvas.drawBitmap(parts[placedParts.get(j)],
									levelTargets.get(level).get(placedParts.get(j)).x,
									levelTargets.get(level).get(placedParts.get(j)).y, null);
						}

					} else {
						canvas.drawBitmap(parts[i], partPositions[i].x,
								partPositions[i].y, null);
					}
				} else {
					canvas.drawBitmap(parts[i], partPositions[i].x,
							partPositions[i].y, null);
				}

			}
		}
		
		// Fires when every piece has been dropped correctly; correctCount is zeroed at the end so
		// the next redraw does not open a second dialog.
		if(this.correctCount==parts.length){
			bellPlayer.start();
			showResultDialog("Correct !");
			// The praise clip is chosen only after the bell finishes, so the two sounds do not
			// overlap.
			bellPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Picks an index from 0 to praiseSounds.length - 1, here 0 to 8.
					int random = (int) (Math.random() * praiseSounds.length);
					if(praisePlayer!=null)
					praisePlayer.release();
					praisePlayer = MediaPlayer.create(getContext(),
							praiseSounds[random]);
					praisePlayer.start();
					
				}
				
			});
			correctCount=0;
		}

	}

	// touch event handler
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// get touch event location
		int evtX = (int) event.getX();
		int evtY = (int) event.getY();
		// check for action type
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// respond to press
			pressDown(evtX, evtY);
			break;
		case MotionEvent.ACTION_MOVE:
			// respond to drag
			dragPart(evtX, evtY);
			break;
		case MotionEvent.ACTION_UP:
			// respond to release
			releasePart(evtX, evtY);
			break;
		default:
			// Other actions are consumed without a redraw.
			return true;
		}
		// Redraws after each press, move and release so the dragged piece follows the finger.
		invalidate();
		return true;
	}

	// set the background picture for the selected jigsaw
	public void setBackgroundBitmap(int resource) {
		if (background != null) {
			// Frees the previous background before decoding the new one.
			background.recycle();
			System.gc();
		}
		Resources resources = getResources();
		InputStream inputStream = resources.openRawResource(resource);
		background = BitmapFactory.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Scaled by the same factor as the pieces and targets, so their coordinates line up with
		// the picture.
		background = loadScaledBitmap(context, resource, scale);
		
	}
	
	// get the piece picture for the selected jigsaw
	public void setPartPicture(int[] resources) {
		// Each new puzzle starts with three scaled starting corners; at scale 1.5, (170,210)
		// becomes (255,315).
		partPositions = new Point[3];
		partPositions[0] = scalePoint(new Point(20, 50));
		partPositions[1] = scalePoint(new Point(120, 130));
		partPositions[2] = scalePoint(new Point(170, 210));
		
		// Frees the previous puzzle's piece bitmaps before loading the new set.
		if (parts != null) {
			for (int i = 0; i < parts.length; i++) {
				parts[i].recycle();
			}
			System.gc();
		}
			
		parts = new Bitmap[resources.length];
		for (int i = 0; i < resources.length; i++) {
			// assign drawable pieces to array
			parts[i] =  loadScaledBitmap(context, resources[i], scale);

		}

		partCenters = new Point[resources.length];
		// set center x and y for each piece
		for (int i = 0; i < parts.length; i++) {
			partCenters[i] = new Point();
			// Integer halves in bitmap-local pixels; a 151-pixel-wide piece gets a centre x of 75.
			partCenters[i].x = parts[i].getWidth() / 2;
			partCenters[i].y = parts[i].getHeight() / 2;
		}

		
	}

}
