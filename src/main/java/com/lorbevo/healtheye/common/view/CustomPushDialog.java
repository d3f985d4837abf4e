/*
 * Shows a dialog with an image loaded from a CustomEvent's local file and a close icon, and
 * reports the user's choice through EventCenter. create() decodes the file when the event has a
 * non-blank local path. It wires the image to broadcast CUSTOM_PUSH_CLICK with the event and the
 * close icon to broadcast CUSTOM_PUSH_CLOSE, and each then dismisses the dialog. The dialog cannot
 * be cancelled, so those two icons are its only way out.
 */
package com.lorbevo.healtheye.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.model.CustomEvent;

import org.apache.commons.lang.StringUtils;

/**
 * 自定义弹出框
 * 
 * 
 */
public class CustomPushDialog extends Dialog {

    public CustomPushDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomPushDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * The view and bitmap fields hold the most recent create() results; each call overwrites
         * them.
         */
        Context context;
        CustomEvent event;
        ImageView contentImage;
        ImageView cancelImage;
        Bitmap bitmap;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder setEvent(CustomEvent event) {
            this.event = event;
            return this;
        }

        public CustomPushDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomPushDialog dialog = new CustomPushDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.cm_dialog_custom_push, null);
            contentImage = (ImageView)layout.findViewById(R.id.img_custom);
            // A null event or blank path leaves the layout's own image. decodeFile returns null
            // for an unreadable file, which clears the image.
            if (event != null && StringUtils.isNotBlank(event.getLocalImageUrl())) {
                bitmap = BitmapFactory.decodeFile(event.getLocalImageUrl());
                contentImage.setImageBitmap(bitmap);
            }
            contentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the event as set, which is null if setEvent was never called.
					EventCenter.getInstance().broadcast(new EventCenter.EventType(EventCenter.CUSTOM_PUSH_CLICK), new EventCenter.EventData(event));
					dialog.dismiss();
				}
			});
            cancelImage = (ImageView)layout.findViewById(R.id.img_cancel);
            cancelImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close broadcast carries only the type and no event data.
					EventCenter.getInstance().broadcast(new EventCenter.EventType(EventCenter.CUSTOM_PUSH_CLOSE));
					dialog.dismiss();
				}
			});
            dialog.setContentView(layout);
            // With false, the back key cannot close it; only the two images do.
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
