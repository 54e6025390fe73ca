/*
 * Runs a repeating heartbeat loop in the background. Each Handler message calls
 * HeartPresenter.heart with this service as the WebLisener, and the fail and data callbacks
 * schedule the next message: 3000 ms after a failure, 200 ms after a response. Non-empty responses
 * are broadcast to one fixed receiver component in this app's package. onDestroy removes pending
 * messages and nulls the handler, which stops any later callback from rescheduling.
 */
package android.yi.com.imcore.android.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.HeartPresenter;
import android.yi.com.imcore.presenter.PrintLogController;

import java.io.Serializable;
import java.util.List;

public class ImCoreService extends Service implements WebLisener {
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (handler == null) {
            // Every dispatched message triggers one heartbeat, whatever its what value. The
            // no-argument Handler binds to the looper of the thread running onCreate, which for a
            // service is the main thread.
            handler = new Handler() {
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);

                    HeartPresenter.getInstance().heart(ImCoreService.this);

                }
            };
            // The first beat fires 30 ms after creation. After that, beats are scheduled only from
            // fail and data.
            handler.sendEmptyMessageDelayed(0, 30);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    @Override
    public void start(String method) {

    }

    @Override
    public void fail(String method, Exception exception) {
        // The null check covers a callback that arrives after onDestroy has cleared the handler.
        if (handler != null)
            handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void data(Serializable response, String method) {

        // The response is cast to a raw List, so a response that is not a List throws
        // ClassCastException here.
        List mList = (List) response;
        if (mList != null && mList.size() != 0) {
            PrintLogController.getInstance().printLog("收到消息");
            Intent intent2 = new Intent("yi.im.core.recieve");
            intent2.putExtra("m", response);
            intent2.setPackage(getPackageName());
            // The explicit component and package send the broadcast only to that receiver class,
            // with the whole list under extra key m.
            intent2.setComponent(new ComponentName(getPackageName(), "com.yi.android.android.app.receiver.CoreRevier"));
            sendBroadcast(intent2);
        }
        // Null or empty lists still reschedule, so every response keeps the loop going at 200 ms.
        if (handler != null)
            handler.sendEmptyMessageDelayed(0, 200);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and to
        // redeliver the last intent.
        return START_REDELIVER_INTENT;
    }
}
