/*
 * Downloads a firmware image from the URL passed in the launching intent, then runs an
 * over-the-air update on the clip by broadcasting start and stop actions and listening for
 * progress broadcasts. Tapping the status text starts UpdateTask. Its background step saves the
 * image to external storage and sets the shared progress field to switchProgress on success or 0
 * on failure. It then has the UI thread broadcast the start action and polls until the receiver
 * reports 100, the clip disconnects, or the receiver is unregistered. The outcome is kept in
 * resultCode and handed back to the caller when the user presses back.
 */
package com.lorbevo.healtheye.ble;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.view.CircleProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@TargetApi(18)
public class OadUpdateActivity extends DisplayParentActivity implements View.OnClickListener{

    public static final String EXTRA_OAD_URL = "OAD_URL";
    public static final String EXTRA_OAD_INFO = "oad_info";
    public static final String EXTRA_OAD_CODE = "oad_code";

    /**
     * These are the values passed to setResult in onBackClick; resultCode starts at RESULT_FAILURE
     * and only the success branch of showResult changes it.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    private static String TAG = "OadUpdateActivity";

    /**
     * Name of the downloaded image inside the package-named folder on external storage; an
     * existing file with this name is replaced on each download.
     */
    public static  String DEFAULT_FILE_NAME = "update.bin";

    private UpdateTask updateTask;
    /**
     * Pairs registration in onCreate with unregistration in onDestroy, and also ends the
     * background wait loop once the receiver has been unregistered.
     */
    private boolean receiverRegistered = false;
    // set when the clip disconnects, which ends the wait for the update's progress
    private volatile boolean clipDisconnected = false;
    /**
     * Toggled by the update button and cleared by showResult when an attempt fails.
     */
    private boolean updating = false;
    private int resultCode = RESULT_FAILURE;

    CircleProgress progressView;
    private Button updateButton;
    private TextView statusText;
    private String firmwareUrl = "";

    /**
     * Shared progress: downloadFirmware sets it to 0 or switchProgress, the receiver overwrites it
     * with the service's percent, and UpdateTask reads it to decide success.
     */
    int progress = 0;
    /**
     * Progress at or above this value means the download finished and the device-side update
     * should begin, e.g. 30 after a good download makes onProgressUpdate broadcast start_oad.
     */
    private int switchProgress = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentLayout(R.layout.ble_activity_oad);

        this.setTitleText("固件升级");
        bindViews();
        if (!receiverRegistered) {
            registerReceiver(progressReceiver, makeProgressFilter());
            receiverRegistered = true;
        }
    }
    private void bindViews() {

        progressView = (CircleProgress) findViewById(R.id.cp_oad);
        progressView.setProgress(0);
        updateButton = (Button) findViewById(R.id.btn_update);
        statusText = (TextView) findViewById(R.id.tv_update);
        updateButton.setOnClickListener(this);
        statusText.setOnClickListener(this);
        firmwareUrl = getIntent().getStringExtra(EXTRA_OAD_URL);
        String info = getIntent().getStringExtra(EXTRA_OAD_INFO);
        if(info!=null) {
            ((TextView) findViewById(R.id.tv_oad_info)).setText(info);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the service to halt any running update when the screen is destroyed.
        sendAction("stop_oad");

        // Unregister the progress broadcast receiver
        if (receiverRegistered) {
            unregisterReceiver(progressReceiver);
            receiverRegistered = false;
        }

    }
    private IntentFilter makeProgressFilter()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("percent_oad");
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        return filter;
    }
    private void sendAction(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // btn_update toggles between start and stop broadcasts; tv_update starts a
        // download-and-update attempt or cancels the one in progress.
        switch (view.getId()){
            case R.id.btn_update:
                if(!updating) {
                    sendAction("start_oad");
                    updateButton.setText("停止更新");
                    updating = true;
                }else{
                    sendAction("stop_oad");
                    updateButton.setText("升级");
                    updating = false;
                }
                break;
            case R.id.tv_update:
                // A running task is cancelled; a finished or absent one is replaced with a new
                // instance, because an AsyncTask instance can execute only once.
                if(updateTask!=null&&updateTask.getStatus()!= AsyncTask.Status.FINISHED){
                    updateTask.cancel(true);
                }else {
                    updateTask = new UpdateTask();
                    updateTask.execute();
                }
                break;
        }

    }

    @Override
    public void onBackClick(View view) {
        if (resultCode == RESULT_SUCCESS) {
            setResult(RESULT_SUCCESS);
        } else {
            setResult(RESULT_FAILURE);
        }
        super.onBackClick(view);
    }

    private class UpdateTask extends AsyncTask<Void,Integer,Boolean>{

        @Override
        protected void onPreExecute() {
            // Cleared at the start of every attempt so that a disconnect from an earlier try does
            // not end this attempt's wait at once.
            clipDisconnected = false;
            statusText.setBackgroundResource(R.drawable.bg_ble_oad_circle_transp);
            statusText.setTextColor(getResources().getColor(R.color.white));
            statusText.setText("正在获取固件升级包...");
            statusText.setClickable(false);
            statusText.setBackgroundColor(Color.TRANSPARENT);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                downloadFirmware(firmwareUrl);
                // downloadFirmware catches its own errors and leaves progress at 0, so a value
                // below the threshold is how a failed download shows up here.
                if (progress < switchProgress) return false;
                Log.e("oad_url",firmwareUrl);
               // Publishes at least once; a value at the threshold makes onProgressUpdate send
               // start_oad on the UI thread.
               do{
                   publishProgress(progress);
               }while(progress<switchProgress);
                // 等待服务回应
               while(progress<100&receiverRegistered&!clipDisconnected){
               Thread.currentThread().sleep(1);
               }

            } catch (Exception e) {
                return false;
            }
            // True only if the reported percent reached 100; leaving the loop because of a
            // disconnect or unregistration returns false.
            return progress >= 100;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(values[0]>=switchProgress){
                sendAction("start_oad");
                statusText.setText("护眼夹升级中...");
            }else {
                progressView.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            showResult(success);
        }

        /**
         * Success records RESULT_SUCCESS for onBackClick; failure turns the status text back into
         * a clickable retry control and clears updating.
         */
        protected void showResult(Boolean success){
            if(success){
                statusText.setTextColor(0xFF5EF1F4);
                statusText.setText("恭喜你，升级成功啦！");
                resultCode = RESULT_SUCCESS;
            }else{
                statusText.setTextColor(0xFFFFFFFF);
                statusText.setBackgroundResource(R.drawable.bg_ble_oad_circle);
                statusText.setText("升级失败点击重试");
                statusText.setClickable(true);
                updating = false;
            }
        }
    }


    /**
     * Copies the response body into a file and reports the outcome only through progress:
     * switchProgress after a full copy, 0 on a bad URL or I/O error.
     */
    private void downloadFirmware(String urlStr){

        OutputStream file = null;
        HttpURLConnection connection;

        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            // The folder is named after the package at the root of external storage; mkdir's
            // result is not checked, so an existing folder is fine.
            String out = Environment.getExternalStorageDirectory() + "/" + getPackageName();

            new File(out).mkdir();
            String out0 = Environment.getExternalStorageDirectory() + "/" + getPackageName()+"/";

            String temp = out0 + DEFAULT_FILE_NAME;
            File destinationFile = new File(temp);
            // Deleting and recreating the file gives each download an empty target.
            if(destinationFile.exists())   {
                destinationFile.delete();
            }
            destinationFile.createNewFile();
                InputStream inputStream = connection.getInputStream();
                file = new FileOutputStream(destinationFile);

            // Copies in 1 KB chunks until read returns -1, flushing after each write.
            byte[] buf = new byte[1024];
            int read;
            do {
                read = inputStream.read(buf);
                if (-1 ==read) break;
                file.write(buf, 0, read);
                file.flush();
            }while(true);

            progress = switchProgress;
            }
            catch (MalformedURLException e) {
            e.printStackTrace();
            progress = 0;
        } catch (IOException e) {
            e.printStackTrace();
            progress = 0;

        }finally {
            // Closes the file in every case, whether or not the copy completed.
            try {
                if(file!=null){
                    file.close();
                }
                System.out.println("success");
            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }
        }

    }
    // 固件更新进度广播接收器
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A percent broadcast without the extra sets progress to 0; a GATT disconnect sets the
            // volatile flag that the background loop polls.
            if (action.equals("percent_oad")) {
                progress = intent.getIntExtra(IBleService.EXTRA_PERCENT_OAD, 0);
            } else if (action.equals(BluetoothLeService.ACTION_GATT_DISCONNECTED)) {
                clipDisconnected = true;
            }
        }
    };
}
