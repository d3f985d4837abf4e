/*
 * Lists the user's 眼蜜 activity entries, each with a title and a start~end time, in a
 * pull-to-refresh list. On create, cached JSON stored under "prize" plus the user id is restored,
 * so earlier results show at once. A GetRequest with PrizeListCallback then fetches fresh data,
 * once from onCreate and again on each pull; coming back to the screen does not refetch. With no
 * user id, nothing is sent and the refresh and progress indicators are closed.
 */
package com.lorbevo.healtheye.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.android.view.refreshList.PullToRefreshBase;
import com.lorbevo.android.view.refreshList.PullToRefreshListView;
import com.lorbevo.healtheye.mine.model.Prize;
import com.lorbevo.healtheye.mine.model.RqPrize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PrizeActivity extends DisplayParentActivity implements PullToRefreshBase.e {
	PullToRefreshListView listView;
	private ListView prizeList;

	/**
	 * The full generic list type that GsonUtil.fromJson needs to turn the cached JSON back into a
	 * List of Prize.
	 */
	final Type listType = new PrizeListTypeToken(this).getType();
	/**
	 * Initialised empty so a missing or unparsable cache leaves zero rows; getCount also treats
	 * null as zero.
	 */
	List<Prize> prizes = new ArrayList<Prize>();
	PrizeAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_prize);
		setTitleText("眼蜜活动");
		AppPreferences session = AppPreferences.getInstance(appContext);
		UserInfo user = session.getUserInfo();
		if (StringUtils.isNotBlank(user.getId())) {
			String json = session.getString("prize"+user.getId(),"");
			if (StringUtils.isNotBlank(json)) {
				try {
					prizes = GsonUtil.fromJson(json, listType);
				} catch (Exception e){
				}
			}
		}
		bindViews();
	}

	private void bindViews() {
		listView = (PullToRefreshListView)findViewById(R.id.prl_prize);
		prizeList = listView.getRefreshableView();
		//增加监听器，查看详情
		prizeList.setOnItemClickListener(new PrizeItemClickListener(this));
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_data_empty,null);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		adapter = new PrizeAdapter();
		prizeList.setAdapter(adapter);
		// The progress indicator appears only when no cached prizes exist, but the request is sent
		// in either case.
		if (prizes == null || prizes.size() <= 0) showProgress("正在加载中...", true);
		requestPrizes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tracking event is recorded on every destruction of the screen, however the user left
		// it.
		EventTracker.trackEvent(context,"event_activity","个人中心眼蜜活动","返回");
		listView.setOnRefreshListener(null);
		prizeList.setAdapter(null);
		adapter = null;
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		requestPrizes();
	}

	private void requestPrizes() {
		AppPreferences as = AppPreferences.getInstance(appContext);
		UserInfo user = as.getUserInfo();
		// No user id means nothing to fetch, so the spinner and progress indicator are closed
		// immediately.
		if (StringUtils.isBlank(user.getId())) {
			listView.onRefreshComplete();
			dismissProgress();
		} else {
			RqPrize task = new RqPrize();
			task.setId(user.getId());
			GetRequest request = new GetRequest<>(task, new PrizeListCallback(this,context));
			NetworkHandler.getInstance(appContext).addToRequestQueue(request);
		}
	}
	class PrizeAdapter extends BaseAdapter {
		private PrizeAdapter() {}

		public Object getItem(int position) {
			return  getPrize(position);
		}

		public int getCount() {
			return prizes == null ? 0 : prizes.size();
		}

		public Prize getPrize(int position) {
			return prizes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The new holder is kept only for freshly inflated rows; recycled views reuse the
			// holder stored in their tag.
			PrizeViewHolder holder = new PrizeViewHolder();
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.mine_item_prize, null);
				holder.title = (TextView)view.findViewById(R.id.tv_prize_title);
				holder.time = (TextView)view.findViewById(R.id.tv_prize_time);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (PrizeViewHolder)view.getTag();
			}
			Prize prize = getPrize(position);
			holder.title.setText(prize.getInformTitle());
			// Joins start and end as "start~end"; by string concatenation a null field appears as
			// the text null, e.g. "null~null".
			holder.time.setText(prize.getInformStaTime() + "~" + prize.getInformEndTime());
			return view;
		}


		class PrizeViewHolder {
			TextView title;
			TextView time;
		}

	}

}
