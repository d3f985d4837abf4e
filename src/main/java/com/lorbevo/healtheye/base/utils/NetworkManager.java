/*
 * Reports whether the device is on Wi-Fi, mobile data, or neither, and pushes changes to
 * registered NetworkCallback listeners. A single shared instance holds a context, the listener
 * list, and a connectivity BroadcastReceiver. That receiver is registered when the first listener
 * is added and unregistered once the list is empty. On each CONNECTIVITY_ACTION broadcast, the
 * receiver works out the network type and calls onResult on every listener. getCurrentNetworkType
 * gives the same answer on demand.
 */
package com.lorbevo.healtheye.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络连接管理类
 *
 */
public class NetworkManager {
	
	/**
	 * Created once. The context passed to the first getInstance call is kept, and the arguments of
	 * later calls are ignored.
	 */
	private static NetworkManager instance = null;
	
	private Context context;
	private List<NetworkCallback> listeners;
	private NetworkConnectionChangeReceiver receiver;
	/**
	 * 网络连接类型
	 *
	 */
	public static enum NetworkType{
		MOBILE(0), WIFI(1), UNCONNECT(2);
		public int code;
		NetworkType(int code){
			this.code = code;
		}
		/**
		 * Unknown codes fall back to UNCONNECT.
		 */
		public static NetworkType fromCode(int code){
			for(NetworkType ft : values()){
				if (ft.code == code) {
					return ft;
				}
			}
			return UNCONNECT;
		}
	}
	
	private NetworkManager(Context context){
		this.context = context;
		listeners = new ArrayList<NetworkCallback>();
	}
	
	public static synchronized NetworkManager getInstance(Context context){
		if (instance == null) {
			instance = new NetworkManager(context);
		}
		return instance;
	}
	
	public void addListener(NetworkCallback callback){
		// The receiver is registered lazily, once, on the first addListener call.
		if (receiver == null) {
			receiver = new NetworkConnectionChangeReceiver();
			IntentFilter mItentFilter = new IntentFilter();
			mItentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, mItentFilter);
		}
		if (listeners != null) {
			// The list accepts duplicates, so a callback added twice is notified twice and needs
			// two removeListener calls.
			listeners.add(callback);
		}
	}
	
	public void removeListener(NetworkCallback callback){
		if (listeners != null) {
			listeners.remove(callback);
		}
		// Unregistering only when the last listener leaves keeps a single registration shared by
		// all listeners.
		if ((listeners == null || listeners.isEmpty()) && receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * 获取当前网络连接类型
	 * 
	 * @return 当前网络连接类型
	 */
	public NetworkType getCurrentNetworkType() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mmobileNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo mwifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	
		NetworkType type = NetworkType.UNCONNECT;
		// Wi-Fi wins when both networks are connected, and a null NetworkInfo counts as not
		// connected.
		if (mwifiNetInfo != null && mwifiNetInfo.isConnected()) {
			type = NetworkType.WIFI;
		} else if (mmobileNetInfo != null && mmobileNetInfo.isConnected()) {
			type = NetworkType.MOBILE;
		}
		return type;
	}
	
	public class NetworkConnectionChangeReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
				ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mmobileNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo mwifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				
				NetworkType type = NetworkType.UNCONNECT;
				// These nested branches reach the same result as getCurrentNetworkType: Wi-Fi if
				// connected, otherwise mobile if connected, otherwise UNCONNECT.
				if (mmobileNetInfo == null) {
					if (mwifiNetInfo != null) {
						if( mwifiNetInfo.isConnected()){
							type = NetworkType.WIFI;
						}else{
							type = NetworkType.UNCONNECT;
						}
					}else {
						type = NetworkType.UNCONNECT;
					}
				}else {
					if (mwifiNetInfo == null) {
						if (mmobileNetInfo.isConnected()) {
							type = NetworkType.MOBILE;
						}else {
							type = NetworkType.UNCONNECT;
						}
					}else {
						if (mmobileNetInfo.isConnected() || mwifiNetInfo.isConnected()) {
							if (mwifiNetInfo.isConnected()) {
								type = NetworkType.WIFI;
							}else {
								type = NetworkType.MOBILE;
							}
						}else {
							type = NetworkType.UNCONNECT;
						}
					}
				}
				
				if(listeners != null)
					for(NetworkCallback callback : new ArrayList<NetworkCallback>(listeners)){
						callback.onResult(type);
					}
			}
		}
		
	}
}
