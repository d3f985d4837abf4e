package com.lorbevo.healtheye.ble;

/**
 * 固件升级（OAD）服务的约定：它收到 "start_oad"/"stop_oad" 广播开始或停止升级，
 * 以 "percent_oad" 广播报告进度，进度（0..100）放在 EXTRA_PERCENT_OAD 里
 */
public interface IBleService {
    String EXTRA_PERCENT_OAD = "percent";
}
