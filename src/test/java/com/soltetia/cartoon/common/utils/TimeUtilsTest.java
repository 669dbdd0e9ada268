package com.soltetia.cartoon.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Server times as the lists show them, and the home tab theme's date window. */
public class TimeUtilsTest {
    private static String at(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    @Test
    public void recentTimesShowHowLongAgoAndOlderOnesTheirDate() {
        assertEquals("刚刚", TimeUtils.formatTime(at(-10_000)));
        assertEquals("5分钟前", TimeUtils.formatTime(at(-5 * 60_000 - 5_000)));
        assertEquals("3小时前", TimeUtils.formatTime(at(-3 * 3_600_000 - 5_000)));
        assertEquals("2020-01-02", TimeUtils.formatTime("2020-01-02 08:00:00"));
        assertEquals("", TimeUtils.formatTime(null));
    }

    @Test
    public void theThemeWindowHoldsOnlyWhileNowIsBetweenItsEnds() {
        assertTrue(TimeUtils.isNowBetween(at(-60_000), at(60_000)));
        assertFalse(TimeUtils.isNowBetween(at(60_000), at(120_000)));
        assertFalse(TimeUtils.isNowBetween(at(-120_000), at(-60_000)));
        assertEquals(3, TimeUtils.daysBetween("2024-02-27", "2024-03-01 23:00:00"));
    }
}
