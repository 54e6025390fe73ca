/*
 * Doctor contacts tab that loads its own data. When the tab becomes visible it updates the
 * unvisited-contacts badge and, if the adapter is empty, calls setData. setData fetches doctor
 * friends, filters and sorts them on a pool thread, then hands the rows to the adapter on the main
 * thread. initView wires rows that lead to search, same-department search, phone contacts, add
 * friend and the group list. The phone-contacts row records page visits through PageDao, which
 * setConstactCount reads back to show or hide the badge.
 */
package com.yi.android.android.app.fragment.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.SearchFriendActivity;
import com.yi.android.android.app.adapter.im.LetterContactAdapter;
import com.yi.android.dao.PageDao;
import com.yi.android.logic.UMController;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.android.PermissUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.weyye.hipermission.PermissionCallback;

public class ImDoctorNewFragment extends BaseFragment {

    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.mobileLayout)
    View mobileLayout;
    @Bind(R.id.unreadTv)
    View unreadTv;
    @Bind(R.id.unreadContactTv)
    View unreadContactTv;
    @Bind(R.id.addLayout)
    View addLayout;
    @Bind(R.id.groupLayout)
    View groupLayout;





    private LetterContactAdapter mGroupListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_im_docotor_conversation;
    }

    @Override
    protected void initData() {

    }


    /**
     * This is read once, in initView, when the adapter is created; later changes to the field do
     * not reach the adapter.
     */
    public String type = "defalut";

    @Override
    protected void initView(View v) {
        ButterKnife.bind(this, v);

        mGroupListAdapter = new LetterContactAdapter(getActivity());
        lv.setAdapter(mGroupListAdapter);
        mGroupListAdapter.setType(type);
        View searchLayout = v.findViewById(R.id.searchView);
        View searchTv = searchLayout.findViewById(R.id.searchTv);
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IntentTool.searchReslut(getActivity(), "doctor");
                ((BaseActivity) getActivity()).writeCach("通讯录- 医生-搜索");
            }
        });
        v.findViewById(R.id.sameDepLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startSearcheDepAc(getActivity());
            }
        });

        // The click is counted and a visit to "contactsList" is recorded before the profile check.
        // A user whose profile check fails still clears the badge that setConstactCount shows.
        v.findViewById(R.id.mobileLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).writeCach("通讯录- 医生");
                UMController.getInstance().count(UMController.msg_addFriend_addMobileFriend_click);
                PageDao.getInstance().addOneByPage("contactsList");
                if (!IntentTool.checkUserPerfect(getActivity())) {
                    return;
                }
                // Both onFinish and onGuarantee open the contacts list. A denial with no rationale
                // to show leads to the app's details screen instead.
                PermissUtil.checkSingleCamerPermniss(getActivity(), Manifest.permission.READ_CONTACTS, new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {
                        IntentTool.contactsList(getActivity());
                    }

                    @Override
                    public void onDeny(String s, int i) {
                        if (!PermissUtil.rationalePermiss((Activity) getContext(), s)) {
                            PermissUtil.appDetail((Activity) getContext());
                        }
                    }

                    @Override
                    public void onGuarantee(String s, int i) {
                        IntentTool.contactsList(getActivity());
                    }
                });


            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-friend screen opens only when IntentTool.checkUserPerfect passes.
                if (!IntentTool.checkUserPerfect(getActivity())) {
                    return;
                }
                Intent sIntent = new Intent(getActivity(), SearchFriendActivity.class);
                getActivity().startActivity(sIntent);

            }
        });

        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentTool.groupList(getActivity());
            }
        });
        // The phone-contacts row is made visible at the end of setup.
        mobileLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
    }

    public void refresh(ImUserModel u) {
        // This passes a single user update to the adapter. It needs initView to have created the
        // adapter.
        mGroupListAdapter.refresh(u);
    }

    public void setNewFriend(int count) {
        // A count of 0 hides the badge; any other value, negative included, shows it.
        unreadTv.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Logger.e("page doctor" + isVisibleToUser);
            // This can run before initView. setConstactCount swallows the failure from unbound
            // views in that case.
            setConstactCount();
        }
        // The list is loaded only when the adapter exists and is empty, so showing the tab again
        // does not reload a populated list.
        if (isVisibleToUser && mGroupListAdapter != null && mGroupListAdapter.getCount() == 0) {
            setData();
        }
    }

    public void setData() {
        // friends and reslut are filled on the worker thread and read by onPostExecute on the main
        // thread. THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks rather than
        // queuing behind them.
        new AsyncTask<String, Void, Object>() {
            List<ImUserFriendModel> friends;
            List<LetterFsModel> reslut = new ArrayList<>();

            @Override
            protected Object doInBackground(String... urls) {
                friends = FriendShipPresenter.getInstance().getDoctorFriendUsers();
                String doctorId = PreferceManager.getInsance().getValueBYkey("im2CsId");
                String doctorIds = PreferceManager.getInsance().getValueBYkey("im2CsIds");
                List<String> doctors = GsonTool.jsonToArrayEntity(doctorIds, String.class);

                for (int k = 0; k < friends.size(); k++) {
                    if (friends.get(k).getUserId().equals("system"))
                        continue;
                    if (friends.get(k).getUserId().equals(UserLoalManager.getInstance().getUserID()))
                        continue;

                    LetterFsModel dto = new LetterFsModel();
                    dto.initData(friends.get(k));
                    // of the service doctors only the current one is shown, marked with '$'
                    if (doctors.contains(friends.get(k).getUserId())) {
                        if (friends.get(k).getUserId().equals(doctorId)) {
                            dto.headLetter = '$';
                            reslut.add(dto);
                        }
                    } else {
                        reslut.add(dto);
                    }

                }
                // The ordering comes from LetterFsModel's Comparable, which decides where the '$'
                // row sits.
                Collections.sort(reslut);
                List<String> headLetters = new ArrayList<>();
                for (LetterFsModel m : reslut) {
                    if (!String.valueOf(m.headLetter).equals("$"))
                        headLetters.add(String.valueOf(m.headLetter));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object sP) {
                super.onPostExecute(sP);
                // This replaces whatever the adapter held with the freshly built list.
                mGroupListAdapter.setRes(reslut);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

    }

    public void setConstactCount() {
        // The badge shows only while the "contactsList" page has never been visited (count 0); the
        // first tap on the phone-contacts row hides it from then on. Any exception leaves the
        // badge as it was.
        try {
            long count = PageDao.getInstance().getPageVisitCount("contactsList");
            unreadContactTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
        }
    }
}
