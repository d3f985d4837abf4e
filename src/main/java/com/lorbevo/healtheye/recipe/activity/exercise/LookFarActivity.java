/*
 * Prepares a look-into-the-distance exercise in full-screen mode: two guide pages (pick an open
 * view, remove glasses), three voice prompts, and a LookFarCountDownTimer given 30 000 ms with a
 * 1000 ms interval. Clicks on the start button go to LookFarStartListener2.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 远眺训练
 * 
 */
public class LookFarActivity extends ExerciseBaseFragmentActivity {

	private static final int SOUND_DELAY_MS = 1000;

	private static final int TICK_MS = 1000;
	private static final int DURATION_SEC = 30;

	@Override
	protected void onCreate(Bundle arg0) {
		// Assigned before super.onCreate, so the base onCreate already sees true when it runs.
		fullScreen = true;
		super.onCreate(arg0);

		addExerciseLayout(R.layout.recipe_activity_lookfar);

		setTitleText("远眺训练");

		// DURATION_SEC * 1000 gives 30 000 ms in all, ticking every 1000 ms.
		timeCount = new LookFarCountDownTimer(this, DURATION_SEC * 1000,
				TICK_MS);

		loadSounds();
		initPager();
	}

	@Override
	public void loadSounds() {
		super.loadSounds();

		// Clips are keyed by raw resource id, so a later lookup by R.raw.lookfar_start_3s or the
		// other ids finds the loaded pool id.
		this.soundIds.put(R.raw.lookfar_start,
				soundPool.load(context, R.raw.lookfar_start, 1));
		this.soundIds.put(R.raw.lookfar_start_3s,
				soundPool.load(context, R.raw.lookfar_start_3s, 1));
		this.soundIds.put(R.raw.lookfar_start_15s,
				soundPool.load(context, R.raw.lookfar_start_15s, 1));
	}

	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		fragments = new ArrayList<>();

		ExerciseFragment e1 = new ExerciseFragment();
		Bundle args1 = new Bundle();
		args1.putBoolean("isgif", false);
		args1.putInt("drawableId", R.drawable.recipe_bg_lookfar_introduce);
		args1.putString("info", "选择一处视野空旷的地方");
		e1.setArguments(args1);

		ExerciseFragment e2 = new ExerciseFragment();
		Bundle args2 = new Bundle();
		// Only the second page is animated (isgif true); the first is a still picture.
		args2.putBoolean("isgif", true);
		args2.putInt("drawableId", R.drawable.recipe_gif_pickup);
		args2.putString("info", "摘下眼镜");
		e2.setArguments(args2);

		fragments.add(e1);
		fragments.add(e2);

		FragmentPagerAdapter titleListPagerAdapter = new FragmentPagerAdapter(
				this.getSupportFragmentManager(), fragments);

		viewPager.setAdapter(titleListPagerAdapter);
		pageIndicator.setViewPager(viewPager);

		showInfo(getString(R.string.far_info));

		findViewById(R.id.btn_start).setOnClickListener(
				new LookFarStartListener2(LookFarActivity.this));
	}

}
