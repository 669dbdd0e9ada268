package com.soltetia.cartoon.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.soltetia.cartoon.broadcast.SignAlarmReceiver;
import com.soltetia.cartoon.module.save.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server sends them ("yyyy-MM-dd HH:mm:ss", a shorter prefix of it, or a number of
 * milliseconds or seconds) read and shown, and the daily sign-in reminder.
 */
public class TimeUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The time in milliseconds, or 0 for an empty or unreadable time. */
    public static long parseTimeToMillis(String time) {
        if (StringUtils.isBlankObject(time)) {
            return 0;
        }
        String text = time.trim();
        if (StringUtils.isDigitsOnly(text)) {
            long value = StringUtils.parseLongSafe(text);
            // Ten digits or fewer are seconds.
            return text.length() <= 10 ? value * 1000 : value;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static long toTimestamp(String time) {
        return parseTimeToMillis(time);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** Today, as "yyyy-MM-dd". */
    public static String getToday() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getTodayString() {
        return getToday();
    }

    public static String getCurrentDate() {
        return getToday();
    }

    /** "yyyy-MM-dd" of the time, or the text as it is when it can't be read. */
    public static String formatDate(String time) {
        long millis = parseTimeToMillis(time);
        return millis == 0 ? StringUtils.toStringOrEmpty(time) : format("yyyy-MM-dd", millis);
    }

    public static String formatUpdateTime(String time) {
        return formatDate(time);
    }

    public static String formatUnlockDate(String time) {
        return formatDate(time);
    }

    public static String formatFreeSince(String time) {
        return formatDate(time);
    }

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
    public static String formatTimestamp(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "MM月dd日 HH:mm" of the time. */
    public static String formatEndTime(String time) {
        long millis = parseTimeToMillis(time);
        return millis == 0 ? StringUtils.toStringOrEmpty(time) : format("MM月dd日 HH:mm", millis);
    }

    /**
     * A past time as how long ago it was: under a minute "刚刚", then minutes, hours, and up to
     * three days; older times (and times to come) as their date.
     */
    public static String formatTime(String time) {
        long millis = parseTimeToMillis(time);
        if (millis == 0) {
            return StringUtils.toStringOrEmpty(time);
        }
        long ago = System.currentTimeMillis() - millis;
        if (ago < 0 || ago >= 4 * DAY) {
            return format("yyyy-MM-dd", millis);
        } else if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        }
        return ago / DAY + "天前";
    }

    public static String formatCommentTime(String time) {
        return formatTime(time);
    }

    /** A span of seconds as "d天h小时m分", leaving out leading zero parts. */
    public static String formatDuration(long seconds) {
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            text.append(hours).append("小时");
        }
        return text.append(minutes).append("分").toString();
    }

    public static String formatSeconds(long seconds) {
        return formatDuration(seconds);
    }

    /** A countdown of seconds as "HH:mm:ss" (hours may pass 24). */
    public static String formatCountdown(long seconds) {
        seconds = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The time left until the end time, as formatDuration gives it; nothing left gives "0分". */
    public static String getRemainingTime(String endTime) {
        long left = parseTimeToMillis(endTime) - System.currentTimeMillis();
        return formatDuration(Math.max(0, left / 1000));
    }

    public static String formatRemainingTime(String endTime) {
        return getRemainingTime(endTime);
    }

    public static String formatCountdown(String endTime) {
        return getRemainingTime(endTime);
    }

    /** -1, 0 or 1 as the first time is before, equal to or after the second. */
    public static int compareTime(String first, String second) {
        long a = parseTimeToMillis(first), b = parseTimeToMillis(second);
        return a < b ? -1 : a == b ? 0 : 1;
    }

    /** compareTime of the two days, the time of day left out. */
    public static int compareDate(String first, String second) {
        return compareTime(formatDate(first), formatDate(second));
    }

    public static boolean isAfter(String first, String second) {
        return compareTime(first, second) > 0;
    }

    /** Whether the update came after the last read. */
    public static boolean isUpdatedAfterRead(String updateTime, String readTime) {
        return isAfter(updateTime, readTime);
    }

    /** Whether now lies within [begin, end]. */
    public static boolean isNowBetween(String begin, String end) {
        long now = System.currentTimeMillis();
        return parseTimeToMillis(begin) <= now && now <= parseTimeToMillis(end);
    }

    /** Whole days from the first day to the second. */
    public static int daysBetween(String first, String second) {
        return (int) Math.round((parseTimeToMillis(formatDate(second)) - parseTimeToMillis(formatDate(first))) / (double) DAY);
    }

    // ---- the daily sign-in reminder (time kept as "HH:mm" in client_sign_time_config) ----

    private static PendingIntent signIntent(Context context) {
        Intent intent = new Intent(context, SignAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the reminder for hour:minute, today if that is still ahead and today is allowed, else tomorrow. */
    public static void scheduleSignReminder(Context context, int hour, int minute, boolean today) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (!today || at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), signIntent(context));
    }

    public static void cancelSignReminder(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(signIntent(context));
    }

    /** Re-arms the reminder for tomorrow at the stored time, if reminding is on. */
    private static void rearm(Context context) {
        if (!StringUtils.isEqual("1", AppSettings.getString("client_sign_remind_config"))) {
            return;
        }
        String[] split = AppSettings.getString("client_sign_time_config").split(":");
        if (split.length < 2) {
            return;
        }
        scheduleSignReminder(context, StringUtils.parseIntOrDefault(split[0], 9), StringUtils.parseIntOrDefault(split[1], 30), false);
    }

    /** After a reminder went off: the next one is tomorrow. */
    public static void setSignAlarm(Context context) {
        rearm(context);
    }

    /** The user signed in today: no reminder today. */
    public static void onUserSigned(Context context) {
        rearm(context);
    }
}
