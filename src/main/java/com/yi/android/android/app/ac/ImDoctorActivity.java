/*
 * Shows the locally stored friends whose role is not patient in an ImDorotrView set to relay mode.
 * initData splits the users from FriendShipPresenter by their profile role and passes only the
 * non-patient list to the view.
 */
package com.yi.android.android.app.ac;

import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.ImDorotrView;

import java.util.ArrayList;
import java.util.List;

public class ImDoctorActivity extends BaseActivity {
    @Bind(R.id.doctorView)
    ImDorotrView doctorView;

    @Override
    protected void initView() {
        // Binds doctorView, which initData fills.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_doctor;
    }

    @Override
    protected void initData() {
        List<ImUserFriendModel> localListUsers = FriendShipPresenter.getInstance().getLocalUsers();

        List<ImUserFriendModel> resDoc = new ArrayList<>();
        List<ImUserFriendModel> resPat = new ArrayList<>();
        for (ImUserFriendModel model : localListUsers) {
            // A user whose profile or role is null makes this check throw, and the empty catch
            // leaves that user out of both lists.
            try {
                if (!model.getProfiles().getExt_role().equals("patient"))
                    resDoc.add(model);
                else resPat.add(model);
            } catch (Exception e) {

            }

        }
        doctorView.setReslut(resDoc, true);
        doctorView.setType("relay");


    }


    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        return "选择医生";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
