/*
 * Runs a picture quiz for one letter at a time in landscape: the screen shows a letter and three
 * pictures, one is an item from that letter's tables and two come from other letters, and a tap on
 * the right picture plays praise, then reveals the item's large picture and word and plays its
 * clip. Three parallel tables of images, words and clips are built in onCreate and indexed first
 * by letter position 0 to 25, then by item key. setupRound fills the slots from the shared fields
 * currentIndex, itemIndex, variantIndex and correctSlot, and the next and previous buttons update
 * those fields and call it again. The buttons are disabled from a correct tap until the item's
 * clip ends. Each sound has its own MediaPlayer field, re-created players release their earlier
 * instance first, and onDestroy releases all five.
 */
package com.abc.learninggameskinds;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * rootLayout, loadBannerAd, showKidLockDialog and kidLockEnabled are used here without being
 * declared, so they come from MainActivity or its ancestors.
 */
public class FindImageActivity extends MainActivity
{
	/**
	 * Entry i of rightMarks, wrongMarks and choiceImages all belong to choice slot i, so the slot
	 * number passed to flashRight or flashWrong is also the slot that was tapped.
	 */
	ImageView[] rightMarks;
	ImageView[] wrongMarks;
	ImageView[] choiceImages;
	/**
	 * Large picture of the answer, hidden while a round is open and shown by revealAnswer;
	 * setupRound gives it the same drawable as the correct slot.
	 */
	ImageView findImage;
	ImageButton nextButton, previousButton;
	ImageView oysterView;
	/**
	 * Fetched again from oysterView's background on every focus change rather than kept from
	 * onCreate.
	 */
	AnimationDrawable oysterDrawable;
	TextView findLabel;
	TextView imageNameText;
	/**
	 * Shared by flashRight and flashWrong; each call builds a new animation and overwrites this
	 * field, so it only ever refers to the latest flash.
	 */
	Animation alphaAnimation;
	
	/**
	 * Position of the current letter, 0 to 25; it indexes letters, letterSounds and the outer
	 * level of the three tables, so all of them must stay in the same alphabetical order.
	 */
	int currentIndex = 0;

	/**
	 * Slot 0, 1 or 2 holding the answer, set by setupRound and compared by the three choice click
	 * handlers.
	 */
	int correctSlot = 0;
	/**
	 * Key of the answer within the current letter's tables; it must be below that letter's item
	 * count, which both navigation handlers ensure before they call setupRound.
	 */
	int itemIndex = 0;
	/**
	 * Key used for both decoy pictures. It grows by one on each navigation tap and is reset to 0
	 * inside setupRound when it reaches a decoy letter's item count; e.g. at 2 with decoy letter
	 * F, which has two items, it becomes 0.
	 */
	int variantIndex = 0;
	
	/**
	 * Letter positions of the two decoys, filled by setupRound so that both differ from
	 * currentIndex and from each other.
	 */
	int[] pickedIndices = new int[2];
	
	/**
	 * One player per clip role: the spoken prompt, the letter's name, praise, try-again and the
	 * answer item's clip.
	 */
	MediaPlayer findObjectPlayer = null;
	MediaPlayer nameSoundPlayer = null;
	MediaPlayer praisePlayer = null;
	MediaPlayer tryAgainPlayer = null;
	MediaPlayer objectSoundPlayer = null;
	
	/**
	 * 26 entries, index-aligned with letterSounds and with the outer lists of the three tables;
	 * the navigation handlers wrap at 25 to match this count.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	
	private int[] letterSounds = { R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, R.raw.h, R.raw.i, R.raw.j, R.raw.k, R.raw.l, R.raw.m,
			R.raw.n, R.raw.o, R.raw.p, R.raw.q, R.raw.r, R.raw.s, R.raw.t, R.raw.u, R.raw.v, R.raw.w,
			R.raw.x, R.raw.y, R.raw.z
	};
	
	/**
	 * Nine clips; playPraise picks one at random on each correct tap.
	 */
	private int[] praiseSounds = { R.raw.thats_correct, R.raw.right, R.raw.perfect, R.raw.great, R.raw.excellent, R.raw.good_job, R.raw.nice, R.raw.keep_it_up,
			R.raw.good_thinking
	};
	
	/**
	 * Three parallel tables: the outer index is the letter position, the inner key is the item
	 * within that letter, and the same pair must name a matching picture, word and clip in all
	 * three.
	 */
	ArrayList<HashMap<Integer, Integer>> imageLists = new ArrayList<HashMap<Integer, Integer>>();
	ArrayList<HashMap<Integer, String>> nameLists = new ArrayList<HashMap<Integer, String>>();
	ArrayList<SparseIntArray> soundLists = new ArrayList<SparseIntArray>();
	
//-------------------------------------------------------------------------------------------------
	private void playPraise()
	{
		// Math.random() is below 1, so with nine clips the product is below 9 and truncates to 0
		// to 8; e.g. 0.5 * 9 = 4.5 gives 4.
		int praiseIndex = (int)(Math.random() * praiseSounds.length);
		
		// Releases the player from an earlier correct tap before the field is replaced, so no more
		// than one praise player is held.
		if(praisePlayer != null)
			praisePlayer.release();
		
		praisePlayer = new MediaPlayer();
		praisePlayer.release();
		praisePlayer = MediaPlayer.create(getBaseContext(), praiseSounds[praiseIndex]);
		praisePlayer.start();
		// The completion chain runs praise, then revealAnswer and the item's clip, and only when
		// that clip ends does it re-enable navigation, which the correct-tap handlers disabled.
		praisePlayer.setOnCompletionListener(new OnCompletionListener()		
		{
			public void onCompletion(MediaPlayer mp)
			{
				revealAnswer();
				// objectSoundPlayer was prepared by setupRound for this round's answer, so the
				// clip matches the picture that revealAnswer has just shown.
				objectSoundPlayer.start();
				objectSoundPlayer.setOnCompletionListener(new OnCompletionListener()	
				{
					public void onCompletion(MediaPlayer mp)
					{
						nextButton.setEnabled(true);
						previousButton.setEnabled(true);
					}
				});
			}	
		});
	}
//-------------------------------------------------------------------------------------------------	
	private void flashWrong(final int index)
	{
		// The mark is made visible for the animation to act on; the listener hides it again when
		// the animation ends.
		wrongMarks[index].setVisibility(View.VISIBLE);

		// Fades from 0 to 1 over 300 ms, and with REVERSE and three repeats plays four passes (in,
		// out, in, out), so one flash lasts 4 × 300 = 1200 ms.
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(3);
		wrongMarks[index].startAnimation(alphaAnimation);
		// The listener is attached right after startAnimation; the end callback only comes when
		// the last pass finishes, after it is in place.
		alphaAnimation.setAnimationListener(new AnimationListener()
		{
			// index is captured as final, so the end callback hides the same slot's mark even if
			// other flashes start in the meantime.
			public void onAnimationEnd(Animation animation)
			{
				wrongMarks[index].setVisibility(View.INVISIBLE);
				
			}
			public void onAnimationRepeat(Animation animation)
			{

			}
			public void onAnimationStart(Animation animation)
			{
				
			}
		});
	}
//--------------------------------------------------------------------------------------------------------------------------
	private void setupRound()
	{
		// Math.random() * 3 truncates to 0, 1 or 2, a third each, e.g. 0.4 * 3 = 1.2 gives 1.
		correctSlot = (int)(Math.random() * 3);
		
		// Counts the decoys placed so far and picks which pickedIndices entry the next decoy slot
		// uses; it stays 0 through both loops below.
		int decoyIndex = 0;
		
		// pick two other letters whose images are shown as wrong choices
		do
		{
			// With 26 lists this gives 0 to 25. It is retried until it differs from the current
			// letter.
			pickedIndices[decoyIndex] = (int)(Math.random() * imageLists.size());
			
		} while(pickedIndices[decoyIndex] == currentIndex);
		
		// Redraws the second decoy until all three letters differ; its bound of 26 equals
		// imageLists.size() only while the tables hold one entry for each letter of the alphabet.
		do
		{
			pickedIndices[1] = (int)(Math.random() * 26);
			
		} while(pickedIndices[decoyIndex] == currentIndex || pickedIndices[1] == currentIndex || pickedIndices[decoyIndex] == pickedIndices[decoyIndex + 1]);
		
		// decoyIndex starts at 0 and advances only on decoy slots. So the first decoy slot shows
		// pickedIndices[0] and the second shows pickedIndices[1], whichever slot is correct.
		for(int i = 0; i < 3; i++)
		{
			if(i == correctSlot)
			{
				// Releases the previous round's item clip before the field is replaced by this
				// round's clip.
				if(objectSoundPlayer != null)
				{
					objectSoundPlayer.release();
				}	
				// The map returns an Integer that is unboxed here, so itemIndex must be a key of
				// the current letter's map; a missing key would give null and throw
				// NullPointerException.
				choiceImages[i].setImageResource(imageLists.get(currentIndex).get(itemIndex));
				imageNameText.setText(nameLists.get(currentIndex).get(itemIndex));
				// findImage gets the same drawable as the correct slot, so the large picture shown
				// by revealAnswer matches the one that was tapped.
				findImage.setImageResource(imageLists.get(currentIndex).get(itemIndex));
				objectSoundPlayer = new MediaPlayer();
				objectSoundPlayer.release();
				// The clip is only prepared here; it starts from playPraise's completion callback
				// after a correct tap.
				objectSoundPlayer = MediaPlayer.create(getBaseContext(), soundLists.get(currentIndex).get(itemIndex));
			}
			else
			{
				// The reset writes the shared variantIndex and persists, so the second decoy sees
				// the reset value; e.g. variantIndex 3 with decoys D (four items) then A (one
				// item) shows D's key 3 and A's key 0, and leaves variantIndex at 0.
				if(variantIndex >= imageLists.get(pickedIndices[decoyIndex]).size())
				{
					variantIndex = 0;
				}
				
				choiceImages[i].setImageResource(imageLists.get(pickedIndices[decoyIndex]).get(variantIndex));
				decoyIndex++;
				
			}
		}
	}
//-------------------------------------------------------------------------------------------------	
	private void flashRight(final int index)
	{
		// Same flash as flashWrong, applied to the tapped slot's right mark: four 300 ms passes,
		// then hidden.
		rightMarks[index].setVisibility(View.VISIBLE);

		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(3);
		rightMarks[index].startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				// revealAnswer also hides every right mark, so the mark may already be hidden when
				// this runs.
				rightMarks[index].setVisibility(View.INVISIBLE);
			
			}
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			public void onAnimationStart(Animation animation)
			{
				
			}
		});
	}
//------------------------------------------------------------
	private void initImageLists()
	{	
		//A
		HashMap<Integer, Integer> imageList_a = new HashMap<Integer, Integer>();
		// Appends one map per letter from A to Z, so each letter's list position equals its index
		// in letters. Keys in each map run from 0 without gaps, because navigation picks itemIndex
		// from 0 to size minus 1; counts range from one item (A, E, N, Q, V, X, Z) to four (D, L,
		// P, S, T).
		imageList_a.put(0, R.drawable.words_apple);
		imageLists.add(imageList_a);
		
		//B
		HashMap<Integer, Integer> imageList_b = new HashMap<Integer, Integer>();
		// The key order here must match nameList_b and soundList_b, since one key selects the
		// picture, the word and the clip together.
		imageList_b.put(0, R.drawable.words_banana);
		imageList_b.put(1, R.drawable.words_bee);
		imageList_b.put(2, R.drawable.words_bus);
		imageLists.add(imageList_b);
		
		//C
		HashMap<Integer, Integer> imageList_c = new HashMap<Integer, Integer>();
		imageList_c.put(0, R.drawable.words_clock);
		imageList_c.put(1, R.drawable.words_cow);
		imageList_c.put(2, R.drawable.words_cat);
		imageLists.add(imageList_c);
		
		//D
		HashMap<Integer, Integer> imageList_d = new HashMap<Integer, Integer>();
		imageList_d.put(0, R.drawable.words_door);
		imageList_d.put(1, R.drawable.words_dog);
		imageList_d.put(2, R.drawable.words_donut);
		imageList_d.put(3, R.drawable.words_duck);
		imageLists.add(imageList_d);
		
		//E
		HashMap<Integer, Integer> imageList_e = new HashMap<Integer, Integer>();
		imageList_e.put(0, R.drawable.words_elephant);
		imageLists.add(imageList_e);

		//F
		HashMap<Integer, Integer> imageList_f = new HashMap<Integer, Integer>();
		imageList_f.put(0, R.drawable.words_frog);
		imageList_f.put(1, R.drawable.words_fish);
		imageLists.add(imageList_f);

		//G
		HashMap<Integer, Integer> imageList_g = new HashMap<Integer, Integer>();
		imageList_g.put(0, R.drawable.words_grapes);
		imageList_g.put(1, R.drawable.words_gloves);
		imageLists.add(imageList_g);
		
		//H
		HashMap<Integer, Integer> imageList_h = new HashMap<Integer, Integer>();
		imageList_h.put(0, R.drawable.words_hen);
		imageList_h.put(1, R.drawable.words_hotdog);
		imageLists.add(imageList_h);
		
		//I
		HashMap<Integer, Integer> imageList_i = new HashMap<Integer, Integer>();
		imageList_i.put(0, R.drawable.words_iguana);
		imageList_i.put(1, R.drawable.words_icecream);
		imageLists.add(imageList_i);
		
		//J
		HashMap<Integer, Integer> imageList_j = new HashMap<Integer, Integer>();
		imageList_j.put(0, R.drawable.words_jar);
		imageList_j.put(1, R.drawable.words_jam);
		imageLists.add(imageList_j);
		
		//K		
		HashMap<Integer, Integer> imageList_k = new HashMap<Integer, Integer>();
		imageList_k.put(0, R.drawable.words_key);
		imageList_k.put(1, R.drawable.words_kite);
		imageLists.add(imageList_k);
		
		//L
		HashMap<Integer, Integer> imageList_l = new HashMap<Integer, Integer>();
		imageList_l.put(0, R.drawable.words_lion);
		imageList_l.put(1, R.drawable.words_ladybug);
		imageList_l.put(2, R.drawable.words_lamp);
		imageList_l.put(3, R.drawable.words_laptop);
		imageLists.add(imageList_l);
		
		//M
		HashMap<Integer, Integer> imageList_m = new HashMap<Integer, Integer>();
		imageList_m.put(0, R.drawable.words_mouse);
		imageList_m.put(1, R.drawable.words_monkey);
		imageLists.add(imageList_m);
		
		//N
		HashMap<Integer, Integer> imageList_n = new HashMap<Integer, Integer>();
		imageList_n.put(0, R.drawable.words_notebook);
		imageLists.add(imageList_n);
		
		//O
		HashMap<Integer, Integer> imageList_o = new HashMap<Integer, Integer>();
		imageList_o.put(0, R.drawable.words_octopus);
		imageList_o.put(1, R.drawable.words_orange);
		imageLists.add(imageList_o);
		
		//P
		HashMap<Integer, Integer> imageList_p = new HashMap<Integer, Integer>();
		imageList_p.put(0, R.drawable.words_parrot);
		imageList_p.put(1, R.drawable.words_pizza);
		imageList_p.put(2, R.drawable.words_plane);
		imageList_p.put(3, R.drawable.words_panda);
		imageLists.add(imageList_p);
		
		//Q
		HashMap<Integer, Integer> imageList_q = new HashMap<Integer, Integer>();
		imageList_q.put(0, R.drawable.words_queen);
		imageLists.add(imageList_q);
		
		//R
		HashMap<Integer, Integer> imageList_r = new HashMap<Integer, Integer>();
		imageList_r.put(0, R.drawable.words_rabbit);
		imageList_r.put(1, R.drawable.words_radio);
		imageLists.add(imageList_r);
		
		//S
		HashMap<Integer, Integer> imageList_s = new HashMap<Integer, Integer>();
		imageList_s.put(0, R.drawable.words_sheep);
		imageList_s.put(1, R.drawable.words_shoes);
		imageList_s.put(2, R.drawable.words_sun);
		imageList_s.put(3, R.drawable.words_snake);
		imageLists.add(imageList_s);
		
		//T
		HashMap<Integer, Integer> imageList_t = new HashMap<Integer, Integer>();
		imageList_t.put(0, R.drawable.words_table);
		imageList_t.put(1, R.drawable.words_tree);
		imageList_t.put(2, R.drawable.words_turtle);
		imageList_t.put(3, R.drawable.words_truck);
		imageLists.add(imageList_t);

		//U
		HashMap<Integer, Integer> imageList_u = new HashMap<Integer, Integer>();
		imageList_u.put(0, R.drawable.words_umbrella);
		imageList_u.put(1, R.drawable.words_unicorn);
		imageLists.add(imageList_u);
		
		//V
		HashMap<Integer, Integer> imageList_v = new HashMap<Integer, Integer>();
		imageList_v.put(0, R.drawable.words_violin);
		imageLists.add(imageList_v);
		
		//W
		HashMap<Integer, Integer> imageList_w = new HashMap<Integer, Integer>();
		imageList_w.put(0, R.drawable.words_watermelon);
		imageList_w.put(1, R.drawable.words_watch);
		imageLists.add(imageList_w);
		
		//X
		HashMap<Integer, Integer> imageList_x = new HashMap<Integer, Integer>();
		imageList_x.put(0, R.drawable.words_xylophone);
		imageLists.add(imageList_x);
		
		//Y
		HashMap<Integer, Integer> imageList_y = new HashMap<Integer, Integer>();
		imageList_y.put(0, R.drawable.words_yacht);
		imageList_y.put(1, R.drawable.words_yarn);
		imageLists.add(imageList_y);
		
		//Z
		HashMap<Integer, Integer> imageList_z = new HashMap<Integer, Integer>();
		imageList_z.put(0, R.drawable.words_zebra);
		// The list now holds 26 maps, the count that the navigation wrap at 25 and setupRound's
		// bound of 26 rely on.
		imageLists.add(imageList_z);
	}
//------------------------------------------------------------------------------------------------------------------------
	private void initNameLists()
	{
		//A
		HashMap<Integer, String> nameList_a = new HashMap<Integer, String>();
		// Built in the same letter order and with the same keys as initImageLists; setupRound puts
		// the word for the current letter and item into imageNameText, which revealAnswer shows.
		nameList_a.put(0, "Apple");
		nameLists.add(nameList_a);
		
		//B
		HashMap<Integer, String> nameList_b = new HashMap<Integer, String>();
		nameList_b.put(0, "Banana");
		nameList_b.put(1, "Bee");
		nameList_b.put(2, "Bus");
		nameLists.add(nameList_b);
		
		//C
		HashMap<Integer, String> nameList_c = new HashMap<Integer, String>();
		nameList_c.put(0, "Clock");
		nameList_c.put(1, "Cow");
		nameList_c.put(2, "Cat");
		nameLists.add(nameList_c);
				
		//D
		HashMap<Integer, String> nameList_d = new HashMap<Integer, String>();
		nameList_d.put(0, "Door");
		nameList_d.put(1, "Dog");
		nameList_d.put(2, "Donut");
		nameList_d.put(3, "Duck");
		nameLists.add(nameList_d);
				
		//E
		HashMap<Integer, String> nameList_e = new HashMap<Integer, String>();
		nameList_e.put(0, "Elephant");
		nameLists.add(nameList_e);
				
		//F
		HashMap<Integer, String> nameList_f = new HashMap<Integer, String>();
		nameList_f.put(0, "Frog");
		nameList_f.put(1, "Fish");
		nameLists.add(nameList_f);
				
		//G
		HashMap<Integer, String> nameList_g = new HashMap<Integer, String>();
		nameList_g.put(0, "Grapes");
		nameList_g.put(1, "Gloves");
		nameLists.add(nameList_g);
				
		//H
		HashMap<Integer, String> nameList_h = new HashMap<Integer, String>();
		nameList_h.put(0, "Hen");
		nameList_h.put(1, "Hotdog");
		nameLists.add(nameList_h);
				
		//I
		HashMap<Integer, String> nameList_i = new HashMap<Integer, String>();
		nameList_i.put(0, "Iguana");
		nameList_i.put(1, "Icecream");
		nameLists.add(nameList_i);
				
		//J
		HashMap<Integer, String> nameList_j = new HashMap<Integer, String>();
		nameList_j.put(0, "Jar");
		nameList_j.put(1, "Jam");
		nameLists.add(nameList_j);
				
		//K		
		HashMap<Integer, String> nameList_k = new HashMap<Integer, String>();
		nameList_k.put(0, "Key");
		nameList_k.put(1, "Kite");
		nameLists.add(nameList_k);
				
		//L
		HashMap<Integer, String> nameList_l = new HashMap<Integer, String>();
		nameList_l.put(0, "Lion");
		nameList_l.put(1, "Ladybug");
		nameList_l.put(2, "Lamp");
		nameList_l.put(3, "Laptop");
		nameLists.add(nameList_l);
				
		//M
		HashMap<Integer, String> nameList_m = new HashMap<Integer, String>();
		nameList_m.put(0, "Mouse");
		nameList_m.put(1, "Monkey");
		nameLists.add(nameList_m);
				
		//N
		HashMap<Integer, String> nameList_n = new HashMap<Integer, String>();
		nameList_n.put(0, "Notebook");
		nameLists.add(nameList_n);
				
		//O
		HashMap<Integer, String> nameList_o = new HashMap<Integer, String>();
		nameList_o.put(0, "Octopus");
		nameList_o.put(1, "Orange");
		nameLists.add(nameList_o);
				
		//P
		HashMap<Integer, String> nameList_p = new HashMap<Integer, String>();
		nameList_p.put(0, "Parrot");
		nameList_p.put(1, "Pizza");
		nameList_p.put(2, "Plane");
		nameList_p.put(3, "Panda");
		nameLists.add(nameList_p);
				
		//Q
		HashMap<Integer, String> nameList_q = new HashMap<Integer, String>();
		nameList_q.put(0, "Queen");
		nameLists.add(nameList_q);
				
		//R
		HashMap<Integer, String> nameList_r = new HashMap<Integer, String>();
		nameList_r.put(0, "Rabbit");
		nameList_r.put(1, "Radio");
		nameLists.add(nameList_r);
				
		//S
		HashMap<Integer, String> nameList_s = new HashMap<Integer, String>();
		nameList_s.put(0, "Sheep");
		nameList_s.put(1, "Shoes");
		nameList_s.put(2, "Sun");
		nameList_s.put(3, "Snake");
		nameLists.add(nameList_s);
				
		//T
		HashMap<Integer, String> nameList_t = new HashMap<Integer, String>();
		nameList_t.put(0, "Table");
		nameList_t.put(1, "Tree");
		nameList_t.put(2, "Turtle");
		nameList_t.put(3, "Truck");
		nameLists.add(nameList_t);
	
		//U
		HashMap<Integer, String> nameList_u = new HashMap<Integer, String>();
		nameList_u.put(0, "Umbrella");
		nameList_u.put(1, "Unicorn");
		nameLists.add(nameList_u);
				
		//V
		HashMap<Integer, String> nameList_v = new HashMap<Integer, String>();
		nameList_v.put(0, "Violin");
		nameLists.add(nameList_v);
				
		//W
		HashMap<Integer, String> nameList_w = new HashMap<Integer, String>();
		nameList_w.put(0, "Watermelon");
		nameList_w.put(1, "Watch");
		nameLists.add(nameList_w);
				
		//X
		HashMap<Integer, String> nameList_x = new HashMap<Integer, String>();
		nameList_x.put(0, "Xylophone");
		nameLists.add(nameList_x);
				
		//Y
		HashMap<Integer, String> nameList_y = new HashMap<Integer, String>();
		nameList_y.put(0, "Yacht");
		nameList_y.put(1, "Yarn");
		nameLists.add(nameList_y);
		
		//Z
		HashMap<Integer, String> nameList_z = new HashMap<Integer, String>();
		nameList_z.put(0, "Zebra");
		// Adding a letter or item means adding it in all three init methods at the same position
		// and key.
		nameLists.add(nameList_z);
	}
//---------------------------------------------------------------------------------------------------------------------------
	private void initSoundLists()
	{
		//A
		SparseIntArray soundList_a = new SparseIntArray();
		// SparseIntArray.get returns 0 for a missing key rather than null, so a gap in these keys
		// would not fail at lookup; it would pass 0 as the resource id to MediaPlayer.create.
		soundList_a.put(0, R.raw.a_is_for_apple);
		soundLists.add(soundList_a);
		
		//B
		SparseIntArray soundList_b = new SparseIntArray();
		soundList_b.put(0, R.raw.b_is_for_banana);
		soundList_b.put(1, R.raw.b_is_for_bee);
		soundList_b.put(2, R.raw.b_is_for_bus);
		soundLists.add(soundList_b);
		
		//C
		SparseIntArray soundList_c = new SparseIntArray();
		soundList_c.put(0, R.raw.c_is_for_clock);
		soundList_c.put(1, R.raw.c_is_for_cow);
		soundList_c.put(2, R.raw.c_is_for_cat);
		soundLists.add(soundList_c);
				
		//D
		SparseIntArray soundList_d = new SparseIntArray();
		soundList_d.put(0, R.raw.d_is_for_door);
		soundList_d.put(1, R.raw.d_is_for_dog);
		soundList_d.put(2, R.raw.d_is_for_donut);
		soundList_d.put(3, R.raw.d_is_for_duck);
		soundLists.add(soundList_d);
				
		//E
		SparseIntArray soundList_e = new SparseIntArray();
		soundList_e.put(0, R.raw.e_is_for_elephant);
		soundLists.add(soundList_e);
				
		//F
		SparseIntArray soundList_f = new SparseIntArray();
		soundList_f.put(0, R.raw.f_is_for_frog);
		soundList_f.put(1, R.raw.f_is_for_fish);
		soundLists.add(soundList_f);
				
		//G
		SparseIntArray soundList_g = new SparseIntArray();
		soundList_g.put(0, R.raw.g_is_for_grapes);
		soundList_g.put(1, R.raw.g_is_for_gloves);
		soundLists.add(soundList_g);
				
		//H
		SparseIntArray soundList_h = new SparseIntArray();
		soundList_h.put(0, R.raw.h_is_for_hen);
		soundList_h.put(1, R.raw.h_is_for_hotdog);
		soundLists.add(soundList_h);
				
		//I
		SparseIntArray soundList_i = new SparseIntArray();
		soundList_i.put(0, R.raw.i_is_for_iguana);
		soundList_i.put(1, R.raw.i_is_for_icecream);
		soundLists.add(soundList_i);
				
		//J
		SparseIntArray soundList_j = new SparseIntArray();
		soundList_j.put(0, R.raw.j_is_for_jar);
		soundList_j.put(1, R.raw.j_is_for_jam);
		soundLists.add(soundList_j);
				
		//K		
		SparseIntArray soundList_k = new SparseIntArray();
		soundList_k.put(0, R.raw.k_is_for_key);
		soundList_k.put(1, R.raw.k_is_for_kite);
		soundLists.add(soundList_k);
				
		//L
		SparseIntArray soundList_l = new SparseIntArray();
		soundList_l.put(0, R.raw.l_is_for_lion);
		soundList_l.put(1, R.raw.l_is_for_ladybug);
		soundList_l.put(2, R.raw.l_is_for_lamp);
		soundList_l.put(3, R.raw.l_is_for_laptop);
		soundLists.add(soundList_l);
				
		//M
		SparseIntArray soundList_m = new SparseIntArray();
		soundList_m.put(0, R.raw.m_is_for_mouse);
		soundList_m.put(1, R.raw.m_is_for_monkey);
		soundLists.add(soundList_m);
				
		//N
		SparseIntArray soundList_n = new SparseIntArray();
		soundList_n.put(0, R.raw.n_is_for_notebook);
		soundLists.add(soundList_n);
				
		//O
		SparseIntArray soundList_o = new SparseIntArray();
		soundList_o.put(0, R.raw.o_is_for_octopus);
		soundList_o.put(1, R.raw.o_is_for_orange);
		soundLists.add(soundList_o);
				
		//P
		SparseIntArray soundList_p = new SparseIntArray();
		soundList_p.put(0, R.raw.p_is_for_parrot);
		soundList_p.put(1, R.raw.p_is_for_pizza);
		soundList_p.put(2, R.raw.p_is_for_plane);
		soundList_p.put(3, R.raw.p_is_for_panda);
		soundLists.add(soundList_p);
				
		//Q
		SparseIntArray soundList_q = new SparseIntArray();
		soundList_q.put(0, R.raw.q_is_for_queen);
		soundLists.add(soundList_q);
				
		//R
		SparseIntArray soundList_r = new SparseIntArray();
		soundList_r.put(0, R.raw.r_is_for_rabbit);
		soundList_r.put(1, R.raw.r_is_for_radio);
		soundLists.add(soundList_r);
				
		//S
		SparseIntArray soundList_s = new SparseIntArray();
		soundList_s.put(0, R.raw.s_is_for_sheep);
		soundList_s.put(1, R.raw.s_is_for_shoes);
		soundList_s.put(2, R.raw.s_is_for_sun);
		soundList_s.put(3, R.raw.s_is_for_snake);
		soundLists.add(soundList_s);
				
		//T
		SparseIntArray soundList_t = new SparseIntArray();
		soundList_t.put(0, R.raw.t_is_for_table);
		soundList_t.put(1, R.raw.t_is_for_tree);
		soundList_t.put(2, R.raw.t_is_for_turtle);
		soundList_t.put(3, R.raw.t_is_for_truck);
		soundLists.add(soundList_t);
		
		//U
		SparseIntArray soundList_u = new SparseIntArray();
		soundList_u.put(0, R.raw.u_is_for_umbrella);
		soundList_u.put(1, R.raw.u_is_for_unicorn);
		soundLists.add(soundList_u);
				
		//V
		SparseIntArray soundList_v = new SparseIntArray();
		soundList_v.put(0, R.raw.v_is_for_violin);
		soundLists.add(soundList_v);
				
		//W
		SparseIntArray soundList_w = new SparseIntArray();
		soundList_w.put(0, R.raw.w_is_for_watermelon);
		soundList_w.put(1, R.raw.w_is_for_watch);
		soundLists.add(soundList_w);
				
		//X
		SparseIntArray soundList_x = new SparseIntArray();
		soundList_x.put(0, R.raw.x_is_for_xylophone);
		soundLists.add(soundList_x);
				
		//Y
		SparseIntArray soundList_y = new SparseIntArray();
		soundList_y.put(0, R.raw.y_is_for_yacht);
		soundList_y.put(1, R.raw.y_is_for_yarn);
		soundLists.add(soundList_y);
		
		//Z
		SparseIntArray soundList_z = new SparseIntArray();
		soundList_z.put(0, R.raw.z_is_for_zebra);
		soundLists.add(soundList_z);
	}
//----------------------------------------------------------------------------------------------------------------------------
	private void revealAnswer()
	{		
		// Switches from the question to the answer view: the large picture and its word replace
		// the three choices, their marks and the letter label. The navigation handlers undo each
		// of these changes for the next round.
		findImage.setVisibility(View.VISIBLE);
		for(int i = 0; i < 3; i++)
		{
			choiceImages[i].setVisibility(View.INVISIBLE);
			wrongMarks[i].setVisibility(View.INVISIBLE);
			rightMarks[i].setVisibility(View.INVISIBLE);
		}
		findLabel.setVisibility(View.INVISIBLE);
		imageNameText.setVisibility(View.VISIBLE);
	}
//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed()
	{
		// The superclass handling closes the screen; the transition call then applies the same
		// enter and exit animations the back button uses.
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
//----------------------------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title and fullscreen requests come before setContentView, since Android throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		setContentView(R.layout.find_image_screen);
		// The back button below is created in code and added to this inherited layout field rather
		// than declared in the layout file.
		rootLayout = (RelativeLayout)this.findViewById(R.id.find_image_layout);

		// BACK BUTTON
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);

		ImageButton backButton = new ImageButton(this);
		backButton.setImageResource(R.drawable.back_button);
		backButton.setLayoutParams(backParams);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		// The fixed id 777 lets the click handler find this button again with findViewById, so no
		// other view in the layout may use the same id.
		backButton.setId(777);
		rootLayout.addView(backButton);
		
		backButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				ImageButton backBtn = (ImageButton)findViewById(777);
				// Shows the pressed image; nothing in this class switches it back.
				backBtn.setImageResource(R.drawable.back_button_pressed);	
			
				// With the kid lock off the home screen opens directly; with it on, the inherited
				// dialog is shown and this handler starts no activity itself.
				if(!MainActivity.kidLockEnabled)
				{	
					Intent intent = new Intent(getApplicationContext(), HomeScreenActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.enter, R.anim.exit);
				}
				else
				{
					showKidLockDialog(FindImageActivity.this);
				}
			}
		});
		
		loadBannerAd();

		nextButton = (ImageButton)findViewById(R.id.btnNext_find);
		previousButton = (ImageButton)findViewById(R.id.btnPrevious_find);
		findLabel = (TextView)findViewById(R.id.txtFind);
		// One typeface loaded from the app's assets serves both the letter label and the item
		// word.
		Typeface face_findlabel = Typeface.createFromAsset(getAssets(), "fonts/PrintBold_TT.ttf");
		findLabel.setTypeface(face_findlabel, Typeface.BOLD);
		// currentIndex is still 0 here, so the first round always asks for A.
		findLabel.setText(letters[currentIndex]);
		
		imageNameText = (TextView)findViewById(R.id.txtFindImageName);
		imageNameText.setTypeface(face_findlabel, Typeface.BOLD);
		// setupRound, called below, rewrites this text from nameLists; for letter 0 and item 0 it
		// gives the same word.
		imageNameText.setText("Apple"); // Always default to Apple on start
		
		oysterView = (ImageView)this.findViewById(R.id.anim_oyster);		
		// This background must be an AnimationDrawable, since onWindowFocusChanged casts it to one
		// to start and stop it.
		oysterView.setBackgroundResource(R.drawable.oyster_anim);	
		
		findImage = (ImageView)findViewById(R.id.image_find);
		
		// Slot views in order 0, 1, 2; these slot numbers are what correctSlot and the click
		// handlers refer to.
		choiceImages = new ImageView[3];
		choiceImages[0] = (ImageView)findViewById(R.id.image1_find);
		choiceImages[1] = (ImageView)findViewById(R.id.image2_find);
		choiceImages[2] = (ImageView)findViewById(R.id.image3_find);

		wrongMarks = new ImageView[3];
		wrongMarks[0] = (ImageView)findViewById(R.id.wrong1_find);
		wrongMarks[1] = (ImageView)findViewById(R.id.wrong2_find);
		wrongMarks[2] = (ImageView)findViewById(R.id.wrong3_find);

		rightMarks = new ImageView[3];
		rightMarks[0] = (ImageView)findViewById(R.id.right1_find);
		rightMarks[1] = (ImageView)findViewById(R.id.right2_find);
		rightMarks[2] = (ImageView)findViewById(R.id.right3_find);

		// The marks start hidden and only appear while flashRight or flashWrong runs.
		for(int i = 0; i < 3; i++)
		{
			wrongMarks[i].setVisibility(View.INVISIBLE);
			rightMarks[i].setVisibility(View.INVISIBLE);
		}

		// The tables must be filled before setupRound, which reads all three; the first round uses
		// currentIndex 0, itemIndex 0 and variantIndex 0.
		initImageLists();
		initNameLists();
		initSoundLists();	
		setupRound();		
		
		// This one try-again player is reused for every wrong tap and is only released in
		// onDestroy.
		tryAgainPlayer = new MediaPlayer();
		tryAgainPlayer.release();
		tryAgainPlayer = MediaPlayer.create(getBaseContext(), R.raw.try_again);			
		// The answer picture and word stay hidden until revealAnswer runs after a correct tap.
		findImage.setVisibility(View.INVISIBLE);
		imageNameText.setVisibility(View.INVISIBLE);
		
		// A Handler created with no arguments binds to the looper of the thread running onCreate,
		// the UI thread, so the delayed callback also runs there and can touch views and players
		// directly.
		Handler h = new Handler();
		h.postDelayed(new Runnable()
		{
			public void run()
			{ 
				// A screen closed within the first second has released its players already.
				if(isDestroyed())
					return;
				// Within this class the spoken prompt and the letter name are played only by this
				// one delayed callback, so later rounds reached by navigation start without them.
				if(findObjectPlayer != null)
				{
					findObjectPlayer.release();
				}
				findObjectPlayer = MediaPlayer.create(getBaseContext(), R.raw.find_the_object_that_starts_with);
				findObjectPlayer.start();
				
				findObjectPlayer.setOnCompletionListener(new OnCompletionListener()		
				{
					public void onCompletion(MediaPlayer mp)
					{	
						// mp is the prompt player; it is released once finished, before the
						// letter's name is played.
						mp.release();
						if(nameSoundPlayer != null)
						{
							nameSoundPlayer.release();
						}
						nameSoundPlayer = new MediaPlayer();
						nameSoundPlayer.release();
						nameSoundPlayer = MediaPlayer.create(getBaseContext(), letterSounds[currentIndex]);
						nameSoundPlayer.start();
					}
				});
			}
		}, 1000);

		nextButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{					
				// Plays the button's own tap animation, which does not hold back the round change
				// below.
				Animation theAnimation = AnimationUtils.loadAnimation(FindImageActivity.this,R.anim.fstset);
				nextButton.startAnimation(theAnimation);

				// Steps forward through the alphabet, wrapping from 25 (Z) back to 0 (A).
				currentIndex++;
								
				if(currentIndex > 25)
					currentIndex = 0;

				// Restores the question view that revealAnswer replaced.
				findImage.setVisibility(View.INVISIBLE);
				choiceImages[0].setVisibility(View.VISIBLE);
				choiceImages[1].setVisibility(View.VISIBLE);
				choiceImages[2].setVisibility(View.VISIBLE);
				findLabel.setVisibility(View.VISIBLE);
				imageNameText.setVisibility(View.INVISIBLE);
				
				// Releasing stops a prompt or item clip that is still playing, so it cannot carry
				// on over the new round.
				if(findObjectPlayer != null)
				{
					findObjectPlayer.release();
				}
				
				if(objectSoundPlayer != null)
				{
					objectSoundPlayer.release();
				}

				findLabel.setText(letters[currentIndex]);
		
				int listLength = imageLists.get(currentIndex).size();
				// Math.random() is below 1, so the product is below the item count and truncates
				// to a valid key; e.g. with four items 0.9 * 4 = 3.6 gives 3.
				itemIndex = (int)(Math.random() * imageLists.get(currentIndex).size());
				// Moves the decoys to another item each round; setupRound wraps it for each decoy
				// letter.
				variantIndex++;
			
				if(itemIndex >= listLength)
				{
					itemIndex = 0;
				}
						
				// setupRound must run after currentIndex, itemIndex and variantIndex are updated,
				// since it reads all three.
				setupRound();
					
				// Clears the marks in case a flash from the previous round was still running.
				for(int i = 0; i < 3; i++)
				{
					wrongMarks[i].setVisibility(View.INVISIBLE);
					rightMarks[i].setVisibility(View.INVISIBLE);
				}
			}
		});

		previousButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Animation theAnimation = AnimationUtils.loadAnimation(FindImageActivity.this, R.anim.fstset);
				previousButton.startAnimation(theAnimation);

				// Steps back through the alphabet, wrapping from 0 (A) to 25 (Z).
				currentIndex--;

				if(currentIndex < 0)
					currentIndex = 25;
								
				findImage.setVisibility(View.INVISIBLE);
				// setupRound below replaces this with the answer's drawable before the picture can
				// be shown.
				findImage.setImageResource(R.drawable.words_apple);
				
				choiceImages[0].setVisibility(View.VISIBLE);
				choiceImages[1].setVisibility(View.VISIBLE);
				choiceImages[2].setVisibility(View.VISIBLE);
				findLabel.setVisibility(View.VISIBLE);
				imageNameText.setVisibility(View.INVISIBLE);
				findLabel.setText(letters[currentIndex]);

				int listLength = imageLists.get(currentIndex).size();
				// Unlike next, the item key is advanced from the previous letter's value rather
				// than drawn at random, then wrapped to the new letter's count; e.g. itemIndex 3
				// on D, moving back to C with three items, becomes 4 and then 0.
				itemIndex++;
				variantIndex++;
				
				if(itemIndex >= listLength)
				{
					itemIndex = 0;
				}
						
				// No player is released in this handler; setupRound still releases the old item
				// clip before it creates the new one.
				setupRound();
					
				for(int i = 0; i < 3; i++)
				{
					wrongMarks[i].setVisibility(View.INVISIBLE);
					rightMarks[i].setVisibility(View.INVISIBLE);
				}
			}
		});

		// Each slot's handler compares its own fixed slot number with correctSlot; the handlers
		// for slots 1 and 2 repeat this logic with their own number.
		choiceImages[0].setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if(correctSlot == 0)
				{
					// Cuts off the try-again clip so the praise is not talked over. It is paused and
					// rewound, not stopped, so that a later wrong tap can start it again.
					if(tryAgainPlayer.isPlaying())
						tryAgainPlayer.pause();
					tryAgainPlayer.seekTo(0);
					// Navigation stays disabled until the item clip at the end of playPraise's
					// chain finishes, so the round cannot change while praise and reveal are in
					// progress.
					nextButton.setEnabled(false);
					previousButton.setEnabled(false);
					// Hides any wrong mark still showing from an earlier miss in this round.
					for(int i = 0; i < 3; i++)
					{
						wrongMarks[i].setVisibility(View.INVISIBLE);
					}
					// The praise clip and the right-mark flash start together; the reveal waits
					// for the praise clip to end.
					playPraise();		
					flashRight(0);	
				}
				else
				{
					// A miss leaves correctSlot and the pictures unchanged, so the child can keep
					// tapping until the right picture is found.
					tryAgainPlayer.start(); 
					flashWrong(0);
				}
			}
		});

		// Middle slot: the same flow as slot 0, checked against slot number 1.
		choiceImages[1].setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if(correctSlot == 1)
				{
					if(tryAgainPlayer.isPlaying())
						tryAgainPlayer.pause();
					tryAgainPlayer.seekTo(0);
					nextButton.setEnabled(false);
					previousButton.setEnabled(false);
					for(int i = 0; i < 3; i++)
					{
						wrongMarks[i].setVisibility(View.INVISIBLE);
					}
					playPraise();
					flashRight(1);	
				}
				else
				{
					tryAgainPlayer.start();
					flashWrong(1);
				}
			}
		});

		// Last slot: the same flow as slot 0, checked against slot number 2.
		choiceImages[2].setOnClickListener(new OnClickListener()
		{	
			public void onClick(View v)
			{
				if(correctSlot == 2)
				{
					if(tryAgainPlayer.isPlaying())
						tryAgainPlayer.pause();
					tryAgainPlayer.seekTo(0);
					nextButton.setEnabled(false);
					previousButton.setEnabled(false);
					for(int i = 0; i < 3; i++)
					{
						wrongMarks[i].setVisibility(View.INVISIBLE);
					}
					playPraise();
					flashRight(2);	
				}
				else
				{
					tryAgainPlayer.start();
					flashWrong(2);
				}
			}
		});
	}
//----------------------------------------------------------------------------------------------------	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Each player field that has been created is released here; the delayed prompt callback
		// checks isDestroyed, so it does not create a new player afterwards.
		if(findObjectPlayer != null)
			findObjectPlayer.release();
		
		if(nameSoundPlayer != null)
			nameSoundPlayer.release();
		
		if(praisePlayer != null)
			praisePlayer.release();
		
		if(tryAgainPlayer != null)
			tryAgainPlayer.release();
		
		if(objectSoundPlayer != null)
			objectSoundPlayer.release();

		choiceImages = null;
		findImage = null;
		wrongMarks = null;
		
		if(imageLists.size() > 0)
			imageLists.clear();
		
		if(nameLists.size() > 0)
			nameLists.clear();
		
		if(soundLists.size() > 0)
			soundLists.clear();
		
		this.finish();
	}
//----------------------------------------------------------------------------------------------------	
	@Override
	public void onPause()
	{
		// Only defers to the superclass; no clip is paused or released here.
		super.onPause();
	}
//-----------------------------------------------------------------------------------------------------
	@Override
	public void onResume()
	{
		// Only defers to the superclass; the oyster animation is restarted by onWindowFocusChanged
		// instead.
		super.onResume();
	}
//------------------------------------------------------------------------------------------------------
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Reading the background again each time picks up the drawable set in onCreate; the cast
		// fails if that resource is not an animation list.
		oysterDrawable = (AnimationDrawable) oysterView.getBackground();
	    // Runs the oyster animation only while the window has focus and stops it while another
	    // window holds focus.
	    if (hasFocus)
	    	oysterDrawable.start();
	    else
	    	oysterDrawable.stop();
    }
}
