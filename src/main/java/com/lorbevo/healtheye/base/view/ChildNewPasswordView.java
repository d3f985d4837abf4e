/*
 * Lets the user type a new four-digit child PIN on a KeyNumberView, with four indicator dots and a
 * delete link that removes the last digit. On the fourth digit the PIN is saved under
 * child_password, the key ChildLockView checks against, and then passed to the PasswordListener.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;

import java.util.ArrayList;
import java.util.List;

public class ChildNewPasswordView extends LinearLayout 
		implements View.OnClickListener, KeyNumberView.KeyInputListener {

	private List<View> pwdIndicators;
	private PasswordListener passwordListener;
	/**
	 * Digits typed so far, 0 to 4 characters.
	 */
	private String inputPassword = "";
	
	public ChildNewPasswordView(Context context) {
		super(context);
		initViews();
		
	}

	private void initViews() {
		LayoutInflater.from(getContext())
			.inflate(R.layout.layout_child_new_password, this);
		
		pwdIndicators = new ArrayList<View>();
		View pwd1 = findViewById(R.id.img_pwd1);
		pwdIndicators.add(pwd1);
		View pwd2 = findViewById(R.id.img_pwd2);
		pwdIndicators.add(pwd2);
		View pwd3 = findViewById(R.id.img_pwd3);
		pwdIndicators.add(pwd3);
		View pwd4 = findViewById(R.id.img_pwd4);
		pwdIndicators.add(pwd4);
		KeyNumberView numberView = (KeyNumberView) findViewById(R.id.knv);
		numberView.setInputListener(this);
		
		
		TextView deleteText = (TextView) findViewById(R.id.tv_delete);
		
		deleteText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the delete link uses this listener, so each click is a backspace; with nothing
		// typed it does nothing.
		if(inputPassword == null || inputPassword.length() <= 0) {
			inputPassword = "";
			return ;
		}
		
		inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
		// Dot i stays visible while more than i digits remain.
		for(int i = 0; i < inputPassword.length(); ++i) {
			pwdIndicators.get(i).setVisibility(View.VISIBLE);
		}
		for(int i = inputPassword.length(); i < pwdIndicators.size(); ++i) {
			pwdIndicators.get(i).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onNumberClick(int number) {
		// Digits past the fourth are ignored, so the save below runs once per full entry.
		if(inputPassword == null || inputPassword.length() < 4) {
			inputPassword += number;
			
			for(int i = 0; i < inputPassword.length(); ++i) {
				pwdIndicators.get(i).setVisibility(View.VISIBLE);
			}
			for(int i = inputPassword.length(); i < pwdIndicators.size(); ++i) {
				pwdIndicators.get(i).setVisibility(View.INVISIBLE);
			}
		} else { 
			return;
		}
		
		if(inputPassword != null && inputPassword.length() == 4) {
			// Saved before the listener is told, so the stored value is already current when it
			// runs.
			AppPreferences.getInstance(getContext()).save("child_password", inputPassword);
			
			if(this.passwordListener != null) {
				this.passwordListener.onPasswordSet(inputPassword);
			}
		} 
		
	}

	public interface PasswordListener {
		
		public void onPasswordSet(String password);
		
	}

	public void setChildPasswordListener(PasswordListener passwordListener) {
		this.passwordListener = passwordListener;
	}
}
