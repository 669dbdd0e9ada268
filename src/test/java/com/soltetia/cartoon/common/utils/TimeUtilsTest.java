/*
 * Drives TimeUtils with timestamps built from the real clock, so each case lands in its intended
 * bucket whenever the test runs. It then checks the sign reminder end to end. A local API server
 * backs the sign web page, and a call on the page's JavaScript bridge schedules an alarm. Firing
 * that alarm must schedule the next one. The looper is paused, so work posted to the main thread
 * runs only when the test idles it.
 */
package com.soltetia.cartoon.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.soltetia.cartoon.Starts;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.common.impl.IMHRJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import apiserver.ApiServer;

/** Server times as the lists show them, the home tab theme's date window, and the daily sign-in reminder. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimeUtilsTest {
    /**
     * Formats now plus the offset in the "yyyy-MM-dd HH:mm:ss" shape that formatTime and
     * isNowBetween parse; a negative offset gives a past time.
     */
    private static String at(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    @Test
    public void recentTimesShowHowLongAgoAndOlderOnesTheirDate() {
        assertEquals("刚刚", TimeUtils.formatTime(at(-10_000)));
        // The extra five seconds keep the value clear of the five-minute boundary while the call
        // runs; the three-hour case below pads the same way.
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
        // From 2024-02-27 to 2024-03-01 passes the 28th, the leap day 29th and the 1st, so the
        // count is 3; the later end's 23:00 does not add a day.
        assertEquals(3, TimeUtils.daysBetween("2024-02-27", "2024-03-01 23:00:00"));
    }

    @Test
    public void theSignReminderSetOnTheSignPageIsSetAgainForTomorrowWhenItGoesOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String baseUrl = ApiServer.start().baseUrl();
        Starts.pointAt(app, baseUrl);
        Intent intent = new Intent(app, MHRWebActivity.class).putExtra("webType", 2).putExtra("webUrl", baseUrl + "web/activity?");
        MHRWebActivity page = Robolectric.buildActivity(MHRWebActivity.class, intent).setup().get();
        ((IMHRJavascriptInterface) shadowOf(page.getWebView()).getJavascriptInterface("mhr")).clientLocaPushSign("09:30", "1");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm that the bridge call scheduled, then idles the main looper so work it
        // posted runs before the next alarm is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is taken from today's date, so the rescheduled alarm must fall on the next
        // calendar day at 09:30, the time passed to the bridge.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
    }
}
