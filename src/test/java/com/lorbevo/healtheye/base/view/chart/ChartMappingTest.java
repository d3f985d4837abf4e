package com.lorbevo.healtheye.base.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import com.lorbevo.healtheye.common.view.chart.DiscountLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartMappingTest {

    private static AxisData axis(float min, float max, float... labels) {
        AxisData axis = new AxisData();
        axis.setMinValue(min);
        axis.setMaxValue(max);
        List<AxisData.Label> list = new ArrayList<>();
        for (float v : labels) {
            list.add(new AxisData.Label("" + v, v));
        }
        axis.setLabels(list);
        return axis;
    }

    @Test
    public void lineChartPutsMaxValuesTopAndRight() {
        ScrollLineChartView view = new ScrollLineChartView(RuntimeEnvironment.getApplication());
        DataPoint newest = new DataPoint(7, 130);
        DataPoint oldest = new DataPoint(1, 0);
        LineSeries series = new LineSeries();
        series.setPoints(Arrays.asList(oldest, newest));
        ChartData data = new ChartData();
        data.setXAxis(axis(1, 7, 1, 2, 3, 4, 5, 6, 7));
        data.setYAxis(axis(0, 130, 0, 60, 100));
        data.setSeries(Arrays.asList(series));
        view.setChartEntry(data);
        // 30px y-axis strip and 26px x-axis strip at density 1: 7 slots of 100px, plot 200px high.
        view.layout(0, 0, 730, 226);
        view.draw(new Canvas(Bitmap.createBitmap(730, 226, Bitmap.Config.ARGB_8888)));

        assertEquals(680, newest.getScreenX(), 0.01);
        assertEquals(0, newest.getScreenY(), 0.01);
        assertEquals(80, oldest.getScreenX(), 0.01);
        assertEquals(200, oldest.getScreenY(), 0.01);
    }

    @Test
    public void pieTapPicksTheSliceUnderTheFinger() {
        PieHollowChartView pie = new PieHollowChartView(RuntimeEnvironment.getApplication());
        pie.setItemEntities(Arrays.asList(new PieSlice(1, "a", 1), new PieSlice(2, "b", 1),
                new PieSlice(3, "c", 1), new PieSlice(4, "d", 1)));
        final int[] picked = {-1};
        pie.setItemSelectedLinstener(new PieHollowChartView.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index, float ratio, float degree, boolean selectionCleared) {
                picked[0] = index;
            }
        });
        pie.layout(0, 0, 600, 300);
        // Slices run clockwise from 3 o'clock; the second covers the lower left quarter.
        pie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 200, 0));
        pie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 200, 0));

        assertEquals(1, picked[0]);
    }

    @Test
    public void pieWithTenSlicesOrAllZerosSettles() throws Exception {
        final PieHollowChartView pie = new PieHollowChartView(RuntimeEnvironment.getApplication());
        final List<PieSlice> slices = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            slices.add(new PieSlice(i, "s" + i, i == 0 ? 91 : 1));
        }
        Thread setting = new Thread(() -> pie.setItemEntities(slices));
        setting.setDaemon(true);
        setting.start();
        setting.join(5000);
        assertFalse("setItemEntities never returned", setting.isAlive());

        pie.setItemEntities(Arrays.asList(new PieSlice(1, "a", 0), new PieSlice(2, "b", 0)));
        pie.setShowItem(0, true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The rotation has stopped: nothing is left on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void discountLineWithEqualPointsStaysInsideTheChart() {
        DiscountLineChart chart = new DiscountLineChart(RuntimeEnvironment.getApplication());
        DataPoint today = new DataPoint(0, 30);
        DataPoint yesterday = new DataPoint(1, 30);
        chart.setPointList(Arrays.asList(today, yesterday));
        chart.setAxisXList(Arrays.asList("今天", "昨天"));
        chart.layout(0, 0, 400, 300);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        assertTrue(today.getScreenY() >= 0 && today.getScreenY() < 300);
    }
}
