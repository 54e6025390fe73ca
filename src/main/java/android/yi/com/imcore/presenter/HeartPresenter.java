/*
 * Sends one heartbeat request through ImReq.postHear with an empty BaseImReq body and parses the
 * reply as ImHeartBeatModel for the caller's listener; exceptions while posting are swallowed.
 */
package android.yi.com.imcore.presenter;

import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.ImHeartBeatModel;

/**
 * 用于管理心跳
 */
public class HeartPresenter {
    static HeartPresenter instance;

    public static HeartPresenter getInstance() {
        if (instance == null)
            instance = new HeartPresenter();
        return instance;
    }

    public void heart(WebLisener listener) {
        try {
            ImReq.getInstance().postHear(RequestKey.heartBeat, new BaseImReq(), ImHeartBeatModel.class, listener);
        } catch (Exception e) {

        }
    }
}
