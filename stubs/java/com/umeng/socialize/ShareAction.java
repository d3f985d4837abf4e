// Stand-in for Umeng share (com.umeng.socialize.ShareAction). No share SDK exists here, so share()
// and open() share nothing and report onError to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareContent(ShareContent content) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        fail(platform);
    }

    public void open() {
        fail(displayList != null && displayList.length > 0 ? displayList[0] : platform);
    }

    private void fail(SHARE_MEDIA media) {
        if (callback != null) {
            callback.onError(media, new UnsupportedOperationException("Umeng share is not available"));
        }
    }
}
