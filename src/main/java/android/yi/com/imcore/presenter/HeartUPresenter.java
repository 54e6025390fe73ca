/*
 * Keeps heartbeat requests going in a loop and broadcasts any returned messages. startWork starts
 * a thread running run, which every 300 ms checks isRuning. When the flag is false, run sets it
 * and starts a new thread that posts one heartbeat with this object as the listener. The fail and
 * data callbacks clear the flag so the loop can send the next heartbeat, and data also broadcasts
 * a non-empty payload.
 */
package android.yi.com.imcore.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.yi.com.imcore.configer.ContextManager;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.request.model.BaseImReq;
import android.yi.com.imcore.request.net.ImReq;
import android.yi.com.imcore.respone.ImHeartBeatModel;

import java.io.Serializable;
import java.util.List;

/**
 * 用于轮询心跳，收到消息后发广播
 */
public class HeartUPresenter implements WebLisener,Runnable{
    static HeartUPresenter instance;

    public static HeartUPresenter getInstance() {
        if (instance == null)
            instance = new HeartUPresenter();
        return instance;
    }

    /**
     * If posting throws, the flag is cleared here so the loop can send again on its next tick.
     */
    private void heart() {
        try {
            ImReq.getInstance().postHeart(RequestKey.heartBeat, new BaseImReq(), ImHeartBeatModel.class, this);
        } catch (Exception e) {
            isRuning = false;
        }
    }

    /**
     * Set by run before each send and by start, and cleared by fail or data. The loop in run sends
     * a new heartbeat only while this is false, that is, after the previous request has reported back.
     */
    volatile boolean isRuning = false;

    @Override
    public void start(String action) {
        isRuning = true;
    }

    @Override
    public void fail(String action, Exception e) {
        isRuning = false;

    }

    /**
     * A non-empty list goes out as a broadcast with action yi.im.core.recieve, limited to this
     * app's package, with the whole list under extra m; an empty or null list sends nothing.
     */
    @Override
    public void data(Serializable data, String action) {
        isRuning = false;
        List<Serializable> serializables = (List) data;
        if (serializables != null && serializables.size() != 0) {
            Context context = ContextManager.getInstance().getContext();
            Intent intent = new Intent("yi.im.core.recieve");
            intent.setPackage(context.getPackageName());
            intent.putExtra("m", data);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Never returns, and each startWork call adds another such loop. If neither fail, data nor the
     * catch in heart is reached, the flag stays true and no further heartbeat is sent.
     */
    @Override
    public void run() {
        while (true) {
            if (!isRuning) {
                // Set before the worker thread starts, so the next 300 ms tick does not launch a
                // second request while this one is pending.
                isRuning = true;

                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        Log.e("HeartUPresenter","isRuning 10 "+isRuning);
                        //未在运行再次发心跳包
                        heart();
                        Log.e("HeartUPresenter","isRuning 1 "+isRuning);

                    }
                }.start();
            }
            //轮询
            try {
                Thread.sleep(300);
            } catch (Exception e) {

            }
        }
    }
    public void startWork(){
        new Thread(this).start();
    }
}
