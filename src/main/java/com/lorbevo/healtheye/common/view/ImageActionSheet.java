package com.lorbevo.healtheye.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选择图片来源的底部菜单：0 拍照，1 从相册选择
 */
public class ImageActionSheet implements DialogInterface.OnClickListener {

	public interface ImageActionSheetListener {
		void onActionSheetItemClick(ImageActionSheet actionSheet, int what);
	}

	private final Context context;
	private ImageActionSheetListener listener;

	public ImageActionSheet(Context context) {
		this.context = context;
	}

	public void setListener(ImageActionSheetListener listener) {
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setItems(new String[]{"拍照", "从相册选择"}, this)
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onActionSheetItemClick(this, which);
		}
	}
}
