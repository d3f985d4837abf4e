/*
 * Blue-light filter onboarding screen. A ViewPager pages through three GuidePageFragment pages,
 * then an XiaomiGuideFragment page on certain model names, then a LastGuideFragment page with a
 * settings button, while a CirclePageIndicator tracks the position. Each GuidePageFragment reads
 * an "index" argument that selects matching entries from its parallel image and text arrays. That
 * index must stay within those arrays.
 */
package com.lorbevo.healtheye.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayFragmentActivity;
import com.lorbevo.android.fragment.FragmentPagerAdapter;
import com.lorbevo.android.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：蓝光过滤引导
 */
public class FilterGuideActivity extends DisplayFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("蓝光过滤");
        addContentLayout(R.layout.home_activity_filter_guide);
        initViews();
    }

    private void initViews(){
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The order of the adds is the page order: the three numbered pages, the optional extra
        // page, then the last page.
        List<Fragment> list = new ArrayList<>();
        GuidePageFragment f1 = new GuidePageFragment();
        // The "index" value picks the entry from GuidePageFragment's images and texts arrays, so
        // 0, 1 and 2 are the only valid values.
        Bundle b1 = new Bundle();
        b1.putInt("index",0);
        f1.setArguments(b1);
        GuidePageFragment f2 = new GuidePageFragment();
        Bundle b2 = new Bundle();
        b2.putInt("index",1);
        f2.setArguments(b2);
        GuidePageFragment f3 = new GuidePageFragment();
        Bundle b3 = new Bundle();
        b3.putInt("index",2);
        f3.setArguments(b3);
        list.add(f1);
        list.add(f2);
        list.add(f3);
        String os = Build.MODEL.trim();
        // The prefix match is case-sensitive (MI, HM or Redmi); on a match the pager has five
        // pages instead of four.
        if(os != null && (os.startsWith("MI") || os.startsWith("HM") || os.startsWith("Redmi"))){
            list.add(new XiaomiGuideFragment());
        }
        list.add(new LastGuideFragment());
        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side of the current one; for example, from page 0 of
        // five, pages 1 to 3 stay created and page 4 is built when the user approaches it.
        viewPager.setOffscreenPageLimit(3);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * One of the three numbered guide pages. Its page index comes from the "index" argument and
     * chooses both the image and the title.
     */
    public static class GuidePageFragment extends Fragment {
        /**
         * 当前的页码
         */
        private int pageIndex;
        /**
         * Parallel to texts: entry i of each array belongs to page i, so both arrays must keep the
         * same length and order.
         */
        private int[] images = {R.drawable.home_ic_filter_guide1,R.drawable.home_ic_filter_guide2,R.drawable.home_ic_filter_guide3};
        private String[] texts = {"蓝光，无处不在的隐身杀手","疲劳、近视、失眠都是蓝光惹的祸","蓝光过滤\n眼睛舒服玩不累"};

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // getArguments returns null when no arguments were set, so this fragment must be
            // created with a Bundle as initViews does; a missing "index" key yields 0.
            pageIndex = bundle.getInt("index");
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
            View view = inflater.inflate(R.layout.home_fragment_filter_guide1,container,false);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
            tv_title.setText(texts[pageIndex]);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setImageResource(images[pageIndex]);
            return view;
        }
    }

    /**
     * Final page: it reuses the keep-resident layout and gives its settings button a
     * LastGuideClickListener built with this fragment.
     */
    public static class LastGuideFragment extends Fragment {
        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
            View view = inflater.inflate(R.layout.home_fragment_filter_guide2,container,false);
            View settingButton = view.findViewById(R.id.btn_setting);
            settingButton.setOnClickListener(new LastGuideClickListener(this));
            return view;
        }
    }

    /**
     * Extra page that initViews adds only for matching model names; it inflates a static layout
     * and attaches no listeners.
     */
    public static class XiaomiGuideFragment extends Fragment {
        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
            View view = inflater.inflate(R.layout.home_fragment_filter_guide3,container,false);
            return view;
        }
    }
}
