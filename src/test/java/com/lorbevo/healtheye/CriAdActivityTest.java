package com.lorbevo.healtheye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.home.activity.AdManager;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.home.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CriAdActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DataManager.InstanceHolder.instance = null;
    }

    @Test
    public void skipGoesToMainAndBackIsSwallowed() {
        CriAdActivity a = Robolectric.buildActivity(CriAdActivity.class).setup().get();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tv_ignore_ad).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAnAdTheImageIsInertAndTheTimerMovesOnAfterThreeSeconds() {
        CriAdActivity a = Robolectric.buildActivity(CriAdActivity.class).setup().get();
        a.onAttachedToWindow();
        a.findViewById(R.id.img_ad).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theServersSlotIsFetchedAtOneStartAndShownAtTheNextWhereItsPictureOpensItsPage() throws Exception {
        ServerStandIn.start();
        CriAdActivity first = Robolectric.buildActivity(CriAdActivity.class).setup().get();
        assertNull(((ImageView) first.findViewById(R.id.img_ad)).getDrawable());
        ServerStandIn.await(() -> !AppPreferences.getInstance(app).getString(AdManager.AD_INFO, "").isEmpty());

        CriAdActivity next = Robolectric.buildActivity(CriAdActivity.class).setup().get();
        // the stand-in's slot picture, a diamond 60 px wide
        assertEquals(60, ((BitmapDrawable) ((ImageView) next.findViewById(R.id.img_ad)).getDrawable()).getBitmap().getWidth());
        next.findViewById(R.id.img_ad).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.example/static/html/class.html", page.getStringExtra("netUrl"));
        assertTrue(next.isFinishing());
    }
}
