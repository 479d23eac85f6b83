/*
 * Shows one animal per letter of the alphabet: its picture, name, letter and a background, and it
 * plays that animal's sound. The next and previous buttons step a shared index that wraps between
 * 0 and 25, then call showAnimal and update the text. showAnimal frees the previous sound and
 * picture, slides the new picture in, and starts a blinking tap hint once the slide ends. Tapping
 * the picture plays the spoken name from a second player. Leaving through the system back key
 * frees both players and the bitmap and resets the index to 0.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class AnimalsActivity extends MainActivity {
	/**
	 * Static, so the position is shared by every instance of this screen and outlives any one of
	 * them; only onBackPressed puts it back to 0. It ranges over 0..25 and indexes all five
	 * parallel arrays below.
	 */
	private static int animalIndex = 0;
	private ImageView animalImageView;
	private ImageView tapImageView;
	private RelativeLayout backgroundLayout;
	private TextView letterText;
	private Bitmap pictureBitmap;
	private Animation translateAnimation, fadeAnimation;
	private TextView animalNameText;
	private ImageButton nextButton,prevButton;
	/**
	 * soundPlayer holds the animal sound for the current entry and nameSoundPlayer the spoken name
	 * played on a tap; each is released before it is replaced.
	 */
	private MediaPlayer soundPlayer=null, nameSoundPlayer=null;

	/**
	 * Letters, names, pictures, animal sounds and name sounds are parallel arrays of 26 entries,
	 * where position i of each belongs to the same animal, so adding or reordering an animal means
	 * changing all five together, along with the 25 limits in the button handlers.
	 */
	private String [] letters = { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private String [] animalNames = {"Antelope","Bull","Camel",
			"Deer","Elephant","Fox","Giraffe",
			"Horse","Iguana","Jaguar",
			"Koala", "Lion", "Monkey",
			"Nyala", "Orca", "Panda",
			"Quoll","Rabbit","Snake",
			"Tiger","Urial","Vole",
			"Wolf","Xerus","Yak",
			"Zebra"};

	private int [] animalImages = {R.drawable.antelope ,
			R.drawable.bull,R.drawable.camel,R.drawable.deer,
			R.drawable.animal_elephant,R.drawable.fox,R.drawable.giraffe,
			R.drawable.animal_horse,R.drawable.iguana,R.drawable.jaguar,
			R.drawable.koala,R.drawable.animal_lion,R.drawable.monkey,R.drawable.nyala,
			R.drawable.orca,R.drawable.panda,R.drawable.quoll,R.drawable.animal_rabbit,
			R.drawable.snake,R.drawable.tiger,R.drawable.urial,R.drawable.vole,
			R.drawable.wolf,R.drawable.xerus,R.drawable.yak,R.drawable.animal_zebra};

	private int [] animalSoundIds = {R.raw.animal0 ,
			R.raw.animal1, R.raw.animal2, R.raw.animal3, R.raw.animal4, R.raw.animal5,
			R.raw.animal6,R.raw.animal7,R.raw.animal8,R.raw.animal9,
			R.raw.animal10,R.raw.animal11,R.raw.animal12,R.raw.animal13,
			R.raw.animal14,R.raw.animal15,R.raw.animal16,R.raw.animal17,
			R.raw.animal18,R.raw.animal19,R.raw.animal20,R.raw.animal21,
			R.raw.animal22,R.raw.animal23,R.raw.animal24,R.raw.animal25};


	private int [] animalNameSoundIds = {R.raw.anml0 ,
			R.raw.anml1, R.raw.anml2, R.raw.anml3, R.raw.anml4, R.raw.anml5,
			R.raw.anml6,R.raw.anml7,R.raw.anml8,R.raw.anml9,
			R.raw.anml10,R.raw.anml11,R.raw.anml12,R.raw.anml13,
			R.raw.anml14,R.raw.anml15,R.raw.anml16,R.raw.anml17,
			R.raw.anml18,R.raw.anml19,R.raw.anml20,R.raw.anml21,
			R.raw.anml22,R.raw.anml23,R.raw.anml24,R.raw.anml25};

	/**
	 * The sound comes from index but the picture comes from the animalIndex field, so every caller
	 * passes animalIndex to keep the two in step.
	 */
	private void showAnimal(int index) {
		if (soundPlayer!=null) {
			soundPlayer.reset();
			soundPlayer.release();
			soundPlayer=null;
		}
		soundPlayer = new MediaPlayer();
		soundPlayer.release();
		soundPlayer = MediaPlayer.create(getBaseContext(), this.animalSoundIds[index]);
		soundPlayer.start();

		// The old copy is freed here because loadBitmap is about to overwrite pictureBitmap, and
		// after that nothing would hold it any more.
		if(pictureBitmap != null && !pictureBitmap.isRecycled()) {
			pictureBitmap.recycle();
		}else {
			pictureBitmap = null;
		}
		animalImageView.setImageBitmap(loadBitmap(animalImages[animalIndex]));

		translateAnimation =  AnimationUtils.loadAnimation(this, R.drawable.letters_translate);

		animalImageView.startAnimation(translateAnimation);

		fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
		// The hint is hidden while each slide-in runs and starts pulsing only when it ends, so
		// every new picture restarts the hint.
		translateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				tapImageView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tapImageView.setVisibility(View.VISIBLE);

				// Fades from 0 to 1 over 500 ms after a 50 ms delay, then reverses forever, giving
				// a steady pulse until a next or previous click cancels it.
				fadeAnimation =  new AlphaAnimation(0.0F, 1.0F);
				fadeAnimation.setDuration(500);
				fadeAnimation.setStartOffset(50);
				fadeAnimation.setRepeatMode(Animation.REVERSE);
				fadeAnimation.setRepeatCount(Animation.INFINITE);

				tapImageView.startAnimation(fadeAnimation);

			}
		});
	}
	/**
	 * Decodes the resource and keeps a mutable ARGB_8888 copy, which it both stores in
	 * pictureBitmap and returns; this stored copy is the one that showAnimal and onBackPressed
	 * recycle.
	 */
	private Bitmap loadBitmap(int resourceId) {
		Options opt = new Options();
		opt.inPurgeable=true;
		opt.inInputShareable=true;
		pictureBitmap = BitmapFactory.decodeResource(getResources(), resourceId,opt).copy(Bitmap.Config.ARGB_8888, true);
		return pictureBitmap;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit transition still draws the picture, so it lets go of the bitmap first.
		animalImageView.setImageDrawable(null);
		pictureBitmap.recycle();

		soundPlayer.reset();
		soundPlayer.release();
		soundPlayer = null;
		if(nameSoundPlayer != null)
		{
			nameSoundPlayer.reset();
			nameSoundPlayer.release();
			nameSoundPlayer = null;
		}
		System.gc();

		// Resetting the shared index makes the next opening of this screen start again at A.
		animalIndex = 0;

		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.animal_screen);

		// rootLayout is inherited, and the back button is added to it in the top-left corner.
		rootLayout = (RelativeLayout)findViewById(R.id.lyt_animal);

		final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_TOP,1);
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
		
		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(rl);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// The fixed id 777 lets the click listener find this button again to switch it to its
		// pressed image.
		backButton.setId(777);
		rootLayout.addView(backButton);
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageButton ib = (ImageButton) findViewById(777);
				ib.setImageResource(R.drawable.back_button_pressed);
				// With the kid lock off, the button opens ReadScreenActivity directly; with it on,
				// the decision is handed to showKidLockDialog.
				if(!kidLockEnabled)
				{
					Intent appIntent = new Intent(getApplicationContext(),ReadScreenActivity.class); 
					startActivity(appIntent);
					overridePendingTransition(R.anim.enter, R.anim.exit);						
				}else
				{
					showKidLockDialog(AnimalsActivity.this);
				}
			}

		});
		loadBannerAd();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		nextButton = (ImageButton) findViewById(R.id.btn_animalNext);
		prevButton = (ImageButton) findViewById(R.id.btn_animalPrev);
		animalImageView = (ImageView)findViewById(R.id.animalImage);
		letterText = (TextView)findViewById(R.id.letterImg);
		animalNameText = (TextView) findViewById(R.id.txt_animal);
		tapImageView = (ImageView) findViewById(R.id.animalTap);
		backgroundLayout = (RelativeLayout) findViewById(R.id.lyt_animal);
		// Stays hidden until the first slide-in ends, when the listener in showAnimal makes it
		// visible.
		tapImageView.setVisibility(ImageView.INVISIBLE);
		showAnimal(animalIndex);
		animalNameText.setText(animalNames[animalIndex]);
		letterText.setText(letters[animalIndex]);
		// Uses the same background rule as the next and previous handlers: index 2 (Camel) gets
		// desert, 14 (Orca) underwater, 22 (Wolf) snow, and every other index forest.
		backgroundLayout.setBackgroundResource(animalIndex == 2 ? R.drawable.desert
				: animalIndex == 14 ? R.drawable.underwater
				: animalIndex == 22 ? R.drawable.snow : R.drawable.forest);

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation scaleAnimation = AnimationUtils.loadAnimation(AnimalsActivity.this, R.anim.fstset);
				nextButton.startAnimation(scaleAnimation);
				// Stops any name still playing so that it does not carry over onto the next
				// animal.
				if(nameSoundPlayer != null)
				{
					nameSoundPlayer.release();
					nameSoundPlayer = null;
				}
				// Cancels the pulsing hint left over from the previous animal.
				if(fadeAnimation != null){
					fadeAnimation.cancel();
				}
				tapImageView.setVisibility(View.INVISIBLE);

				animalIndex ++;
				// Wraps past Z back to A: from 25 the index becomes 26, then 0.
				if(animalIndex > 25) animalIndex = 0;

				if(animalIndex == 2)
				{
					backgroundLayout.setBackgroundResource(R.drawable.desert);
				}
				else if(animalIndex == 14)
				{
					backgroundLayout.setBackgroundResource(R.drawable.underwater);
				}
				else if(animalIndex == 22)
				{
					backgroundLayout.setBackgroundResource(R.drawable.snow);
				}
				else
				{
					backgroundLayout.setBackgroundResource(R.drawable.forest);
				}

				showAnimal(animalIndex);

				animalNameText.setText(animalNames[animalIndex]);
				letterText.setText(letters[animalIndex]);

			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Animation scaleAnimation = AnimationUtils.loadAnimation(AnimalsActivity.this, R.anim.fstset);
				prevButton.startAnimation(scaleAnimation);
				if(nameSoundPlayer != null)
				{
					nameSoundPlayer.release();
					nameSoundPlayer = null;
				}
				fadeAnimation.cancel();
				tapImageView.setVisibility(View.INVISIBLE);

				animalIndex --;
				// Wraps before A round to Z: from 0 the index becomes -1, then 25.
				if(animalIndex < 0) animalIndex = 25;

				if(animalIndex == 2)
				{
					backgroundLayout.setBackgroundResource(R.drawable.desert);
				}
				else if(animalIndex == 14)
				{
					backgroundLayout.setBackgroundResource(R.drawable.underwater);
				}
				else if(animalIndex == 22)
				{
					backgroundLayout.setBackgroundResource(R.drawable.snow);
				}
				else
				{
					backgroundLayout.setBackgroundResource(R.drawable.forest);
				}

				showAnimal(animalIndex);
				animalNameText.setText(animalNames[animalIndex]);
				letterText.setText(letters[animalIndex]);

			}
		});
		animalImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new tap throws away the name sound in progress, so repeated taps restart the
				// name rather than overlap it.
				if(nameSoundPlayer != null)
				{
					nameSoundPlayer.reset();
					nameSoundPlayer.release();
					nameSoundPlayer = null;
				}
				nameSoundPlayer = new MediaPlayer();
				nameSoundPlayer.release();
				nameSoundPlayer = MediaPlayer.create(getBaseContext(), animalNameSoundIds[animalIndex]);
				nameSoundPlayer.start();
			}
		});

	};
}
