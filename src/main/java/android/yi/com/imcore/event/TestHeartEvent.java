/*
 * Immutable record of one heartbeat outcome; its time comes from the wall clock at construction
 * and is never passed in.
 */
package android.yi.com.imcore.event;

/**
 * 一次心跳的结果：发生时间（毫秒）与是否成功。
 */
public class TestHeartEvent {
    long time;
    boolean success;

    public TestHeartEvent(boolean success) {
        this.time = System.currentTimeMillis();
        this.success = success;
    }

    public long getTime() {
        return time;
    }

    public boolean isSuccess() {
        return success;
    }
}
