/*
 * A serializable record of one logged entry. Its url, param, during, parseTime and success are all
 * held as strings, and nothing here checks or converts them.
 */
package android.yi.com.imcore.cach.database;

import java.io.Serializable;

import xiaofei.library.datastorage.annotation.ClassId;
import xiaofei.library.datastorage.annotation.ObjectId;

/**
 * Stored under class id "interfaceTimeLog" and keyed by logTime, which TimeLogDao.save keeps
 * distinct for each entry.
 */
@ClassId("interfaceTimeLog")
public class TimeLog  implements Serializable {
    public String getParseTime() {
        return parseTime;
    }

    public void setParseTime(String parseTime) {
        this.parseTime = parseTime;
    }

    String   parseTime;
    String  success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * TimeLogDao.save reads this with Long.parseLong, so it must be a decimal whole number. For
     * example, 1000 saved when the last logged time is 1000 is stored as 1001.
     */
    @ObjectId
    String    logTime;
    String     during;
    String     param;
    String     url;


    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
