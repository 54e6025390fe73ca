/*
 * Startup screen that prepares local data and then routes the user. Before starting, an AsyncTask
 * saves the current session token, id and a "qrTime" stamp. In the background it builds the city
 * database file if it is missing and initialises two local DAOs, and when it finishes it signals
 * FileHandler. After 100 ms the handler opens login when there is no token. Otherwise it asks for
 * write-storage permission and opens the main screen whatever the answer.
 */
package com.yi.android.android.app.ac;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.configer.contance.Constance;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.java.StringTools;

import java.io.File;

import me.weyye.hipermission.PermissionCallback;

public class SplashActivity extends BaseActivity {
    FileHandler handler;

    @Override
    protected void initView() {
        handler = new FileHandler();
        writeCachWithTitle("启动", "app");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        afterPermiss();
    }


    void afterPermiss() {
        AsyncTask task = new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground. With no token there is nothing to
                // store.
                if (StringTools.isNullOrEmpty(UserController.getInstance().getToken())) {
                    //不需要保存
                } else {
                    UserLoalManager.getInstance().saveToken(UserController.getInstance().getToken());
                    UserLoalManager.getInstance().saveID(UserController.getInstance().getUid());
                    // The stamp is the current time in milliseconds, stored as a string.
                    PreferceManager.getInsance().saveValueBYkey("qrTime", "" + System.currentTimeMillis());
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {

                //加载城市数据库
                try {
                    // city1.db under Constance.CACHE_DATABASE is built only when absent, so the
                    // merge normally runs only on the first launch.
                    if (!new File(Constance.CACHE_DATABASE + "city1.db").exists()) {
                        try {
                            FileUtils.mergeFileWithPage(SplashActivity.this, "");
                        } catch (Exception e) {
                            // After a failed merge, any partial city1.db is deleted so the next
                            // launch retries from scratch. This run then returns early without
                            // initialising the DAOs.
                            e.printStackTrace();
                            if (new File(Constance.CACHE_DATABASE + "city1.db").exists())
                                new File(Constance.CACHE_DATABASE + "city1.db").delete();
                            return null;
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    // Errors from either DAO are swallowed so that startup continues.
                    DbCoverDao.getInstance().initData();
                    DbUserDao.getInstance().initData();
                } catch (Exception e) {

                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Sent even after the early return, so routing happens whether or not the data was
                // prepared. FileHandler ignores the message code.
                handler.sendEmptyMessage(0);
            }
        };
        // doInBackground does not read the argument.
        task.execute("");
    }

    class FileHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The token is read again here, after onPreExecute, to choose between login
                    // and the main screen.
                    if (StringTools.isNullOrEmpty(UserController.getInstance().getToken())) {
                        IntentTool.login(SplashActivity.this);
                        SplashActivity.this.finish();
                    } else {   //此处判断有无权限
                        // Only onGuarantee and onDeny move on. Both save the token and open the
                        // main screen, so a refused permission does not block entry. onFinish and
                        // onClose leave this screen as it is.
                        PermissUtil.checkSinglePermiss(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                UserLoalManager.getInstance().saveToken(UserController.getInstance().getToken());
                                IntentTool.startMain(SplashActivity.this);
                                SplashActivity.this.finish();
                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                UserLoalManager.getInstance().saveToken(UserController.getInstance().getToken());
                                IntentTool.startMain(SplashActivity.this);
                                SplashActivity.this.finish();
                            }
                        });

                    }
                }
            }, 100);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public String obtainTitle() {
        return "欢迎页面";
    }

}
