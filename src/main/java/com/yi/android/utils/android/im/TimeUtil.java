/*
 * Turns second-based Unix timestamps into display labels, one for conversation lists and one for
 * chat messages. Both methods build a Calendar for the timestamp, then move a second Calendar back
 * through boundaries: the start of today, the start of yesterday and January 1 of this year. The
 * first boundary the timestamp lies after picks the format, from a bare time up to a full date.
 * Year, month, day and yesterday labels come from string resources through YiApplication.
 */
package com.yi.android.utils.android.im;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private TimeUtil() {
    }

    /**
     * 返回列表时间
     *
     * @param time 秒级时间戳
     * @return 今天返回 11:32 昨天返回昨天 当前年返回10月27日 其他返回2016年10月27日
     */
    public static String getTimeStr(long time) {
        // Zero means no time and yields an empty label; other values, negative ones included, are
        // formatted.
        if (time == 0) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        // Seconds become milliseconds, e.g. 1477539120 becomes 1477539120000.
        c.setTimeInMillis(time * 1000);
        Date d = c.getTime();
        Calendar today = Calendar.getInstance();
        // This sets today to 23:59 and keeps the current seconds, so a timestamp later than that,
        // tomorrow or beyond, gets a full date.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        if (today.before(c)) {
            // 今天以后返回 2016年10月28日
            return new SimpleDateFormat("yyyy" + YiApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + YiApplication.getInstance().getResources().getString(R.string
                    .time_month) + "dd" + YiApplication.getInstance().getResources().getString(R.string.time_day)).format(d);
        }
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The test is strict: a timestamp exactly at 00:00:00.000 today is not after midnight and
        // falls through to the yesterday branch.
        if (today.before(c)) {
            // 在今天
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            return format.format(d);
        } else {
            // Adding a negative day rolls over month and year, so on March 1 this becomes the last
            // day of February.
            today.add(Calendar.DAY_OF_MONTH, -1);
            if (today.before(c)) {// 昨天
                return YiApplication.getInstance().getResources().getString(R.string.time_yesterday);
            } else {
                // January 1 of this year. Later times show month and day without the year.
                today.add(Calendar.DAY_OF_MONTH, 1);
                // Adding the day back first matters for the year: on January 1 yesterday lies in
                // the previous year, and setting month and day from there would give January 1 of
                // last year.
                today.set(Calendar.DAY_OF_MONTH, 1);
                today.set(Calendar.MONTH, 0);
                if (today.before(c)) {// 今年
                    // M and d are not zero-padded, so March 5 shows as 3 and 5, whereas the
                    // full-date form below uses MM and dd and shows 03 and 05.
                    SimpleDateFormat format = new SimpleDateFormat("M" + YiApplication.getInstance().getResources().getString(R.string.time_month) + "d" + YiApplication
                            .getInstance().getResources().getString(R.string.time_day));
                    return format.format(d);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy" + YiApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + YiApplication
                            .getInstance().getResources().getString(R.string.time_month) + "dd" + YiApplication.getInstance().getResources().getString(R.string.time_day));
                    return format.format(d);
                }
            }
        }
    }

    /**
     * 返回聊天时间
     *
     * @param time 秒级时间戳
     * @return 今天返回 11:32 昨天返回昨天 11:32 当前年返回10月27日 11:32 其他返回2016年10月27日 11:32
     */
    public static String getChatTimeStr(long time) {
        if (time == 0) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        Date d = c.getTime();
        Calendar today = Calendar.getInstance();
        // Only timestamps strictly before now get relative labels; a timestamp equal to now or in
        // the future goes to the full-date branch, which has no time of day.
        if (today.after(c)) {
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            if (today.before(c)) {
                // 在今天
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                return format.format(d);
            } else {
                today.add(Calendar.DAY_OF_MONTH, -1);
                if (today.before(c)) {// 昨天
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    // The yesterday label and the time are joined by one space, e.g. the label
                    // followed by 09:05.
                    return YiApplication.getInstance().getResources().getString(R.string.time_yesterday) + " " + format.format(d);
                } else {
                    today.add(Calendar.DAY_OF_MONTH, 1);
                    today.set(Calendar.DAY_OF_MONTH, 1);
                    today.set(Calendar.MONTH, 0);
                    if (today.before(c)) {// 今年
                        // Unlike getTimeStr, every branch of this method except the future one
                        // adds HH:mm to the date.
                        SimpleDateFormat format = new SimpleDateFormat("M" + YiApplication.getInstance().getResources().getString(R.string.time_month) + "d" + YiApplication
                                .getInstance().getResources().getString(R.string.time_day) + " HH:mm");
                        return format.format(d);
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy" + YiApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + YiApplication
                                .getInstance().getResources().getString(R.string.time_month) + "dd" + YiApplication.getInstance().getResources().getString(R.string.time_day) + " HH:mm");
                        return format.format(d);
                    }
                }
            }
        } else {
            // 当前时间以后返回 2016年10月28日
            return new SimpleDateFormat("yyyy" + YiApplication.getInstance().getResources().getString(R.string.time_year) + "MM" + YiApplication.getInstance().getResources().getString(R.string
                    .time_month) + "dd" + YiApplication.getInstance().getResources().getString(R.string.time_day)).format(d);
        }
    }
}
