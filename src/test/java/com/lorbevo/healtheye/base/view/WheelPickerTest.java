package com.lorbevo.healtheye.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lorbevo.healtheye.base.view.widget.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelPickerTest {

    private static void drag(WheelView wheel, float dy) {
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void draggingTheWheelsReportsWrappedTime() {
        TimePicker picker = new TimePicker(RuntimeEnvironment.getApplication());
        picker.setTime(23, 58);
        picker.buildPickers(RuntimeEnvironment.getApplication());
        final int[] time = new int[2];
        picker.setOnChangeListener(new TimePicker.OnChangeListener() {
            @Override
            public void onChange(int hour, int minute) {
                time[0] = hour;
                time[1] = minute;
            }
        });
        ViewGroup wrapper = (ViewGroup) picker.getChildAt(0);
        // Rows are twice the 18px text: up two rows is two hours later, down one a minute earlier.
        drag((WheelView) wrapper.getChildAt(0), -72);
        drag((WheelView) wrapper.getChildAt(2), 36);

        assertEquals(1, time[0]);
        assertEquals(57, time[1]);
    }

    @Test
    public void dateWheelOffersTheNextSevenDays() {
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication());
        final int[] date = new int[4];
        picker.setOnChangeListener(new DatePicker.OnDateChangeListener() {
            @Override
            public void onDateChanged(int year, int month, int dayOfMonth, int dayOfWeek) {
                date[0] = year;
                date[1] = month;
                date[2] = dayOfMonth;
                date[3] = dayOfWeek;
            }
        });
        WheelView wheel = (WheelView) picker.getChildAt(0);
        float row = 32 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        drag(wheel, -6 * row);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(last.get(Calendar.YEAR), date[0]);
        assertEquals(last.get(Calendar.MONTH) + 1, date[1]);
        assertEquals(last.get(Calendar.DAY_OF_MONTH), date[2]);
        assertEquals(last.get(Calendar.DAY_OF_WEEK), date[3]);

        // Seven days only: one row further is today again.
        drag(wheel, -row);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), date[2]);
    }
}
