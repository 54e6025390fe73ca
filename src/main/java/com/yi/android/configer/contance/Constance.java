/*
 * Holds app-wide values shared between screens: two cache directory paths built from the
 * application context, and mutable static slots for a bitmap, a case model and a conversation id.
 */
package com.yi.android.configer.contance;

import android.graphics.Bitmap;

import com.yi.android.android.app.YiApplication;
import com.yi.android.model.CaseModel;
import com.yi.android.utils.android.FileUtils;

import java.io.File;

public class Constance {
    public static final String WX_APP_ID="YOUR_WX_APP_ID";

    /**
     * Computed once, when the class is first loaded, so YiApplication.getInstance() is called at
     * that moment. The trailing separator lets callers append a file name directly.
     */
    public static final String CACHE_IMAGE =
            FileUtils.getCacheDirectory(YiApplication.getInstance().getApplicationContext())
                    + File.separator + "CACHE_IMAGE" + File.separator;

    public static final String CACHE_DATABASE =
            FileUtils.getDataBasePath(YiApplication.getInstance().getApplicationContext())
                    + File.separator;

    public static Bitmap VideoShotCutt;
    public static CaseModel caseModel;

    /**
     * Starts as an empty string rather than null.
     */
    public static String currentConverId="";
}
