package com.lorbevo.healtheye.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.animation.AnimationFactory;
import com.lorbevo.healtheye.base.view.widget.AbstractWheelAdapter;
import com.lorbevo.healtheye.base.view.widget.WheelView;

/**
 * Bottom-anchored dialog for picking one age from a fixed list. Instances come from
 * AlertTimeSelectBuilder, which inflates the content and wires both buttons.
 */
public class AlertTimeSelectDialog extends Dialog {

	/**
	 * Class representing dialog builder
	 */
	public static class AlertTimeSelectBuilder {

		// Context
		private Context context;	
		private WheelView wheelView;

		// Dialog and panel contents
		View contentView;
		View panelContent;

		// Positive and negative button 
		private TextView positiveButton;	
		private TextView negativeButton;
		private CharSequence positiveText;
		private CharSequence negativeText;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		// Dialog setting contents
		private boolean cancelable = false;

		/**
		 * The wheel index maps straight into this array, so index 0..4 gives 20..60. The wheel
		 * item count is its length.
		 */
		private int[] ages = {20,30,40,50,60};
		private AgeWheelAdapter ageAdapter;
		private int selectedIndex = 0;

		// Class constructor
		public AlertTimeSelectBuilder(Context context) {
			this.context = context;
		}

		public AlertTimeSelectBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {		
			this.positiveText = (String) context.getText(textId);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Sets positive button click listener
		 *
		 * @param text 			Positive button text
		 * @param listener		Listener callback to serve when positive button clicked
		 * @return	Builder object
		 */
		public AlertTimeSelectBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {		
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Sets negative button click listener
		 *
		 * @param textId 		Negative button label given as resource ID
		 * @param listener		Listener callback to serve when negative button clicked
		 * @return	Builder object
		 */
		public AlertTimeSelectBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {		
			this.negativeText = (String) context.getText(textId);
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Sets negative button click listener
		 *
		 * @param text 			Negative button text
		 * @param listener		Listener callback to serve when negative button clicked
		 * @return	Builder object
		 */
		public AlertTimeSelectBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {		
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * An age not in the list selects index 2, so 35 opens the wheel on 40. A listed age, such
		 * as 50, selects its own index (3).
		 */
		public AlertTimeSelectBuilder setSelectedAge(int age) {
			this.selectedIndex = 2;
			for(int i=0;i<ages.length;i++) {
				if(age == ages[i]) {
					selectedIndex = i;
					break;
				}
			}
			return this;
		}

		/**
		 * Creates dialog instance for this builder
		 *
		 * @return	New dialog instance, as specified by this builder
		 */
		private AlertTimeSelectDialog create() {

			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			AlertTimeSelectDialog dialog = new AlertTimeSelectDialog(context);

			contentView = inflater.inflate(R.layout.home_dialog_alter_time, null);
			panelContent = contentView.findViewById(R.id.panel_content);

			positiveButton = (TextView) contentView.findViewById(R.id.tv_ok);
			// A button is shown and gets a click listener only when its text was set. Otherwise it
			// is hidden.
			if(positiveText != null) {
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(new AlertOkClickListener(this,dialog));
			} else {
				positiveButton.setVisibility(View.GONE);
			}

			negativeButton = (TextView) contentView.findViewById(R.id.tv_cancel);
			if(negativeText != null) {
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new AlertCancelClickListener(this,dialog));
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			wheelView = (WheelView) contentView.findViewById(R.id.wheelview);
			ageAdapter = new AgeWheelAdapter();
			wheelView.setViewAdapter(ageAdapter);
			// This is set after the adapter, so the index refers to the ages array.
			wheelView.setCurrentItem(this.selectedIndex);

			dialog.setContentView(contentView);
			dialog.setCancelable(cancelable);
			return dialog; 
		}

		/**
		 * Before create(), or for an index outside the array, this returns 30 rather than any
		 * wheel value.
		 */
		public int getSelectedAge() {
			if(wheelView != null) {
				int index = wheelView.getCurrentItem();
				if(index >=0 && index < ages.length) {
					return ages[index];
				}
			}
			return 30;
		}

		/**
		 * Releases all listeners used in this builder
		 */
		final void releaseListeners() {
			// Call this only after create(). Both buttons are assigned there, and calling it
			// earlier throws on the null buttons. Once context is cleared, setPositiveButton(int)
			// and setNegativeButton(int) and create() can no longer run.
			context = null;
			positiveButton.setOnClickListener(null);
			negativeButton.setOnClickListener(null);
			positiveListener = null;
			negativeListener = null;
		}

		/**
		 * Creates new dialog with all given properties from this builder and directly
		 * displays it.
		 *
		 * @return	Dialog instance, which was created and shown.
		 */
		public AlertTimeSelectDialog show() {
			AlertTimeSelectDialog dialog = create();
			// contentView and panelContent exist only after create(), so the animations must
			// follow it.
			contentView.startAnimation(AnimationFactory.rootShowAnimation());
			panelContent.startAnimation(AnimationFactory.panelShowAnimation());           
			dialog.show();
			return dialog;
		} 

		/**
		 * Sets whether dialog is cancellable
		 *
		 * @param flag	Cancelable flag
		 */
		public void setCancelable(boolean flag) {
			this.cancelable = flag;
		}

		/**
		 * Reads the builder's ages and wheelView. The constructor needs context, so build it
		 * before releaseListeners() clears context.
		 */
		private class AgeWheelAdapter extends AbstractWheelAdapter {

			private LayoutInflater inflater;

			public AgeWheelAdapter() {
				this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getItemsCount() {
				return ages.length;
			}

			@Override
			public View getItemView(int index, View convertView, ViewGroup parent) {
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.mine_item_age,null);
				}

				TextView tvAge = (TextView) convertView.findViewById(R.id.tv_age);
				tvAge.setText(""+ages[index]);

				// The item at the wheel's current index is drawn dark gray and all others light
				// gray.
				if(wheelView != null) {
					if(index == wheelView.getCurrentItem()) {
						tvAge.setTextColor(0xFF333333);
					} else {
						tvAge.setTextColor(0xFFACACAC);
					}
				}
				return convertView;
			}
		}
	}

	/**
	 * Dialog constructor
	 *
	 * @param context	Dialog context
	 */
	public AlertTimeSelectDialog(Context context) {
		// No-title light theme with the window pinned to the bottom. The zero-alpha background
		// leaves only the inflated panel visible.
		super(context, android.R.style.Theme_Light_NoTitleBar);
		getWindow().setGravity(Gravity.BOTTOM);
		Drawable d = new ColorDrawable();
		d.setAlpha(0);
		getWindow().setBackgroundDrawable(d);
	}
}
