package com.yi.android.android.app.ac;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.yi.android.R;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.logic.UserController;
import com.yi.android.model.UserInforOutModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Toggle for the red-packet notice. Its state is loaded from the user info response and sent back
 * each time the screen stops after that.
 */
public class RpNoticeSettingActivity extends BaseActivity implements ViewNetCallBack {
    @Bind(R.id.rpToggBt)
    JellyToggleButton rpToggBt;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        UserController.getInstance().infor(this);
    }

    /**
     * Set when the user info has come; until then the toggle shows the layout's default.
     */
    boolean loaded;

    /**
     * Saves on every onStop once the setting has loaded, sending 1 when checked and 0 otherwise.
     * The empty catch means a failed save never interrupts leaving the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!loaded) {
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("rpNotice", rpToggBt.isChecked() ? 1 : 0);
            UserController.getInstance().inforUpdate(this, params);
        } catch (Exception ex) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rp_notice_setting;
    }

    @Override
    public String obtainTitle() {
        return "";
    }

    @Override
    public void onConnectStart(Object type) {

    }

    @Override
    public void onConnectEnd() {

    }

    @Override
    public void onFail(Exception ex, Object type, String res) {

    }

    @Override
    public void onData(Serializable data, int type, boolean isBuffer, Object Tag) {
        // Only the expertinfo response is handled. An rpNotice of 1 turns the toggle on, and any
        // other value turns it off.
        if (type == HttpConfig.expertinfo.getType()) {
            UserInforOutModel mod = (UserInforOutModel) data;
            rpToggBt.setChecked(mod.getInfo().getRpNotice() == 1);
            loaded = true;
        }
    }
}
