/*
 * Hides the builder's shareLayout; INVISIBLE keeps its space, so the dialog's layout does not
 * shift.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

class CriShareHideListener implements View.OnClickListener {
final CriShareDialog.Builder owner;
CriShareHideListener(CriShareDialog.Builder owner){this.owner=owner;}
@Override
public void onClick(View v) {
	owner.shareLayout.setVisibility(View.INVISIBLE);
	
}
}
