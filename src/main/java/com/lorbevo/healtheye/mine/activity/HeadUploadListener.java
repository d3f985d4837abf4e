package com.lorbevo.healtheye.mine.activity;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.CriResponseListener;

import java.io.File;

/**
 * 头像上传成功：保存服务器给出的头像地址，并显示上传的图片
 */
class HeadUploadListener extends CriResponseListener<UserInfo> {
    private final MineMainActivity activity;
    private final File file;
    private final UserInfo userInfo;
    private final AppPreferences session;

    HeadUploadListener(MineMainActivity activity, Context context, File file, UserInfo userInfo, AppPreferences session) {
        super(context);
        this.activity = activity;
        this.file = file;
        this.userInfo = userInfo;
        this.session = session;
    }

    @Override
    public void onSuccess(UserInfo reply) {
        if (reply != null) {
            userInfo.setHeadImage(reply.getHeadImage());
        }
        session.setUserInfo(userInfo);
        activity.headImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        ActivityUtils.showToast(activity, "头像上传成功");
    }
}
