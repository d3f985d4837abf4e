/*
 * Phone-state listener that keeps ChildLockManager's inCall flag in step with the call state, and
 * the manager's minute tick skips all lock checks while that flag is set. When a call starts
 * ringing while the overlay is up, the listener removes the overlay, restarts usage counting from
 * zero and reports the end of the lock to any callback.
 */
package com.lorbevo.healtheye.base.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener
{

	final ChildLockManager lockManager;
	
	CallStateListener(ChildLockManager manager)
	{
		super();
		
		this.lockManager = manager;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		
		switch (state)
		{
			case TelephonyManager.CALL_STATE_IDLE:
				lockManager.inCall = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				lockManager.inCall = true;
				
				if (lockManager.lockView != null)
				{
					//退出保护页，关闭遮罩
					lockManager.windowManager.removeView(lockManager.lockView);
					lockManager.lockView = null;
					
					//重新启动计时
					lockManager.activeStart = System.currentTimeMillis();
					lockManager.activeMillis = 0;
					lockManager.lockStart = 0;
					
					if (lockManager.callback != null)
						lockManager.callback.onLockEnd();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				lockManager.inCall = true;
				break;
			default:
				break;
		}
	}
	
}
