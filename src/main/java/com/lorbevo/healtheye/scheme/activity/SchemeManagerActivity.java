/*
 * Hosts three eye-care pages in a ViewPager under a sliding tab strip: ProgramFragment,
 * EyeTestFragment and ChildAddictionFragment. It opens at the index passed under indexKey. It also
 * adds a 密码管理 text to the action bar, hidden at first, whose clicks go to
 * SchemeForgetPasswordListener, and it hands page changes to SchemePageChangeListener. On every
 * resume it updates the hint on the second tab from the stored exercise count.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.view.HintTextView;
import com.lorbevo.android.view.PagerSlidingTabStrip;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.activity.CriFragmentActivity;
import com.lorbevo.healtheye.base.model.ExerciseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 护眼方案管理器，管理对象包括：护眼方案 、眼健康测试
 *
 */
public class SchemeManagerActivity extends CriFragmentActivity {
	
	/** 记录下开始的位置 */
	private int initialIndex;
	
	/** 加入密码管理的跳转控件 */
	TextView passwordManageText;
	
	/** 用于定制页面 */
	private PagerSlidingTabStrip tabStrip;
	/** 用于页面显示的切换 */
	private ViewPager viewPager;
	
	/** activity启动时需要的跳转位置参数key */
	public static String indexKey = "key_index";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		addContentView(R.layout.activity_scheme_manager);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 (the plan page) when the extra is absent; when there is no intent, the
			// field keeps its default of 0.
			initialIndex = intent.getIntExtra(indexKey, 0);
		}
		
		setTitle("护眼方案");
		initViews();
	}
	
	/**
	 * 刷新本页面的hint状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		refreshHint();
	}
	
	/**
	 * 刷新本页面的hint状态
	 */
	private void refreshHint() {
		AppPreferences dataManager = AppPreferences.getInstance(mContext);
		
		// 设置是否显示hint
		ExerciseInfo exerciseInfo = dataManager.getExerciseInfo();
		// Tab 1 belongs to EyeTestFragment. The hint is set one way when the exercise count is
		// above zero and the other way otherwise, and nothing happens if the tab view is not a
		// HintTextView.
		View view = tabStrip.getTabsChild(1);
		if (exerciseInfo.getCount() > 0) {
			if (view instanceof HintTextView) {
				((HintTextView) view).setHintText("");
			}
		} else {
			if (view instanceof HintTextView) {
				((HintTextView) view).setHintText(null);
			}
		}
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_titles);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// 添加到viewPager
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new ProgramFragment());
		fragments.add(new EyeTestFragment());
		fragments.add(new ChildAddictionFragment());
		viewPager.setAdapter(new FamilyPagerAdapter(
				getSupportFragmentManager(), fragments));
		// Set before the strip is attached, so the pager is already on the requested page when the
		// strip is connected.
		viewPager.setCurrentItem(initialIndex);
		
		tabStrip.setViewPager(viewPager);
		tabStrip.setShouldExpand(true);
		tabStrip.setBadge(true);
		
		// 添加密码管理，
		passwordManageText = new TextView(mContext);
		passwordManageText.setText("密码管理");
		ColorStateList textColor = getResources().getColorStateList(R.color.selector_green_text);
		passwordManageText.setTextColor(textColor);
		passwordManageText.setGravity(Gravity.CENTER);
		passwordManageText.setSelected(false);
		passwordManageText.setShadowLayer(0.25f, 0.5f, 0.5f, 0x00DCF0F0);
		passwordManageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		int padding_4 = (int) DimenUtils.dip2px(mContext, 4);
		passwordManageText.setPadding(padding_4, 0, padding_4, 0);
		int margin_6 = (int) DimenUtils.dip2px(mContext, 6);
		lp.rightMargin = margin_6;
		passwordManageText.setLayoutParams(lp);

		addActionBar(passwordManageText);
		// Hidden right after it is added; it stays in the action bar, so only its visibility needs
		// changing later.
		passwordManageText.setVisibility(View.GONE);
		passwordManageText.setOnClickListener(new SchemeForgetPasswordListener(this));
		
		tabStrip.setOnPageChangeListener(new SchemePageChangeListener(this));
	}
	
	/**
	 * tab指定fragment
	 */
	public class FamilyPagerAdapter extends FragmentPagerAdapter {
		/** 预设三个页面的标题 */
		private final String[] titles = { "私人订制", "火眼金睛", "熊孩子克星"};

		private FamilyPagerAdapter(FragmentManager fm,	List<Fragment> fragments) {
			super(fm, fragments);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets FragmentActivity deliver results of requests started from the pages,
		// such as ProgramFragment's test, back to that fragment.
		super.onActivityResult(requestCode, resultCode, data);
	}	
}
