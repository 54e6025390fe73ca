package com.yi.android.android.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.base.cach.PreferceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.Target;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.Logger;

/**
 * Started after login (IntentTool.startDownLoadEWMService): fetches the two QR code images of the
 * user with the very requests MyQrCodeActivity and MyShakeQrCodeActivity make, so Glide's cache
 * already holds them when one of those screens opens. Stops itself when done.
 */
public class ImageCachService extends IntentService {

    public ImageCachService() {
        super("ImageCachService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            LazyHeaders headers = new LazyHeaders.Builder()
                    .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                    .addHeader("User-Agent", "YiyiAPP/" + Common.getManifestVisionCode(getApplicationContext()) + "(Android;ANDROID " + Build.MODEL + ";" + Build.VERSION.RELEASE + ")")
                    .addHeader("X-YY-TOKEN", UserController.getInstance().getToken())
                    .build();
            String query = "?_format_=json&uid=" + UserController.getInstance().getUid() + "&time=" + PreferceManager.getInsance().getValueBYkey("qrTime");
            GlideUrl withOutGzh = new GlideUrl(UrlRes.getInstance().getUrl() + "/expert/with-out-gzh-qr" + query, headers);
            GlideUrl gzh = new GlideUrl(UrlRes.getInstance().getUrl() + "/expert/gzh-qr" + query, headers);
            // get() blocks; this runs on the service's worker thread.
            Glide.with(getApplicationContext()).load(withOutGzh).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            Glide.with(getApplicationContext()).load(gzh).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            Logger.e("qr cach " + e.getLocalizedMessage());
        }
    }
}
