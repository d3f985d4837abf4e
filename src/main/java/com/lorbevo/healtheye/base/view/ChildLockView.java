/*
 * Hosts a two-page ViewPager: a four-digit PIN pad, then either the music page or the owl page,
 * chosen by the stored child_wifi_switch flag. Digits from the KeyNumberView build pinInput, shown
 * by four indicator dots. On the fourth digit the input is compared with the stored
 * child_password, and a match goes to the LockListener. The forget link overlays a
 * ChildForgetView; a correct answer there swaps it for a ChildNewPasswordView whose result goes
 * through ChildLockPasswordListener.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChildLockView extends FrameLayout 
		implements View.OnClickListener, ChildForgetView.OnChildForgetListener,
		KeyNumberView.KeyInputListener {

	/**
	 * Four dots in order; dot i is visible exactly when pinInput holds more than i digits.
	 */
	private List<View> pwdIndicators;
	private TextView errorText;
	/**
	 * Digits typed so far, 0 to 4 characters.
	 */
	private String pinInput = "";
	private ChildForgetView forgetView;
	private ChildNewPasswordView newPasswordView;
	
	LockListener lockListener;
	private List<View> pageViews;
	
	public ChildLockView(Context context) {
		super(context);
		
		initViews();
	}

	private void initViews() {
		pageViews = new ArrayList<View>();
		
		// Inflated without a parent because the pager adapter attaches it.
		View numberViews = LayoutInflater.from(getContext()).inflate(R.layout.layout_lock_number, null);
		pageViews.add(numberViews);
		
		bindLockViews(numberViews);
		
		boolean wifiSwitch = AppPreferences.getInstance(getContext()).getBoolean("child_wifi_switch", false);
		if(wifiSwitch) {
			ChildLockHomeView homeView = new ChildLockHomeView(getContext());
			pageViews.add(homeView);
		} else {
			ChildLockPlayView playView = new ChildLockPlayView(getContext());
			pageViews.add(playView);
		}
		
		LayoutInflater.from(getContext())
				.inflate(R.layout.layout_child_lock, this);
		
		ViewPager pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new LockPagerAdapter());
		// Opens on the second page, so the PIN pad is reached by swiping back.
		pager.setCurrentItem(1);
		
	}
	
	private class LockPagerAdapter extends PagerAdapter {
		
		@Override  
        public int getCount() {  
            // Fixed at two, matching the two entries in pageViews.
            return 2;  
        }

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override  
        public void destroyItem(ViewGroup container, int position,  
                Object object) {  
            container.removeView(pageViews.get(position));  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
        	// Skips a page that is still attached, since a view can have only one parent.
        	if(pageViews.get(position).getParent() == null) {
        		container.addView(pageViews.get(position));  
        	}
            return pageViews.get(position);  
        }  
	}

	private void bindLockViews(View rootView) {
		errorText = (TextView) rootView.findViewById(R.id.tv_error);
		errorText.setVisibility(View.INVISIBLE);
		
		pwdIndicators = new ArrayList<View>();
		View pwd1 = rootView.findViewById(R.id.img_pwd1);
		pwdIndicators.add(pwd1);
		View pwd2 = rootView.findViewById(R.id.img_pwd2);
		pwdIndicators.add(pwd2);
		View pwd3 = rootView.findViewById(R.id.img_pwd3);
		pwdIndicators.add(pwd3);
		View pwd4 = rootView.findViewById(R.id.img_pwd4);
		pwdIndicators.add(pwd4);
		
		KeyNumberView numberView = (KeyNumberView) rootView.findViewById(R.id.knv);
		numberView.setInputListener(this);
		
		TextView forgetText = (TextView) rootView.findViewById(R.id.tv_forget);
		TextView deleteText = (TextView) rootView.findViewById(R.id.tv_delete);
		
		forgetText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_delete:
			// Delete with nothing typed does nothing.
			if(pinInput == null || pinInput.length() <= 0) {
				pinInput = "";
				return ;
			}
			
			// Drops the last digit and redraws the dots; e.g. 123 becomes 12, showing two dots.
			pinInput = pinInput.substring(0, pinInput.length() - 1);
			for(int i = 0; i < pinInput.length(); ++i) {
				pwdIndicators.get(i).setVisibility(View.VISIBLE);
			}
			for(int i = pinInput.length(); i < pwdIndicators.size(); ++i) {
				pwdIndicators.get(i).setVisibility(View.INVISIBLE);
			}
			
			break;
		case R.id.tv_forget:
			MobclickAgent.onEvent(getContext(), "btn_child_forget_password");
			// Created once; further taps while it is shown do nothing.
			if(forgetView == null) {
				forgetView = new ChildForgetView(getContext());
				addView(forgetView, new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				forgetView.setOnChildForgetListener(this);
			}
			
			break;
		}
	}

	@Override
	public void onNumberClick(int number) {
		// A fifth digit is ignored.
		if(pinInput == null || pinInput.length() < 4) {
			pinInput += number;
			
			for(int i = 0; i < pinInput.length(); ++i) {
				pwdIndicators.get(i).setVisibility(View.VISIBLE);
			}
			for(int i = pinInput.length(); i < pwdIndicators.size(); ++i) {
				pwdIndicators.get(i).setVisibility(View.INVISIBLE);
			}
		} else { 
			return;
		}
		
		// Only a full entry is checked: a wrong one clears input and dots and shows the error,
		// while a shorter entry hides it.
		if(pinInput != null && pinInput.length() == 4) {
			String password = AppPreferences.getInstance(getContext()).getString("child_password", "");
			if(pinInput.equals(password)) {
				if(this.lockListener != null) {
					this.lockListener.onPasswordEntered(pinInput);
				}
				
			} else {
				pinInput = "";
				errorText.setVisibility(View.VISIBLE);
				// reset
				for(int i = 0; i < pwdIndicators.size(); ++i) {
					pwdIndicators.get(i).setVisibility(View.INVISIBLE);
				}
			}
		} else {
			errorText.setVisibility(View.INVISIBLE);
		}
	}

	
	/**
	 * Callbacks to the hosting screen; only onPasswordEntered is called in this class.
	 */
	public interface LockListener {
		
		public void onPasswordEntered(String password);
		
		public void onPasswordSet(String password);
		
	}

	public void setLockListener(LockListener lockListener) {
		this.lockListener = lockListener;
	}

	@Override
	public void onBack() {
		if(forgetView != null) {
			removeView(forgetView);
			forgetView = null;
		}
	}

	@Override
	public void onAnswerCorrect() {
		if(forgetView != null) {
			removeView(forgetView);
			forgetView = null;
		}
		if(newPasswordView == null) {
			newPasswordView = new ChildNewPasswordView(getContext());
			addView(newPasswordView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			newPasswordView.setChildPasswordListener(new ChildLockPasswordListener(this));
			
		}
	}
}
