/*
 * Shows a shop screen: a list whose header is an auto-scrolling image banner, followed by the
 * sections built in setupContent. ShopAdapter flattens the sections into one row sequence: a
 * headline, then item rows, with a divider between neighbouring sections. getCount,
 * getItemViewType and resolvePosition all walk the sections the same way, so changing the row
 * layout means changing all three. The banner scrolls only while the activity is resumed.
 */
package com.lorbevo.healtheye.eshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.view.banner.BannerItem;
import com.lorbevo.healtheye.base.view.banner.ImageCycleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineShopActivity extends CriBaseActivity {

	private ShopAdapter shopAdapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageConfig;
	private ImageCycleView banner;
	private ArrayList<BannerItem> bannerItems = new ArrayList<BannerItem>();
	private List<ShopSection> sections = new ArrayList<ShopSection>();

	private String[] bannerUrls = new String[] {
			"http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
			"http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
			"http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
			"http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
			"http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.activity_online_shop);
		setTitle("健康收益");
		setupContent();
	}

	private void setupContent() {
		ListView listView = (ListView) findViewById(R.id.listview);
		
		// ListView header
		View headerView = getLayoutInflater().inflate(R.layout.layout_banner, null);
		// Once a header is added, ListView wraps the adapter, so adapter positions exclude this
		// header and adapter row 0 is the first headline.
		listView.addHeaderView(headerView);
		
		ShopSection section0 = new ShopSection();
		section0.setTitle2("公益专区");
		ArrayList<Object> items0 = new ArrayList<Object>();
		// There is one placeholder object per section, so each section currently contributes a
		// single item row.
		items0.add(new Object());
		section0.setItems(items0);

		sections.add(section0);
		
		ShopSection section1 = new ShopSection();
		section1.setTitle2("礼品专区");
		ArrayList<Object> items1 = new ArrayList<Object>();
		items1.add(new Object());
		section1.setItems(items1);

		sections.add(section1);
		
		shopAdapter = new ShopAdapter();
		listView.setAdapter(shopAdapter);
		
		banner = (ImageCycleView) headerView.findViewById(R.id.banner);
		for (int i = 0; i < bannerUrls.length; i++) {
			BannerItem imageInfo = new BannerItem();
			imageInfo.setImageUrl(bannerUrls[i]);
			imageInfo.setDescription("top-->" + i);
			bannerItems.add(imageInfo);
		}
		// bannerListener is a field initializer, so it is already set when onCreate reaches this
		// call, even though it is declared below.
		banner.setImageResources(bannerItems, bannerListener);
	}

	private ImageCycleView.OnBannerClickListener bannerListener = new ImageCycleView.OnBannerClickListener() {
		@Override
		public void onItemClick(BannerItem imageInfo, int postion, View imageView) {
		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			imageLoader.displayImage(imageURL, imageView, imageConfig);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// banner is assigned in setupContent during onCreate, so it is non-null here.
		banner.startAutoScroll();
	}

	@Override
	protected void onPause() {
		// Stop cycling when not visible
		super.onPause();

		banner.stopAutoScroll();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		banner.stopAutoScroll();
		
	}

	private class ShopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			// Rows are one headline per section, one divider between each pair of neighbours, plus
			// every item. With the two one-item sections that gives 2 + 1 + 2 = 5.
			int count = sections.size();
			if (sections.size() > 1) {
				count += (sections.size() - 1);
			}
			
			for (int i = 0; i < sections.size(); i++) {
				if (sections.get(i).getItems() != null) {
					count += sections.get(i).getItems().size();
				}
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Three types (headline, item, divider) make ListView recycle a convertView only into
			// rows of the same type, which getHeadlineView relies on when it casts the tag.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			
			// start tracks the row just before the current section's headline. With two one-item
			// sections, position 0 is headline 0, 1 is its item, 2 the divider, 3 headline 1 and 4
			// its item. Any position past the last section falls back to divider.
			int start = -1;
			for (int i = 0; i < sections.size(); i++) {
				List<Object> items = sections.get(i).getItems();
				
				if ((start + 1) == position) {
					return 0;
				}
				
				int sectionEnd = start + 1;
				if (items != null) {
					sectionEnd += items.size();
				}
				
				if (position <= sectionEnd) {
					return 1;
				}
				
				start = sectionEnd + 1;
				if (start == position) {
					return 2;
				}
			}
			
			return 2;
		}

		/**
		 * Returns {section index, position minus that section's last row}, so the second value is
		 * 0 on the last item and negative before it. For example, position 1 gives {0, 0} and
		 * position 0 gives {0, -1}, while {-1, -1} means beyond all sections.
		 */
		public int[] resolvePosition(int position) {
		
			int res[] = {-1, -1};
			
			int start = -1;
			for (int i = 0; i < sections.size(); i++) {
				List<Object> items = sections.get(i).getItems();
				
				int sectionEnd = start + 1;
				if (items != null) {
					sectionEnd += items.size();
				}
				
				if (position <= sectionEnd) {
					res[0] = i;
					res[1] = position - sectionEnd;
					return res;
				}
				
				start = sectionEnd + 1;
			}
			
			return res;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				return getHeadlineView(position, convertView, parent);
			case 1:
				return getItemView(position, convertView, parent);
			default:
				return getDividerView(position, convertView, parent);
			}
		}

		private View getHeadlineView(int position, View convertView, ViewGroup parent) {

			int[] pos = resolvePosition(position);
			if (pos[0] < 0 || pos[0] >= sections.size()) {
				return null;
			}

			// A recycled view already carries its holder in the tag, so this new holder is kept
			// only when a view is inflated.
			HeadlineHolder holder = new HeadlineHolder();
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_shop_headline, null);
				holder.headline = (TextView) convertView.findViewById(R.id.tv_headline);
				convertView.setTag(holder);
			} else {
				holder = (HeadlineHolder) convertView.getTag();
			}

			ShopSection section = sections.get(pos[0]);
			holder.headline.setText(section.getTitle());

			return convertView;
		}

		private View getItemView(int position, View convertView, ViewGroup parent) {
			
			int[] pos = resolvePosition(position);
			if (pos[0] < 0 || pos[0] >= sections.size()) {
				return null;
			}

			final ShopSection section = sections.get(pos[0]);
			if (section.items == null) {
				return null;
			}
			if (pos[1] < 0 || pos[1] >= section.items.size()) {
				return null;
			}
			
			// This is inflated fresh on every call, and convertView is not reused for item rows.
			convertView = getLayoutInflater().inflate(R.layout.listitem_shop_item, null);

			ImageView demoImage = (ImageView) convertView.findViewById(R.id.demo_image);
			final int sectionIndex = pos[0];
			
			return convertView;
		}
		
		private View getDividerView(int position, View convertView, ViewGroup parent) {

			convertView = getLayoutInflater().inflate(R.layout.listview_item_divide, null);
			return convertView;
		}

		private class HeadlineHolder {
			
			TextView headline;
		}
	}
	
	public static class ShopSection implements Serializable {

		private String title;
		private List<Object> items;
		
		public String getTitle() {
			return title;
		}
		/**
		 * setTitle2 is the only setter for title, and getTitle reads the same field that headline
		 * rows display.
		 */
		public void setTitle2(String title) {
			this.title = title;
		}
		
		public List<Object> getItems() {
			return items;
		}
		public void setItems(List<Object> items) {
			this.items = items;
		}
	}
}
