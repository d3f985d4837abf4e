/*
 * Shows a three-page guide to preparing a chilled towel (wet and wring it, freeze it, take it out
 * after a few minutes), and sends start-button clicks to IcingStartListener. onCreate inflates the
 * image layout before initPager looks up the pager and indicator. It also creates an
 * IcingCountDownTimer given 5000 ms in all with a 100 ms interval.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 冰敷眼睛
 * 
 */
public class IcingEyeActivity extends ExerciseBaseFragmentActivity {
	private static final int STEP_DURATION_MS = 1000;
	private static final int STEP_COUNT = 5;
	private static final int STEP_PERIOD_MS = 100;
	TextView infoText;

	ImageView icingImage;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		addExerciseLayout(R.layout.recipe_activity_exercise_img);

		setTitleText("冰敷眼睛");

		// STEP_COUNT * STEP_DURATION_MS is 5 * 1000 = 5000 ms.
		timeCount = new IcingCountDownTimer(this,
				STEP_COUNT * STEP_DURATION_MS, STEP_PERIOD_MS);
		initPager();
	}

	/**
	 * Each page gets its picture and text as Bundle arguments under the isgif, drawableId and info
	 * keys; all three pages here are still images, with isgif set to false.
	 */
	private void initPager() {

		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		fragments = new ArrayList<>();

		ExerciseFragment e1 = new ExerciseFragment();
		Bundle args1 = new Bundle();
		args1.putBoolean("isgif", false);
		args1.putInt("drawableId", R.drawable.recipe_guide_icingeye_1);
		args1.putString("info", "将毛巾浸湿并拧干，没有水滴下来即可");
		e1.setArguments(args1);

		ExerciseFragment e2 = new ExerciseFragment();
		Bundle args2 = new Bundle();
		args2.putBoolean("isgif", false);
		args2.putInt("drawableId", R.drawable.recipe_guide_icingeye_2);
		args2.putString("info", "放进冰箱冷冻室中");
		e2.setArguments(args2);

		ExerciseFragment e3 = new ExerciseFragment();
		Bundle args3 = new Bundle();
		args3.putBoolean("isgif", false);
		args3.putInt("drawableId", R.drawable.recipe_guide_icingeye_3);
		args3.putString("info", "约3-5分钟,取出毛巾备用。");
		e3.setArguments(args3);

		fragments.add(e1);
		fragments.add(e2);
		fragments.add(e3);

		FragmentPagerAdapter titleListPagerAdapter = new FragmentPagerAdapter(
				this.getSupportFragmentManager(), fragments);

		viewPager.setAdapter(titleListPagerAdapter);
		// Three pages are added, and the indicator is left visible to track them.
		pageIndicator.setViewPager(viewPager);

		showInfo(getString(R.string.icing_info));

		findViewById(R.id.btn_start).setOnClickListener(
				new IcingStartListener(IcingEyeActivity.this));
	}
}
