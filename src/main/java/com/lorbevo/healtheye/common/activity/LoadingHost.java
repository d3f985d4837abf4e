package com.lorbevo.healtheye.common.activity;

import com.lorbevo.android.dialog.LoadingDialog;

/**
 * 可显示加载框的界面
 */
public interface LoadingHost {

    LoadingDialog showLoading(String message);

    LoadingDialog showLoading(String message, boolean cancelable);

    void dismissLoading();
}
