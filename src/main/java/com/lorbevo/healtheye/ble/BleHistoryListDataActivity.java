/*
 * Lists the BLE history records passed in the intent, one row per BleData. Each row shows the
 * total, weary-eye and near durations in minutes, plus how that time splits into low, middle and
 * high light. The list arrives in onCreate as a serializable extra under "blelistdata"; if it is
 * missing, a toast is shown and no adapter is set. HistoryAdapter reads dataList directly and
 * enlarges each number with spans sized through DimenUtils.dip2px.
 */
package com.lorbevo.healtheye.ble;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ble.model.BleData;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙历史详细数据列表
 *
 */

public class BleHistoryListDataActivity extends DisplayParentActivity {

    private ListView listView;
    private HistoryAdapter adapter;
    /**
     * Replaced in onCreate by the intent extra, which may be null, so this empty list does not
     * survive to showHistoryList.
     */
    private List<BleData> dataList = new ArrayList<BleData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.ble_activity_history_list);
        setTitleText("详细数据");

        dataList = (ArrayList<BleData>)getIntent().getSerializableExtra("blelistdata");

        showHistoryList();
    }

    private void showHistoryList(){

        // Only a null list counts as no data; an empty list still gets an adapter and shows an
        // empty ListView.
        if(dataList == null){
            ActivityUtils.showToast(context,"暂无数据");
        }else{
            listView = (ListView)findViewById(R.id.listView);
            adapter = new HistoryAdapter();
            listView.setAdapter(adapter);
        }
    }


    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {

            // Positions double as ids, since rows carry no id of their own.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;

            // A newly inflated row gets a new holder, which is attached with setTag near the end
            // of this method, so a recycled row can read it back in the else branch.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ble_history_item, null);
                holder = new ViewHolder();

                holder.totalTimeView = (TextView)view.findViewById(R.id.tv_total_time);
                holder.fatigueTimeView = (TextView)view.findViewById(R.id.tv_fatigued_time);
                holder.nearTimeView = (TextView)view.findViewById(R.id.tv_near_time);
                holder.lightTimeView = (TextView)view.findViewById(R.id.tv_light_time);


            } else {
                holder = (ViewHolder) view.getTag();
            }

            int totalTime = dataList.get(i).getTotalTime();
            int wearyEye = dataList.get(i).getWearyEye();
            int lowLight = dataList.get(i).getLowLight();
            int highLight = dataList.get(i).getHighLight();
            int nearDuration = dataList.get(i).getNearDuration();

            // Middle light is whatever is left of the total after low and high light. For example,
            // total 60, low 10 and high 5 give 45. Nothing clamps the result, so it can be
            // negative.
            int midLight = totalTime - lowLight - highLight;

            // The size span runs from 0 to length minus 2, so it covers only the digits and leaves
            // the two-character minutes suffix unstyled. For example, "60分钟" has length 4, and the
            // span covers 0 to 2.
            SpannableString activityTime = new SpannableString(totalTime + "分钟");
            activityTime.setSpan(new AbsoluteSizeSpan((int)DimenUtils.dip2px(context, 22)),
                    0, activityTime.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.totalTimeView.setText(activityTime);

            SpannableString fatigueTime = new SpannableString(wearyEye + "分钟");
            fatigueTime.setSpan(new AbsoluteSizeSpan((int)DimenUtils.dip2px(context, 22)),
                    0, fatigueTime.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.fatigueTimeView.setText(fatigueTime);

            SpannableString nearTime = new SpannableString(nearDuration + "分钟");
            nearTime.setSpan(new AbsoluteSizeSpan((int)DimenUtils.dip2px(context, 22)),
                    0, nearTime.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.nearTimeView.setText(nearTime);

            // One color literal is used for all three light figures.
            int color = 0xFF00B452;
            SpannableString lightTime = new SpannableString("处于昏暗" + lowLight + "分钟，适宜" + midLight + "分钟，过亮" + highLight + "分钟");
            // The offsets follow the fixed text: the prefix before the first number is 4
            // characters and each piece between numbers is 5. Digit widths come from the string
            // form, so a minus sign counts. For low 10, middle 45 and high 5, the spans are 4 to
            // 6, 11 to 13 and 18 to 19.
            int index1 = 4;
            int index2 = index1 + ("" + lowLight).length();
            int index3 = index2 + 5;
            int index4 = index3 + ("" + midLight).length();
            int index5 = index4 + 5;
            int index6 = index5 + ("" + highLight).length();

            lightTime.setSpan(new AbsoluteSizeSpan((int)DimenUtils.dip2px(context, 22)),
                    index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lightTime.setSpan(new ForegroundColorSpan(color),
                    index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lightTime.setSpan(new AbsoluteSizeSpan((int)DimenUtils.dip2px(context, 22)),
                    index3, index4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lightTime.setSpan(new ForegroundColorSpan(color),
                    index3, index4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lightTime.setSpan(new AbsoluteSizeSpan((int)DimenUtils.dip2px(context, 22)),
                    index5, index6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lightTime.setSpan(new ForegroundColorSpan(color),
                    index5, index6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.lightTimeView.setText(lightTime);

            // The tag is set on every call, recycled rows included, which stores the same holder
            // again.
            view.setTag(holder);
            return view;
        }

        private class ViewHolder{

            TextView totalTimeView;
            TextView fatigueTimeView;
            TextView nearTimeView;
            TextView lightTimeView;

        }

    }

}
