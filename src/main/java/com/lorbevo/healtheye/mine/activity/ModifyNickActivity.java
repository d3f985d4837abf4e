/*
 * Lets the user change their nickname. The edit box is prefilled with the stored nickname, and a
 * save text button built in code is added to the action bar. On save the keyboard is hidden and a
 * blank entry is rejected with a toast. Otherwise an RqModify carrying the user id and the new
 * nickname is queued on the shared NetworkHandler, and the stored user and the entered text are
 * handed to ModifyNickCallback.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqModify;

import org.apache.commons.lang.StringUtils;

/**
 * 修改昵称
 */
public class ModifyNickActivity extends DisplayParentActivity {
	private TextView saveButton;
	private EditText nickEdit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_modify_nick);
		setTitleText("修改昵称");
		bindViews();
	}
	
	private void bindViews() {
		saveButton = new TextView(this);
		saveButton.setText("完成");
		// The colour selector gives the button text a colour for each view state rather than one
		// fixed colour.
		ColorStateList cl = getResources().getColorStateList(R.color.cm_selector_txt_white);
		saveButton.setTextColor(cl);
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// 4dp of horizontal padding and a 6dp right margin, converted to pixels for the screen
		// density, keep the label off the bar edge; the height matches the parent, so the full bar
		// height is clickable.
		int dimen = (int) DimenUtils.dip2px(context, 4);
		saveButton.setPadding(dimen, 0, dimen, 0);
		lp.rightMargin = (int)DimenUtils.dip2px(context, 6);
		saveButton.setLayoutParams(lp);
		addActionBar(saveButton);
		saveButton.setOnClickListener(new SaveNickClickListener(this));

		nickEdit = (EditText) findViewById(R.id.edt_nick);
		UserInfo user = AppPreferences.getInstance(context).getUserInfo();
		nickEdit.setText(user.getNickname());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the click listener, which was constructed with this activity, once the screen
		// is destroyed.
		saveButton.setOnClickListener(null);
	}

	final void submitNick() {
		InputMethodUtils.hide(this);
		String nick = nickEdit.getText().toString();
		// Whitespace-only input counts as blank, so a nickname made of spaces is rejected; any
		// other text is sent as typed, leading and trailing spaces included.
		if (StringUtils.isBlank(nick)) {
			ActivityUtils.showToast(context, "请填写你的昵称");
		} else {
			RqModify modify = new RqModify();
			AppPreferences as = AppPreferences.getInstance(appContext);
			UserInfo user = as.getUserInfo();
			modify.setId(user.getId());
			modify.setNickname(nick);
			showLoading("提交中...");
			PostRequest request = new PostRequest<>(modify, new ModifyNickCallback(this, context, user, nick));
			NetworkHandler.getInstance(appContext).addToRequestQueue(request);
		}
	}
}
