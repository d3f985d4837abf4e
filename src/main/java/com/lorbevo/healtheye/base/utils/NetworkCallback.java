/*
 * Single-method callback that hands a NetworkManager.NetworkType result to its implementer.
 */
package com.lorbevo.healtheye.base.utils;

public interface NetworkCallback {
    void onResult(NetworkManager.NetworkType networkType);
}
