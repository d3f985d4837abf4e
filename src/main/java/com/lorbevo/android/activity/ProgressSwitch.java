/*
 * Contract for screens that turn a loading dialog or an in-layout loading view on and off.
 */
package com.lorbevo.android.activity;

import android.view.View;

import com.lorbevo.android.dialog.LoadingDialog;

public interface ProgressSwitch {

    public LoadingDialog show(String text);

    public void hide();

    public View showShape(String text);

    public View getLoadingView();
}
