/*
 * Builds a non-cancelable promotional dialog whose main image is decoded from the event's local
 * image path. A tap on that image goes to CustomPushConfirmListener and a tap on the close image
 * goes to CustomPushCancelListener; both get the builder and the dialog. show is create followed
 * by showing the dialog.
 */
package com.lorbevo.healtheye.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.model.CustomEvent;

import org.apache.commons.lang.StringUtils;

/**
 * 推送dialog
 */
public class CustomPushDialog extends Dialog {

	public CustomPushDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomPushDialog(Context context) {
		super(context);
	}

	public static class Builder {
		/**
		 * These fields are package-private, so the listener classes that receive the builder can
		 * read the event and views.
		 */
		Context context;
		ImageView imageView;
		Bitmap bitmap;
		CustomEvent event;
		ImageView cancelImageView;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setEvent(CustomEvent event){
			this.event = event;
			return this;
		}

		public CustomPushDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomPushDialog dialog = new CustomPushDialog(context, R.style.dialog);
			
			View layout = inflater.inflate(R.layout.dialog_custom_push, null);
			imageView = ((ImageView)layout.findViewById(R.id.img_custom));
					
			// Decodes only when an event with a non-blank path is set. BitmapFactory.decodeFile
			// returns null for an unreadable file, which leaves the image view empty.
			if(event != null && StringUtils.isNotBlank(event.getLocalImageUrl())){
				bitmap = BitmapFactory.decodeFile(event.getLocalImageUrl());
				imageView.setImageBitmap(bitmap);
			}
		
			imageView.setOnClickListener(new CustomPushConfirmListener(this, dialog));

			cancelImageView = ((ImageView)layout.findViewById(R.id.img_cancel));
			cancelImageView.setOnClickListener(new CustomPushCancelListener(this,dialog));
			dialog.setContentView(layout);
			// The dialog is not cancelable, so back press does not close it; only the two
			// listeners can end it.
			dialog.setCancelable(false);
			return dialog;
		}

		public CustomPushDialog show() {
			CustomPushDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
