/*
 * Runs a focus exercise in which the eyes follow a ring whose radius swings between two fifths and
 * one fifth of the screen width. onCreate inflates the layout, creates a FocusCountDownTimer given
 * 60 000 ms with a 100 ms interval, measures the screen in initScreen, loads the prompt clip and
 * sets up the one-page pager and the start button. updateRadius moves the radius one step and
 * redraws circleView, whose onDraw reads circleRadius, screenWidth and screenHeight.
 */
package com.lorbevo.healtheye.recipe.activity.exercise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 聚焦训练
 * 
 */
public class FocusExerciseActivity extends ExerciseBaseFragmentActivity {
	private static final int MODE_NONE = 0;
	private static final int MODE_GROWING = 1;

	private static final int COUNT_TICK_MS = 100;
	private static final int CIRCLE_PERIOD_MS = 2500;
	private static final int PERIOD_MS = 1000;

	private static final int MAX_COUNT = 60;

	CircleView circleView;

	private int circleRadius;
	private int radiusStep;

	private int screenWidth;
	private int screenHeight;

	/**
	 * Direction flag for updateRadius: while it equals MODE_GROWING the radius decreases, and
	 * while it is MODE_NONE the radius increases.
	 */
	private int shrinking = MODE_GROWING;

	private Paint circlePaint = new Paint();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		addExerciseLayout(R.layout.recipe_activity_focus_exercise);
		setTitleText("焦点改变");

		timeCount = new FocusCountDownTimer(this, MAX_COUNT * 1000,
				COUNT_TICK_MS);
		// Must run before any CircleView or BirdView draws, since both centre on screenWidth and
		// screenHeight.
		initScreen();
		loadSounds();
		initPager();
	}

	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		fragments = new ArrayList<>();

		ExerciseFragment e = new ExerciseFragment();
		Bundle args = new Bundle();
		args.putBoolean("isgif", false);
		args.putInt("drawableId", R.drawable.recipe_bg_glass);
		args.putString("info", "眼睛盯着圆圈轮廓");
		e.setArguments(args);

		fragments.add(e);

		FragmentPagerAdapter titleListPagerAdapter = new FragmentPagerAdapter(
				this.getSupportFragmentManager(), fragments);

		viewPager.setAdapter(titleListPagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setVisibility(View.INVISIBLE);

		showInfo(getString(R.string.focus_info));
		findViewById(R.id.btn_start).setOnClickListener(
				new FocusStartListener(FocusExerciseActivity.this));
	}

	@Override
	public void loadSounds() {
		super.loadSounds();

		this.soundIds.put(R.raw.focus_start_15s, soundPool.load(context,
				R.raw.focus_start_15s, 1));
	}

	class CircleView extends View {

		public CircleView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			circlePaint.setColor(0xff3c71c1);
			circlePaint.setStrokeWidth(30f);
			circlePaint.setAntiAlias(true);
			circlePaint.setFilterBitmap(true);
			// Stroke style draws only the ring outline, 30 px wide.
			circlePaint.setStyle(Paint.Style.STROKE);

			canvas.drawCircle(screenWidth / 2, screenHeight / 2, circleRadius,
					circlePaint);
		}
	}

	class BirdView extends View {
		/**
		 * Field initialisers run at construction, so initScreen must already have set the screen
		 * size; the target box is a 40 dp square around the centre.
		 */
		private Rect birdSrcRect = new Rect(0, 0, screenWidth, screenHeight);
		private Rect birdDstRect = new Rect((int) (screenWidth / 2 - DimenUtils
				.dip2px(context, 20)), (int) (screenHeight / 2 - DimenUtils
				.dip2px(context, 20)), (int) (screenWidth / 2 + DimenUtils
				.dip2px(context, 20)), (int) (screenHeight / 2 + DimenUtils
				.dip2px(context, 20)));

		public BirdView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			BitmapDrawable drawable = (BitmapDrawable) getResources()
					.getDrawable(R.drawable.recipe_ic_focus_bird);
			// A null source rectangle draws the whole bitmap, scaled into the box.
			canvas.drawBitmap(drawable.getBitmap(), null, birdDstRect,
					null);
		}
	}

	private void initScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels
				- (int) DimenUtils.dip2px(context, 48);

		// Integer division runs first: a 1080 px width gives a starting radius of 216 * 2 = 432
		// and a step of (432 - 216) / 25 = 8, dropping the remainder; any width under 125 px makes
		// the step 0.
		circleRadius = screenWidth / 5 * 2;
		radiusStep = (screenWidth / 5 * 2 - screenWidth / 5) / 25;
	}

	/**
	 * Both bound checks run before the step, and between the bounds the last direction holds. With
	 * the numbers above, the radius falls by 8 per call from 432 to 216 in 27 calls and then rises
	 * again. circleView must be assigned before this runs.
	 */
	final void updateRadius() {
		if (circleRadius >= screenWidth / 5 * 2) {
			shrinking = MODE_GROWING;
		}
		if (circleRadius <= screenWidth / 5) {
			shrinking = MODE_NONE;
		}

		if (shrinking == MODE_GROWING) {
			circleRadius -= radiusStep;
		} else {
			circleRadius += radiusStep;
		}

		circleView.invalidate();
	}
}
