/*
 * Lazily created process-wide holder of one Context. getContext returns null until init runs, and
 * a later init replaces the earlier value.
 */
package android.yi.com.imcore.configer;

import android.content.Context;

/**
 * 保存IM模块使用的全局Context，由YiIm.init传入。
 */
public class ContextManager {
    static ContextManager instance;

    public static ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    Context context;

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
