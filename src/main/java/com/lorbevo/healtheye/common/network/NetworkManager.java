/*
 * Reports the device's connectivity as a NetState, either on demand through getState or pushed to
 * listeners on each CONNECTIVITY_ACTION broadcast. One process-wide instance keeps the first
 * Context it receives. registerBroadcast registers a single receiver on first use and adds
 * listeners; unregisterBroadcast removes them and unregisters the receiver once none remain. Both
 * paths rank WIFI above MOBILE and fall back to UNCONNECT.
 */
package com.lorbevo.healtheye.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {

	/** 网络环境的枚举类型 */
	public enum NetState {
		/** 3g/2g 网络 */
		MOBILE(0),
		/** wifi网络 */
		WIFI(1),
		/** 没有网络 */
		UNCONNECT(2);

		public int value;

		private NetState(int value) {
			this.value = value;
		}

		/**
		 * Looks a state up by its number; an unknown value, such as 5, yields UNCONNECT instead of
		 * throwing.
		 */
		public static NetState valueOf(int value) {
			for (NetState state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			
			return UNCONNECT;
		}
	}
	
	private static NetworkManager manager;
	
	private Context context;

	private NetworkConnectionChangeReceiver mNetworkBroadcastReceiver;
	
	private List<OnNetStateListener> mListeners;

	private NetworkManager(Context context) {
		this.context = context;
		this.mListeners = new ArrayList<OnNetStateListener>();
	}

	/**
	 * 获取NetworkManager实例
	 * 
	 * @param context
	 * @return NetworkManager
	 */
	public synchronized static NetworkManager getInstance(Context context) {
		if (manager == null) {
			// Only the first caller's Context is kept; later calls return this instance whatever
			// Context they pass.
			manager = new NetworkManager(context);
		}

		return manager;
	}
	
	public void registerBroadcast(OnNetStateListener listener) {
		if (mNetworkBroadcastReceiver == null) {
			mNetworkBroadcastReceiver = new NetworkConnectionChangeReceiver();

			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(mNetworkBroadcastReceiver, mFilter);
		}
		if (mListeners != null) {
			// Duplicates are not checked, so a listener added twice is notified twice and needs
			// two unregister calls.
			mListeners.add(listener);
		}
	}
	
	public void unregisterBroadcast(OnNetStateListener listener) {
		if (mListeners != null) {
			mListeners.remove(listener);
		}
		// The receiver goes away only with the last listener, and clearing the field lets the next
		// registerBroadcast register a new one.
		if ((mListeners == null || mListeners.isEmpty()) && mNetworkBroadcastReceiver != null) {
			context.unregisterReceiver(mNetworkBroadcastReceiver);
			mNetworkBroadcastReceiver = null;
		} 
	}

	/**
	 * 获取网络的连接状态
	 * 
	 * @return NetState
	 */
	public NetState getState() {
		NetState netState = NetState.UNCONNECT;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// WIFI is checked first, so with both connected the result is WIFI; any exception
			// leaves UNCONNECT.
			if (wifiInfo != null && wifiInfo.isConnected()) {
				netState = NetState.WIFI;
			} else if (netInfo != null && netInfo.isConnected()) {
				netState = NetState.MOBILE;
			} 
		} catch (Exception e) {
			// 获取失败时按没有网络处理
		}

		return netState;
	}
	
	/**
	 * Inner class so onReceive can read the outer mListeners.
	 */
	public class NetworkConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { 
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					
					NetState state = NetState.UNCONNECT;
					// The branches cover each null/non-null pair; with both present, connected
					// wifi wins, then connected mobile gives MOBILE.
					if (mobile == null && wifi != null) {//只有wifi网络
						if (wifi.isConnected()) {
							state = NetState.WIFI;
						} else {
							state = NetState.UNCONNECT;
						}
					} else if (mobile == null && wifi == null){//没有任何网络
						state = NetState.UNCONNECT;
					} else if (mobile != null && wifi == null) {//有数据网络，没有wifi网络
						if (mobile.isConnected()) {
							state = NetState.MOBILE;
						} else {
							state = NetState.UNCONNECT;
						}
					} else {//两种网络均有
						if (!mobile.isConnected() && !wifi.isConnected()) {
							state = NetState.UNCONNECT;
						} else if (!wifi.isConnected()) {//有数据流量
							state = NetState.MOBILE;
						} else {
							state = NetState.WIFI;
						}
					}
					
					if (mListeners != null) {
						for (OnNetStateListener listener : mListeners) {
							// Listeners are called on every connectivity broadcast, even when the
							// state matches the previous one.
							listener.onNetStateChange(state);
						}
					}
				}
			} catch (Exception e) {
				// 忽略网络状态获取时的异常
			}
		}
	}
}
