/*
 * Opens a friend picker in "relay" mode by configuring the ImDoctorFragment embedded in the
 * layout. The caller's "type" extra is passed on to the fragment, which is filled with the locally
 * cached friends who are not patients. The filtering runs once, in initView, over the presenter's
 * local list, with no network request.
 */
package com.yi.android.android.app.ac;

import android.view.View;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.fragment.im.ImDoctorFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendActivity extends BaseActivity {


    @Override
    protected void initView() {
        findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        ImDoctorFragment fgm = (ImDoctorFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        fgm.setType("relay");
        fgm.setTypeFlage(getIntent().getStringExtra("type"));

        List<ImUserFriendModel> res = FriendShipPresenter.getInstance().getLocalUsers();
        List<ImUserFriendModel> dataList = new ArrayList<>();
        for (ImUserFriendModel model : res) {
            try {
                // A friend is kept only if its profile role is present and differs from "patient".
                // A missing profile or role throws inside the try, and that friend is dropped.
                if (!model.getProfiles().getExt_role().equals("patient"))
                    dataList.add(model);
            } catch (Exception e) {
            }

        }
        fgm.setReslut(dataList, false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.selectFriend);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

}
