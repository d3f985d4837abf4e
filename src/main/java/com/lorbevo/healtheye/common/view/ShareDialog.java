/*
 * Shows a bottom-anchored dialog with a transparent window background and four share panels. The
 * builder inflates the layout, registers itself as click listener on the root and each panel, and
 * plays show animations. Any click dismisses the dialog and plays hide animations. Only panel
 * clicks, not taps on the root, are forwarded to the caller's listener; after that the builder
 * drops every listener and its context, so a builder serves one show() followed by one click.
 */
package com.lorbevo.healtheye.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.animation.AnimationFactory;

public class ShareDialog extends Dialog {

	public ShareDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
		getWindow().setGravity(Gravity.BOTTOM);
		// A zero-alpha ColorDrawable makes the window background transparent, so only the inflated
		// layout is visible.
		Drawable drawable = new ColorDrawable();
		drawable.setAlpha(0);
		getWindow().setBackgroundDrawable(drawable);
	}

	public static class ShareDialogBuilder implements View.OnClickListener {

		private Context context;
		private ShareDialog dialog;
		private View rootView;
		private View contentPanel;
		private View qzonePanel;
		private View qqPanel;
		private View weixinPanel;
		private View wxCirclePanel;
		private View.OnClickListener clickListener;

		public ShareDialogBuilder(Context context) {
			this.context = context;
		}

		public ShareDialogBuilder setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
			return this;
		}

		private ShareDialog createDialog() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Stored in the field so that onClick dismisses this instance.
			dialog = new ShareDialog(context);

			rootView = inflater.inflate(R.layout.cm_dialog_share, null);
			contentPanel = rootView.findViewById(R.id.panel_content);

			qqPanel = rootView.findViewById(R.id.panel_qq);
			qzonePanel = rootView.findViewById(R.id.panel_qzone);
			weixinPanel = rootView.findViewById(R.id.panel_weixin);
			wxCirclePanel = rootView.findViewById(R.id.panel_wxcircle);

			rootView.setOnClickListener(this);
			qqPanel.setOnClickListener(this);
			qzonePanel.setOnClickListener(this);
			weixinPanel.setOnClickListener(this);
			wxCirclePanel.setOnClickListener(this);

			dialog.setContentView(rootView);
			dialog.setCancelable(true);

			return dialog;
		}

		private void clearListeners() {
			rootView.setOnClickListener(null);
			qqPanel.setOnClickListener(null);
			qzonePanel.setOnClickListener(null);
			weixinPanel.setOnClickListener(null);
			wxCirclePanel.setOnClickListener(null);
			clickListener = null;
			context = null;
		}

		public ShareDialog show() {

			final ShareDialog dialog = createDialog();

			Animation dialogShowAnim = AnimationFactory.rootShowAnimation();
			rootView.startAnimation(dialogShowAnim);
			Animation contentShowAnim = AnimationFactory.panelShowAnimation();
			contentPanel.startAnimation(contentShowAnim);

			dialog.show();

			return dialog;
		}

		@Override
		public void onClick(View v) {

			dialog.dismiss();

			final Animation contentDismissAnim = AnimationFactory.panelHideAnimation();
			contentPanel.startAnimation(contentDismissAnim);
			final Animation diaogDismissAnim = AnimationFactory.rootHideAnimation();
			rootView.startAnimation(diaogDismissAnim);

			// A tap on the root, outside the panels, acts as a cancel and is not forwarded.
			if (v != rootView) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}

			// Nulls context as well, so a later createDialog on this builder has no context to
			// inflate with.
			clearListeners();
		}
	}
}
