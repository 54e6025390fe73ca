/*
 * Settings menu screen. initView binds the list and attaches an IconAdapter, and initData fills it
 * with one item for each string in R.array.setting. A single click listener routes each tap by
 * comparing the item's label text. Most labels open another screen, while the logout label wipes
 * the session and stored user data before returning to login. Destroying the screen posts a
 * RefreshMainCountEvent.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.ImDao;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.adapter.IconAdapter;
import com.yi.android.event.RefreshMainCountEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UserController;
import com.yi.android.model.IconModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.MD5Util;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.lv)
    ListView lv;
    /**
     * Created in initView; initData and the click listener both read it afterwards.
     */
    IconAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        adapter = new IconAdapter(this);
        lv.setAdapter(adapter);
        setClickLiener();
    }

    private void setClickLiener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any exception from a branch ends the handler quietly, so the later steps of that
                // branch do not run.
                try {
                    IconModel model = adapter.getItem(i);
                    // Taps are dispatched by exact label text, so these strings must match the
                    // entries of R.array.setting. A label with no branch does nothing.
                    if (model.getName().equals("账号安全"))
                        IntentTool.accountSafeActivity(SettingActivity.this);
                    else if (model.getName().equals("权限管理")) {
                        startActivity(new Intent("com.yuanying.yiyi.permission"));
                    } else if (model.getName().equals("消息提醒"))
                        startActivity(new Intent("com.yuanying.yiyi.notice.setting"));
                    else if (model.getName().equals("关于医依"))
                        startActivity(new Intent("com.yuanying.yiyi.about"));
                    else if (model.getName().equals("患者权限管理")) {
                        startActivity(new Intent(SettingActivity.this, RpNoticeSettingActivity.class));
                    } else if (model.getName().equals("退出登录")) {
                        // Logout runs in this order: record the event, start the login screen on a
                        // cleared task, wipe user state in memory, preferences, the local user
                        // cache and the IM user table, then close this screen.
                        writeCach(R.string.person_loginout);
                        IntentTool.loginClearTop(YiApplication.getInstance().getApplicationContext());
                        UserController.getInstance().clear();
                        // The "eve" value is read before clearTable and written back after it, so
                        // it is the one preference that survives logout.
                        String evish = PreferceManager.getInsance().getValueBYkey("eve");
                        PreferceManager.getInsance().clearTable();
                        PreferceManager.getInsance().saveValueBYkey("eve", evish);
                        UserLoalManager.getInstance().clearUserData(SettingActivity.this);
                        ImDao.getInstance().removeAllUser();
                        SettingActivity.this.finish();
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Posted on every destroy, not only after a setting changes.
        EventManager.getInstance().post(new RefreshMainCountEvent());
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        String[] res = getResources().getStringArray(R.array.setting);
        for (String s : res)
            adapter.append(createIconByStr(s));
    }

    private IconModel createIconByStr(String s) {
        // The first argument is the MD5 digest of the label, so equal labels give equal values.
        // The label itself becomes the name the click listener matches on.
        IconModel model = new IconModel(MD5Util.string2MD5(s), s);
        if (s.equals("权限管理")) {
        }
        return model;
    }


    @Override
    public String obtainTitle() {
        return "系统设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
