package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Menu for the two pattern games. Forest bird sounds play while the screen is resumed, and the
 * butterfly animates while the window has focus.
 */
public class PatternScreenActivity extends MainActivity {
	private ImageView butterflyView;
	private AnimationDrawable butterflyAnimation;
	/**
	 * Static, so one player is shared by every instance of this screen. It is created in onResume
	 * and released and set to null in onPause.
	 */
	private static MediaPlayer backgroundMusic = null;
	
	// The two buttons
	Button dotsButton;
	Button sequenceButton;
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Stop the frame animation before leaving so it does not keep cycling after the screen is
		// gone.
		if(butterflyAnimation.isRunning()){
			butterflyAnimation.stop();
		}
		
		finish();
		System.gc();
		// Bring Home Screen to foreground
		Intent startIntent = new Intent(this,HomeScreenActivity.class);
		// If a HomeScreenActivity is already in the task, the activities above it are finished and
		// it comes to the front instead of a new copy being stacked.
		startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startIntent);
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		//Locks the orientation into the landscape mode
		
		this.setContentView(R.layout.pattern_screen);
			
		rootLayout = (RelativeLayout) findViewById(R.id.pattern_screen_layout);
		// Create a layout definition for the back button
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		
		// Setup back button
		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(rlp);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// The listener finds the button again by this id. The other game screens use the same id
		// for their back button.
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
					showKidLockDialog(PatternScreenActivity.this);
				}
			}
		});
		
		butterflyView = (ImageView) findViewById(R.id.butterflyAnim_pattern);
		// Set the background of the image with butterfly_anim.xml, this way we can animate it.
		butterflyView.setBackgroundResource(R.drawable.butterfly_anim);

		// Find the two buttons in the xml
		dotsButton = (Button) findViewById(R.id.btnDots); 
		sequenceButton = (Button) findViewById(R.id.btnSequence); 
		
		// Get the font
		Typeface font = Typeface.createFromAsset(getAssets(),
	  			"fonts/ashcanbb_bold.ttf");
		   
		// Set the font
		dotsButton.setTypeface(font); 
		sequenceButton.setTypeface(font);

		// Overriding the onClick Listener for btnDots
		dotsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            		// Open up Connect Dots Activity
                	Intent intent = new Intent(getApplicationContext(),
							ConnectDotsActivity.class);
					startActivity(intent);	
					overridePendingTransition(R.anim.enter, R.anim.exit);
			}  
		});	
	
		// Overriding the onClick Listener for btnSequence
		sequenceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
            		// Open up Sequence Activity
                	Intent intent = new Intent(getApplicationContext(),
                			SequenceActivity.class);
					startActivity(intent);	
					overridePendingTransition(R.anim.enter, R.anim.exit);
			}  
		});	
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		if(backgroundMusic!=null){
			backgroundMusic.release();
		}
		backgroundMusic = null;
		System.gc();
	}
    @Override
	protected void onResume(){
    	super.onResume();
		backgroundMusic = MediaPlayer.create(this.getBaseContext(), R.raw.forest_birds);
		// MediaPlayer.create returns null when the resource cannot be prepared, so the player is
		// started only when creation succeeded.
		if(backgroundMusic!=null){
			backgroundMusic.start();
		}
    }
	
   	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Animation starts when the window gains focus and stops when it loses focus, because a
		// frame animation started before the window is attached may not run.
		butterflyAnimation = (AnimationDrawable) butterflyView.getBackground();
		
		if (hasFocus) {
			butterflyAnimation.start();
		} else {
			butterflyAnimation.stop();
		}
	}
}
