/*
 * Lets the user pick contacts to add to an existing group chat, given as a ChatGroupDetailModel in
 * the "m" extra. Local non-patient users are loaded on a background thread and shown in a
 * letter-sorted adapter, and the search box rebuilds that list from the user database. Checking a
 * row adds an avatar tile to selectAvatarLayout, tagged with its LetterFsModel; tapping a tile
 * removes it. Patient picks arrive as an ImSelectFriendEvent, which replaces every non-doctor
 * tile. txt_more sends the picked ids to addmembers and closes the screen on success.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.ac.ImPationActivity;
import com.yi.android.android.app.adapter.im.LetterSelectContactAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.HintSideBar;
import com.yi.android.android.app.view.MyScrollView;
import com.yi.android.android.app.view.SideBar;
import com.yi.android.event.ImSelectFriendEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.model.LetterFsModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImAddGroupMemberActivity extends BaseActivity implements View.OnClickListener, SideBar.OnChooseLetterChangedListener {


    @Bind(R.id.txt_more)
    View txtMore;
    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;
    @Bind(R.id.searchEt)
    EditText searchEt;
    @Bind(R.id.groupNameEt)
    EditText groupNameEt;
    @Bind(R.id.groupList)
    ListView groupList;
    @Bind(R.id.hintSideBar)
    HintSideBar hintSideBar;
    @Bind(R.id.patientLayout)
    LinearLayout patientLayout;
    @Bind(R.id.avatarScroll)
    MyScrollView avatarScroll;
    @Bind(R.id.selectAvatarLayout)
    LinearLayout selectAvatarLayout;

    private LetterSelectContactAdapter mGroupListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_member;
    }
    /**
     * Group being edited, read in initData; onClick does nothing while it is still null.
     */
    ChatGroupDetailModel model;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        txtMore.setOnClickListener(this);
        this.patientLayout.setOnClickListener(this);
        this.mGroupListAdapter = new LetterSelectContactAdapter(this);
        groupList.setAdapter(mGroupListAdapter);
        hintSideBar.setOnChooseLetterChangedListener(this);
        EventManager.getInstance().register(this);
        this.avatarScroll.setVisibility(View.VISIBLE);
        this.groupNameEt.setVisibility(View.GONE);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the whole list on each edit. A row is checked if the user is already a
                // member or already has a tile, so picks survive a new search; members are also
                // marked defalutCheck.
                List<ImUserFriendModel> data = DbUserDao.getInstance().getUserListByKey(s.toString());
                List<ImUserFriendModel> array = new ArrayList<>();
                for (ImUserFriendModel p : data) {
                    if (!"patient".equals(p.getProfiles().getExt_role())) {
                        p.setCheck(isContain(p.getUserId()) || isPicked(p.getUserId()));
                        p.setDefalutCheck(isContain(p.getUserId()));
                        array.add(p);
                    }
                }
                // Rows are dropped for "system", the current user and the single id stored under
                // "im2CsId".
                String lsit = PreferceManager.getInsance().getValueBYkey("im2CsId");
                List<String> ids = GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"), String.class);
                List<LetterFsModel> ps = new ArrayList<>();
                for (int i = 0; i <array.size(); i++) {
                    if(!array.get(i).getUserId().equals("system") && !array.get(i).getUserId().equals(UserLoalManager.getInstance().getUserID()) && !array.get(i).getUserId().equals(lsit)) {
                        LetterFsModel p = new LetterFsModel();
                        p.initData(array.get(i));
                        // User ids in the stored "im2CsIds" list get '$' as their head letter.
                        if (ids.contains(array.get(i).getUserId()))
                            p.headLetter = '$';
                        ps.add(p);
                    }
                }
                // Ordering comes from LetterFsModel's own comparison, and that is the order the
                // side bar's letter lookup searches.
                Collections.sort(ps);
                mGroupListAdapter.setRes(ps);

            }
        });
        this.commonTitle.setTitleText("选择联系人");
        // Keeps the tile strip in step with the adapter's check boxes: checking a row adds a tile,
        // unchecking removes the matching one.
        mGroupListAdapter.setOnFriendSelect(new LetterSelectContactAdapter.OnFriendSelect() {
            @Override
            public void select(boolean b, LetterFsModel model) {
                if (b) {

                    final View view = getLayoutInflater().inflate(R.layout.view_group_item, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the tile whose tagged user id equals this tile's, removes it
                            // and tells the adapter to uncheck that user. The loop breaks right
                            // after removal because childCount is stale once a child is gone.
                            int childCount = selectAvatarLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                LetterFsModel p  = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
                                LetterFsModel m = (LetterFsModel) view.getTag();
                                if(p.getUserId().equals(m.getUserId())) {
                                    selectAvatarLayout.removeViewAt(i);
                                    mGroupListAdapter.setDefalut(m.getUserId());
                                    break;
                                }
                            }
                        }
                    });
                    ImageView avatar_im = (ImageView) view.findViewById(R.id.avatar);
                    ImageLoader.getInstance(ImAddGroupMemberActivity.this, R.drawable.head_me).displayImageCenterInside(model.getProfiles().getFaceUrl(), avatar_im);
                    selectAvatarLayout.addView(view);
                    // The tag is what every other tile lookup reads, so each tile must carry its
                    // LetterFsModel.
                    view.setTag(model);
                } else {
                    // Removes only the first tile with the unchecked user's id.
                    int childCount = selectAvatarLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        LetterFsModel p  = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
                        if(p.getUserId().equals(model.getUserId())) {
                            selectAvatarLayout.removeViewAt(i);
                            break;
                        }
                    }
                    avatarScroll.fullScroll(View.FOCUS_RIGHT);
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }
    /**
     * Patient picks delivered by ImSelectFriendEvent; initData starts it as an empty list.
     */
    List<LetterFsModel> ps;
    /**
     * Ids of the group's current members, filled in initData.
     */
    List<String> relsut = new ArrayList<>();

    @Override
    protected void initData() {
        this.model = (ChatGroupDetailModel) getIntent().getSerializableExtra("m");
        // getMems is iterated directly, so the "m" extra must carry a member list.
        for (ImUserModel m :model.getMems()) {
            relsut.add(m.getUserId());
        }
        setReslut();
        ps = new ArrayList<>();
    }


    /**
     * Runs on the main thread because it edits the tile views. Every tile whose role is not
     * "doctor" is removed first. Then a tile is built for each picked user not flagged
     * defalutCheck. For example, tiles [D1 doctor, P1] and picks [P2] leave [D1, P2].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ImSelectFriendEvent myEvent) {
        this.ps = myEvent.getArray();
        int childCount = selectAvatarLayout.getChildCount();
        // Tiles are gathered first and removed afterwards, so removal does not shift the indexes
        // still being read.
        List<View> remove = new ArrayList<>();
        if (ListUtil.isNullOrEmpty(ps)) {
            for (int i = 0; i < childCount; i++) {
                LetterFsModel p = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
                View vi = selectAvatarLayout.getChildAt(i);
                if (!p.getProfiles().getExt_role().equals("doctor")) {
                    remove.add(vi);
                }
            }
            for (View vi : remove) {
                selectAvatarLayout.removeView(vi);
            }
            return;
        } else {
            for (int i = 0; i < childCount; i++) {
                LetterFsModel p = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
                View vi = selectAvatarLayout.getChildAt(i);
                if (!p.getProfiles().getExt_role().equals("doctor")) {
                    remove.add(vi);
                }
            }
            for (View vi : remove) {
                selectAvatarLayout.removeView(vi);
            }
        }
        for (final LetterFsModel p :ps) {
            final View view = getLayoutInflater().inflate(R.layout.view_group_item, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = selectAvatarLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        LetterFsModel p  = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
                        LetterFsModel m = (LetterFsModel) view.getTag();
                        if(p.getUserId().equals(m.getUserId())) {
                            selectAvatarLayout.removeViewAt(i);
                            // Also drops the user from ps, so txt_more and patientLayout no longer
                            // send them.
                            ps.remove(m);
                            mGroupListAdapter.setDefalut(m.getUserId());
                            break;
                        }
                    }
                }
            });
            // Existing members get no tile. The click listener set above is then never attached to
            // a visible view.
            if(p.defalutCheck)
                continue;
            ImageView avatar_im = (ImageView) view.findViewById(R.id.avatar);
            ImageLoader.getInstance(ImAddGroupMemberActivity.this, R.drawable.head_me).displayImageCenterInside(p.getProfiles().getFaceUrl(), avatar_im);
            selectAvatarLayout.addView(view);
            view.setTag(p);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        List<String> listArray = new ArrayList<>();
        // Returns before any button is handled if the group model has not been read yet.
        if (this.model == null)
            return;
        switch (v.getId()) {
            case R.id.txt_more:
                // The ids sent are the picked tiles (kept across searches) plus the event picks,
                // leaving out anyone flagged defalutCheck. For example, existing member A, newly
                // checked B and event pick C give [B, C].
                for (int i = 0; i < selectAvatarLayout.getChildCount(); i++) {
                    LetterFsModel m = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
                    if (!ps.contains(m))
                        listArray.add(m.getUserId());
                }

                for (ImUserModel m : this.ps) {
                    if (m.defalutCheck)
                        continue;
                    String tId = m.getUserId();
                    listArray.add(tId);
                }
                // The screen closes only when data is called back; start and fail leave it open
                // with the picks intact.
                GroupChatPresenter.getInstance().addmembers(new WebLisener() {
                    @Override
                    public void start(String msg) {

                    }

                    @Override
                    public void data(Serializable msg, String code) {
                        finish();
                    }

                    @Override
                    public void fail(String msg, Exception code) {
                    }
                }, model.getGp().getGpId(), listArray);
                break;
            case R.id.patientLayout:
                // Opens the patient picker in multi-select "group" mode. "array" holds the
                // non-doctor ids already chosen: current members plus event picks, without
                // duplicates. "dealutArray" holds only the non-doctor members. For example,
                // members [D doctor, P1] and picks [P1, P2] give array [P1, P2] and dealutArray
                // [P1].
                Intent intent = new Intent(this, ImPationActivity.class);
                intent.putExtra("mSelect", true);
                intent.putExtra("type", "group");
                for (ImUserModel p : this.model.getMems()) {
                    if (!p.getProfiles().getExt_role().equals("doctor"))
                        listArray.add(p.getUserId());
                }

                for (ImUserModel p : this.ps) {
                    if (!p.getProfiles().getExt_role().equals("doctor") && !listArray.contains(p.getUserId())) {
                        listArray.add(p.getUserId());
                    }
                }
                String[] array = new String[listArray.size()];
                listArray.toArray(array);
                List<String> deifultArray = new ArrayList<>();
                for (ImUserModel p : this.model.getMems()) {
                    if (!p.getProfiles().getExt_role().equals("doctor"))
                        deifultArray.add(p.getUserId());
                }
                String[] array2 = new String[deifultArray.size()];
                deifultArray.toArray(array2);

                intent.putExtra("dealutArray", array2);
                intent.putExtra("array", array);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    public void onNoChooseLetter() {
    }

    @Override
    public void onChooseLetter(String letter) {
        try {
            // getFirstPositionByChar returns -1 when no row starts with that letter, and the list
            // then stays where it is. An exception here, such as charAt on an empty letter, is
            // swallowed.
            int pos = mGroupListAdapter.getFirstPositionByChar(letter.charAt(0));
            if (pos == -1) {
                return;
            }
            groupList.setSelection(pos);
        } catch (Exception e) {
        }
    }

    @Override
    public String obtainTitle() {
        return "添加讨论组成员";
    }

    /**
     * Builds the first unfiltered list. doInBackground only reads local users and sets check and
     * default flags from membership. The adapter is updated in onPostExecute on the main thread.
     * Running on THREAD_POOL_EXECUTOR keeps it from queuing behind other serial AsyncTasks.
     */
    private void setReslut() {
        new AsyncTask() {
            List<ImUserFriendModel> array;

            @Override
            protected Object doInBackground(Object[] params) {
                array = new ArrayList<>();
                for (ImUserFriendModel p : FriendShipPresenter.getInstance().getLocalUsers()) {
                    if (!"patient".equals(p.getProfiles().getExt_role())) {
                        p.setCheck(isContain(p.getUserId()));
                        p.setDefalutCheck(isContain(p.getUserId()));
                        array.add(p);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Same row filtering and '$' head letter as the search path, so both lists look
                // alike.
                String lsit = PreferceManager.getInsance().getValueBYkey("im2CsId");
                List<String> ids = GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"), String.class);
                // This local ps shadows the field; the event picks are not touched here.
                List<LetterFsModel> ps = new ArrayList<>();
                for (int i = 0; i <array.size(); i++) {
                    if(!array.get(i).getUserId().equals("system") && !array.get(i).getUserId().equals(UserLoalManager.getInstance().getUserID()) && !array.get(i).getUserId().equals(lsit)) {
                        LetterFsModel p = new LetterFsModel();
                        p.initData(array.get(i));
                        if (ids.contains(array.get(i).getUserId()))
                            p.headLetter = '$';
                        ps.add(p);
                    }
                }
                Collections.sort(ps);
                mGroupListAdapter.setRes(ps);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Linear scan of the member list by user id; needs model to be set.
     */
    public boolean isContain(String id) {
        for (ImUserModel p : this.model.getMems()) {
            if (p.getUserId().equals(id))
                return true;
        }
        return false;
    }

    /**
     * Checks whether a tile already exists for the id. Tiles with no tag are skipped.
     */
    private boolean isPicked(String id) {
        for (int i = 0; i < selectAvatarLayout.getChildCount(); i++) {
            LetterFsModel p = (LetterFsModel) selectAvatarLayout.getChildAt(i).getTag();
            if (p != null && p.getUserId().equals(id))
                return true;
        }
        return false;
    }
}
