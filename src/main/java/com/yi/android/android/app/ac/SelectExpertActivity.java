/*
 * Shows the user's expert contacts in an ImDoctorFragment found in the layout by id. initData
 * starts loading the local friend list and the local friend groups. Every BaseImEvent received
 * calls setReslut, which waits until groups and friends are both non-empty, sorts friends by role
 * and passes the experts to the fragment.
 */
package com.yi.android.android.app.ac;

import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.fragment.im.ImDoctorFragment;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectExpertActivity extends BaseActivity {
    CommonTitleView view;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        EventManager.getInstance().register(this);
        view = (CommonTitleView) findViewById(R.id.commonTitle);
        if (!StringTools.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            view.setTitleText(getIntent().getStringExtra("title"));
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        /**
         * 加载用户的好友
         */
        FriendShipPresenter.getInstance().cachLocalFriendList();
        // setReslut needs the local friend groups too; they are saved and announced here
        GroupPresenter.getInstance().gSetLocalList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.mallExpertTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(BaseImEvent event) {
        if (event == null)
            return;
        if (event.param.equals("AA")) {
            setReslut();
        }
        // The groupList and fsList events only log the current local counts and change nothing.
        if (event.param.equals(RequestKey.groupList))
            Logger.e("222222  " + GroupPresenter.getInstance().gLocalList().size());
        if (event.param.equals(RequestKey.fsList))
            Logger.e("222222 3333 " + FriendShipPresenter.getInstance().getLocalUsers().size());
        // Every non-null event reaches this call whatever its param, so the fragment is filled as
        // soon as the later of the two loads has stored its data.
        setReslut();
    }

    /**
     * Does nothing until both groups and friends are non-empty. Any role other than exactly
     * "patient" counts as an expert; a friend without a profile or role is skipped. For example,
     * roles doctor, patient, doctor give two experts.
     */
    public void setReslut() {
        List<String> ts = GroupPresenter.getInstance().gLocalList();
        List<ImUserFriendModel> users = FriendShipPresenter.getInstance().getLocalUsers();
        if (ListUtil.isNullOrEmpty(ts))
            return;
        if (ListUtil.isNullOrEmpty(users))
            return;
        List<ImUserFriendModel> expert = new ArrayList<>();
        List<ImUserFriendModel> pation = new ArrayList<>();
        for (ImUserFriendModel temp : users) {
            if (temp.getProfiles() == null || temp.getProfiles().getExt_role() == null)
                continue;
            if (!temp.getProfiles().getExt_role().equals("patient"))
                expert.add(temp);
            else
                pation.add(temp);
        }
        // The fragment is looked up rather than created here, and its type is set to diag before
        // the expert list is handed over.
        ImDoctorFragment fragment = (ImDoctorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setType("diag");
        fragment.setReslut(expert);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_expert;
    }
}
