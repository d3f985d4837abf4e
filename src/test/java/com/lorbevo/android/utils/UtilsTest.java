package com.lorbevo.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void mobileNumbers() {
        assertTrue(VerifyUtils.isMobile("13800138000"));
        assertFalse(VerifyUtils.isMobile("12345678901"));
        assertFalse(VerifyUtils.isMobile("1380013800"));
        assertFalse(VerifyUtils.isMobile("1380013800a"));
    }

    @Test
    public void weekRunsFromMondayToSundayAroundToday() {
        String today = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        Date monday = DateUtils.getDate(DateUtils.getCurrentMonday());
        Calendar c = Calendar.getInstance();
        c.setTime(monday);
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
        assertTrue(DateUtils.getCurrentMonday().compareTo(today) <= 0);
        assertTrue(DateUtils.getSunday().compareTo(today) >= 0);
        assertEquals(6, DateUtils.getBetweenDate(monday, DateUtils.getDate(DateUtils.getSunday())));
        assertEquals(DateUtils.getPreviousSunday(),
                DateUtils.format(new Date(monday.getTime() - 24 * 3600 * 1000L), DateUtils.YEAR_MONTH_DAY));
    }

    @Test
    public void minutesKeepOneDecimal() {
        assertEquals("1.5", NumberUtils.retain01(90 / 60.0));
        assertEquals("300", NumberUtils.retain01(300.0));
    }
}
