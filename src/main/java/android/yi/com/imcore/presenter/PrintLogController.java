/*
 * Holds a lazily created singleton, a static helper that formats the current time with a
 * caller-given SimpleDateFormat pattern, and a printLog method.
 */
package android.yi.com.imcore.presenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintLogController {
    static PrintLogController instance;

    public static PrintLogController getInstance() {
        if (instance == null)
            instance = new PrintLogController();

        return instance;
    }



    /**
     * 功能：返回当前时间格式字符串
     *
     * @param strFormat 字符串格式的日期类型yyyyMMddHHmmss、yyyyMMdd、HHmmss、yyyy-MM-dd
     */
    public static String dateFormatterOfDateTimeForNow(String strFormat) {
        Date dateF1 = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter1 = new SimpleDateFormat(strFormat);
        return formatter1.format(dateF1).toString();
    }

    public void printLog(String log) {

    }
}
