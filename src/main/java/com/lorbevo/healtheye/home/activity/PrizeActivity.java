/*
 * Shows a pull-to-refresh list of prize events from the /user/inform endpoint, each row giving a
 * title and a start-to-end time. Tapping a row opens that event's link. onCreate builds the views
 * and fetches once, and each pull runs the same fetch again. A successful response replaces
 * prizeInfoList and initList builds a new adapter over it. A network error or a non-success result
 * switches to the no-data view.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.view.refreshList.PullToRefreshBase;
import com.lorbevo.android.view.refreshList.PullToRefreshListView;
import com.android.volley.VolleyError;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.http.HttpRequest;
import com.lorbevo.healtheye.base.http.RequestObject;
import com.lorbevo.healtheye.home.model.PrizeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrizeActivity extends CriBaseActivity implements AdapterView.OnItemClickListener {

    private View divideView;
    private TextView tv_nodata;
    private PullToRefreshListView mPullRefreshListView;
    private PrizeAdapter mAdapter;
    /**
     * Replaced rather than appended to on each successful fetch; onItemClick reads the links from
     * it.
     */
    List<PrizeInfo> prizeInfoList = new ArrayList<PrizeInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_prize);
        setTitle("有奖活动");
        setupView();
        PrizeUpdate();
    }

    private void setupView() {


        divideView = findViewById(R.id.v_divider);

        /**************init list***************/
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.prize_list);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
    }

    /**
     * Runs after each successful fetch. It undoes NodataInit's visibility change and puts a new
     * PrizeAdapter over the current prizeInfoList. It also sets the refresh and click listeners
     * again.
     */
    final void initList() {

        tv_nodata.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Current date and time, abbreviated, shown as the last-updated label in the pull
                // header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                PrizeUpdate();
            }
        });
        mAdapter = new PrizeAdapter(prizeInfoList);
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnItemClickListener(this);

    }

    /**
     * Hides the list and divider and shows the empty-state text; used for both network errors and
     * non-success results.
     */
    final void NodataInit() {
        tv_nodata.setVisibility(View.VISIBLE);
        mPullRefreshListView.setVisibility(View.GONE);
        divideView.setVisibility(View.GONE);
    }


    /**
     * Binds each PrizeInfo to a row of title and time range; the list it holds is the one passed
     * in when initList ran.
     */
    public class PrizeAdapter extends BaseAdapter {

        public PrizeAdapter(List<PrizeInfo> data)
        {
            this.data = data;
        }
        private List<PrizeInfo> data;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }



        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView title;
            TextView time;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates item_prize only when no recycled view is given. The two TextViews are
            // cached in a ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_prize, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_prize_title);
                holder.time = (TextView) convertView.findViewById(R.id.tv_prize_time);
                convertView.setTag(holder);
            } else  {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is set only from non-null fields; with start A and end B the time row reads
            // "A～B".
            if(data.get(position).getInformTitle()!=null)
            holder.title.setText(data.get(position).getInformTitle());
           if (data.get(position).getInformStaTime()!=null&&data.get(position).getInformEndTime()!=null) {
               holder.time.setText(data.get(position).getInformStaTime()+"～"+data.get(position).getInformEndTime());
            }

            return convertView;
        }
    }
    /**
     * Both callbacks first call onRefreshComplete, so the pull header resets whether or not the
     * request succeeds.
     */
    private void PrizeUpdate() {
        RequestObject requestObject = new RequestObject("/user/inform");

        HttpRequest<List<PrizeInfo>> request = new HttpRequest(requestObject,
                new HttpRequest.OnHttpListener<List<PrizeInfo>>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mPullRefreshListView.onRefreshComplete();
                        ActivityUtils.showToast(mContext, "网络异常");
                        NodataInit();
                    }

                    @Override
                    public Type getType() {
                        return new TypeToken<List<PrizeInfo>>() {
                        }.getType();
                    }

                    @Override
                    public void onDecodeResponse(int result, String msg, int afterResult, List<PrizeInfo> data) {
                        mPullRefreshListView.onRefreshComplete();

                        // A result of 1 with an empty list still goes to initList and shows an
                        // empty list. A result of 1 with null data shows the no-data view and a
                        // toast.
                        if (result == 1 && data != null) {
                            prizeInfoList = data;
                            initList();
                        } else {
                            NodataInit();
                            ActivityUtils.showToast(mContext, "请稍后再试");
                        }


                    }
                });
        NetworkHandler.getInstance(mContext).addToRequestQueue(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent= new Intent();
        // Subtracts one from the clicked position to index prizeInfoList, so the first prize is
        // expected at position 1.
        intent.setData(Uri.parse(prizeInfoList.get(position-1).getInformLink()));
        // Opens the link with a generic VIEW action; NEW_TASK lets the handling app start in its
        // own task.
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Sleeps two seconds off the main thread and returns no data. It then notifies the adapter and
     * ends the refresh animation on the main thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Call onRefreshComplete when the list has been refreshed.
            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
