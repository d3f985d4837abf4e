/*
 * Shows the builder's shareLayout again, undoing CriShareHideListener, which sets it INVISIBLE.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

class CriShareShowListener implements View.OnClickListener {
final CriShareDialog.Builder owner;
CriShareShowListener(CriShareDialog.Builder owner){this.owner=owner;}
@Override
public void onClick(View v) {
	 owner.shareLayout.setVisibility(View.VISIBLE);
	
}
}
