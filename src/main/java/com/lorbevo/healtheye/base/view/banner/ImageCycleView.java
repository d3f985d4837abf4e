/*
 * Shows a self-advancing image banner with one indicator dot per image. setImageResources builds
 * the dots, hands the items to a pager adapter that loads images through the caller's listener,
 * and starts a 3-second countdown. Each countdown runs AutoScrollTask, which moves the pager. When
 * the pager settles, the countdown is posted again, and touching the pager cancels it until the
 * finger lifts. Selecting a real page lights its dot.
 */
package com.lorbevo.healtheye.base.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbevo.healtheye.R;

import java.util.ArrayList;

/**
 * 图片轮播视图
 */
public class ImageCycleView extends LinearLayout {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 图片轮播视图
     */
    CycleViewPager pager = null;

    /**
     * 滚动图片视图适配器
     */
    private BannerPagerAdapter adapter;
    /**
     * 图片滚动当前图片下标
     */
    int currentPage = 1;

    /**
     * 当前创建的指示点
     */
    private ImageView currentDot = null;
    /**
     * 页面指示视图
     */
    private ViewGroup dotContainer;
    /**
     * 封装的圆点
     */
    ImageView[] dots = null;

    /**
     * 滚动定时器
     */
    private Handler handler = new Handler();
    /**
     * 自动滚动任务
     */
    private Runnable autoScrollTask = new AutoScrollTask(this);
    /**
     * 密度
     */
    private float density;

    /**
     * 微件构建
     *
     * @param context Context
     */
    public ImageCycleView(Context context) {
        this(context, null);
    }


    /**
     * 微件构建
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // Inflating into this view must come before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        // The layout must hold a CycleViewPager with this id, or the cast fails.
        pager = (CycleViewPager) findViewById(R.id.pager_banner);
        //监听页面切换
        pager.setOnPageChangeListener(new PageChangeHandler());
        // 捕捉触摸事件
        // 触摸的时候轮播停止，结束的时候又开始自动轮播
        pager.setOnTouchListener(new PauseOnTouchListener(this));
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * Calling again rebuilds the dots and the adapter from scratch; an empty list yields no dots
     * and a wrapper count of 0.
     */
    public void setImageResources(ArrayList<BannerItem> views, final OnBannerClickListener listener) {
        dotContainer.removeAllViews();
        // 将点点加入到ViewGroup中
        final int count = views.size();
        dots = new ImageView[count];
        for (int i = 0; i < count; i++) {
            currentDot = new ImageView(context);
            int height = (int) (density * 20 + 0.5f);
            int width = (int) (density * 5 + 0.5f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // Margins are raw pixels, not scaled by density.
            params.setMargins(3, 0, 3, 0);
            currentDot.setLayoutParams(params);
            dots[i] = currentDot;
            if (i == 0) {
                //默认选中第一张图片
                dots[i].setBackgroundResource(R.drawable.icon_point_pre);
            } else {
                dots[i].setBackgroundResource(R.drawable.icon_point);
            }
            dotContainer.addView(dots[i]);
        }
        adapter = new BannerPagerAdapter(context, views, listener);
        // The pager wraps this adapter with placeholders and selects position 1, the first image.
        pager.setAdapter(adapter);
        scheduleAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        scheduleAutoScroll();
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        cancelAutoScroll();
    }

    /**
     * 计划自动滚动
     */
    final void scheduleAutoScroll() {
        // Clearing first keeps at most one task pending, however often this is called.
        cancelAutoScroll();
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * 取消自动滚动
     */
    final void cancelAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * 当页面切换的时候让点点按照新的位置显示
     */
    private final class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
            //滚动停止后再开启自动化滚动
            if (position == ViewPager.SCROLL_STATE_IDLE) {
                // Each settle, including one after an automatic move, re-posts the task, which is
                // what keeps the banner cycling.
                scheduleAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Placeholder positions are skipped; the pager then jumps to the real page they
            // mirror, which selects it again.
            if (arg0 == 0 || arg0 == dots.length + 1) {
                return;
            }
            currentPage = arg0;
            // Wrapper position 2 is the second image, so dot index 1.
            int index = arg0 - 1;
            //当页面切换的时候让点点按照新的位置显示
            dots[index].setBackgroundResource(R.drawable.icon_point_pre);
            //恢复白色点
            for (int i = 0; i < dots.length; i++) {
                if (index != i) {
                    dots[i].setBackgroundResource(R.drawable.icon_point);
                }
            }
        }

    }

    /**
     * 内部类，轮播接口
     */
    class BannerPagerAdapter extends PagerAdapter {

        ArrayList<BannerItem> items = new ArrayList<>();
        OnBannerClickListener listener;
        /**
         * Views removed by destroyItem, handed out again before new ones are made.
         */
        private ArrayList<ImageView> recycledViews;
        private Context context;

        public BannerPagerAdapter(Context context, ArrayList<BannerItem> itemString, final OnBannerClickListener listener) {
            this.context = context;
            this.items = itemString;
            this.listener = listener;
            this.recycledViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Real image count; the wrapper adds the two placeholders.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its image view itself.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is already the real index, mapped by the looping wrapper.
            String url = items.get(position).getImageUrl();
            final ImageView img;
            if (recycledViews.isEmpty()) {
                img = new ImageView(context);
                img.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                img = this.recycledViews.remove(0);
            }
            //设置图片点击监听
            img.setOnClickListener(new ItemClickHandler(this, position));
            img.setTag(url);
            container.addView(img);
            //设置图片视图地址
            listener.loadImage(url, img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final ImageView view = (ImageView) object;
            container.removeView(view);

            // The removed view goes to the pool for the next instantiateItem.
            recycledViews.add(view);
        }

    }

    /**
     * Callbacks supplied by the banner's user for clicks and image loading.
     */
    public interface OnBannerClickListener {

        /**
         * The position is the real item index, not the pager position.
         */
        void onItemClick(BannerItem poster, int position, View v);

        /**
         * Called with the item's image address despite the parameter name.
         */
        void loadImage(String linkUrl, ImageView v);

    }





}
