/*
 * Shows the lock page's looping owl animation and, on each tap of the owl button, plays one
 * randomly chosen one-shot reaction in the stored colour. Gaining focus starts the looping frames
 * and posts a delayed message to idleHandler; losing focus stops both. A tap is ignored while
 * interactionLocked is true. Otherwise it logs an analytics event, stops the loop, starts the
 * reaction and schedules a message on actionHandler after that reaction's length.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class ChildLockPlayView extends LinearLayout implements View.OnClickListener {
	ImageView owlImage;
	AnimationDrawable currentAnimation;
	Handler idleHandler = new ChildLockPlayHandler(this);
	Handler actionHandler = new ChildLockPlayResetHandler(this);
	/**
	 * Read in onClick; not assigned in this class.
	 */
	boolean interactionLocked;
	
	private int[] redFrames = new int[]{
		R.drawable.frame_happy_red,
		R.drawable.frame_love_red,
		R.drawable.frame_yawn_red,
	};
	
	private int[] blueFrames = new int[] {
		R.drawable.frame_happy_blue,
		R.drawable.frame_love_blue,
		R.drawable.frame_yawn_blue,
	};
	
	/**
	 * Milliseconds per reaction, index-matched to redFrames and blueFrames; e.g. index 1 waits
	 * 1650 ms.
	 */
	private int[] frameDurations = new int[] {
		1800, 1650, 1350
	};
	
	public ChildLockPlayView(Context context) {
		super(context);
		
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext())
			.inflate(R.layout.layout_child_lock_main, this);
		
		ImageView owl = (ImageView) findViewById(R.id.img_ic_owl);
		owlImage = (ImageView) findViewById(R.id.img_owl);
		View button = findViewById(R.id.btn_owl);
		TextView bubble = (TextView) findViewById(R.id.tv_bubble);
		
		// Style 1 picks red; any other value falls back to blue.
		int owlStyle = AppPreferences.getInstance(getContext()).getInt("owl_style", 1);
		if(owlStyle == 1) {
			owl.setImageResource(R.drawable.ic_flap_home_red1);
			owlImage.setImageResource(R.drawable.frame_flap_home_red);
		} else {
			owl.setImageResource(R.drawable.ic_flap_home_blue1);
			owlImage.setImageResource(R.drawable.frame_flap_home_blue);
		}
			
		
		bubble.setText("小朋友休息一下！不要玩手机啦！");
		
		button.setOnClickListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(hasWindowFocus) {
			currentAnimation = (AnimationDrawable) owlImage.getDrawable();
			currentAnimation.start();
			idleHandler.sendEmptyMessageDelayed(0, 1600);
		} else {
			if(currentAnimation != null) {
				currentAnimation.stop();
				currentAnimation = null;
				idleHandler.removeMessages(0);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(interactionLocked) {
			return;
		}
		
		MobclickAgent.onEvent(getContext(), "btn_child_bird");
		
		if(currentAnimation != null) {
			currentAnimation.stop();
			currentAnimation = null;
			idleHandler.removeMessages(0);
		}
		int owlStyle = AppPreferences.getInstance(getContext()).getInt("owl_style", 1);
		// One index in 0..2 picks both the animation and its delay from the parallel arrays.
		int random = new Random().nextInt(3);
		if(owlStyle == 1) {
			owlImage.setImageResource(redFrames[random]);
		} else if(owlStyle == 2){
			owlImage.setImageResource(blueFrames[random]);
		}
		currentAnimation = (AnimationDrawable) owlImage.getDrawable();
		// One-shot so the reaction stops on its last frame instead of looping.
		currentAnimation.setOneShot(true);
		currentAnimation.start();
		actionHandler.sendEmptyMessageDelayed(0, frameDurations[random]);
	}
}
