/*
 * Shows one recipe as a list of timed exercise steps, with a header holding a rotating banner, a
 * completion count and four navigation panels, and runs those steps one after another. initViews
 * resolves the recipe key from a class's simple name and reads the recipe/task flag, the
 * completion count and a cached banner from AppPreferences. It then fills both adapters and
 * requests fresh banner data. The start button calls startStep(0), which launches a step activity
 * for a result. onActivityResult marks that step done and advances completedSteps, then either
 * launches the next step or opens RecipeResultActivity and finishes. onDestroy detaches the
 * adapters and listeners and logs the percentage reached.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.SpannableUtils;
import com.lorbevo.android.utils.SpannableUtils.SpannableParameter;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.GetRequest;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.common.view.BannerSwitchView;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.home.model.RecipeInfo;
import com.lorbevo.healtheye.recipe.activity.RecipeTaskActivity;
import com.lorbevo.healtheye.recipe.activity.result.RecipeResultActivity;
import com.lorbevo.healtheye.recipe.model.ItemsInfo;
import com.lorbevo.healtheye.recipe.model.ItemsUtils;
import com.lorbevo.healtheye.recipe.model.ProjectType;
import com.lorbevo.healtheye.recipe.model.RecipeBanner;
import com.lorbevo.healtheye.recipe.model.RqRecipeBanner;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 配方详情页
 */
public class RecipeDetailActivity extends DisplayParentActivity implements OnClickListener {

	/** recipeList  默认recipeList=null*/
	public List<RecipeInfo> recipeList;
	/** key ：该配方key*/
	public String itemKey;
	/** 配方总次数*/
	public int totalSteps;
	/** 配方完成次数*/
	public  int completedSteps;

	/** 视图控件 */

	/** 标题栏分享按钮*/
	private ImageView shareButton;
	/**
	 * Auto-play is started in onResume and stopped in onStop.
	 */
	private BannerSwitchView bannerView;
	BannerAdapter bannerAdapter;
	/**
	 * Null until cached banner JSON is parsed in initViews; BannerAdapter and the reason and work
	 * panels check for null before using it.
	 */
	RecipeBanner banner;
	private ListView listView;
	private RecipeListAdapter listAdapter;
	/** 3个配方导航按钮*/
	private View panelReason, panelWork, panelQuestion;
	/** 添加任务*/
	private View panelAddTask;
	private TextView startButton;

	/** 图片加载*/
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;

	/**
	 * Result codes a step activity sends back: 1 ends this screen, 2 counts the current step as
	 * done, and any other code is ignored.
	 */
	private static final int RESULT_EXIT = 1;
	private static final int RESULT_STEP_DONE = 2;


	/**
	 * Subclasses assign these after super.onCreate returns, so initViews has already run with the
	 * empty defaults by then.
	 */
	protected String linkUrl = "";
	protected String questionTitle = "";
	protected String summaryText = "";

	/**
	 * False for a recipe (mark "-1") and true for a task; it selects the tracking event names and
	 * hides the add-task panel.
	 */
	public boolean isPlanTask = false;

	//获取的人数
	private String peopleCount = "";

	/**
	 * Built in the constructor because the options need no Context. Every load shows the default
	 * banner drawable while loading, for an empty URI and on failure, and caches the image in
	 * memory and on disk.
	 */
	public RecipeDetailActivity() {

		displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.recipe_ic_banner_default)
                .showImageForEmptyUri(R.drawable.recipe_ic_banner_default)
                .showImageOnFail(R.drawable.recipe_ic_banner_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				//设置图片Bitmap配置,RGB_565比默认值ARGB_8888使用内存要少一半
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// ImageLoader is a process-wide singleton, so it is initialised with the default
		// configuration only the first time any screen reaches this point.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
		}

		addContentLayout(R.layout.recipe_activity_detail);
		setTitleText("配方");

		// Must follow addContentLayout, because it finds the list view and the start button in
		// that layout.
		initViews();
	}

	private void initViews() {
		shareButton = new ImageView(this);
		shareButton.setScaleType(ScaleType.FIT_XY);
		shareButton.setImageResource(R.drawable.cm_selector_web_share);
		// A 34 dp square with 4 dp of padding on each side leaves 26 dp for the icon, plus a 12 dp
		// right margin.
		int imgSize = (int) DimenUtils.dip2px(context, 34.0F);
		RelativeLayout.LayoutParams lpShare = new RelativeLayout.LayoutParams(
				imgSize, imgSize);

		int padding = (int) DimenUtils.dip2px(context, 4.0F);
		shareButton.setPadding(padding, padding, padding, padding);
		lpShare.rightMargin = (int) DimenUtils.dip2px(context, 12.0F);
		shareButton.setLayoutParams(lpShare);

		addActionBar(shareButton);

		shareButton.setOnClickListener(new ShareClickListener(this));

		// 根据当前类名获取该配方的key
		itemKey = ItemsUtils.getItemKey(context.getClass().getSimpleName());
		// A null key becomes "", so the preference key reads "_recipe_banner" rather than
		// "null_recipe_banner", and the banner request carries an empty number.
		itemKey = (itemKey == null) ? "" : itemKey;

		// Any exception in this block, such as an empty type list or a null number or mark, is
		// swallowed and leaves whatever was set before the failure.
		try {
			AppPreferences appSession = AppPreferences.getInstance(appContext);
			ItemsInfo itemsInfo = appSession.getItemsInfo("recipe");

			if (itemsInfo != null) {
				// Only the first project type's list is scanned. Because the loop has no break,
				// the last entry whose number equals itemKey wins.
				List<ProjectType.ProjectInfo> pInfoList = itemsInfo.getpTypeList().get(0).getpInfoList();
				for (ProjectType.ProjectInfo projectInfo : pInfoList) {
					if (projectInfo.getpNumber().equals(itemKey)) {
						//获得 人数
						peopleCount = projectInfo.getCount();
						//判断是不是任务：-1 为配方
						if (projectInfo.getMark().equals("-1")) {
							isPlanTask = false;
						} else {
							isPlanTask = true;
						}
					}
				}
			}

			// Cached banner JSON is stored under itemKey plus "_recipe_banner", e.g. key "k1"
			// gives "k1_recipe_banner". A blank value leaves banner null and the banner empty.
			String bannerStr = appSession.getString(itemKey + "_recipe_banner", "");
			if (StringUtils.isNotBlank(bannerStr)) {
				banner = GsonUtil.fromJson(bannerStr, RecipeBanner.class);
			}
		} catch (Exception e) {}

		// Can be null; totalSteps then stays 0 and the list adapter reports no rows.
		recipeList = ItemsUtils.getRecipeList(itemKey);


		if (recipeList != null) {
			totalSteps = recipeList.size();
		}

		//将recipe_layout_list_header布局 转换为 listview头布局
		View header = getLayoutInflater().inflate(R.layout.recipe_layout_list_header, null);
		listView = (ListView) findViewById(R.id.listview);
		// The header is added before setAdapter, which older ListView versions require. It takes
		// list position 0, so step i sits at position i + 1.
		listView.addHeaderView(header);

		//banner图片布局
		bannerView = (BannerSwitchView) header.findViewById(R.id.bsv_banner);
		bannerAdapter = new BannerAdapter();
		bannerView.setAdapter(bannerAdapter);

		//  每一步list布局
		listAdapter = new RecipeListAdapter();
		listView.setAdapter(listAdapter);

		//点击内容
		panelReason = header.findViewById(R.id.panel_reason);
		panelWork = header.findViewById(R.id.panel_work);
		panelQuestion = header.findViewById(R.id.panel_question);
		panelAddTask = header.findViewById(R.id.panel_add_task);
		//分步开始
		startButton = (TextView) findViewById(R.id.btn_start);


		//染色
		TextView peopleNumButton = (TextView) header.findViewById(R.id.tv_people_num);
		String oldString = "已有";
		String afterString = "人完成";
		int oldColor = 0xFF797979;
		int countColor = 0xFF4372BA;
		// The spans assume the fixed two-character prefix. For count "12", the text "已有12人完成" has
		// 7 characters: oldColor on [0,2), countColor on [2,4) and oldColor on [4,7).
		peopleCount = StringUtils.isBlank(peopleCount)? "0": peopleCount;

		String totalString = oldString + peopleCount + afterString;
		List<SpannableParameter> spannList = new ArrayList<SpannableParameter>();
        spannList.add(new SpannableParameter(0, 2, oldColor));
        spannList.add(new SpannableParameter(2, peopleCount.length() + 2, countColor));
        spannList.add(new SpannableParameter(peopleCount.length()+2, totalString.length(), oldColor));
		peopleNumButton.setText(SpannableUtils.format(totalString, spannList));


		// The five views passed here are the ones whose ids onClick switches on.
		ActivityUtils.setOnClickView(this, panelReason, panelWork, panelQuestion, panelAddTask, startButton);

		// Called here because the request needs itemKey, which is resolved above.
		requestBanner();

		// Tasks hide the add-task panel; recipes keep it.
		if(isPlanTask){
			panelAddTask.setVisibility(View.GONE);
		}
	}


	/**
	 * 请求配方banner数据
	 * 用用户id和配方key创建RqRecipeBanner，加入请求队列
	 */
	private void requestBanner() {
		// getUserInfo must return a user, because its id is read without a check.
		AppPreferences mAppSession = AppPreferences.getInstance(appContext);
		UserInfo userInfo = mAppSession.getUserInfo();
		RqRecipeBanner rqRecipeBanner = new RqRecipeBanner();
        rqRecipeBanner.setId(userInfo.getId());
        rqRecipeBanner.setpNumber(itemKey);

		// The request is queued and answered asynchronously through BannerResponseListener, which
		// receives this activity.
		GetRequest getRequest = new GetRequest<>(rqRecipeBanner,new BannerResponseListener(this));

		NetworkHandler handler = NetworkHandler.getInstance(appContext);
		handler.addToRequestQueue(getRequest);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Auto-play restarts on every resume and stops in onStop.
		bannerView.startAutoPlay();
	}

	@Override
	protected void onStop() {
		super.onStop();

		bannerView.stopAutoPlay();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Adapters and click listeners are detached so the views no longer reference the adapters
		// or this activity.
		bannerView.setAdapter(null);
		bannerAdapter = null;
		listView.setAdapter(null);
		listAdapter = null;
		panelReason.setOnClickListener(null);
		panelWork.setOnClickListener(null);
		panelQuestion.setOnClickListener(null);
		panelAddTask.setOnClickListener(null);
		shareButton.setOnClickListener(null);


		if(isPlanTask){
			// Integer percentage: 2 of 3 steps gives 2 * 100 / 3 = 66, logged as the title
			// followed by "66%". Math.max stops zero steps from dividing by zero, which yields 0%.
			EventTracker.trackEvent(context, "event_do_plane", "任务完成进度", getTitle().toString()+completedSteps * 100 / Math.max(totalSteps, 1) + "%");
		}else{
			EventTracker.trackEvent(context, "event_program_once", "配方完成进度", getTitle().toString()+completedSteps * 100 / Math.max(totalSteps, 1) + "%");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// Always starts again from the first step and clears any progress.
			case R.id.btn_start:
				// 分步开始
				startStep(0);
				break;
			// Opens a web page only when banner is loaded and getrUrl is non-blank; otherwise the
			// click does nothing, and the work panel follows the same rule with getdUrl.
			case R.id.panel_reason:
				// 什么原因

				if (banner != null && StringUtils.isNotBlank(banner.getrUrl())) {
					//统计信息
					EventTracker.trackEvent(context, "event_article", "配方导航", "什么原因");
					Intent intent = new Intent();// 创建Intent对象
					intent.setClass(context, CustomWebActivity.class);// 指定Intent对象的启动目标
					intent.putExtra("netUrl", banner.getrUrl());//将一个String对象保存在Intent对象中

					startActivity(intent);
				}
				break;
			case R.id.panel_work:
				// 怎么做

				if (banner != null && StringUtils.isNotBlank(banner.getdUrl())) {
					//统计信息
					EventTracker.trackEvent(context, "event_article", "配方导航", "怎么做");
					Intent intent = new Intent();
					intent.setClass(context, CustomWebActivity.class);
					intent.putExtra("netUrl", banner.getdUrl());
					startActivity(intent);
				}
				break;
			// Passes this screen's title as the "entrance" extra.
			case R.id.panel_question:
				// 我要提问
				EventTracker.trackEvent(context, "event_article", "配方导航", "我要提问");
				Intent intent = new Intent();
				intent.setClass(context, RecipeQuestionActivity.class);
				intent.putExtra("entrance", getTitle());
				startActivity(intent);

				break;
			// Reuses the intent variable declared in the previous case, because all cases share
			// the switch block's scope. Request code 0 is also the code the steps use, and
			// onActivityResult does not check it, so only the result code decides what happens.
			case R.id.panel_add_task:
				// 添加任务

				intent = new Intent();
				// 将key 保存至Intent
				intent.putExtra("key", itemKey);
				intent.setClass(context, RecipeTaskActivity.class);
				//请求=0 需要返回信息
				startActivityForResult(intent, 0);

				break;
			default:
				break;

		}

	}


	/**
	 * 开始进行
	 */
	private void startStep(int position) {

		// Position 0 resets the finish flags of the steps completed so far and the counter, so a
		// fresh run can launch them again.
		if (position == 0) {
			//将任务完成置为false
			for (int i = 0; i < completedSteps; i++) {
				recipeList.get(i).setFinish(false);
			}

			completedSteps = 0;
		}

		// Launches only an existing, unfinished step; a null list, an out-of-range position or a
		// finished step launches nothing.
		if (recipeList != null && position < recipeList.size() && !recipeList.get(position).isFinish()) {

			Intent intent = new Intent();
			//跳转到任务指定的activity
			intent.setClass(context, recipeList.get(position).getCls());
			intent.putExtra("isRecipe", true);
			intent.putExtra("position", position);//判断是第几步
			intent.putExtra("amount", totalSteps);
			// The step's result comes back to onActivityResult: 2 marks the step done and 1 closes
			// this screen.
			startActivityForResult(intent, 0);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any exception while handling the result is swallowed.
		try{
			if (resultCode == RESULT_STEP_DONE) {
				//完成项加 1
				int tempCompleteSteps =  completedSteps + 1;
				if(isPlanTask){
				EventTracker.trackEvent(context, "event_do_plane", "任务中完成的项目", getTitle().toString()+recipeList.get(completedSteps).getTitle() + tempCompleteSteps);
				}else{
					EventTracker.trackEvent(context, "event_program_once", "配方中完成的项目", getTitle().toString()+recipeList.get(completedSteps).getTitle() + tempCompleteSteps);
				}

				recipeList.get(completedSteps).setFinish(true);
	            // Invalidation redraws the rows so the new finish state shows.
	            listAdapter.notifyDataSetInvalidated();

				completedSteps++;

				//完成个数小于列表项数时选中当前完成项，否则选中首项
				if (completedSteps < listView.getCount()) {
					listView.setSelection(completedSteps);
				} else {
					listView.setSelection(0);
				}

				// Example with 3 steps: after the first and second steps, startStep(1) and then
				// startStep(2) launch the next step. The third step brings completedSteps to 3,
				// which opens the result screen and finishes this one.
				if (completedSteps == totalSteps) {
					//到达所有配方配项
					Intent intentResult = new Intent(context, RecipeResultActivity.class);
					// The key is looked up again from the class name instead of reusing itemKey,
					// so it can be null in the case where itemKey was set to "".
					intentResult.putExtra("key", ItemsUtils.getItemKey(context.getClass().getSimpleName()));
					intentResult.putExtra("isMark", isPlanTask);
					startActivity(intentResult);
		            finish();
				} else {
					startStep(completedSteps);
				}
			} else if (resultCode == RESULT_EXIT) {
				//结束
				finish();
			}
		}catch (Exception e){

		}



	}

	/**
	 * 配方列表item适配器
	 */
	private class RecipeListAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return getRecipe(arg0);
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, so getRecipe is never asked for a row from it.
			return recipeList == null ? 0 : recipeList.size();
		}

		public RecipeInfo getRecipe(int arg0) {
			return recipeList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return  arg0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {

			ViewHolder holder;
			// Rows are inflated once and then reused; the ViewHolder kept in the tag avoids
			// repeated findViewById calls.
			if (arg1 == null) {
                holder = new ViewHolder();

                arg1 = getLayoutInflater().inflate(R.layout.recipe_layout_list_item, null);
                holder.nameView = (TextView) arg1.findViewById(R.id.tv_recipe_name);
                holder.timeView = (TextView) arg1.findViewById(R.id.tv_recipe_time);
                holder.infoView = (TextView) arg1.findViewById(R.id.tv_recipe_info);
                holder.iconView = (ImageView) arg1.findViewById(R.id.img_icon);

                arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			RecipeInfo recipeInfo = getRecipe(arg0);
			holder.nameView.setText(recipeInfo.getTitle());
			// The time is shown in seconds with a suffix, e.g. 30 becomes "30秒".
			holder.timeView.setText(recipeInfo.getTime() + "秒");
			holder.infoView.setText(recipeInfo.getInfo());

			// Only a positive resource id shows an icon. Otherwise the view is hidden, which also
			// clears the icon of a recycled row.
			if (recipeInfo.getRecipeResId() > 0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(recipeInfo.getRecipeResId());
			} else {
				holder.iconView.setVisibility(View.GONE);
			}

			return arg1;
		}


		class ViewHolder {
            TextView nameView;

            TextView timeView;

            TextView infoView;

            ImageView iconView;
        }
	}

	/**
	 * 顶部广告适配器
	 */
	private class BannerAdapter extends BaseAdapter implements OnClickListener {

		@Override
		public Object getItem(int arg0) {
			return getBannerItem(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every banner item reports id 0.
			return 0;
		}

		@Override
		public int getCount() {
			// Returns zero when there is no banner or no picture list, so getBannerItem is never
			// asked for an item from a null list.
			return (banner == null || banner.getPictureList() == null) ? 0 : banner.getPictureList().size();
		}

		public RecipeBanner.BannerItem getBannerItem(int arg0) {
			return banner.getPictureList().get(arg0);
		}

		/**
		 * 加载或复用banner视图，显示图片并以位置为标签设置点击事件
		 */
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
                arg1 = getLayoutInflater().inflate(R.layout.recipe_layout_banner, null);
            }

			ImageView img = (ImageView) arg1.findViewById(R.id.img_banner);

			if (img != null) {
				RecipeBanner.BannerItem iteminfo = getBannerItem(arg0);
				imageLoader.displayImage(iteminfo.getPictureUrl(), img, displayOptions, null);
			}
			// The position is stored as the tag so onClick can find the item that was clicked.
			arg1.setTag(arg0);
			arg1.setOnClickListener(this);
			return arg1;
		}

		/**
		 * 点击后跳转至网页界面
		 */
		@Override
		public void onClick(View v) {
			// The title and URL extras are added only when they are non-blank.
			if (v.getTag() != null) {
				RecipeBanner.BannerItem iteminfo = getBannerItem((Integer) v.getTag());
				Intent intent = new Intent();
				intent.setClass(appContext, CustomWebActivity.class);
				if (StringUtils.isNotBlank(iteminfo.getTitle())) {
					intent.putExtra("title", iteminfo.getTitle());
				}
				if (StringUtils.isNotBlank(iteminfo.getJumpUrl())) {
					intent.putExtra("netUrl", iteminfo.getJumpUrl());
				}
				EventTracker.trackEvent((Context) context, "event_article", "轮播图", "轮播图");
				startActivity(intent);
			}
		}
	}


}
