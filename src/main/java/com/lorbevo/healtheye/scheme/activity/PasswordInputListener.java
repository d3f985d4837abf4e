/*
 * Keeps the password the user finishes typing on the child password screen, replacing any earlier
 * entry in the activity's password field.
 */
package com.lorbevo.healtheye.scheme.activity;

import com.lorbevo.healtheye.base.view.SecurityPasswordEditText;

class PasswordInputListener implements SecurityPasswordEditText.OnPasswordCompleteListener {
	final ChildPasswordActivity activity;

	PasswordInputListener(ChildPasswordActivity activity) {
		this.activity = activity;
	}

	public void onComplete(String data) {
		this.activity.password = data;
	}
}
