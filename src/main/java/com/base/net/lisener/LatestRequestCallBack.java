package com.base.net.lisener;

import java.io.Serializable;

/**
 * Hands a screen's answers on to it, but only for the requests made since the last restart:
 * answers to requests sent before it are dropped, so a late page can't land after a reload.
 */
public class LatestRequestCallBack {
    private final ViewNetCallBack target;
    private int gen;

    public LatestRequestCallBack(ViewNetCallBack target) {
        this.target = target;
    }

    /**
     * The callback for a new request. With restart, every callback handed out before is stale.
     */
    public ViewNetCallBack next(boolean restart) {
        if (restart)
            gen++;
        final int mine = gen;
        return new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object o) {
                if (mine == gen) target.onConnectStart(o);
            }

            @Override
            public void onConnectEnd() {
                if (mine == gen) target.onConnectEnd();
            }

            @Override
            public void onFail(Exception e, Object o, String errorMeg) {
                if (mine == gen) target.onFail(e, o, errorMeg);
            }

            @Override
            public void onData(Serializable jsonObject, int code, boolean isShowCount, Object o) {
                if (mine == gen) target.onData(jsonObject, code, isShowCount, o);
            }
        };
    }
}
