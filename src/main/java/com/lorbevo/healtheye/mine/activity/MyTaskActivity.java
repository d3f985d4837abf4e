/*
 * Shows the signed-in user's recipe tasks in a pull-to-refresh list. On create the list is
 * restored from JSON cached in AppPreferences under "recipetask" plus the user id. Every resume
 * and every pull then re-requests it with a GetRequest answered through TaskListCallback.
 * TaskAdapter renders the shared tasks list, and deleteTask posts a removal for the task at a
 * given position. With no user id nothing is requested, and the refresh and loading indicators are
 * just closed.
 */
package com.lorbevo.healtheye.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.android.view.refreshList.PullToRefreshBase;
import com.lorbevo.android.view.refreshList.PullToRefreshListView;
import com.lorbevo.healtheye.mine.model.RecipeTask;
import com.lorbevo.healtheye.mine.model.RqDeleteTask;
import com.lorbevo.healtheye.mine.model.RqTask;
import com.lorbevo.healtheye.recipe.model.ItemTable;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MyTaskActivity extends DisplayParentActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView listView;
	private ListView taskList;
	/**
	 * Recipe metadata keyed by a task's pNumber, filled once in bindViews and read by getView for
	 * each row's image and name.
	 */
	Map<String,ItemTable> itemTableMap;
	final Type listType = new TaskListTypeToken(this).getType();
	/**
	 * Starts empty rather than null, so a cache miss or unparsable cached JSON leaves zero rows; a
	 * null parse result is also tolerated by getCount.
	 */
	List<RecipeTask> tasks = new ArrayList<RecipeTask>();
	TaskAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_my_task);
		setTitleText("我的任务");
		AppPreferences session = AppPreferences.getInstance(appContext);
		UserInfo user = session.getUserInfo();
		if (StringUtils.isNotBlank( user.getId())) {
			String json = session.getString("recipetask"+user.getId(),"");
			if (StringUtils.isNotBlank(json)) {
				try {
					tasks = GsonUtil.fromJson(json, listType);
				} catch (Exception e){
				}
			}
		}
		bindViews();

	}


	private void bindViews() {
		itemTableMap = ItemsUtils.initItemTable();
		listView = (PullToRefreshListView)findViewById(R.id.prl_prize);
		taskList = listView.getRefreshableView();
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_task_empty,null);
		listView.setEmptyView(emptyView);
		listView.setOnRefreshListener(this);
		adapter = new TaskAdapter();
		taskList.setAdapter(adapter);
		// The loading indicator appears only when nothing cached can be shown, such as a null or
		// empty list; with cached tasks the old rows stay visible while the refresh runs.
		if (tasks == null || tasks.size() <= 0) showLoading("正在加载中...", true);
		taskList.setOnItemClickListener(new TaskItemClickListener(this));
		//增加长按删除功能
		taskList.setOnItemLongClickListener(new TaskItemLongClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate on first start, so the list is re-requested each time
		// the screen returns to the foreground.
		requestTasks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView.setOnRefreshListener(null);
		taskList.setOnItemClickListener(null);
		taskList.setAdapter(null);
		adapter = null;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestTasks();
	}

	private void requestTasks() {
		AppPreferences as = AppPreferences.getInstance(appContext);
		UserInfo user = as.getUserInfo();
		// Without a user id there is nothing to query, so the pull-to-refresh spinner and the
		// loading dialog are both closed here directly.
		if (StringUtils.isBlank(user.getId())) {
			listView.onRefreshComplete();
			dismissLoading();
		} else {
			RqTask task = new RqTask();
			task.setId(user.getId());
			GetRequest request = new GetRequest<>(task, new TaskListCallback(this,context));
			NetworkHandler.getInstance(appContext).addToRequestQueue(request);
		}
	}


	class TaskAdapter extends BaseAdapter {
		private TaskAdapter() {}

		public Object getItem(int position){
			return getTask(position);
		}
		public int getCount(){
			return tasks == null ? 0 : tasks.size();
		}
		public RecipeTask getTask(int position) {
			return tasks.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TaskViewHolder holder = new TaskViewHolder();
			View view;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.mine_item_task, null);
				holder.image = (ImageView)view.findViewById(R.id.img_item);
				holder.name = (TextView)view.findViewById(R.id.tv_name);
				holder.time = (TextView)view.findViewById(R.id.tv_time);
				holder.info = (TextView)view.findViewById(R.id.tv_info);
				holder.status = (TextView)view.findViewById(R.id.tv_status);
				holder.type = (TextView)view.findViewById(R.id.tv_type);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (TaskViewHolder)view.getTag();
			}
			RecipeTask task = getTask(position);
			// Image and name come from itemTableMap looked up by pNumber, so they are set only for
			// tasks whose pNumber is non-blank and present in the map.
			if ( StringUtils.isNotBlank(task.getpNumber()) ) {
				ItemTable int_detail = itemTableMap.get(task.getpNumber());
				if(int_detail != null) {        //如果不存在该菜谱信息，直接忽略
					holder.image.setImageResource(int_detail.getImgid());
					holder.name.setText(int_detail.getName());
				}
			}
			holder.time.setText(task.getTaskDate());
			holder.info.setText(task.getDescription());
			holder.type.setText(task.getpTypeName());
			// Flag "1" or "0" both show 进行中 (in progress); any other value, including null or "2",
			// shows 未开始 (not started).
			if ("1".equals(task.getFlag()) || "0".equals(task.getFlag())) {
				holder.status.setText("进行中");
			} else {
				holder.status.setText("未开始");
			}

			return view;
		}

		class TaskViewHolder {
			ImageView image;
			TextView name;
			TextView time;
			TextView info;
			TextView status;
			TextView type;
		}

	}
	/**
	 * Shows a loading dialog, then posts an RqDeleteTask with the user id and the id of the task
	 * at position, passing the position on to DeleteTaskCallback; position must be a valid index
	 * into tasks.
	 */
	void deleteTask(int position) {
		showLoading("删除中...",true);
		RecipeTask task = this.tasks.get(position);
		AppPreferences as = AppPreferences.getInstance(appContext);
		UserInfo user = as.getUserInfo();
		RqDeleteTask rqDelete = new RqDeleteTask();
		rqDelete.setId(user.getId());
		rqDelete.setTaskId(task.getTaskId());
		PostRequest request = new PostRequest<>(rqDelete, new DeleteTaskCallback(this,context,position) );
		NetworkHandler.getInstance(appContext).addToRequestQueue(request);
	}


	/**
	 * The request carries the current user id, and ItemInfoCallback receives the AppPreferences
	 * instance along with this activity.
	 */
	final void requestItemsInfo(){
		AppPreferences as = AppPreferences.getInstance(appContext);
		UserInfo user = as.getUserInfo();
		RqItemsInfo_All request = new RqItemsInfo_All();
		request.setId(user.getId());
		GetRequest rl = new GetRequest<>(request, new ItemInfoCallback(this,as));
		NetworkHandler.getInstance(appContext).addToRequestQueue(rl);
	}
}
