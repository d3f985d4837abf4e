/*
 * Builds and shows a focusable dropdown popup whose content is a ListView, sized either to a given
 * width or to its anchor view's width. Builder collects the anchor, the adapter or item list, the
 * width and the click listener. create wires these into a new list and popup, and show calls
 * create and then drops the popup below the anchor. Item lists are turned into rows by the inner
 * adapter, each row showing an ItemPopup's image resource and text.
 */
package com.lorbevo.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorbevo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentView为ListView的PopupWindow
 * 类似于下拉列表效果
 */
public class PopupListWindow extends PopupWindow {

	private View parent;


	/**
	 * The constructor is private, so instances come only from Builder.create; the height always
	 * fills the parent, and the true flag makes the popup focusable.
	 */
	private PopupListWindow(View parent, View contentView, int width
			) {
		super(contentView, width,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.parent = parent;
	}

	public static class Builder {
		private Context context;
		private BaseAdapter listAdapter;//Popupwindow的内容
		/**
		 * Zero means use the anchor's width, read at create time; an anchor that has not been laid
		 * out yet reports 0.
		 */
		private int width = 0;
		private View parent;
		AdapterView.OnItemClickListener onItemClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setParent(View parent) {
			this.parent = parent;
			return this;
		}
		
		public Builder setAdapter(BaseAdapter listAdapter) {
			this.listAdapter = listAdapter;
			return this;
		}

		public Builder setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
			return this;
		}

		/**
		 * This writes the same field as setAdapter, so whichever of the two is called last
		 * supplies the rows.
		 */
		public Builder setItemList(List<? extends ItemPopup> list) {
			listAdapter = new BuilerAdapter(context, list);
			return this;
		}
		
		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}
		
		public PopupListWindow create() {
			ListView listView = new ListView(context);
			listView.setDividerHeight(1);
			// The anchor must be set before create when no width was given, because its width is
			// read here.
			final PopupListWindow window = new PopupListWindow(parent, listView, width == 0 ? parent.getWidth() : width);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					window.dismiss();
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(parent, view, position, id);
					}
				}
			});
			window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_list_window_bg));
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.update();
			return window;
		}
		
		/**
		 * Needs an anchor set through setParent, which is used both for the width and as the
		 * dropdown position, with no offset.
		 */
		public PopupListWindow show() {
			PopupListWindow window = create();
			window.showAsDropDown(parent, 0, 0);
			return window;
		}

		class BuilerAdapter extends BaseAdapter {

			LayoutInflater myInflater = null;

			List<? extends ItemPopup> itemPopups;

			public BuilerAdapter(Context context) {
				myInflater = LayoutInflater.from(context);
				itemPopups = new ArrayList<ItemPopup>();
			}

			public BuilerAdapter(Context context, List<? extends ItemPopup> itemPopups) {
				myInflater = LayoutInflater.from(context);
				this.itemPopups = itemPopups;
			}


			@Override
			public int getCount() {
				return itemPopups.size();
			}

			@Override
			public ItemPopup getItem(int position) {
				return itemPopups.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Ids are just positions, so an item's id changes if the list order changes.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = myInflater.inflate(R.layout.listitem_popup_window, null);
					holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
					holder.imageView = (ImageView) convertView.findViewById(R.id.img_popup);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.textView.setText(itemPopups.get(position).getText());
				// The image id is applied as the background, so an id of 0 clears it.
				holder.imageView.setBackgroundResource(itemPopups.get(position).getImageId());
				return convertView;
			}

			class ViewHolder {
				TextView textView;
				ImageView imageView;
			}
		}
	}

	public static class ItemPopup {
		public ItemPopup() {
		}

		public ItemPopup(int imageId, String text) {
			this.imageId = imageId;
			this.text = text;
		}

		private int imageId;
		private String text;
		public int getImageId() {
			return imageId;
		}
		public void setImageId(int imageId) {
			this.imageId = imageId;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
	}
}
