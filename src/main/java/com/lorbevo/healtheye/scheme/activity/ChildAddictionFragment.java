/*
 * Lets the user choose child-mode time limits, either one of three preset ChildConfig values or a
 * custom interval and daily duration typed into two fields, shown as four selectable segments.
 * selectSegment keeps one segment selected, swaps between the preset summary and the custom
 * inputs, and sets selectedConfig, which is null for the custom segment. The start button runs
 * startLock, which checks custom input and then either sends the config to ChildPasswordActivity
 * when no password is saved, or asks for confirmation through a dialog listener. The eye service
 * is bound in setupViews and unbound in onDestroy, and taps are reported as analytics events.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseFragment;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChildAddictionFragment extends CriBaseFragment implements OnClickListener, OnFocusChangeListener {
	private EditText intervalEdit;
	private EditText durationEdit;
	
	private TextView lockHint;
	SlideSwitch wifiSwitch;
	
	/**
	 * Set only by selectSegment. The start-button branch and startLock read its id.
	 */
	private View selectedSegment;
	
	/**
	 * Points at one of the shared preset objects or at a custom one built in startLock. It is null
	 * while the custom segment is shown until startLock fills it.
	 */
	ChildConfig selectedConfig;
	/**
	 * The presets are reused objects, so setCustomIndex in selectSegment changes the stored preset
	 * itself rather than a copy.
	 */
	private List<ChildConfig> configs = new ArrayList<ChildConfig>();

	private EyeServiceManager.BindingToken service;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_child_addiction, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews(getView());
		
	}
	
	private void setupViews(View contentView) {
		MobclickAgent.onEvent(getContext(), "count_child_nav");
		// If setupViews runs again, this list only grows. selectSegment reads indexes 0–2, so the
		// first three presets stay in use.
		configs.add(new ChildConfig(10, 10, 20));
		configs.add(new ChildConfig(20, 10, 40));
		configs.add(new ChildConfig(40, 10, 80));
		
		wifiSwitch = (SlideSwitch)contentView.findViewById(R.id.swith_download);
		wifiSwitch.setSlideListener(new ChildSlideListener(this));
		
		View listLayout=contentView.findViewById(R.id.ll_time_list);
		lockHint = (TextView)contentView.findViewById(R.id.tv_lock_hint);
		
		View startView=contentView.findViewById(R.id.btn_start);
		
		View segment1 = contentView.findViewById(R.id.tv_segment1);
		View segment2 = contentView.findViewById(R.id.tv_segment2);
		View segment3 = contentView.findViewById(R.id.tv_segment3);
		View segment4 = contentView.findViewById(R.id.tv_segment4);
		
		// getView() returns the same view as contentView here, because setupViews is called with
		// getView().
		intervalEdit = (EditText) getView().findViewById(R.id.edt_interval);
		durationEdit = (EditText) getView().findViewById(R.id.edt_duration);
		intervalEdit.setOnFocusChangeListener(this);
		durationEdit.setOnFocusChangeListener(this);
		
		ActivityUtils.setOnClickView(this, segment1, 
				segment2, segment3, segment4, startView,
				contentView.findViewById(R.id.ll_qq),listLayout);
		
		service = EyeServiceManager.bindActivity(getActivity());
		
		
		AppPreferences pref = AppPreferences.getInstance(getActivity());
		ChildConfig childConfig = pref.getChildConfig();
		// Only a saved custom config (index 3) fills in the two fields; a saved preset leaves them
		// empty.
		if (childConfig != null
				&& childConfig.getCustomIndex() == 3) {
			intervalEdit.setText(""+ childConfig.getInterval());
			durationEdit.setText("" + childConfig.getDuration());
		}
		
		boolean isWifi = pref.getBoolean("child_wifi_switch",false);
		wifiSwitch.setState(isWifi);
		
		// With no saved config the first preset is selected; an index outside 0–3 selects no
		// segment.
		int index = childConfig != null? childConfig
				.getCustomIndex() : 0;
		switch (index) {
		case 0:
			selectSegment(segment1);
			break;
		case 1:
			selectSegment(segment2);
			break;
		case 2:
			selectSegment(segment3);
			break;
		case 3:
			selectSegment(segment4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择相应段
	 */
	private void selectSegment(View segment) {
		// A null segment or the one already selected does nothing, so repeated taps don't rebuild
		// the texts.
		if (segment == null || segment == selectedSegment) {
			return;
		}
		segment.setSelected(true);
		
		if (selectedSegment != null) {
			selectedSegment.setSelected(false);
		}
		selectedSegment = segment;
		
		View normalView = getView().findViewById(R.id.ll_age_normal);
		View customView = getView().findViewById(R.id.ll_age_custom);
		// For the custom segment, selectedConfig is cleared so that startLock builds a new one
		// from the fields.
		if (segment.getId() == R.id.tv_segment4) {
			normalView.setVisibility(View.GONE);
			customView.setVisibility(View.VISIBLE);
			selectedConfig = null;
		} else {
			normalView.setVisibility(View.VISIBLE);
			customView.setVisibility(View.GONE);
			switch (segment.getId()) {
			case R.id.tv_segment1:
				selectedConfig = configs.get(0);
				selectedConfig.setCustomIndex(0);
				break;
			case R.id.tv_segment2:
				selectedConfig = configs.get(1);
				selectedConfig.setCustomIndex(1);
				break;
			// Any other id reaching this point, in practice tv_segment3, maps to the third preset.
			default:
				selectedConfig = configs.get(2);
				selectedConfig.setCustomIndex(2);
				break;
			}
			
			// Only the number in text such as "20分钟" is drawn at 20dp: the span runs from 0 to the
			// length of the digits, 2 here, so the unit keeps the view's own size.
			String intervalString = new StringBuilder(String.valueOf(selectedConfig.getInterval())).toString();
			String minuteString = new StringBuilder(String.valueOf(selectedConfig.getInterval())).append("分钟").toString();
			SpannableString intervalSpan = new SpannableString(minuteString);
			intervalSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, intervalString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			((TextView)getView().findViewById(R.id.tv_interval)).setText(intervalSpan);
			
			String relaxString = new StringBuilder(String.valueOf(selectedConfig.getRelax())).toString();
			String relaxString2 = new StringBuilder(String.valueOf(selectedConfig.getRelax())).append("分钟").toString();
			SpannableString relaxSpan = new SpannableString(relaxString2);
			relaxSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, relaxString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			((TextView)getView().findViewById(R.id.tv_relax)).setText(relaxSpan);
			
			String durationString = new StringBuilder(String.valueOf(selectedConfig.getDuration())).toString();
			String durationString2 = new StringBuilder(String.valueOf(selectedConfig.getDuration())).append("分钟").toString();
			SpannableString durationSpan = new SpannableString(durationString2);
			durationSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, durationString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			((TextView)getView().findViewById(R.id.tv_duration)).setText(durationSpan);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_segment1:
		case R.id.tv_segment2:
		case R.id.tv_segment3:
		case R.id.tv_segment4:
			selectSegment(v);
			break;
		case R.id.btn_start:
			if(selectedSegment.getId()==R.id.tv_segment1){
				MobclickAgent.onEvent(getContext(), "btn_child_open1");
			}else if(selectedSegment.getId()==R.id.tv_segment2){
				MobclickAgent.onEvent(getContext(), "btn_child_open2");
			}else if(selectedSegment.getId()==R.id.tv_segment3){
				MobclickAgent.onEvent(getContext(), "btn_child_open3");
			}else if(selectedSegment.getId()==R.id.tv_segment4){
				MobclickAgent.onEvent(getContext(), "btn_child_open4");
			}
			startLock();
			break;
		case R.id.ll_qq:
			MobclickAgent.onEvent(getContext(), "btn_child_joinqq");
			if (OwlUtils.isQqInstalled(getActivity())) {
				Intent intent = new Intent();
				// The URI uses QQ's own scheme, so it is sent only after isQqInstalled confirms
				// there is an app to open it.
				intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				ActivityUtils.showToast(getActivity(), "请安装手机QQ");
			}
			break;
		// Only logs the tap, then falls through to default and does nothing else.
		case R.id.ll_time_list:
			MobclickAgent.onEvent(getContext(), "count_child_list");
		default:
			break;
		}
	}
	
	private void startLock() {
		AppPreferences pref = AppPreferences.getInstance(getActivity());
		// The custom path also runs when an earlier custom config is still held, so the fields are
		// read again on every start.
		if (selectedConfig == null || selectedSegment.getId() == R.id.tv_segment4) {
			String intervalString = intervalEdit.getText().toString();
			// A blank, zero or negative value stops with a toast before any config is built.
			if (StringUtils.isBlank(intervalString)
					|| Integer.parseInt(intervalString) <= 0) {
				ActivityUtils.showToast(this.getActivity(), "请输入单次玩手机时长");
				return;
			}
			String durationString = durationEdit.getText().toString();
			if (StringUtils.isBlank(durationString)
					|| Integer.parseInt(durationString) <= 0) {
				ActivityUtils.showToast(this.getActivity(), "请输入单日用眼总时长");
				return;
			}
			// The custom config sets only interval, duration and index. Relax keeps whatever the
			// no-argument ChildConfig constructor gives it.
			selectedConfig = new ChildConfig();
			selectedConfig.setInterval(Integer.parseInt(intervalString));
			selectedConfig.setDuration(Integer.parseInt(durationString));
			selectedConfig.setCustomIndex(3);
		}
		// With no saved password, the wifi switch state is saved and the config is passed as an
		// extra to ChildPasswordActivity. With a password, a dialog asks first, and its message
		// depends on whether a child config is already saved.
		String password=pref.getString("child_password", "");
		if(StringUtils.isBlank(password)){
			
				pref.save("child_wifi_switch", wifiSwitch.getState());
				Intent intent=new Intent();
				intent.setClass(this.getActivity(), ChildPasswordActivity.class);
				intent.putExtra(ChildPasswordActivity.CHILD_CONFIG_KEY, selectedConfig);
				startActivity(intent);
		}else{
			if(pref.getChildConfig() == null){
				new CriAlertDialog.Builder(getActivity())
								.setMessage("确定开启儿童模式吗？")
								.setNegativeButton("取消",null)
								.setPositiveButton("开启", 
													new ChildModeConfirmListener(this, pref))
								.show();

			} else {
				new CriAlertDialog.Builder(getActivity())
						.setMessage("儿童模式已开启，是否更新锁屏时间参数？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定",
								new ChildPasswordDialogListener(this, pref))
						.show();
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Climbs two levels up from the edit field and looks for an l_hint view under that
		// grandparent. If any step returns null, nothing changes.
		View parent = (View) v.getParent();
		if (parent != null) {
			parent = (View) parent.getParent();
			if (parent != null) {
				parent = parent.findViewById(R.id.l_hint);
				if (parent != null) {
					if (hasFocus) {
						// A focused field tints the hint a fixed opaque blue; losing focus
						// restores the divide_line colour.
						parent.setBackgroundColor(0xFF99B5CE);
					} else {
						parent.setBackgroundColor(getActivity().getResources().getColor(R.color.divide_line));
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the binding taken in setupViews.
		EyeServiceManager.unbind(service);
	}
}
