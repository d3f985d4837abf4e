package com.lorbevo.healtheye.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

/**
 * 轮播图：按adapter逐个显示，自动切换
 */
public class BannerSwitchView extends AdapterViewFlipper {

	public BannerSwitchView(Context context) {
		super(context);
	}

	public BannerSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoPlay() {
		startFlipping();
	}

	public void stopAutoPlay() {
		stopFlipping();
	}
}
