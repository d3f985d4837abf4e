/*
 * Click handler that passes the Umeng target SHARE_MEDIA.WEIXIN to the share builder's shareTo, as
 * the QQ and WEIXIN_CIRCLE handlers do for theirs.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class CriShareWeixinListener implements View.OnClickListener {
final CriShareDialog.Builder owner;
CriShareWeixinListener(CriShareDialog.Builder owner){this.owner=owner;}
@Override
public void onClick(View v) {
	 owner.shareTo(SHARE_MEDIA.WEIXIN);
	
}
}
