/*
 * Click handler that passes the Umeng target SHARE_MEDIA.WEIXIN_CIRCLE to the share builder's
 * shareTo; a sibling handler passes SHARE_MEDIA.WEIXIN.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class CriShareWeixinCircleListener implements View.OnClickListener {
final CriShareDialog.Builder owner;
CriShareWeixinCircleListener(CriShareDialog.Builder owner){this.owner=owner;}
@Override
public void onClick(View v) {
	 owner.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
	
}
}
