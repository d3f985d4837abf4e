/*
 * SeekBar between two labels that show a minimum and a maximum. The bar's range is shifted so its
 * progress runs from 0 to max - min. Progress values pass through unshifted, so callers add the
 * minimum themselves to get the shown value.
 */
package com.lorbevo.healtheye.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

@SuppressLint("DrawAllocation")
public class SeekTextBar extends LinearLayout {
	private SeekBar seekBar;
	private int minValue = 0;
	private int extraValue;
	// 用于最小值的显示
	private TextView minText;
	// 用于最大值的显示
	private TextView maxText;

	public SeekTextBar(Context context) {
		super(context);
		initViews();
	}

	public SeekTextBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SeekTextBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// ViewGroups skip their own drawing by default; this turns that off.
		this.setWillNotDraw(false);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_seek_text,
				this);
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		minText = (TextView) findViewById(R.id.tv_min);

		maxText = (TextView) findViewById(R.id.tv_max);
	}

	public void setMax(int max) {
		// Uses the current minValue, so setMin must come first: min 10 then max 50 gives a range
		// of 0 to 40, while the reverse order leaves 0 to 50.
		seekBar.setMax(max - minValue);
		maxText.setText("" + max);
		invalidate();
	}

	public void setMin(int min) {
		minText.setText("" + min);
		// Only the label and stored offset change; the bar's range is recomputed only by the next
		// setMax.
		minValue = min;
		invalidate();
	}

	public void setProgress(int progress) {
		// Takes a raw bar value from 0 to max - min, not a value in the labelled range.
		seekBar.setProgress(progress);
	}

	public int getProgress() {
		return seekBar.getProgress();
	}

	public void setSecondaryProgress(int secondaryProgress) {
		seekBar.setSecondaryProgress(secondaryProgress);
		invalidate(); //刷新显示
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		seekBar.setOnSeekBarChangeListener(l);
	}

}
