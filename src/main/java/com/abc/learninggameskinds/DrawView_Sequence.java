package com.abc.learninggameskinds;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.util.List;

/**
 * Drag-and-drop puzzle: five boxes on a board with one left empty, and three letters below it.
 * Dragging the right letter into the empty box solves the puzzle. The view acts as its own touch
 * listener.
 */
public class DrawView_Sequence extends View implements View.OnTouchListener {
 private int selectedIndex;             // currently dragged letter's index
 int correctIndex = 0;                  // index of the correct choice for the current puzzle
 private float lastX, lastY;
 private float newX, newY;
 private boolean answered;
 private boolean dialogShown;           // the completion dialog of this answer was opened
 private Point targetPoint;
 private Point touchPoint;
 private int hitRadius = 40;
 private int targetRadius = 120;
 private int labelOffsetX = 30;
 private int labelOffsetY = 30;
 
 private int[] praiseSounds = {
	        R.raw.yupi,
	        R.raw.thats_correct,
	        R.raw.right,
	        R.raw.perfect,
	        R.raw.great,
	        R.raw.excellent,
	        R.raw.good_job,
	        R.raw.nice,
	        R.raw.keep_it_up,
	        R.raw.good_thinking,
	    };

 public int screenWidth;
 public int screenHeight;

 private float scaleX;
 private float scaleY;

 Bitmap boardBitmap = null;
 Bitmap cellBitmap = null;
 private int textSize = 110;
 private float scaleFactor;
// layout design size (used for scaling factors)
 private float designHeight = 480;
 private float designWidth = 800;

 private int cellX;
 private int cellY;
 private int textOffsetY = 0;
 private int textOffsetX = 0;

 private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

 Context context;
 
//*************Custom Font********************
 
 Typeface titleFont;
 Typeface dialogFont;

 //*****************ArrayLists****************

// Current positions of the draggable letters (movable)
 List<Point> movablePoints = new ArrayList<Point>();
// Label positions under each slot
 List<Point> labelPoints = new ArrayList<Point>();
// Home positions of the draggable letters
 List<Point> homePoints = new ArrayList<Point>();
// The choices shown below the board
 List<String> choiceLabels = new ArrayList<String>();
// The 5 values inside the top boxes (one is the correct answer)
 List<String> boxLetters = new ArrayList<String>();
// The correct answer (must equal one of boxLetters[i])
 String currentLetter;
 
 //*********MediaPlayer Object Declaration***********
 private MediaPlayer introPlayer = null;
 private MediaPlayer feedbackPlayer = null;

//Touch Interaction States
 private boolean dragging = false;
 private boolean wrongDrop = false;
	// Board placement (centered below letter at top)
  private int boardLeft;
  private int boardTop;
	
  public DrawView_Sequence(Context context) {
	  super(context);
  }
  
	// This constructor is called when the view is used 
	// in an XML layout.
	public DrawView_Sequence(Context context, AttributeSet attrs) {
		super(context, attrs);
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
	    // scaleX is screen width / 800 and scaleY is screen height / 480. For example, 1280x720
	    // gives scaleX 1.6 and scaleY 1.5.
	    scaleX = scaleRatio(designWidth, screenWidth);
	    scaleY = scaleRatio(designHeight, screenHeight);
	    
       // At width 480 this is 0.66, giving hitRadius 26 and targetRadius 79. At width 1280 it is
       // about 1.50, giving 60 and 180.
       scaleFactor = (0.66f + (screenWidth - 480f) / 950f);
        hitRadius   = (int) (40 * scaleFactor);
        targetRadius = (int) (120 * scaleFactor);
        this.context = context;	    
        titleFont = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/PrintBold_TT.ttf");
		 dialogFont = Typeface.createFromAsset(context.getAssets(), "fonts/ashcanbb_bold.ttf");

 // scale ratio for text
	    float scaleTitle = scaleRatio(designWidth, screenWidth);
	   
	    textOffsetX = 28;
	    textOffsetY = 110;
	    // Shrinks the base size by 5 per 800 px of width above 480, so width 1280 gives 105.
	    textSize = (int) (textSize - ((screenWidth - 480f) / 800f) * 5);
	    
	    // scaleTitle is width / 800, so width 1280 gives offsets 45 and 176 and a final text size
	    // of ceil(1.6 * 105) = 168.
	    textOffsetX = (int)Math.ceil(textOffsetX * scaleTitle);
	    textOffsetY = (int)Math.ceil(textOffsetY * scaleTitle);
	    textSize    = (int)Math.ceil(scaleTitle * textSize);
	     
	    setOnTouchListener(this);
	    
	    // STROKE draws letters as outlines rather than filled glyphs.
	    paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		paint.setTypeface(titleFont);
				
		//*****************Loading Bitmaps************************************
			
		InputStream boardStream = context.getResources().openRawResource(R.drawable.letters_order_bg);
		boardBitmap = BitmapFactory.decodeStream(boardStream); //Loading board bitmap
		
		InputStream cellStream = context.getResources().openRawResource(R.drawable.asked_bg);
		cellBitmap = BitmapFactory.decodeStream(cellStream);
		try {
			boardStream.close();
			cellStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//Loading Audio Instruction for the Exercise
		introPlayer = new MediaPlayer();
		// create() replaces the instance from the line above, which is released first, and the
		// spoken instruction plays as soon as the view is inflated.
		introPlayer.release();
		introPlayer = MediaPlayer.create(getContext(), R.raw.drag_and_drop_the_letter_into_the_box);
		introPlayer.start();//Play audio intro
		
		//Player for feedback sounds
		feedbackPlayer = new MediaPlayer();
				
	}
	
/**
 * The image is decoded at full size and returned as a copy scaled to w x h, without filtering.
 */
private Bitmap loadScaledBitmap(Context context, int resourceId, float w, float h) {
	Resources res = context.getResources();
	BitmapFactory.Options bounds = new BitmapFactory.Options();
	bounds.inJustDecodeBounds = true;
	bounds.inSampleSize = 4;
	BitmapFactory.decodeResource(res, resourceId, bounds);
	
	// Scale the drawable to the target width and height
	Bitmap src = BitmapFactory.decodeResource(res, resourceId);
	
	return Bitmap.createScaledBitmap(src, (int)Math.ceil(w), (int)Math.ceil(h), false);
	}
	
//	Starting Drag
	private void startDrag(float x, float y) {
		lastX = x;
		lastY = y;
		if(pickLetter(x,y)){
			dragging = true;
			wrongDrop = false;
		}
		else{
			dragging = false;
		}
	}		
//	Shows the dialog when the level is solved
	private void showDialog(String msg){
		final Dialog dialog = new Dialog(context, R.style.ThemeWithCorners);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);

		dialog.setCancelable(false);

		TextView textContent = (TextView)dialog.findViewById(R.id.txtQuiz);
		textContent.setTypeface(dialogFont);
		textContent.setText(msg);

		ImageButton button = (ImageButton) dialog.findViewById(R.id.btnNext_puzzle);
		button.setOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View v) {
					((SequenceActivity)getContext()).currentIndex++;
				      //Resets SequenceActivity's currentIndex back to 0 if it exceeds the number of puzzles after increment
					if (((SequenceActivity)getContext()).currentIndex > 2)
					{
						((SequenceActivity)getContext()).currentIndex = 0;
				        ((SequenceActivity)getContext()).answerIndex = 0;     
					}
					
					// The thread only posts to the UI thread, where regenerating the puzzle,
					// resetting and redrawing happen in that order.
					Thread t = new Thread(){
						public void run(){
							try {
								synchronized (this){
								((SequenceActivity)getContext()).runOnUiThread(new Runnable() {
									@Override
									public void run() {										
										((SequenceActivity)getContext()).generateSequence();
										resetLevel();
									    invalidate();
									    dialog.dismiss();
									}
								});
								}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
           	};
					
					t.start();

				}
		});
		
		// This button also advances to the following puzzle, like Next, but runs directly on the
		// click thread.
		button = (ImageButton) dialog.findViewById(R.id.btnPrev_puzzle);
		button.setOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View v) {
					((SequenceActivity)getContext()).currentIndex++;
					
				      //Resets SequenceActivity's currentIndex back to 0 if it exceeds the number of puzzles after increment
					if (((SequenceActivity)getContext()).currentIndex > 2)
					{
						((SequenceActivity)getContext()).currentIndex = 0;
				        ((SequenceActivity)getContext()).answerIndex = 0;     
					}
					
					((SequenceActivity)getContext()).generateSequence();
					resetLevel();
					invalidate();
					
					dialog.dismiss();
				}
		});
		
		button = (ImageButton) dialog.findViewById(R.id.btnExit);
		button.setOnClickListener(new  OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
					
				}
		});

		dialog.show();
		
	}
	   
	// Drag with offset
	private void moveDrag(float x, float y) {
		if(dragging){
		float dx = x - lastX;
		float dy = y - lastY;
		
		newX = dx + movablePoints.get(selectedIndex).x;
		newY = dy + movablePoints.get(selectedIndex).y;
		
		movablePoints.get(selectedIndex).set((int)newX, (int)newY);
	
		lastX = x;
		lastY = y;
		}
	}
	// Ending drag: checks whether the correct letter was dropped within the target zone
		
	private void endDrag(float x, float y) {	
		if(dragging)
			if (selectedIndex == correctIndex &&				
				x > targetPoint.x - targetRadius && x < targetPoint.x + targetRadius &&
				y > targetPoint.y - targetRadius && y < targetPoint.y + targetRadius) {
			answered = true;
			wrongDrop = false;
			// Picks one of the ten praise clips at random, index 0..9.
			int index = (int) (Math.random() * praiseSounds.length);
			feedbackPlayer = MediaPlayer.create(getContext(), praiseSounds[index]);
            feedbackPlayer.start();
		} else { wrongDrop =true;}

	}
	// Pick a letter if touching near its home position
	private boolean pickLetter(float x, float y) {		
			for (int i = 0; i < homePoints.size(); i++) {								
				Point home = homePoints.get(i);
				if (home == null) return false;
				
				if (x > home.x - hitRadius && x < home.x + hitRadius &&
					y > home.y - hitRadius && y < home.y + hitRadius) {
					// Selected a letter -> snap it to touch
					movablePoints.get(i).set((int)x, (int)y);
					selectedIndex = i;
					touchPoint.set((int)x, (int)y);
					return true;
				}
			}
			return false;			
	}

	/**
	 * Returns actual / design; the *100 and /100 cancel out. For example, 1280 / 800 = 1.6.
	 */
	public float scaleRatio(float designDimensionSize, int actualScreenDimensionSize){
		actualScreenDimensionSize *= 100;
		return ((actualScreenDimensionSize / designDimensionSize) / 100);
	}
	// Scaling positions to fit the screen//
	public int scaleVertical(int y) {
		return (int) Math.ceil(y * scaleY);
	}
	
	/**
	 * Changes the given point in place and returns it, so scaling the same point twice compounds.
	 */
	public Point scalePoint(Point point) {
		point.set((int)Math.ceil(point.x * scaleX), (int)Math.ceil(point.y * scaleY));
		return point;
	}
	// SCALE Horizontally//
	public int scaleHorizontal(int x) {
		return (int) Math.ceil(x * scaleX);
	}
	
	/**
	 * Letter homes are in design units at y 380 and x 400/520/640. On 1280x720 they become
	 * (640,570), (832,570) and (1024,570).
	 */
	public void resetLevel(){
	
		
		if(movablePoints.size() > 0) { movablePoints.clear(); }
		if(homePoints.size() > 0) { homePoints.clear(); }
		if(labelPoints.size() > 0) { labelPoints.clear(); }

// Moving and home positions of the 3 letters
		movablePoints.add(new Point(400, 380));
		movablePoints.add(new Point(520, 380));
		movablePoints.add(new Point(640, 380));
		
		homePoints.add(new Point (400, 380));
		homePoints.add(new Point (520, 380));
		homePoints.add(new Point (640, 380));

		// Scaling positions to fit the screen//
				for (int i = 0; i < 3; i++) {
					movablePoints.set(i, scalePoint(movablePoints.get(i)));
					homePoints.set(i, scalePoint(homePoints.get(i)));
				}
				
				// Scales the current field values in place. onDraw sets both to 0, so after a
				// first draw this scales 0.
				labelOffsetX = scaleHorizontal(labelOffsetX);
				labelOffsetY = scaleVertical(labelOffsetY);
				
				for (int i = 0; i < 3; i++) {
					Point point = new Point();
					point.x = movablePoints.get(i).x - labelOffsetX;
					point.y = movablePoints.get(i).y + labelOffsetY;
					labelPoints.add(point);
				}
				
			answered = false;	 	
			dialogShown = false;
			// onDraw fills targetPoint from the box whose letter matches currentLetter.
			targetPoint = new Point();
			lastX = 0;
			lastY = 0;
			newX = 0;
			newY = 0;
			touchPoint = new Point();
			selectedIndex = 0;
			dragging = false;
			wrongDrop= false;
		
		
		// onDraw reloads both bitmaps on every pass, so recycling here only affects the previous
		// copies.
		if(boardBitmap !=null)
			boardBitmap.recycle();
		if(cellBitmap !=null)
			cellBitmap.recycle();
		
		// Release the feedback player
		if(feedbackPlayer != null) { feedbackPlayer.release(); }
	}

	/**
	 * After this, onDraw cannot run, because it reads choiceLabels and paint.
	 */
	public void releaseResources(){
		if(boardBitmap !=null)
			boardBitmap.recycle();
		if(cellBitmap !=null)
			cellBitmap.recycle();
		if(introPlayer != null) { introPlayer.release(); }
		if(feedbackPlayer != null) { feedbackPlayer.release(); }
		
		choiceLabels.clear();
		choiceLabels = null;
		
		labelPoints.clear();
		labelPoints = null;
		boxLetters.clear();
		boxLetters = null;
		
		movablePoints.clear();
		homePoints.clear();
		movablePoints = null;
		homePoints.clear();
		
		currentLetter = null;
		dragging = false;
		answered = false;
		paint = null;
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		
		super.onDraw(canvas);  
		
		
		// choiceLabels needs more than correctIndex entries and at least three. boxLetters needs
		// five.
		currentLetter = choiceLabels.get(correctIndex);
       
		//**************DRAW TOP BOX***********************
		int BOARD_W = (int)(screenWidth * 0.8);
		int BOARD_H  = (int)(screenHeight * 0.40);
		boardLeft = (screenWidth - BOARD_W) / 2;
		boardTop  = (int)(screenHeight * 0.08);
		//  top answer-boxes board bitmap
		boardBitmap = loadScaledBitmap(context, R.drawable.letters_order_bg, BOARD_W, BOARD_H);

		canvas.drawBitmap(boardBitmap, boardLeft, boardTop, null);
			
		int slotW = (int)(BOARD_W * 0.9 / 5.0);
		int slotH = (int)(BOARD_H * 0.75);

		int gapX  = (BOARD_W - (slotW * 5)) / 2;
		int gapY  = (BOARD_H - slotH) / 2;
		
		for (int i = 0; i < 5; i++) {
			 cellX = boardLeft + gapX + i * slotW;
		     cellY = boardTop + gapY;
		      // cell bitmap
			cellBitmap= loadScaledBitmap(context, R.drawable.asked_bg, slotW, slotH);
			canvas.drawBitmap(cellBitmap, cellX, cellY, null);
			
			int letterX = cellX + textOffsetX;
			int letterY = cellY + textOffsetY;
			
			// Draw the box letter, or remember the position of the missing one
			if (!boxLetters.get(i).equalsIgnoreCase(currentLetter)) {
				
				canvas.drawText(boxLetters.get(i), letterX, letterY, paint);
				
			} else { targetPoint.set(letterX, letterY); }
				
			// This sits inside the loop, so the answer is drawn over the target once per box.
			if (answered) {
				canvas.drawText(currentLetter, targetPoint.x, targetPoint.y, paint);
			}
		}
		
// The offsets are zeroed so letters are drawn exactly at their home or moving points.
labelOffsetX = 0;
	    labelOffsetY = 0;

		// Draw the 3 draggable letters at their home or moving position
		
		
			paint.setColor(Color.rgb(252, 70, 147));
			for (int i = 0; i < 3; i++) {
				
				// The first draw while answered opens the completion dialog; the dropped letter is
				// no longer drawn at its place.
				if (answered && i == selectedIndex) {
					if (!dialogShown) { showDialog("Correct !"); }
					dialogShown = true;
				} 
				else {
				// selectedIndex starts at 0, so letter 0 is drawn at its moving point before any
				// drag. After a reset that point equals its home.
				if(wrongDrop || (i != selectedIndex)) {
					canvas.drawText(choiceLabels.get(i), homePoints.get(i).x - labelOffsetX,
							homePoints.get(i).y + labelOffsetY, paint);
					
				} else {
					canvas.drawText(choiceLabels.get(i), movablePoints.get(i).x - labelOffsetX,
							movablePoints.get(i).y + labelOffsetY, paint);
				}
			}
			}
			
			paint.setColor(Color.BLACK);
		
		

	}

	/**
	 * Touches are ignored once answered. Returning true keeps the gesture coming. Actions other
	 * than down, move and up skip the redraw.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!answered) {
			int x = (int) event.getX();
			int y = (int) event.getY();		
				
		switch(event.getAction()){
	    case MotionEvent.ACTION_MOVE:  moveDrag(x, y);	break; 
	    case MotionEvent.ACTION_DOWN: startDrag(x, y); 	break;
	    case MotionEvent.ACTION_UP: endDrag(x,y); 		break;
	    default :return true;
	    
	}
		
		invalidate();
	}
		
		return true;
	}
}
