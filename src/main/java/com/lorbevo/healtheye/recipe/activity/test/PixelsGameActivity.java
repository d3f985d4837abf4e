/*
 * Runs a timed colour-spotting game: a square grid of tiles in one colour, with exactly one tile
 * in a slightly different shade, which the player must tap. initViews saves the screen brightness,
 * sets it to full, builds the first board and starts a 15-second GameTimer. On a correct tap,
 * onClick grows the grid, narrows the shade gap and restarts the timer; on a wrong tap it takes
 * three seconds off. The game ends when the timer runs out, or when a wrong tap comes with under
 * three seconds left, and showResult then hands the level reached to one of two result screens.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.view.CircleProgress;
import com.lorbevo.healtheye.recipe.activity.result.RecipeTestResultActivity;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;

import java.util.Random;

public class PixelsGameActivity extends DisplayParentActivity implements
		OnClickListener {

	private LinearLayout gameLayout;

	private TextView levelText;
	private CircleProgress timeProgress;

	/**
	 * Set once a result has been shown, either from the wrong-tap path or when the timer finishes;
	 * onFinish checks it so the result screen and brightness restore run only once.
	 */
	private boolean finished = false;

	// 屏幕亮度
	int brightness;
	// 屏幕色块宽度
	private int columns = 2;
	// 等级
	private int level = 1;
	// 奇数出现的列坐标；
	private int oddColumn = 0;
	// 奇数出现的行坐标；
	private int oddRow = 0;
	// 总秒数
	private final int totalSeconds = 15;
	// 计时器
	private GameTimer timer;
	// 每场游戏时间
	private final long durationMillis = 15000;
	// 计时间隔
	private final int tickMillis = 100;
	// 暂停时剩余的毫秒数
	private long remainingMillis;

	/**
	 * Top of the 0–255 brightness scale, used to convert to and from the window's 0.0–1.0
	 * screenBrightness.
	 */
	final int maxBrightness = 255;

	// 位色差默认
	private int colorOffset = 50;

	// 色库
	private int[] colors = { 0x7F82, 0xDCFECB, 0xE609D9, 0x31E6A4, 0x4F0CA3,
			0x33DC86, 0x33CAD0, 0x786F72, 0x9B62, 0x9D125D, 0xF4D977, 0xDE4B4E,
			0xFDF8B6, 0x123456, 0x131448, 0xE0468B,

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.recipe_activity_pixels_game);
		// initViews also starts the first timer, so onResume, which runs after onCreate, finds
		// timer set and does not start a second one.
		initViews();
		setTitleText("色块挑战");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// timer is null only after onStop, so the countdown resumes from the milliseconds saved
		// there instead of restarting at 15 seconds.
		if (null == timer) {
			timer = new GameTimer(remainingMillis, tickMillis);
			timer.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != timer) {
			// Saves the last ticked value, which can trail the real remaining time by up to one
			// 100 ms tick.
			remainingMillis = timer.getMillisLeft();
			timer.cancel();
			// Clearing the field is what tells onResume to build a fresh timer.
			timer = null;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Keeps the window's current brightness so it can be restored when the result is shown.
		brightness = readBrightness();
		setBrightness(maxBrightness);
		gameLayout = (LinearLayout) findViewById(R.id.mainLayout);
		timeProgress = (CircleProgress) findViewById(R.id.cp_time);
		int windowwidth = DimenUtils.getWindowDisplay(context).getWidth();

		// The board is a square as wide as the window; the rows and tiles inside share this area
		// by weight.
		gameLayout.setLayoutParams(new LayoutParams(windowwidth, windowwidth));

		gameLayout.setPadding((int) DimenUtils.dip2px(context, 10),
				(int) DimenUtils.dip2px(context, 10),
				(int) DimenUtils.dip2px(context, 10),
				(int) DimenUtils.dip2px(context, 10));
		gameLayout.setOrientation(LinearLayout.VERTICAL);

		levelText = (TextView) findViewById(R.id.tv_level);
		SpannableString ss = new SpannableString("LV" + level);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) DimenUtils.dip2px(
				context, 22));
		// The span starts at index 2, after the "LV" prefix, so only the level number is drawn at
		// 22 dp.
		ss.setSpan(ass, 2, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		levelText.setText(ss);
		buildBoard();
		// Same 15000 ms length and 100 ms tick as durationMillis and tickMillis.
		timer = new GameTimer(15000, 100);
		timer.start();

	}

	/**
	 * 生成色块棋盘
	 */
	public void buildBoard() {

		// Picks the row that holds the odd tile; columns is both the row count and the column
		// count, so the board is columns × columns.
		oddRow = new Random().nextInt(columns);

		// One base colour, a packed 0xRRGGBB value, for the whole board.
		int color = colors[new Random().nextInt(colors.length)];
		for (int row = 0; row < columns; row++) {

			LinearLayout rowLayout = new LinearLayout(context);
			// Height 0 with weight 1 makes the rows split the board height evenly.
			rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					0, 1.0f));
			// Only this row gets a real column index; every other row passes -1, so exactly one
			// tile on the board is odd.
			if (row == oddRow) {
				oddColumn = new Random().nextInt(columns);
				fillRow(rowLayout, oddColumn, color);
			} else {
				fillRow(rowLayout, -1, color);
			}
			gameLayout.addView(rowLayout);
			// A 10 dp spacer goes between rows but not after the last one.
			if (row != columns - 1) {
				View view = new View(context);
				view.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, (int) DimenUtils.dip2px(
								context, 10)));
				gameLayout.addView(view);
			}
		}

	}

	/**
	 * 初始化一行
	 */
	public void fillRow(LinearLayout rowLayout, int oddColumn, int color) {
		for (int column = 0; column < columns; column++) {

			View view = new View(context);

			view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			// The odd tile is tagged true and drawn in color minus colorOffset; for example
			// 0x123456 - 50 is 0x123424, which gives "#123424".
			if (oddColumn >= 0 && column == oddColumn) {
				view.setTag(true);
				view.setOnClickListener(this);
				String colorString = Integer.toHexString(color - colorOffset);

				// toHexString drops leading zeros, so the value is left-padded to six digits;
				// 0x7F82 becomes "7f82" and then "007f82", which parseColor reads as an opaque
				// #RRGGBB colour.
				while (colorString.length() < 6) {
					StringBuffer sb = new StringBuffer();
					sb.append("0").append(colorString);
					colorString = sb.toString();
				}
				view.setBackgroundColor(Color.parseColor("#" + colorString));
			} else {
				// Every tile, odd or not, gets this activity as its click listener; the Boolean
				// tag tells onClick which kind was tapped.
				view.setTag(false);
				view.setOnClickListener(this);
				String colorString = Integer.toHexString(color);
				while (colorString.length() < 6) {
					StringBuffer sb = new StringBuffer();
					sb.append("0").append(colorString);
					colorString = sb.toString();
				}
				view.setBackgroundColor(Color.parseColor("#" + colorString));
			}

			rowLayout.addView(view);
			if (column != columns - 1) {
				View verticalSpace = new View(context);
				verticalSpace.setLayoutParams(new LayoutParams((int) DimenUtils
						.dip2px(context, 10), LayoutParams.MATCH_PARENT));
				rowLayout.addView(verticalSpace);
			}
		}
	}

	@Override
	public void onClick(View arg0) {

		// The tag is the Boolean set in fillRow; true means the odd tile was hit.
		if (arg0.getTag().equals(true)) {
			if (null != timer)
				timer.cancel();

			// The switch runs before level is incremented. At levels 1, 3, 8, 13, 21, 32, 40 and
			// 49 the grid gains a row and a column, growing from 2 to 10. At levels 3, 21, 40 and
			// 49 the shade gap drops from 50 to 30, 20, 10 and 5.
			switch (level) {
			case 1:
				columns++;
				break;
			case 3:
				colorOffset = 30;
				columns++;
				break;
			case 8:
				columns++;
				break;
			case 13:
				columns++;
				break;
			case 21:
				colorOffset = 20;
				columns++;
				break;
			case 32:
				columns++;
				break;
			case 40:
				colorOffset = 10;
				columns++;
				break;
			case 49:
				colorOffset = 5;
				columns++;
				break;

			default:
				break;
			}
			level++;
			SpannableString ss = new SpannableString("LV" + level);
			AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) DimenUtils
					.dip2px(context, 22));
			ss.setSpan(ass, 2, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			levelText.setText(ss);
			// The old rows are removed first because buildBoard only appends.
			gameLayout.removeAllViews();
			buildBoard();

			timer = null;
			// A correct tap restarts the full 15 seconds rather than continuing the old countdown.
			timer = new GameTimer(durationMillis, tickMillis);
			timer.start();

		} else {

			if (null != timer) {
				// Integer division: any time under 3000 ms gives 0, 1 or 2 and ends the game; for
				// example 2900 ms left gives 2.
				if (timer.getMillisLeft() / 1000 < 3) {
					columns = 2;
					timer.cancel();
					finished = true;
					setBrightness(brightness);
					showResult();

				} else {
					timer.cancel();
					// The argument is read from the old, cancelled timer before the field is
					// replaced; for example 8400 ms left restarts the countdown at 5400 ms.
					timer = new GameTimer(timer.getMillisLeft() - 3000,
							tickMillis);
					timer.start();
				}

			}

		}

	}

	class GameTimer extends CountDownTimer {
		/**
		 * Last value passed to onTick; it stays 0 until the first tick arrives.
		 */
		public long millisLeft;

		public long getMillisLeft() {
			return millisLeft;
		}

		public GameTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// Skips the result if the wrong-tap path has already shown it.
			if (!finished) {
				showResult();
				setBrightness(brightness);
			}
			finished = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			millisLeft = millisUntilFinished;
			// Whole seconds left are scaled to a 0–100 fill; with 7500 ms left, 7 * 100 / 15 is 46
			// in integer division, so progress is 54.
			timeProgress
					.setProgress((int) (100 - millisUntilFinished / 1000 * 100
							/ totalSeconds));
		}
	}

	private int readBrightness() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Log.d("亮度", "" + brightness);
		// screenBrightness is 0.0–1.0, or negative when the window has no override, so the result
		// is 0–255 or a negative value.
		return (int) (lp.screenBrightness * maxBrightness);
	}

	private void setBrightness(int brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Maps 0–255 back to 0.0–1.0; for example 255 gives 1.0, full brightness for the game.
		lp.screenBrightness = Float.valueOf(brightness / 255f);
		getWindow().setAttributes(lp);
		getWindow().setAttributes(lp);
	}

	private String buildResultMessage() {

		String msg = "";

		// The level falls into a band that picks the message; for example level 12 falls in 6–15.
		if (level == 0)
			msg = "LV0！击败了全国0%的人！乖，宝宝不哭，小蜜给你摸摸头。";
		else if (level == 1)
			msg = "LV1！击败了全国2%的人！达到了小宝宝的辨色水平！";
		else if (level >= 2 && level <= 5)
			msg = "LV" + level + "！击败了全国10%的人！达到了幼儿园的辨色水平！";
		else if (level >= 6 && level <= 15)
			msg = "LV" + level + "！击败了全国20%的人！达到了小学5年级的辨色水平！";
		else if (level >= 16 && level <= 30)
			msg = "LV" + level + "！击败了全国50%的人！达到了美术初学者的辨色水平！";
		else if (level >= 31 && level <= 40)
			msg = "LV" + level + "！击败了全国80%的人！达到了美术学院的辨色水平！";
		else if (level >= 41 && level <= 49)
			msg = "LV" + level + "！击败了全国90%的人！达到了大师达芬奇的辨色水平！";
		else
			msg = "LV" + level + "！击败了全国100%的人！请问您是神吗？小蜜有个愿望....";

		return msg;
	}

	private void showResult() {

		// The isRecipe extra picks the flow. The recipe screen is started for a result and this
		// activity waits in onActivityResult. The other path opens TestResultActivity and finishes
		// at once.
		if (getIntent().getBooleanExtra("isRecipe", false)) {
			Intent intent = new Intent();
			intent.setClass(this, RecipeTestResultActivity.class);
			intent.putExtra("position", getIntent().getIntExtra(
					"position", -1));
			intent.putExtra("resultString", buildResultMessage());
			intent.putExtra("result", "LV" + level);
			startActivityForResult(intent, 0);
		} else {

			Intent intent = new Intent();
			intent.setClass(this, TestResultActivity.class);
			intent.putExtra("key",
					ItemsUtils.getItemKey(getClass().getSimpleName()));
			intent.putExtra("isMark", getIntent()
					.getBooleanExtra("isMark", false));
			intent.putExtra("isFinish", getIntent()
					.getBooleanExtra("isFinish", false));
			intent.putExtra("type", "test");
			intent.putExtra("resultString", buildResultMessage());
			intent.putExtra("result", "LV" + level);
			// Lower levels get a higher grade number: below 10 gives 2, 10–19 gives 1, and 20 or
			// more gives 0.
			if (level < 10)
				intent.putExtra("grade", 2);
			else if (level < 20)
				intent.putExtra("grade", 1);
			else
				intent.putExtra("grade", 0);
			startActivity(intent);
			finish();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the result screen returns, this reports RESULT_OK with the caller's original
		// position, or -1, and then closes.
		Intent intent = new Intent();
		intent.putExtra("position", getIntent().getIntExtra(
				"position", -1));
		setResult(RESULT_OK, intent);
		finish();
	}
}
