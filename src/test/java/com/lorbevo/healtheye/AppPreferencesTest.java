package com.lorbevo.healtheye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.base.model.CustomEvent;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void storedBeansComeBack() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserInfo(GsonUtil.fromJson("{\"id\":\"7\",\"userName\":\"13800000000\"}", UserInfo.class));
        EyeSettings scheme = new EyeSettings();
        scheme.setEyeMinutes(40);
        prefs.setProtectProgram(scheme);
        CustomEvent event = GsonUtil.fromJson("{\"imageUrl\":\"http://127.0.0.1/i.png\"}", CustomEvent.class);
        event.setLocalImageUrl("/sdcard/vendor/i.png");
        prefs.setCustomEvent(event);

        AppPreferences again = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("7", again.getUserInfo().getId());
        assertEquals(40, again.getProtectProgram().getEyeMinutes());
        assertEquals("/sdcard/vendor/i.png", again.getCustomEvent().getLocalImageUrl());

        again.setUserInfo(null);
        assertNull(again.getUserInfo().getId());
    }
}
