/*
 * Forwards a newly set password to the ChildLockView's lockListener if one is registered;
 * otherwise the password is dropped.
 */
package com.lorbevo.healtheye.base.view;

class ChildLockPasswordListener implements ChildNewPasswordView.PasswordListener {
final ChildLockView owner;

ChildLockPasswordListener(ChildLockView owner){this.owner=owner;}
@Override
public void onPasswordSet(String password) {
	if (owner.lockListener != null) {
		owner.lockListener.onPasswordSet(password);
	}
	
}
}
