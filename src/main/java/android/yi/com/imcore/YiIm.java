/*
 * Provides a lazily created shared entry point whose init stores the Context in ContextManager and
 * UserLoalManager, then starts ImCoreService to run the heartbeat loop.
 */
package android.yi.com.imcore;

import android.content.Context;
import android.content.Intent;
import android.yi.com.imcore.android.service.ImCoreService;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.configer.ContextManager;

public class YiIm {
    static YiIm im;

    public static YiIm getIm() {
        if (im == null) {
            im = new YiIm();
        }
        return im;
    }


    public void init(Context context) {
        // The Context is stored before anything else because DraftDao, ExtDao and ImDao read it
        // from ContextManager when they are first created.
        ContextManager.getInstance().init(context);
        UserLoalManager.getInstance().setContext(context);
        startHeart(context);
    }

    public void startHeart(Context context) {
        context.startService(new Intent(context, ImCoreService.class));
    }
}
