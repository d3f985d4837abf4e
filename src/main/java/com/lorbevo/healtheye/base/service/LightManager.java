package com.lorbevo.healtheye.base.service;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.lorbevo.healtheye.base.view.TransparentView;

/**
 * Dims a system overlay according to the ambient light sensor. Overlay changes and fades are
 * queued on a handler bound to the main looper, so they run on the main thread whatever thread
 * calls in.
 */
public class LightManager implements SensorEventListener {
    public static final String KEY_TYPE = "type";
    public static final String KEY_VALUE = "value";
    public static final String KEY_STATE = "state";
    public static final String ACTION_CHANGE_SEEKBAR =
            "com.lorbevo.healtheye.action.changeseekbar";
    private static final int MSG_SET_COLOR = 0;
    private static final int MSG_SHOW_OVERLAY = 1;
    private static final int MSG_HIDE_OVERLAY = 2;
    private static final int MSG_BROADCAST_COLOR = 3;
    private static final int MSG_FADE_OVERLAY = 4;
    int currentType;
    boolean animating = false;
    private float currentAlpha = 0.0f;
    private Context context;
    private TransparentView overlayView = null;
    private WindowManager windowManager;
    private LightHandler handler;
    private Sensor lightSensor;
    private boolean firstEvent = true;
    private int lastState = -1;
    private boolean enabled = false;

    public LightManager(Context context) {
        this.context = context;
        currentType = -1;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.handler = new LightHandler(context.getMainLooper());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_LIGHT:
                // Readings are ignored while a fade is running or while no overlay is shown.
                if (!animating && overlayView != null) {
                    processSensorEvent(event);
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void processSensorEvent(SensorEvent event) {
        float alpha = -1.0f;
        float[] values = event.values;
        int state = -1;

        // Lux bands map to target alpha: under 10 gives 0.66, 10 to 400 gives 0.42, 400 to 10000
        // gives 0.2, and 10000 or more gives 0.05. Each band is skipped when the current alpha
        // already sits near its target. Example: 50 lux at alpha 0.66 fades to 0.42; 50 lux at
        // alpha 0.45 changes nothing.
        if (values[0] < 10 && currentAlpha <= 0.5) {
            state = 0;
            alpha = 0.66f;
        } else if (values[0] >= 10 && values[0] < 400 && (currentAlpha <= 0.3 || currentAlpha > 0.5)) {
            state = 1;
            alpha = 0.42f;
        } else if (values[0] >= 400 && values[0] < 10000 && (currentAlpha <= 0.15 || currentAlpha > 0.4)) {
            state = 2;
            alpha = 0.2f;
        } else if (values[0] >= 10000 && currentAlpha > 0.15) {
            state = 3;
            alpha = 0.05f;
        }

        // Alpha stays -1 when no band applies, so nothing is queued.
        if (alpha > 0 && state != lastState) {
            // A newer qualifying reading replaces the pending fade and restarts the 3 s delay, so
            // only the last band reached within that time is applied.
            handler.removeMessages(MSG_FADE_OVERLAY);
            Message msg = handler.obtainMessage(MSG_FADE_OVERLAY);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_STATE, state);
            bundle.putFloat(KEY_VALUE, alpha);
            msg.setData(bundle);
            // The first reading after enabling fades at once, with no delay.
            if (firstEvent) {
                firstEvent = false;
                handler.sendMessage(msg);
            } else {
                handler.sendMessageDelayed(msg, 3000);
            }
        }
    }

    private void fadeOverlay(float alphaTo) {
        animating = true;
        float alphaFrom = currentAlpha;
        // Animates 0 to 1 linearly over 2000 ms; the update listener maps that fraction onto
        // alphaFrom to alphaTo. While animating is true, sensor readings are dropped.
        ValueAnimator brightnessAnimator = ValueAnimator.ofFloat(0f, 1f);
        brightnessAnimator.setDuration(2000);
        brightnessAnimator.setInterpolator(new LinearInterpolator());
        brightnessAnimator.addUpdateListener(new BrightnessAnimatorListener(this, alphaFrom, alphaTo));
        brightnessAnimator.addListener(new AnimationEndListener(this));
        brightnessAnimator.start();
    }

    public void showOverlay() {
        handler.sendEmptyMessage(MSG_SHOW_OVERLAY);
    }

    public void hideOverlay() {
        handler.sendEmptyMessage(MSG_HIDE_OVERLAY);
    }

    private void addOverlayView() {
        // Only one overlay is ever added; repeated show requests do nothing.
        if (overlayView == null) {
            overlayView = new TransparentView(context);

            // A system overlay window covering the whole screen; this window type never takes
            // input focus.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams
                    (WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            params.setTitle("SystemServiceView");

            windowManager.addView(overlayView, params);
        }
    }

    private void removeOverlayView() {
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    public void setOverlayColor(int type, float alpha) {
        postMessage(MSG_SET_COLOR, 0, type, alpha);
    }

    final void postMessage(int what, long delay, int type, float value) {
        Message msg = handler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putFloat(KEY_VALUE, value);
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, delay);
    }

    private void applyColor(int seekbarID, float value) {
        // Type -1 means no color has been chosen. currentAlpha follows what is actually applied,
        // so the sensor bands compare against the visible overlay.
        if (overlayView != null && seekbarID != -1) {
            currentAlpha = value;
            overlayView.setColor(seekbarID, value);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // Clearing lastState and firstEvent makes the first reading after re-enabling fade at
            // once, even into the band used before.
            lastState = -1;
            firstEvent = true;
            registerSensor(context);
        } else {
            unregisterSensor(context);
        }
    }

    private void registerSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (lightSensor == null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Removes this listener from every sensor, not just the light sensor.
        sensorManager.unregisterListener(this);
    }

    private class LightHandler extends Handler {
        public LightHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int seekbarID;
            float value;
            switch (msg.what) {
                case MSG_SET_COLOR:
                    seekbarID = msg.getData().getInt(LightManager.KEY_TYPE);
                    currentType = seekbarID;
                    value = msg.getData().getFloat(LightManager.KEY_VALUE);
                    applyColor(currentType, value);
                    break;
                case MSG_SHOW_OVERLAY:
                    addOverlayView();
                    break;
                case MSG_HIDE_OVERLAY:
                    removeOverlayView();
                    break;
                case MSG_BROADCAST_COLOR:
                    seekbarID = msg.getData().getInt(LightManager.KEY_TYPE);
                    currentType = seekbarID;
                    value = msg.getData().getFloat(LightManager.KEY_VALUE);
                    Intent i = new Intent(LightManager.ACTION_CHANGE_SEEKBAR);
                    Bundle bundle = new Bundle();
                    bundle.putInt(LightManager.KEY_TYPE, seekbarID);
                    bundle.putFloat(LightManager.KEY_VALUE, value);
                    i.putExtras(bundle);
                    context.sendBroadcast(i);
                    applyColor(currentType, value);
                    break;
                case MSG_FADE_OVERLAY:
                    int state = msg.getData().getInt(LightManager.KEY_STATE);
                    // lastState changes only when the fade starts, not when it is queued.
                    lastState = state;
                    value = msg.getData().getFloat(LightManager.KEY_VALUE);
                    fadeOverlay(value);
                    break;
            }
        }
    }
}
