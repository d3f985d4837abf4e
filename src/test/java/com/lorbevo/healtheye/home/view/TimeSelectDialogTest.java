package com.lorbevo.healtheye.home.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.view.widget.WheelView;
import com.lorbevo.healtheye.home.activity.SuspendTimeActivity;
import com.lorbevo.healtheye.home.model.TimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectDialogTest {
    // A wheel made from XML has 16sp text and rows twice as high.
    private final float row = 32 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;

    private static void drag(Dialog dialog, int id, float dy) {
        WheelView wheel = (WheelView) dialog.findViewById(id);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void pickedOpenTimeIsSavedAndShown() {
        TimeInfo time = new TimeInfo();
        time.setOpenHour(7);
        time.setOpenMinute(5);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setTimeInfo(time);
        SuspendTimeActivity a = Robolectric.buildActivity(SuspendTimeActivity.class).setup().get();
        a.findViewById(R.id.panel_open_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        drag(dialog, R.id.whv_left, -row);
        drag(dialog, R.id.whv_right, 2 * row);
        dialog.findViewById(R.id.tv_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("08:03", ((TextView) a.findViewById(R.id.tv_open_time)).getText().toString());
        assertEquals(8, AppPreferences.getInstance(a).getTimeInfo().getOpenHour());
        assertEquals(3, AppPreferences.getInstance(a).getTimeInfo().getOpenMinute());
    }

    @Test
    public void alertWheelStopsAtTheListEnds() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[1];
        AlertTimeSelectDialog.AlertTimeSelectBuilder builder = new AlertTimeSelectDialog.AlertTimeSelectBuilder(a)
                .setSelectedAge(50)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = which;
                    }
                });
        Dialog dialog = builder.show();
        // 50 is the fourth of 20..60: three rows further is still the last, 60.
        drag(dialog, R.id.wheelview, -3 * row);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(60, picked[0]);
    }
}
