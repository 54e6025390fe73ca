/*
 * Lets the user pick patients from the locally stored friends, with some pre-marked from ids
 * passed in the launching intent. initData keeps the users whose role is patient and sets their
 * check and default-check flags from the "array" and "dealutArray" extras. It then hands them,
 * with the local group list, to an ImPatientView in the mode named by the "type" extra. In "group"
 * mode the ok button turns the selection into LetterFsModel items, posts them as one
 * ImSelectFriendEvent and closes. onActivityResult posts a single user the same way.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.ImPatientView;
import com.yi.android.event.ImSelectFriendEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.ArrayList;
import java.util.List;

public class ImPationActivity extends BaseActivity {
    @Bind(R.id.doctorView)
    ImPatientView doctorView;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_patient;
    }

    @Override
    protected void initData() {
        List<ImUserFriendModel> localListUsers = FriendShipPresenter.getInstance().getLocalUsers();
        List<String> groupLocalList = GroupPresenter.getInstance().gLocalList();

        // With no local users the method returns before the view is filled and before any type is
        // set, so the ok button keeps the visibility the layout gives it.
        if (ListUtil.isNullOrEmpty(localListUsers)) return;

        List<ImUserFriendModel> resDoc = new ArrayList<>();
        List<ImUserFriendModel> resPat = new ArrayList<>();
        for (ImUserFriendModel model : localListUsers) {
            // A local user without a profile or a role is skipped.
            if (model.getProfiles() == null || model.getProfiles().getExt_role() == null)
                continue;
            // Only users whose role equals "patient" reach doctorView, carrying the two flags set
            // below.
            if (!model.getProfiles().getExt_role().equals("patient"))
                resDoc.add(model);
            else {
                // Example: with "array" = {"u1","u2"} and "dealutArray" = {"u2"}, user u2 gets
                // both flags and u1 only the check flag. A missing extra sets neither flag.
                if (containArray(model.getUserId()))
                    model.setCheck(true);

                if (containArrayDeflaut(model.getUserId()))
                    model.setDefalutCheck(true);
                resPat.add(model);
            }
        }

        doctorView.setReslut(groupLocalList, resPat);
        String stringExtra = getIntent().getStringExtra("type");
        // A null or empty type falls back to relay. Any other value goes to the view, and only
        // "group" also shows and wires the ok button.
        if (StringTools.isNullOrEmpty(stringExtra))
            doctorView.setType("relay");
        else {
            doctorView.setType(stringExtra);
            if (stringExtra.equals("group")) {
                findViewById(R.id.okBtn).setVisibility(View.VISIBLE);
                findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each selected user is converted through LetterFsModel.initData, so
                        // subscribers get the same item type from this button as from
                        // onActivityResult.
                        List<ImUserFriendModel> selects = doctorView.getSelects();
                        List<LetterFsModel> temp = new ArrayList<>();
                        for (ImUserFriendModel model : selects) {
                            LetterFsModel fs = new LetterFsModel();
                            fs.initData(model);
                            temp.add(fs);
                        }
                        ImSelectFriendEvent event = new ImSelectFriendEvent(temp);
                        EventManager.getInstance().post(event);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Reads the "array" extra on each call and reports whether it holds userShipId. A null or
     * empty array gives false.
     */
    private boolean containArray(String userShipId) {
        String[] indexStrings = getIntent().getStringArrayExtra("array");
        if (indexStrings != null && indexStrings.length != 0) {
            for (String temp : indexStrings) {
                if (temp.equals(userShipId))
                    return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Same lookup as containArray, against the "dealutArray" extra; the result decides the
     * default-check flag.
     */
    private boolean containArrayDeflaut(String userShipId) {
        String[] indexStrings = getIntent().getStringArrayExtra("dealutArray");
        if (indexStrings != null && indexStrings.length != 0) {
            for (String temp : indexStrings) {
                if (temp.equals(userShipId))
                    return true;
            }
            return false;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the picker open.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1001:
                // Request 1001 carries one chosen user in the "m" extra. It is wrapped in a
                // one-item list so it is posted in the same form as a group selection, and then
                // the activity closes.
                ImUserFriendModel model = (ImUserFriendModel) data.getSerializableExtra("m");
                List<ImUserFriendModel> selects = new ArrayList<>();
                selects.add(model);
                List<LetterFsModel> temp = new ArrayList<>();
                for (ImUserFriendModel model1 : selects) {
                    LetterFsModel fs = new LetterFsModel();
                    fs.initData(model1);
                    temp.add(fs);
                }
                ImSelectFriendEvent event = new ImSelectFriendEvent(temp);
                com.yi.android.logic.EventManager.getInstance().post(event);
                finish();
                break;
        }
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
