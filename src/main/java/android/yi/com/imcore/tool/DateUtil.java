/*
 * Formats timestamps as relative or calendar text for list rows. Second-based times go to the
 * shared TimeUtil, while millisecond-based times are worked out here against local midnight.
 */
package android.yi.com.imcore.tool;

import com.yi.android.utils.android.im.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 列表中的时间显示。
 */
public class DateUtil {

    /**
     * 返回会话列表时间
     *
     * @param time 秒级时间戳
     * @return 今天返回 11:32 昨天返回昨天 当前年返回10月27日 其他返回2016年10月27日
     */
    public static String getTimeStr(long time) {
        // Passes the value on unchanged; no unit conversion happens here.
        return TimeUtil.getTimeStr(time);
    }

    /**
     * 返回动态、收藏的发布时间
     *
     * @param time 毫秒级时间戳
     * @return 一分钟内返回刚刚，一小时内返回N分钟前，今天返回N小时前，昨天返回昨天 11:32，
     * 当前年返回10月27日，其他返回2016年10月27日
     */
    public static String showTimeText(long time) {
        // 0 means no time was recorded and gives an empty string.
        if (time == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Date d = c.getTime();
        Calendar today = Calendar.getInstance();
        // today becomes local midnight; it is then moved back step by step to test ever older
        // ranges.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // diff >= 0 keeps future times out of every relative branch, so they fall through to the
        // full date format.
        if (diff >= 0 && !c.before(today)) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            // Truncated hours: a time 3 hours 20 minutes ago gives "3小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // Moves back to yesterday's midnight. Anything that passes this test lies between then and
        // today's midnight, because times from today have already returned.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (diff >= 0 && !c.before(today)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(d);
        }
        // Restores today, then moves to January 1 of the current year. This also works when today
        // is January 1.
        today.add(Calendar.DAY_OF_MONTH, 1);
        today.set(Calendar.DAY_OF_MONTH, 1);
        today.set(Calendar.MONTH, 0);
        if (diff >= 0 && !c.before(today)) {
            return new SimpleDateFormat("M月d日").format(d);
        }
        return new SimpleDateFormat("yyyy年MM月dd日").format(d);
    }
}
