/*
 * Uploads image files through CommonController while a progress dialog stays on screen until the
 * server answers. On success, each string in the response's "urls" array becomes one
 * UpLoadImageModel, and the list goes to the callback. On request failure, a toast is shown and
 * fail() is called. When the response has no "urls" array, only the toast is shown and neither
 * callback method runs.
 */
package com.yi.android.utils.imageload;

import android.content.Context;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.android.app.view.dialog.RunProgressDialog;
import com.yi.android.logic.CommonController;
import com.yi.android.model.UpLoadImageModel;
import com.yi.android.utils.android.DialogFacory;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.ToastTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImageUpload {
    public static void upLoadImage(Context context,File[] files, final ImageUpLoadCallback lisener) {
        // The dialog is shown before the request starts and dismissed in both onData and onFail.
        final RunProgressDialog dialog = DialogFacory.getInstance().createProgressRunDialog(context, "正在上传");
        dialog.show();
        CommonController.getInstance().imageUpload(new ViewNetCallBack() {
            @Override
            public void onData(Serializable result, int id, boolean isCach, Object respose) {
                dialog.dismiss();
                // The raw response object, not the parsed result, is searched for the "urls"
                // array; it must be non-null for toString.
                JSONArray array = JsonTool.getJsonArray(respose.toString(), "urls");
                if (array == null) {
                    ToastTool.show("上传失败");
                    return;
                }
                List<UpLoadImageModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // An entry that cannot be read as a string is skipped, so the list can be
                    // shorter than the array.
                    try {
                        UpLoadImageModel model = new UpLoadImageModel();
                        model.setBigUrl(array.getString(i));
                        // Both sizes get the same URL; the server answer gives one URL per image.
                        model.setSmallUrl(array.getString(i));
                        list.add(model);
                    } catch (Exception e) {
                    }
                }
                // This path always passes true for isUpload.
                lisener.load(list, true);
            }

            @Override
            public void onFail(Exception ex, Object actionBean, String respose) {
                dialog.dismiss();
                ToastTool.show("上传失败");
                lisener.fail();
            }

            @Override
            public void onConnectStart(Object actionBean) {

            }

            @Override
            public void onConnectEnd() {

            }
        }, files);
    }
}
