/*
 * Shows the user's IM contacts, leaving out those whose role is patient, in LetterFsModel's
 * natural order. The friend list is requested from FriendShipPresenter in initView, again on every
 * onResume, and whenever an ImFriendFreshEvent arrives through EventManager; each response comes
 * back to data() with its request key. Every friend returned is also written through DbUserDao.
 * After isSelectFriend(true), tapping a contact finishes the host activity with RESULT_OK;
 * otherwise taps are ignored.
 */
package com.yi.android.android.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.fragment.BaseFragment;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.adapter.im.LetterContactAdapter;
import com.yi.android.android.app.view.SideBar;
import com.yi.android.event.ImFriendFreshEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.IntentTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人列表页面
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, WebLisener {

    private LinearLayout mNewFriBtn;
    private ListView mGroupListView;
    SideBar sideBar;
    private LinearLayout mPublicGroupBtn, groupLayout;
    private LinearLayout mChatRoomBtn;
    private LinearLayout mPrivateGroupBtn;
    private LetterContactAdapter mGroupListAdapter;
    private TextView searchTv;
    boolean isFriend;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initView(View view) {
        mGroupListView = (ListView) view.findViewById(R.id.groupList);
        mGroupListAdapter = new LetterContactAdapter(getActivity());
        mGroupListView.setAdapter(mGroupListAdapter);
        mNewFriBtn = (LinearLayout) view.findViewById(R.id.btnNewFriend);
        // The menu image forwards its click to the host activity, which must be a MainActivity or
        // the cast fails.
        view.findViewById(R.id.imMoreImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).clickImRight(v);
            }
        });
        searchTv = (TextView) view.findViewById(R.id.searchTv);
        sideBar = (SideBar) view.findViewById(R.id.find_main_ly_indexes);
        // These buttons use this fragment's onClick, which has an empty body, so tapping them does
        // nothing.
        mNewFriBtn.setOnClickListener(this);
        mPublicGroupBtn = (LinearLayout) view.findViewById(R.id.btnPublicGroup);
        groupLayout = (LinearLayout) view.findViewById(R.id.groupLayout);
        mPublicGroupBtn.setOnClickListener(this);
        mChatRoomBtn = (LinearLayout) view.findViewById(R.id.btnChatroom);
        mChatRoomBtn.setOnClickListener(this);
        mPrivateGroupBtn = (LinearLayout) view.findViewById(R.id.btnPrivateGroup);
        mPrivateGroupBtn.setOnClickListener(this);
        // This empty listener is replaced by the one set on the same view further down, so only
        // the later one takes effect.
        view.findViewById(R.id.patientLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Called with an empty list; the result arrives in data() under RequestKey.fsList.
        FriendShipPresenter.getInstance().friendList(new ArrayList<String>(), this);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection mode is off unless isSelectFriend(true) was called; when it is on, the
                // tap returns RESULT_OK with an empty intent that carries nothing about the chosen
                // contact.
                if (!isFriend){
                    return;
                }
                Intent intent = new Intent();
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
            }
        });
        // Pairs with the unregister in onDestroy and lets onDataSynEvent receive events.
        EventManager.getInstance().register(this);
        view.findViewById(R.id.patientLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen given by IntentTool.patientMy, then passes the tapped layout to
                // writeChildTextCach.
                IntentTool.patientMy(getActivity());
                writeChildTextCach((ViewGroup) v);
            }
        });
    }


    /**
     * Delivered on the main thread; a null event is ignored, and any other event requests the
     * friend list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ImFriendFreshEvent imFriendFreshEvent) {
        if (imFriendFreshEvent == null) return;
        FriendShipPresenter.getInstance().friendList(new ArrayList<String>(), this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        FriendShipPresenter.getInstance().friendList(new ArrayList<String>(), this);
    }


    @Override
    public void start(String key) {
    }

    @Override
    public void data(Serializable serializable, String key) {
        // Responses under any other key are ignored.
        if (key.equals(RequestKey.fsList)) {
            List<ImUserFriendModel> datas = (List<ImUserFriendModel>) serializable;
            List<LetterFsModel> save = new ArrayList<>();
            // Every friend is written to the local store, patients included; the role filter
            // affects only the list shown. Each entry must have non-null profiles and role.
            for (ImUserFriendModel m : datas) {
               DbUserDao.getInstance().fsImReplaceItem(m);
                if (!m.getProfiles().getExt_role().equals("patient")) {
                    LetterFsModel dto = new LetterFsModel();
                    dto.initData(m);
                    save.add(dto);
                }

            }
            // Sorting relies on LetterFsModel being Comparable, and each response hands the
            // adapter a newly built list.
            Collections.sort(save);
            mGroupListAdapter.setRes(save);

        }
    }


    @Override
    public void fail(String key, Exception e) {

    }

    /**
     * Set by the host so that tapping a contact ends the activity with a result.
     */
    public void isSelectFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }
}
