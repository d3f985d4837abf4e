package com.lorbevo.healtheye.service;

import android.app.Activity;

import com.lorbevo.healtheye.base.service.EyeServiceManager;

/**
 * 蓝光过滤服务的客户端：绑定护眼服务并设置滤镜
 */
public class BlueLightController {

    /**
     * 绑定凭证，界面销毁时交给unbind
     */
    public static class BlueLightConnection {
        final EyeServiceManager.BindingToken token;

        BlueLightConnection(EyeServiceManager.BindingToken token) {
            this.token = token;
        }
    }

    public static BlueLightConnection bind(Activity activity) {
        return new BlueLightConnection(EyeServiceManager.bindActivity(activity));
    }

    public static void unbind(BlueLightConnection connection) {
        EyeServiceManager.unbind(connection.token);
    }

    /**
     * level 0为灰黑色，1为黄绿色；value为滑块值/100。服务按滑块值/80计强度，换算后遮罩浓度不变
     */
    public static void applyFilter(int level, float value) {
        EyeServiceManager.setIntensity(level == 1 ? 0xF4AC21 : 0x341B12, value * 100 / 80);
    }
}
