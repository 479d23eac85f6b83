/*
 * Runs a fill-color screen in landscape fullscreen. It adds a back button in code, then wires next
 * and previous buttons that step a page index through 0 to 25 with wraparound, hand it to
 * DrawView_FillColor's static requestedPage and set this class's static pressed flags. The view's
 * page fields are reset to 0 on create, and the view is released on destroy. A frame animation
 * runs only while the window has focus.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FillColorActivity extends MainActivity {

	private ImageButton nextButton, previousButton;
	
	private DrawView_FillColor drawView;
	
	public static boolean nextPressed = false;
	public static boolean previousPressed = false;
	
	private ImageView frogView;
	/**
	 * Local page index, kept in 0..25: next on 25 gives 26, then wraps to 0; previous on 0 gives
	 * -1, then wraps to 25.
	 */
	private int mIndex = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		

		finish();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The window feature is requested before setContentView, because Android throws if
		// features are requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.fill_color_screen);

		rootLayout = (RelativeLayout) findViewById(R.id.fill_color_layout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		         RelativeLayout.LayoutParams.WRAP_CONTENT);
		   params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		   params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		  
		   ImageButton backButton = new ImageButton(this);
		   backButton.setImageResource(R.drawable.back_button);
		   backButton.setLayoutParams(params);
		   backButton.setBackgroundColor(Color.TRANSPARENT); 
		   // The fixed id lets the click handler find this button again and swap in the pressed
		   // image.
		   backButton.setId(777);
		   
		   rootLayout.addView(backButton);
		   
		   backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageButton back = (ImageButton)findViewById(777);
					back.setImageResource(R.drawable.back_button_pressed);
					
					// With kid lock off, the button opens WriteScreenActivity; otherwise the
					// kid-lock dialog is shown instead.
					if(MainActivity.kidLockEnabled == false)
					{
						Intent intent = new Intent(getApplicationContext(), WriteScreenActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.enter, R.anim.exit);						
					}
					else
					{
						showKidLockDialog(FillColorActivity.this);
					}
					
				}
			});
		
		
		
		loadBannerAd();
		
		drawView = (DrawView_FillColor)findViewById(R.id.drawview2);
		nextButton = (ImageButton)findViewById(R.id.btnNext_fill);
		previousButton = (ImageButton)findViewById(R.id.btnPrevious_fill);
		frogView = (ImageView)findViewById(R.id.animationBunny_fill);
		frogView.setBackgroundResource(R.drawable.frog_anim);
		// These fields are static, so they keep their values across activity instances; they are
		// zeroed here to match mIndex starting at 0.
		DrawView_FillColor.requestedPage = 0;
		DrawView_FillColor.currentPage = 0;
		
		nextButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				Animation zoomFst = AnimationUtils.loadAnimation(FillColorActivity.this, R.anim.fstset);
				nextButton.startAnimation(zoomFst);
				mIndex++;
				// This static flag is never cleared anywhere in this class.
				nextPressed = true;
				
				if(mIndex > 25)
				{
					mIndex = 0;
				}
				DrawView_FillColor.requestedPage = mIndex;
				
				
			}
		});
		
		previousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				Animation zoomFst = AnimationUtils.loadAnimation(FillColorActivity.this, R.anim.fstset);
				previousButton.startAnimation(zoomFst);
				mIndex--;
				previousPressed = true;
				
				if(mIndex < 0)
				{
					mIndex = 25;
				}
				DrawView_FillColor.requestedPage = mIndex;
				
			}
		});
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		drawView.release();
		System.gc();
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Pausing always finishes the activity, so leaving the screen discards it and onDestroy
		// then releases the view.
		finish();
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// It is started only once the window has focus.
		AnimationDrawable frogAnimation = (AnimationDrawable)frogView.getBackground();
		// The background is the AnimationDrawable set from frog_anim in onCreate.
		if(hasFocus){
			
			frogAnimation.start();
			
			}
		else
		{
			frogAnimation.stop();
		}
	}

}
