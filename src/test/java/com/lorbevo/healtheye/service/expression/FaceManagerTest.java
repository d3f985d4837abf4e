package com.lorbevo.healtheye.service.expression;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.model.BubbleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String face(String condition, String text) {
        return "{\"resourceKey\":\"no5\",\"conditionKey\":\"" + condition + "\",\"content\":\"" + text + "\"}";
    }

    private List<String> faces(String json) {
        ReflectionHelpers.setStaticField(FaceManager.class, "manager", null);
        AppPreferences.getInstance(app).save("faceJson", json);
        FaceManager manager = FaceManager.getInstance(app);
        manager.init();
        List<String> texts = new ArrayList<String>();
        for (FaceInfo info : manager.generateFaceInfos()) texts.add(info.getContent());
        return texts;
    }

    @Test
    public void facesFollowTheBubbleConfig() {
        BubbleConfig config = new BubbleConfig();
        config.setUncompleteTask(true);
        config.setLauncherFirst(false);
        config.setLatestLaunchTime(DateUtils.format(new Date(System.currentTimeMillis() - 4 * 86400000L), DateUtils.YEAR_MONTH_TIME_PATTERN));
        AppPreferences.getInstance(app).saveBubbleConfig(config);
        List<String> texts = faces("[" + face("2cxwcz9d5jczvzx6", "task") + "," + face("wgeup5uzlzb7f8nq", "done")
                + "," + face("ecsmcm553pntivm2", "first") + "," + face("8gvs6wftse6rqhaq", "away") + ","
                + face("7pi8oty359aqenji", "default") + "," + face("3", "unknown") + "]");
        assertEquals("[task, away, default]", texts.toString());
    }

    @Test
    public void atMostTwentyTriggeredFacesAreKept() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            json.append(i == 0 ? "" : ",").append(face(i < 5 ? "2cxwcz9d5jczvzx6" : "7pi8oty359aqenji", "f" + i));
        }
        AppPreferences.getInstance(app).saveBubbleConfig(new BubbleConfig());
        List<String> texts = faces(json.append("]").toString());
        assertEquals(20, texts.size());
        assertEquals("f5", texts.get(0));
    }
}
