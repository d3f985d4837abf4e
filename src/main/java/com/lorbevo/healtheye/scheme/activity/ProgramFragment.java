/*
 * Shows and edits the user's stored eye-care plan on one pager page. onCreateView and
 * refreshContent load the plan from AppPreferences. showScheme puts the user's current minutes on
 * each bar's primary progress and the recommended minutes on its secondary progress.
 * updateResetState compares the two sets and shows either the best-plan layout or the not-best
 * text with a reset link. The test buttons open ProgramTestActivity for a result, and RESULT_OK
 * reloads the plan; the fragment is registered with DataChangeNotifier only while its view exists,
 * and a user change reloads everything through refreshContent.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.activity.CriBaseFragment;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.listener.DataChangeNotifier;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.SeekTextBar;
import com.lorbevo.healtheye.scheme.model.EyeSettings;
import com.umeng.analytics.MobclickAgent;

/**
 * 提供用于测试和显示眼部健康状况的时间等信息
 *
 */
public class ProgramFragment extends CriBaseFragment implements OnClickListener, DataChangeListener {
	
	/**
	 * Shown when a plan is stored; refreshContent shows emptyView in its place when none is.
	 */
	private View contentContainer;
	private View emptyView;
	
	/**
	 * 信息面板
	 */
	private View healthScoreContainer;
	
	/** 最新计划重置按钮 */
	private TextView resetText;
	
	/** 显示每日用眼时长，滑动改变 */
	TextView durationText;
	/** 显示单次用眼时长 */
	TextView intervalText;
	/** 显示休息时长 */
	TextView relaxText;
	/**
	 * Each bar holds minutes minus its floor: 60 for daily use, 20 for a single session and 8 for
	 * rest. For example, a stored 90 daily minutes becomes progress 30.
	 */
	private SeekTextBar durationBar;
	private SeekTextBar intervalBar;
	private SeekTextBar relaxBar;
	/** 光照率文本框 */
	private TextView lightText;
	/** 眼部检查等级 */
	private TextView gradeText;
	
	private TextView notBestText;
	private LinearLayout bestLayout;
	
	/** 存储的计划信息 */
	EyeSettings scheme;
	
	/** 用于app数据的读取存取 */
	AppPreferences dataManager;
	
	/** 已有计划时，显示提示信息 */
	private TextView durationInfoText;
	/** 已有计划时，显示提示信息 */
	private TextView intervalInfoText;
	/** 已有计划时，显示提示信息 */
	private TextView relaxInfoText;
	
	ImageView owlImage;
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.fragment_program, container, false);
		
		// The plan may be null at this point, and showScheme and updateResetState both skip their
		// plan-dependent work in that case.
		dataManager = AppPreferences.getInstance(getContext());
		
		// 获取protectProgram
		scheme = dataManager.getProtectProgram();
		
		// scheme must already be loaded here, because initViews calls showScheme and then builds
		// the labels from the bar positions.
		initViews(ret);
		
		// 根据当前的scheme，判定按钮状态
		updateResetState();
		
		// Paired with the removal in onDestroyView, so onUserChaged, which touches the views, is
		// registered only while those views exist.
		DataChangeNotifier.getInstance().addListener(this);
		return ret;
	}

	@Override
	public void onDestroyView() {
		DataChangeNotifier.getInstance().removeListener(this);
		super.onDestroyView();
	}
	
	private void initViews(View root) {
		// 控件获取
		contentContainer = root.findViewById(R.id.container_content);
		emptyView = root.findViewById(R.id.emptyview);
		View testButton = root.findViewById(R.id.btn_test);
		View retestButton = root.findViewById(R.id.btn_retest);
		bestLayout = (LinearLayout) root.findViewById(R.id.ll_best);
		notBestText = (TextView) root.findViewById(R.id.tv_notbest);
		resetText = (TextView) root.findViewById(R.id.tv_reset);
		lightText = (TextView) root.findViewById(R.id.tv_program_light);
		gradeText = (TextView) root.findViewById(R.id.tv_eye_grade);
		durationBar = (SeekTextBar) root.findViewById(R.id.skbar_duration);
		intervalBar = (SeekTextBar) root.findViewById(R.id.skbar_interval);
		relaxBar = (SeekTextBar) root.findViewById(R.id.skbar_relax);
		durationText = (TextView) root.findViewById(R.id.tv_program_duration);
		intervalText = (TextView) root.findViewById(R.id.tv_program_interval);
		relaxText = (TextView) root.findViewById(R.id.tv_program_relax);
		durationInfoText = (TextView) root.findViewById(R.id.tv_eye_duration_info);
		intervalInfoText = (TextView) root.findViewById(R.id.tv_eye_interval_info);
		relaxInfoText = (TextView) root.findViewById(R.id.tv_eye_relax_info);
		owlImage = (ImageView) root.findViewById(R.id.img_owl);
		// Runs before the seek listeners below are attached, so these first progress changes
		// happen with none of this fragment's listeners in place.
		showScheme();
		
		healthScoreContainer = root.findViewById(R.id.container_health_score);
		
		ActivityUtils.setOnClickView(this, testButton, retestButton, resetText, gradeText, root.findViewById(R.id.btn_arrow));
		
		durationBar.setOnSeekBarChangeListener(new ProgramFragmentSeekListener(this));
		
		intervalBar.setOnSeekBarChangeListener(new EyeTimeSeekListener(this));
		
		relaxBar.setOnSeekBarChangeListener(new RestTimeSeekListener(this));
		
		
		// 设置显示文字部分
		String tmpString="" + (durationBar.getProgress()+60);
		String dString = "每日用眼总时长 " + tmpString +"分钟";
		SpannableString sp = new SpannableString(dString);
		sp.setSpan(new ForegroundColorSpan(0xFFF06664), dString.length() - tmpString.length() - 2, dString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		durationText.setText(sp);
		
		// 更新单次用眼时长
		tmpString = "" + (intervalBar.getProgress()+20);
		dString = "单次用眼时长 " + tmpString +"分钟";
		sp = new SpannableString(dString);
		sp.setSpan(new ForegroundColorSpan(0xFFF06664), dString.length() - tmpString.length() - 2, dString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		intervalText.setText(sp);
		
		// 更新休息时长
		tmpString = "" + (relaxBar.getProgress()+8);
		dString = "休息时长 " + tmpString +"分钟";
		sp = new SpannableString(dString);
		sp.setSpan(new ForegroundColorSpan(0xFFF06664), dString.length() - tmpString.length() - 2, dString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		relaxText.setText(sp);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so a plan saved while another screen was in front is shown when
		// the user returns.
		refreshContent();
	}
	
	/**
	 * 刷新内容等
	 */
	private void refreshContent() {
		// Reloads the field scheme used by onClick and resetScheme. Null versus non-null picks
		// the content view or the empty view.
		dataManager = AppPreferences.getInstance(getContext());
		scheme = dataManager.getProtectProgram();
		dataManager.getUserInfo();
		showScheme();
		updateResetState();
		if (scheme != null) {
			contentContainer.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			contentContainer.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		OwlUtils.setBlinkHomeImage(getContext(), owlImage);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_test:
			// 首次测试跳转
			if (scheme == null) {
				MobclickAgent.onEvent(getActivity(), "btn_myplane_first_test");
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), ProgramTestActivity.class);
				// Request code 0 is shared with retest, and onActivityResult looks only at the
				// result code, so both buttons lead to the same reload.
				startActivityForResult(intent, 0);
			}
			break;
			
		case R.id.btn_retest:
			// 再测试的跳转
			MobclickAgent.onEvent(getActivity(), "btn_myplane_test");
			Intent intent = new Intent();
			intent.setClass(getActivity(), ProgramTestActivity.class);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.tv_reset:
			MobclickAgent.onEvent(getActivity(), "btn_myplane_plane_reset");
			// 最新计划重置
			resetScheme();
			
			// After resetScheme the current values equal the recommended ones, so this call shows
			// the best layout and hides the reset link.
			updateResetState();
			break;
			
		case R.id.btn_arrow:
			// The arrow's selected state serves as the open/closed flag for the score panel, and
			// it flips on each tap.
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				healthScoreContainer.setVisibility(View.VISIBLE);
			} else {
				healthScoreContainer.setVisibility(View.GONE);
			}
			break;
			
		case R.id.tv_eye_grade:
			// This item only records an analytics event; it opens no screen.
			MobclickAgent.onEvent(getActivity(), "btn_myplane_history_text");
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 如果已经有用眼计划的数据，重置seekbar，并且重置用眼计划中的数据
	 */
	private void resetScheme() {
		// Recommended values are phoneMinutes, eyeMinutes and restMinutes. The user's current values are
		// level, count and total. Reset copies recommended into current, moves both bar marks to
		// the recommended position, saves the plan and pushes it to EyeServiceManager. It does
		// nothing when no plan is stored.
		if (scheme != null) {
			// 重置用眼时长部分
			durationBar.setProgress(scheme.getPhoneMinutes()-60);
			intervalBar.setProgress(scheme.getEyeMinutes()-20);
			relaxBar.setProgress(scheme.getRestMinutes() - 8);

			durationBar.setSecondaryProgress(scheme.getPhoneMinutes()-60);
			intervalBar.setSecondaryProgress(scheme.getEyeMinutes()-20);
			relaxBar.setSecondaryProgress(scheme.getRestMinutes() - 8);
			
			scheme.setLevel(scheme.getPhoneMinutes());
			scheme.setCount(scheme.getEyeMinutes());
			scheme.setTotal(scheme.getRestMinutes());
			// The saved copy is what refreshContent and onActivityResult read back later.
			dataManager.setProtectProgram(scheme);
			
			EyeServiceManager.setScheme(scheme);
		}
	}
	
	/**
	 * 检查当前计划是否为推荐计划，不是则显示重置按钮，否则隐藏
	 */
	final void updateResetState() {
		// When no plan exists (the first-test case), match stays false and no visibility changes,
		// so the panels keep whatever state they had.
		boolean match = false;
		// 如果是首次测试，则不检查重置
		if (scheme != null) {
			// All three pairs must be equal. For example, recommended 90/30/10 against current
			// 90/30/12 fails the check and shows the reset link.
			match = scheme.getPhoneMinutes() == scheme.getLevel()
					&& scheme.getEyeMinutes() == scheme.getCount()
					&& scheme.getRestMinutes() == scheme.getTotal();
			if (match) {
				bestLayout.setVisibility(View.VISIBLE);
				notBestText.setVisibility(View.GONE);
				resetText.setVisibility(View.GONE);
			} else {
				bestLayout.setVisibility(View.GONE);
				notBestText.setVisibility(View.VISIBLE);
				resetText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void showScheme() {
		// 根据scheme更新用眼计划
		durationBar.setMin(60);
		durationBar.setMax(180);
		
		intervalBar.setMin(20);
		intervalBar.setMax(50);
		
		relaxBar.setMin(8);
		relaxBar.setMax(20);
		
		if (scheme != null) {
			
			// Primary progress shows the user's current values and secondary progress the
			// recommended ones, both offset by the bar floors.
			durationBar.setProgress(scheme.getLevel()-60);
			intervalBar.setProgress(scheme.getCount()-20);
			relaxBar.setProgress(scheme.getTotal()-8);

			durationBar.setSecondaryProgress(scheme.getPhoneMinutes()-60);
			intervalBar.setSecondaryProgress(scheme.getEyeMinutes()-20);
			relaxBar.setSecondaryProgress(scheme.getRestMinutes() - 8);
			
			lightText.setText(scheme.getSummary());
			
			// The ratio is truncated to an int and used both in the text and for the span bounds,
			// so the two agree. For a ratio of 85.6 the text begins 最近眼健康测试85分, and characters 7
			// to 9 (the digits) get the color and the 22dp size.
			int grade = (int) scheme.getRatio();
			String gradeString = "" + grade;
			
			int startIndex = "最近眼健康测试".length();
			int endIndex = "最近眼健康测试".length() + gradeString.length();
			String str = "最近眼健康测试" + (int)scheme.getRatio() + "分\n" + scheme.getProgress() + "项眼睛不良症状";
			SpannableString sp = new SpannableString(str);
			sp.setSpan(new ForegroundColorSpan(0xFFFFEAB7), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan((int) DimenUtils.dip2px(getContext(), 22)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			gradeText.setText(sp);
			
			// 设置已测试过眼部习惯和症状的提示文字
			durationInfoText.setText(scheme.getPhoneTip());
			intervalInfoText.setText(scheme.getEyeTip());
			relaxInfoText.setText(scheme.getRestTip());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 如果成功完成测试，更新显示该计划信息
		if (resultCode == Activity.RESULT_OK) {
			// 获取计划信息
			scheme = dataManager.getProtectProgram();
			showScheme();
			updateResetState();
		}
	}

	@Override
	public void onScoreChanged() {
		
	}

	@Override
	public void onDateChagned() {
		
	}

	@Override
	public void onUserChaged() {
		// A user switch reloads the plan and all views, the same as a resume does.
		refreshContent();
	}
}
