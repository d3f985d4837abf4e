/*
 * Builds an alert dialog from the dialog layout. The nested Builder collects the message, button
 * texts, listeners, icon, message gravity and cancel flag. create inflates the layout and picks an
 * owl image from the "owl_style" preference, which an explicit icon replaces. It hides each button
 * that has no text and wires each remaining button to a listener class that receives both the
 * builder and the dialog. show is create followed by showing the dialog.
 */
package com.lorbevo.healtheye.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;

public class CriAlertDialog extends Dialog {

	public CriAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public CriAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private int iconResId;
		private CharSequence positiveText;
		private CharSequence message;
		private CharSequence negativeText;
		/**
		 * Package-private, unlike most fields, so same-package code that receives the builder,
		 * such as the click listener classes, can read them.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		/**
		 * Defaults to false, so back press and outside taps do not close the dialog unless
		 * setCancelable(true) is called before create.
		 */
		private boolean cancelable = false;
		private int gravity = Gravity.CENTER;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// context.getText returns a CharSequence. A styled string resource would come back as
			// a non-String and make this cast throw ClassCastException.
			this.message = (String) context.getText(message);
			return this;
		}
		
		/**
		 * Gravity for the message text only. It is applied in create only when a message is set.
		 */
		public Builder setGravity2(int gravity){
			this.gravity = gravity;
			return this;
		}
		
		public Builder setIcon(int iconResId) {
			this.iconResId = iconResId;
			return this;
		}
		
		public Builder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText,DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(CharSequence negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public CriAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CriAlertDialog dialog = new CriAlertDialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.layout_dialog, null);
			// An owl_style of 1, the default when the preference is absent, gives the red owl, and
			// 2 gives the blue one. Any other value leaves whatever image the layout defines.
			int owlStyle = AppPreferences.getInstance(context).getInt("owl_style", 1);
			if(owlStyle == 1){
				((ImageView)layout.findViewById(R.id.img_owl)).setImageResource(R.drawable.ic_owl_dialog_red);
			}else if(owlStyle == 2){
				((ImageView)layout.findViewById(R.id.img_owl)).setImageResource(R.drawable.ic_owl_dialog_blue);
			}
			
			// Runs after the style choice, so an explicit icon always wins over the preference.
			if(iconResId != 0){
				((ImageView)layout.findViewById(R.id.img_owl)).setImageResource(iconResId);
			}
			
			// A null text hides the button entirely, so its listener is never attached, even if
			// one was passed.
			if (positiveText != null) {
				((TextView)layout.findViewById(R.id.tv_positive)).setText(positiveText);
				((TextView)layout.findViewById(R.id.tv_positive)).setOnClickListener(new CriAlertDialogPositiveListener(this, dialog));
			} else {
				((TextView)layout.findViewById(R.id.tv_positive)).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((TextView)layout.findViewById(R.id.tv_cancel)).setText(negativeText);
				((TextView)layout.findViewById(R.id.tv_cancel)).setOnClickListener(new CriAlertDialogNegativeListener(this, dialog));
			} else {
				((TextView)layout.findViewById(R.id.tv_cancel)).setVisibility(View.GONE);
			}
			
			if(message != null){
				((TextView)layout.findViewById(R.id.message)).setText(message);
				((TextView)layout.findViewById(R.id.message)).setGravity(gravity);
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public CriAlertDialog show() {
			CriAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}

		/**
		 * Returns void, unlike the other setters, so it cannot be chained. It only takes effect if
		 * it is called before create.
		 */
		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}
	}
}
