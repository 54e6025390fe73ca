/*
 * Provides basic cached data lookups from the server. faceList posts the faceList request with an
 * empty BaseImReq through the shared ImReq client. The result is parsed as ImFaceGroup and passed
 * to the caller's listener. The single instance is created on the first getInstance call.
 * Exceptions thrown while posting are dropped without telling the listener.
 */
package android.yi.com.imcore.presenter;

import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.ImFaceGroup;

/**
 * 获取各种基础缓存信息
 */
public class CachPresenter {

    static CachPresenter instance;

    public static CachPresenter getInstance() {
        if (instance == null) {
            instance = new CachPresenter();
        }
        return instance;
    }


    /**
     * 返回表情列表
     *
     * @param listener
     */
    public void faceList(WebLisener listener) {
        try {
            ImReq.getInstance().post(RequestKey.faceList, new BaseImReq(), ImFaceGroup.class, listener);
        } catch (Exception e) {
        }
    }

}
