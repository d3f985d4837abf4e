/*
 * Moves typed input from SecurityPasswordEditText into its password buffer while that buffer holds
 * fewer than four characters, then empties the field.
 */
package com.lorbevo.healtheye.base.view;

import android.text.Editable;
import android.text.TextWatcher;

class SecurityPasswordTextWatcher implements TextWatcher {
final SecurityPasswordEditText owner;

SecurityPasswordTextWatcher(SecurityPasswordEditText owner){this.owner=owner;}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	
}
	
@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
}
	
@Override
public void afterTextChanged(Editable s) {
	if (s.toString().length() != 0) { // 如果内容为非空，将输入内容添加到密码中，然后清空
		if (owner.password.length() < 4) {
			owner.password.append(s.toString());
			owner.onDigitAdded();
		}
		
		// Deleting retriggers this watcher with empty text, which the length check skips; once the
		// buffer holds four characters, input is still cleared but dropped.
		s.delete(0, s.length());
	}
}
	
}
