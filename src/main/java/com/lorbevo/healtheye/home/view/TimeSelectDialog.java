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
 * Bottom-anchored dialog with an hour wheel (left) and a minute wheel (right). Instances come from
 * TimeSelectBuilder.
 */
public class TimeSelectDialog extends Dialog {

	/**
	 * Class representing dialog builder
	 */
	public static class TimeSelectBuilder {

		// Context
		private Context context;	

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

		private WheelView hourWheel;
		private WheelView minuteWheel;

		private HourWheelAdapter hourAdapter;
		private MinuteWheelAdapter minuteAdapter;

		/**
		 * Both default to 0 and are passed unchanged as wheel indices. Hour must be 0..23 and
		 * minute 0..59.
		 */
		int selectedHour;
		int selectedMinute;

		// Class constructor
		public TimeSelectBuilder(Context context) {
			this.context = context;
		}

		public TimeSelectBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {		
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
		public TimeSelectBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {		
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
		public TimeSelectBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {		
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
		public TimeSelectBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {		
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The value becomes the hour wheel index in create(), so 7 selects the item shown as "07".
		 */
		public TimeSelectBuilder setSelectedHour(int hour) {
			this.selectedHour = hour;
			return this;
		}

		public TimeSelectBuilder setSelectedMinute(int min) {
			this.selectedMinute = min;
			return this;
		}

		/**
		 * Creates dialog instance for this builder
		 *
		 * @return	New dialog instance, as specified by this builder
		 */
		private TimeSelectDialog create() {

			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TimeSelectDialog dialog = new TimeSelectDialog(context);

			contentView = inflater.inflate(R.layout.home_dialog_time_select, null);
			panelContent = contentView.findViewById(R.id.panel_content);

			hourWheel = (WheelView) contentView.findViewById(R.id.whv_left);
			minuteWheel = (WheelView) contentView.findViewById(R.id.whv_right);

			hourWheel.setCenterRect(false);
			minuteWheel.setCenterRect(false);

			hourAdapter = new HourWheelAdapter(hourWheel);
			minuteAdapter = new MinuteWheelAdapter(minuteWheel);

			hourWheel.setViewAdapter(hourAdapter);
			minuteWheel.setViewAdapter(minuteAdapter);

			// Set after the adapters, so the index is counted against 24 hours and 60 minutes.
			hourWheel.setCurrentItem(this.selectedHour);
			minuteWheel.setCurrentItem(this.selectedMinute);

			positiveButton = (TextView) contentView.findViewById(R.id.tv_ok);
			if(positiveText != null) {
				positiveButton.setText(positiveText);
				// A button is shown and gets a click listener only when its text was set.
				// Otherwise it is hidden.
				positiveButton.setOnClickListener(new TimeOkClickListener(this,dialog));
			} else {
				positiveButton.setVisibility(View.GONE);
			}

			negativeButton = (TextView) contentView.findViewById(R.id.tv_cancel);
			if(negativeText != null) {
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new TimeCancelClickListener(this,dialog));
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			dialog.setContentView(contentView);
			dialog.setCancelable(cancelable);
			return dialog; 
		}

		/**
		 * Returns the wheel's live position, or -1 if create() has not run yet.
		 */
		final int getHourWheelIndex() {
			return hourWheel != null ? hourWheel.getCurrentItem() : -1;
		}

		final int getMinuteWheelIndex() {
			return minuteWheel != null ? minuteWheel.getCurrentItem() : -1;
		}

		/**
		 * Returns the stored selectedHour value, not the hour wheel position. Use
		 * getHourWheelIndex() for what the wheel shows.
		 */
		public int getHour() {
			return selectedHour;
		}

		public int getMinute() {
			return selectedMinute;
		}

		/**
		 * Releases all listeners used in this builder
		 */
		final void releaseListeners() {
			// Call this only after create(). Both buttons are assigned there, and calling it
			// earlier throws on the null buttons. Once context is cleared, the int-resource
			// setters and create() can no longer run.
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
		public TimeSelectDialog show() {
			TimeSelectDialog dialog = create();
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
		 * Minute items 0..59, zero-padded to two digits: index 5 shows "05", index 42 shows "42".
		 * The constructor uses context, so create it before releaseListeners().
		 */
		private class MinuteWheelAdapter extends AbstractWheelAdapter {

			private LayoutInflater inflater;
			private WheelView wheel;
			public MinuteWheelAdapter(WheelView wheel) {
				this.wheel = wheel;
				this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getItemsCount() {
				return 60;
			}

			@Override
			public View getItemView(int index, View convertView, ViewGroup parent) {
				if(convertView == null) {
					// Reuses the age item layout and its tv_age text view.
					convertView = inflater.inflate(R.layout.mine_item_age,null);
				}

				TextView tvAge = (TextView) convertView.findViewById(R.id.tv_age);
				if(index < 10) {
					tvAge.setText("0"+index);
				} else {
					tvAge.setText(""+index);
				}

				// The item at this wheel's current index is drawn dark gray and all others light
				// gray.
				if(wheel != null) {
					if(index == wheel.getCurrentItem()) {
						tvAge.setTextColor(0xFF333333);
					} else {
						tvAge.setTextColor(0xFFACACAC);
					}
				}
				return convertView;
			}
		}

		/**
		 * Hour items 0..23, zero-padded the same way: index 9 shows "09". The constructor uses
		 * context, so create it before releaseListeners().
		 */
		private class HourWheelAdapter extends AbstractWheelAdapter {

			private LayoutInflater inflater;
			private WheelView wheel;
			public HourWheelAdapter(WheelView wheel) {
				this.wheel = wheel;
				this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getItemsCount() {
				return 24;
			}

			@Override
			public View getItemView(int index, View convertView, ViewGroup parent) {
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.mine_item_age,null);
				}

				TextView tvAge = (TextView) convertView.findViewById(R.id.tv_age);
				if(index < 10) {
					tvAge.setText("0"+index);
				} else {
					tvAge.setText(""+index);
				}

				if(wheel != null) {
					if(index == wheel.getCurrentItem()) {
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
	public TimeSelectDialog(Context context) {
		// No-title light theme with the window pinned to the bottom. The zero-alpha background
		// leaves only the inflated panel visible.
		super(context, android.R.style.Theme_Light_NoTitleBar);
		getWindow().setGravity(Gravity.BOTTOM);
		Drawable d = new ColorDrawable();
		d.setAlpha(0);
		getWindow().setBackgroundDrawable(d);
	}
}
