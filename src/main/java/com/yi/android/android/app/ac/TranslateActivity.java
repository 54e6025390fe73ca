/*
 * Shows a long toast on start asking the user to keep their hotspot on, while getLayoutId returns
 * 0, the title is empty and the other setup hooks do nothing.
 */
package com.yi.android.android.app.ac;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.base.activity.BaseActivity;
import com.yi.android.utils.translate.IPUtils;

public class TranslateActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String obtainTitle() {
        return "";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        Toast.makeText(this, "请您确保您热点处于打开的状态，如果没有打开 需要关闭这个界面打开热点再次进入", Toast.LENGTH_LONG).show();
    }


    private class MyThread extends AsyncTask {
        Bitmap bm;
        String str = "";

        @Override
        protected Object doInBackground(Object[] params) {

            String ipAddress = IPUtils.getIpAddress(TranslateActivity.this);
            if (ipAddress != null && !ipAddress.equals("")) {
                str = "http://" + ipAddress + ":8054";
            }

            return null;

        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }
}
