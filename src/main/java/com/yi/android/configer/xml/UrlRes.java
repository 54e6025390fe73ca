/*
 * Picks development or live server addresses from one shared flag. setDev also passes the flag to
 * the IM core. Each getter reads the flag on every call to choose which string resource to return.
 */
package com.yi.android.configer.xml;

import android.yi.com.imcore.configer.ImUrlCore;

import com.yi.android.R;
import com.yi.android.android.app.YiApplication;

public class UrlRes {
    /**
     * False by default, so the live addresses are returned until setDev(true) is called.
     */
    boolean dev;

    public static UrlRes getInstance() {
        return SingleClearCach.instance;
    }

    /**
     * Lazy holder: the single instance is built the first time getInstance touches this class.
     */
    static class SingleClearCach {
        static UrlRes instance = new UrlRes();
    }

    public boolean isDev() {

        return dev;
    }

    public void setDev(boolean dev) {
        this.dev = dev;
        // Keeps the IM core's test mode in step with this flag.
        ImUrlCore.getInstance().setTest(dev);
    }

    public String getUrl() {
        if (dev) {
            return YiApplication.getInstance().getApplicationContext().getResources().getString(R.string.urlsOnDev);
        }
        return YiApplication.getInstance().getApplicationContext().getResources().getString(R.string.urlsOnLine);
    }

    public String getImageUrl() {
        if (dev) {
            return YiApplication.getInstance().getApplicationContext().getResources().getString(R.string.imageUrlsOnDev);
        }
        return YiApplication.getInstance().getApplicationContext().getResources().getString(R.string.imageUrlsOnLine);
    }
}
