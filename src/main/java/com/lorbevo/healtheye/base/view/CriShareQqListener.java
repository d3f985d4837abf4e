/*
 * Click handler that passes the Umeng target SHARE_MEDIA.QQ to the share builder's shareTo.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class CriShareQqListener implements View.OnClickListener {
final CriShareDialog.Builder owner;
CriShareQqListener(CriShareDialog.Builder owner){this.owner=owner;}
@Override
public void onClick(View v) {
	 owner.shareTo(SHARE_MEDIA.QQ);
	
}
}
