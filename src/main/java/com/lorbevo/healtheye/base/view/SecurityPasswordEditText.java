/*
 * Four-digit password field: a real EditText from an inflated layout takes the input, while four
 * ImageViews show one dot per entered digit. The digits are kept in the password StringBuilder.
 * The watcher and key listener are built with this instance and attached to the EditText.
 * onDigitAdded expects the new digit to be appended already and only updates the dots.
 * removeLastDigit deletes the last digit itself. When the length reaches 4, the completion
 * listener receives the digits.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevo.healtheye.R;

/**
 * 安全密码输入框<br>
 * 镂空模式输入框.
 */
public class SecurityPasswordEditText extends LinearLayout {

	// 记录输入的密码
	StringBuilder password;
	
	// 输入需要的信息
	private EditText editText;
	// 密码输入的镂空状态显示图标
	private ImageView[] dots;

	// 密码输入完成的监听器
	private OnPasswordCompleteListener completeListener;

	/**
	 * Field initializers run before the constructor body, so both listener objects exist when
	 * initView attaches them.
	 */
	TextWatcher textWatcher = new SecurityPasswordTextWatcher(this);
	
	View.OnKeyListener keyListener = new SecurityPasswordKeyListener(this);
	
	/**
	 * 安全密码键盘
	 * @param context 上下文
	 * @param attrs 属性集
	 * @param defStyle 主题资源
	 */
	public SecurityPasswordEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 安全密码键盘
	 * @param context 上下文
	 * @param attrs 属性集
	 */
	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 安全密码键盘
	 * @param context 上下文
	 */
	public SecurityPasswordEditText(Context context) {
		super(context);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 加载父布局
		final LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Created before the listeners are attached, since the hooks read it.
		password = new StringBuilder();

		View passwordParentLayout = inflater.inflate(
				R.layout.layout_security_password, null);
		editText = (EditText) passwordParentLayout.findViewById(R.id.edt_password);
		ImageView pwd1 = (ImageView) passwordParentLayout.findViewById(R.id.img_pwd1);
		ImageView pwd2 = (ImageView) passwordParentLayout.findViewById(R.id.img_pwd2);
		ImageView pwd3 = (ImageView) passwordParentLayout.findViewById(R.id.img_pwd3);
		ImageView pwd4 = (ImageView) passwordParentLayout.findViewById(R.id.img_pwd4);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// 监听文本改变事件
		editText.addTextChangedListener(textWatcher);
		editText.setOnKeyListener(keyListener);
		
		// Index i shows whether the (i + 1)th digit has been entered.
		dots = new ImageView[] { pwd1, pwd2, pwd3, pwd4 };
		addView(passwordParentLayout, params);
	}

	/**
	 * 输入框增加一位密码
	 */
	final void onDigitAdded() {
		String psw = password.toString();
		// The length is read after the digit was appended: length 1 shows dots[0], and length 4
		// shows dots[3] and then passes all four digits to onComplete.
		int l = psw.length();
		if (l <= 4) {
			//输入密码过程中会触发很多次,设置一下防止下标越界
			dots[l - 1].setVisibility(View.VISIBLE);
		}
		// Beyond four digits, no dot changes and the listener is not called again.
		if (l == 4 && completeListener != null) {
			completeListener.onComplete(psw);
		}

	}
	
	/**
	 * 输入框删除一位密码(退格)
	 */
    final void removeLastDigit() {
        String psw = password.toString();
        int l = psw.length();
        // With empty input there is nothing to delete or hide.
        if (l == 0) {
            return;
        }
        if (l > 0) {
            password.delete(l - 1, l);
        }
        
        // l is the length before deletion, so dots[l - 1] is the removed digit's dot; going from 3
        // digits hides dots[2].
        if (l <= 4) {
            dots[l - 1].setVisibility(View.INVISIBLE);
        }
    }

	/**
	 * 设置监听器 监听密码输入完成事件
	 * @param completeListener 密码输入完成的解说事件
	 */
	public void setSecurityEditCompleListener(
			OnPasswordCompleteListener completeListener) {
		this.completeListener = completeListener;
	}
	
	/**
	 * 清除密码输入框中的文本,并恢复镂空状态
	 */
	public void clearPassword() {
		// Clears the stored digits and hides all four dots; the EditText's own text is not changed
		// here.
		if (password != null) {
			password.delete(0, password.length());
		}
		for (ImageView iv : dots) {
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 返回真实的密码输入框
	 * @return 真实的密码输入框
	 */
	public EditText getEditText() {
		return editText;
	}
	
	/**
	 * 监听密码输入完成事件.
	 */
	public static interface OnPasswordCompleteListener {
		public void onComplete(String password);
	}
}
