/*
 * Callback that NetworkManager's receiver calls with each computed NetState.
 */
package com.lorbevo.healtheye.common.network;

public interface OnNetStateListener {
	void onNetStateChange(NetworkManager.NetState state);
}
