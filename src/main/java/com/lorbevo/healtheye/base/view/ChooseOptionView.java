/*
 * Shows a title and up to three lettered answer choices from an OptionItem and tracks which one
 * the user tapped. setOptionItem fills the labels, padding each with spaces to the byte length of
 * the longest. onClick moves the selected state between the three TextViews and records the index,
 * which callers read through getSelectedIndex.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

import java.io.Serializable;
import java.util.List;

public class ChooseOptionView extends LinearLayout implements View.OnClickListener {

	private TextView titleView;
	private TextView[] optionViews;
	/**
	 * -1 means nothing chosen yet; otherwise 0 to 2.
	 */
	private int selectedIndex = -1;
	private OptionItem optionItem;
	
	public ChooseOptionView(Context context) {
		super(context);
		
		initViews();
	}
	
	public ChooseOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}
	
	public ChooseOptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext())
			.inflate(R.layout.layout_choose_option, this);
		
		titleView = (TextView) findViewById(R.id.tv_option_title);
		TextView option1 = (TextView) findViewById(R.id.tv_option_item1);
		TextView option2 = (TextView) findViewById(R.id.tv_option_item2);
		TextView option3 = (TextView) findViewById(R.id.tv_option_item3);
		
		// Tags carry each option's index so one onClick serves all three.
		option1.setTag(0);
		option2.setTag(1);
		option3.setTag(2);
		
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		option3.setOnClickListener(this);
		
		optionViews = new TextView[] {option1, option2, option3};
	}

	@Override
	public void onClick(View v) {
		int selected = (Integer) v.getTag();
		
		// The range check covers the initial -1 and values set through setCurSelect.
		if(selectedIndex >= 0 && selectedIndex < optionViews.length) {
			optionViews[selectedIndex].setSelected(false);
		}
		
		optionViews[selected].setSelected(true);
		selectedIndex = selected;
	}
	
	public static class OptionItem implements Serializable {
		
		private String title;
		private List<String> options;
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
		public List<String> getOptions() {
			return options;
		}
		
		public void setOptions(List<String> options) {
			this.options = options;
		}
		
	}

	public void setOptionItem(OptionItem optionItem) {
		// With no item or no options the labels stay unchanged, but the item is still stored.
		if(optionItem == null || optionItem.getOptions() == null) {
			this.optionItem = optionItem;
			return;
		}
		
		titleView.setText(optionItem.getTitle());
		
		// Measured in bytes of the default charset, not characters; e.g. options of 4 and 7 bytes
		// give 7, plus 3 for the "A. " prefix, 10.
		int maxLength = 0;
		for(int i = 0;i < optionViews.length; ++i) {
			if(i < optionItem.getOptions().size()
					&& maxLength < optionItem.getOptions().get(i).getBytes().length) {
				maxLength = optionItem.getOptions().get(i).getBytes().length;
			}
		}
		maxLength = maxLength + "A. ".getBytes().length;
		
		// Views past the option count keep their old text; options beyond the third are not shown.
		for(int i = 0;i < optionViews.length; ++i) {
			if(i < optionItem.getOptions().size()) {
				// Letters A, B, C follow from the index.
				String item = Character.toString((char) ('A' + i));
				item += ". ";
				item += optionItem.getOptions().get(i);
				
				// pad with spaces up to the byte length of the longest option
				while(item.getBytes().length < maxLength) {
					StringBuffer sb = new StringBuffer();
					sb.append(item).append(" ");
					item = sb.toString();
				}
				
				optionViews[i].setText(item);
			}
		}
		
		this.optionItem = optionItem;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setCurSelect(int select){
		// Sets the index only; no view's selected state changes.
		this.selectedIndex = select;
	}
	
	public OptionItem getOptionItem() {
		return optionItem;
	}
	
	
}
