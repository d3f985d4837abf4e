/*
 * Splash screen that shows its layout, then after 1500 ms runs FlashRedirectRunnable, which opens
 * MainActivity with a fade-out.
 */
package com.lorbevo.healtheye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class CriFlashActivity extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash);
		context = this;
		new Handler().postDelayed(new FlashRedirectRunnable(this), 1500L);
	}

}
