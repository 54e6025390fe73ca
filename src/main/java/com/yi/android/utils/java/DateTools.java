package com.yi.android.utils.java;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具 (times in milliseconds, default locale and time zone).
 */
public class DateTools {

    /**
     * time formatted with strFormat, e.g. ("yyyy-MM-dd", t) -> "2018-05-01".
     */
    public static String dateFormatterOfDateTime(String strFormat, long time) {
        return new SimpleDateFormat(strFormat).format(new Date(time));
    }

    /**
     * Now formatted with strFormat, e.g. "yyyy-MM" -> "2018-05".
     */
    public static String dateFormatterOfDateTimeForNow(String strFormat) {
        return dateFormatterOfDateTime(strFormat, System.currentTimeMillis());
    }

    /**
     * Same as dateFormatterOfDateTime with the arguments the other way round.
     */
    public static String timeFormat(long time, String strFormat) {
        return dateFormatterOfDateTime(strFormat, time);
    }

    /**
     * A remaining time as hours and minutes, e.g. 5 400 000 ms -> "1小时30分钟"; under an hour
     * only the minutes ("30分钟"), nothing left "0分钟".
     */
    public static String getTIME(long time) {
        if (time < 0) {
            time = 0;
        }
        long minutes = time / (60 * 1000);
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return minutes + "分钟";
    }

    /**
     * Full years from birthday ("yyyy-MM-dd…", or milliseconds as text) until today; 0 when the
     * birthday is missing, unreadable or in the future.
     */
    public static int getAge(String birthday) {
        if (StringTools.isNullOrEmpty(birthday)) {
            return 0;
        }
        try {
            Calendar birth = Calendar.getInstance();
            if (birthday.matches("\\d+")) {
                birth.setTimeInMillis(Long.parseLong(birthday));
            } else {
                birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday.length() > 10 ? birthday.substring(0, 10) : birthday));
            }
            Calendar now = Calendar.getInstance();
            if (birth.after(now)) {
                return 0;
            }
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 00:00:00.000 of today in milliseconds.
     */
    public static long getTodayMorningTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
