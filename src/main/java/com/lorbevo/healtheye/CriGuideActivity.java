/*
 * Decides at launch whether to show the four-page introduction or move on, using two preference
 * flags that both default to true. When the pager is shown, each GuidePageFragment reads its image
 * and index from its arguments and looks up its text in the activity's title and subtitle tables.
 * Pages 0 to 2 play a frame animation while GuidePageHandler cycles their text every three
 * seconds; page 3 shows a start button instead. StartClickListener then records that the guide was
 * seen and opens the bird chooser.
 */
package com.lorbevo.healtheye;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;
import com.lorbevo.healtheye.home.activity.ChoiceBirdActivity;
import com.lorbevo.healtheye.home.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CriGuideActivity extends FragmentActivity {

	private ViewPager pager;

	private CirclePageIndicator indicator;
	
	AppPreferences preferences;
	
	/**
	 * One drawable per page; the first three must be AnimationDrawables because startAnimation
	 * casts them, while the last is only shown as a still image.
	 */
	private int[] guideImages = new int[] { R.drawable.frame_guide_page_1, R.drawable.frame_guide_page_2, R.drawable.frame_guide_page_3, R.drawable.bg_guide_4 };
	
	/**
	 * Indexed [page][line], and each row must match the length of the subtitle row for the same
	 * page, since both tables are read with one index; pages 0 and 2 alternate two lines, pages 1
	 * and 3 have one.
	 */
	String[][] guideTitles = new String[][] {{ "那年…", "不知不觉中" }, { "每天3小时" }, { "睡前致命的40分钟", "一键蓝光过滤" }, { "护眼小精灵" }};
	String[][] guideSubtitles = new String[][] {{ "我们还小，世界是明亮的", "手机浑浊了眼中的世界" }, { "我们的闲暇时间都花在手机上" }, { "屏幕蓝光对眼睛的伤害是终身的", "从此为眼睛增添一层保护膜" }, {"6大不良用眼行为监控"}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		preferences = AppPreferences.getInstance(this);
		// Missing flags count as true, so a first launch shows the guide.
		boolean is_show_guide = preferences.getBoolean(AppPreferences.IS_SHOW_GUIDE, true);
		boolean is_guide_owl_selector = preferences.getBoolean(AppPreferences.IS_GUIDE_OWL_SELECTOR, true);
		// Guide already seen but owl selector still pending leads to ChoiceBirdActivity; once the
		// selector flag is false the guide flag no longer matters.
		if (!is_show_guide & is_guide_owl_selector) {// 如果不显示向导
			ActivityUtils.redirectActivityAndFinish(this, ChoiceBirdActivity.class);
			overridePendingTransition(0, R.anim.fade_out_alpha);
		} else if (!is_guide_owl_selector) {
			String channel = "";
			try {
				// The UMENG_CHANNEL manifest meta-data picks the next screen; if the package
				// lookup fails the channel stays empty and MainActivity is used.
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			//小米渠道跳转闪屏
			if ("xm".equals(channel)) {
				ActivityUtils.redirectActivityAndFinish(this, CriFlashActivity.class);
			} else {
				ActivityUtils.redirectActivityAndFinish(this, MainActivity.class);
			}
			overridePendingTransition(0, R.anim.fade_out_alpha);
		}
		// Runs in every branch, including after a redirect, because nothing above returns early.
		setupPager();
	}

	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		List<Fragment> list = new ArrayList<Fragment>();
		
		GuidePageFragment tab1 = new GuidePageFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("drawresource", guideImages[0]);
		bundle1.putInt("index", 0);
		tab1.setArguments(bundle1);
		
		GuidePageFragment tab2 = new GuidePageFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("drawresource", guideImages[1]);
		bundle2.putInt("index", 1);
		tab2.setArguments(bundle2);
		
		GuidePageFragment tab3 = new GuidePageFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putInt("drawresource", guideImages[2]);
		bundle3.putInt("index", 2);
		tab3.setArguments(bundle3);
		
		GuidePageFragment tab4 = new GuidePageFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putInt("drawresource", guideImages[3]);
		bundle4.putInt("index", 3);
		tab4.setArguments(bundle4);
		
		list.add(tab1);
		list.add(tab2);
		list.add(tab3);
		list.add(tab4);
		
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
		pager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every page alive, so each fragment's view and
		// handler stay in place while the user swipes.
		pager.setOffscreenPageLimit(3);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	/**
	 * One guide page. It must be created with "drawresource" and "index" arguments, because
	 * onCreateView reads both from there and replaces any values given to the constructor.
	 */
	public static class GuidePageFragment extends Fragment {
		
		// 所属的引导Activity，供Handler和点击监听访问
		CriGuideActivity activity;
		
		int pageIndex;
		
		/**
		 * Line of the title and subtitle tables to show next; GuidePageHandler advances it and
		 * wraps it by the row length.
		 */
		int subtitleIndex = 0;
		
		private ImageView imageView;
		
		private View startButton, contentView, startLayout;
		
		public GuidePageFragment() {
			
		}

		/**
		 * The values set here are replaced by the arguments in onCreateView, so arguments are
		 * still required.
		 */
		public GuidePageFragment(int drawResource, int pageIndex) {
			this.drawResource = drawResource;
			this.pageIndex = pageIndex;
		}

		private int drawResource;
		
		TextView titleView, subtitleView;
		
		@Override
		public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			drawResource = getArguments().getInt("drawresource");
			pageIndex = getArguments().getInt("index");
			activity = (CriGuideActivity) getActivity();
			contentView = inflater.inflate(R.layout.fragment_guide_page, container, false);
			imageView = (ImageView) contentView.findViewById(R.id.img);
			imageView.setImageResource(drawResource);
			subtitleView = (TextView) contentView.findViewById(R.id.tv_sub_title);
			titleView = (TextView) contentView.findViewById(R.id.tv_title);
			subtitleView.setText(activity.guideSubtitles[pageIndex][subtitleIndex]);
			titleView.setText(activity.guideTitles[pageIndex][subtitleIndex]);
			startButton = contentView.findViewById(R.id.btn_start);
			startLayout = contentView.findViewById(R.id.rl_start);
			startAnimation();
			return contentView;
		}

		@Override
		public void onResume() {
			super.onResume();
		}
	
		AnimationDrawable animation;
		
		/**
		 * Created along with the fragment and bound to this page; it reads and writes the page's
		 * fields directly.
		 */
		Handler handler = new GuidePageHandler(this);
		
		public void startAnimation() {
			// Page 3 never assigns animation, so it stays null and GuidePageHandler ignores any
			// message for this page.
			if (pageIndex == 3) {
				startLayout.setVisibility(View.VISIBLE);
				startButton.setOnClickListener(new StartClickListener(this));
			} else {
				animation = (AnimationDrawable) imageView.getDrawable();
				animation.start();
				// Message 0 starts the three-second text cycle.
				handler.sendEmptyMessageDelayed(0, 3000);
				startLayout.setVisibility(View.INVISIBLE);
			}
		}
	
		@Override
		public void onPause() {
			super.onPause();
			// Stops and rewinds to the first frame; the handler's pending message stays queued
			// and, finding the animation stopped, restarts it on the next tick.
			if (animation != null && animation.isRunning()) {
				animation.stop();
				animation.selectDrawable(0);
			}
		}
	
	}

}
