/*
 * Lets the user pick contacts either to create a new group chat or, when a group detail model
 * arrives in the intent, to add members to that group. Doctor-side and patient friends are loaded
 * page by page in AsyncTasks, using the last user ID already shown as the cursor. Typing in the
 * search field filters them from the local user database instead. Each check change in the two
 * SelectGroupContactAdapter lists calls select, which adds or removes a tagged avatar in
 * selectAvatarLayout. That avatar row and the adapters' check flags are the state read when
 * txt_more submits. Creation reports through this class's WebLisener callbacks and then opens a
 * conversation, while adding members uses its own listener.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImChatModel;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.SelectGroupContactAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.MyScrollView;
import com.yi.android.event.FreshGroupEvent;
import com.yi.android.event.GroupMemberPageMoreEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 创建群
 */
public class ImCreateGroupActivity extends BaseActivity implements View.OnClickListener, SelectGroupContactAdapter.OnFriendSelect,WebLisener {

    @Bind(R.id.txt_more)
    View txtMore;

    /**
     * Group being extended. Null means create mode, and that null check picks the behavior in
     * initData, onClick, containFs and both loaders.
     */
    ChatGroupDetailModel gModel;


    /**
     * Set in initData, either from the group model or from the "id" extra.
     */
    String groupId = "";

    @Bind(R.id.searchEt)
    EditText searchEt;
    @Bind(R.id.groupNameEt)
    EditText groupNameEt;
    @Bind(R.id.groupList)
    ListView groupList;
    @Bind(R.id.patientList)
    ListView patientList;

    @Bind(R.id.selectAvatarLayout)
    LinearLayout selectAvatarLayout;

    @Bind(R.id.patientLayout)
    LinearLayout patientLayout;
    @Bind(R.id.avatarScroll)
    MyScrollView avatarScroll;

    @Bind(R.id.doctorLayout)
    View doctorLayout;
    @Bind(R.id.doctorFlag)
    ImageView doctorFlag;

    @Bind(R.id.dCount)
    TextView dCount;
    @Bind(R.id.pCount)
    TextView pCount;

    @Bind(R.id.patientFlag)
    ImageView patientFlag;

    @Bind(R.id.commonTitle)
    CommonTitleView commonTitle;

    /**
     * Two instances of the same adapter class, one for doctor-side contacts and one for patients.
     * Both report check changes back through select.
     */
    private SelectGroupContactAdapter mGroupListAdapter;
    private SelectGroupContactAdapter mPatientListAdapter;


    @Override
    protected void initView() {
        // Binding must come before every view access below, since the fields are null until then.
        // onDestroy reverses it together with the event registration.
        ButterKnife.bind(this);
        // Registration is what lets onDataSynEvent receive GroupMemberPageMoreEvent posts.
        EventManager.getInstance().register(this);
        txtMore.setOnClickListener(this);
        patientLayout.setOnClickListener(this);
        mGroupListAdapter = new SelectGroupContactAdapter(this);
        mPatientListAdapter = new SelectGroupContactAdapter(this);
        groupList.setAdapter(mGroupListAdapter);
        patientList.setAdapter(mPatientListAdapter);
        mGroupListAdapter.setOnFriendSelect(this);
        mPatientListAdapter.setOnFriendSelect(this);
        doctorLayout.setOnClickListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }



            // Each edit hands both adapters the database matches for the whole current text
            // through setRes, rather than appending a page as the loaders do.
            @Override
            public void afterTextChanged(Editable s) {
                List<ImUserFriendModel> modes =  DbUserDao.getInstance().getUserListByKey(s.toString());
                List<ImUserFriendModel> modesDoctor = new ArrayList<>();
                List<ImUserFriendModel> modesPatient = new ArrayList<>();
                String centerAssectId = PreferceManager.getInsance().getValueBYkey("im2CsId");
                for(ImUserFriendModel m : modes){
                    // Any role other than "patient" counts as doctor-side, except the "system"
                    // account, the signed-in user and the ID stored under "im2CsId"; those three
                    // are dropped. Patient matches are kept without further filtering.
                    if(!"patient".equals(m.getProfiles().getExt_role())){
                        if(!m.getUserId().equals("system")){
                            if(m.getUserId().equals(UserLoalManager.getInstance().getUserID()) || m.getUserId().equals(centerAssectId)){

                            }else{
                                modesDoctor.add(m);
                            }
                        }
                    }else{
                        modesPatient.add(m);
                    }
                }
                mGroupListAdapter.setRes(modesDoctor);
                mPatientListAdapter.setRes(modesPatient);
                // The argument is "is empty", so an empty result collapses that section with its
                // closed arrow and a non-empty one expands it. For example, two patient matches
                // and no doctors hide groupList and show patientList.
                setDoctorUiOpen(ListUtil.isNullOrEmpty(modesDoctor));
                setPatientUiOpen(ListUtil.isNullOrEmpty(modesPatient));
            }
        });

    }

    @Override
    protected void initData() {
        // Extra "m" switches to add-member mode. Without it the screen creates a group and reads
        // the group ID from extra "id".
        gModel = (ChatGroupDetailModel)getIntent().getSerializableExtra("m");
        if(gModel == null){
            groupId = getIntent().getStringExtra("id");
        }else {
            groupId = gModel.getGp().getGpId();
            commonTitle.setTitleText("选择联系人");
            groupNameEt.setVisibility(View.GONE);
            // Each current member becomes a disabled avatar with no click handler. Its tag is
            // pre-checked with defalutCheck set, so it counts toward txt_more's child count, but
            // its ID is not sent when members are added.
            for(ImUserModel m :gModel.getMems()){
                ImUserFriendModel mm = new ImUserFriendModel();
                mm.setDefalutCheck(true);
                mm.setCheck(true);
                mm.setUserId(m.getUserId());
                mm.setProfiles(m.getProfiles());
                View v = getLayoutInflater().inflate(R.layout.view_group_item, null);
                ImageView iv = (ImageView) v.findViewById(R.id.avatar);
                ImageLoader.getInstance(this, R.drawable.head_me).displayImageCenterInside(m.getProfiles().getFaceUrl(), iv);
                selectAvatarLayout.addView(v);
                v.setTag(mm);
                v.setEnabled(false);
            }
        }

        // Loads the first page from the doctor query, along with the section totals. The patient
        // query runs only when the patient section is opened while its list is empty.
        setReslut();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventManager.getInstance().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_member;
    }

    @Override
    public String obtainTitle() {
        return "添加讨论组成员";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_more:
                // A submit needs at least one avatar. In add mode the existing members' avatars
                // count too, so this check alone does not require a new pick.
                int chileCount = selectAvatarLayout.getChildCount();
                if (chileCount == 0)
                    return;
                // Only create mode shows the name field, so only create mode requires a name.
                if(gModel == null) {
                    if (StringTools.isNullOrEmpty(groupNameEt.getText().toString())) {
                        Toast.makeText(this, "组名不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // IDs are taken from every avatar in row order, and only the create call uses
                // them.
                List<String> userIds = new ArrayList<>();
                for (int i = 0; i < chileCount; i++) {
                    ImUserFriendModel m = (ImUserFriendModel) selectAvatarLayout.getChildAt(i).getTag();
                    userIds.add(m.getUserId());
                }
                if(gModel == null) {
                    GroupChatPresenter.getInstance().create(this, groupNameEt.getText().toString(), userIds);
                }else{
                    // Add mode collects, from both adapters, the users checked now but not
                    // pre-checked as existing members. For example, a list holding existing member
                    // A and newly ticked B sends only B.
                    List<String> userIds_add = new ArrayList<>();
                    List<ImUserFriendModel> mByDoctors = mGroupListAdapter.getItems();
                    for(ImUserFriendModel m :mByDoctors){

                        if(m.check){
                            if(!m.defalutCheck && m.isCheck()){
                                userIds_add.add(m.getUserId());
                            }
                        }
                    }
                    List<ImUserFriendModel> mByPatients = mPatientListAdapter.getItems();
                    for(ImUserFriendModel m :mByPatients){
                        if(!m.defalutCheck && m.isCheck()){
                            userIds_add.add(m.getUserId());
                        }
                    }
                    // This request has its own listener, so the activity's start and fail
                    // callbacks and txtMore's enabling are not involved. On success it finishes
                    // and posts FreshGroupEvent.
                    GroupChatPresenter.getInstance().addmembers(new WebLisener() {
                        @Override
                        public void start(String cmd) {

                        }

                        @Override
                        public void data(Serializable value, String cmd) {
                            Toast.makeText(ImCreateGroupActivity.this,"邀请成功",Toast.LENGTH_LONG).show();
                            finish();
                            EventManager.getInstance().post(new FreshGroupEvent(""));
                        }

                        @Override
                        public void fail(String cmd, Exception error) {

                        }
                    }, gModel.getGp().getGpId(), userIds_add);
                }
                break;
            case R.id.doctorLayout:
                setDoctorUi();
                break;
            case R.id.patientLayout:
                setPatientUi();
                // Checked after toggling: the first patient page loads only when the section has
                // just been opened and nothing has been loaded into it yet.
                boolean p = patientList.getVisibility() == View.VISIBLE;
                if(mPatientListAdapter.getItems().size()==0 && p)
                    setPReslut();
                break;
        }
    }

    private void setDoctorUi(){
        if(groupList.getVisibility() == View.VISIBLE){
            groupList.setVisibility(View.GONE);
            doctorFlag.setImageResource(R.drawable.my_pation_close);
        }else{
            groupList.setVisibility(View.VISIBLE);
            doctorFlag.setImageResource(R.drawable.my_pation_open);
        }
    }
    /**
     * Sets the doctor section from an "is empty" flag, where true collapses it. setDoctorUi
     * instead toggles from the current visibility.
     */
    private void setDoctorUiOpen(boolean res){
        if(res){
            groupList.setVisibility(View.GONE);
            doctorFlag.setImageResource(R.drawable.my_pation_close);
        }else{
            groupList.setVisibility(View.VISIBLE);
            doctorFlag.setImageResource(R.drawable.my_pation_open);
        }
    }

    /**
     * Same rule as setDoctorUiOpen, applied to the patient section.
     */
    private void setPatientUiOpen(boolean res){
        boolean isShow = patientList.getVisibility() == View.VISIBLE;
        if(res){
            patientList.setVisibility(View.GONE);
            patientFlag.setImageResource(R.drawable.my_pation_close);
        }else{
            patientList.setVisibility(View.VISIBLE);
            patientFlag.setImageResource(R.drawable.my_pation_open);
        }

    }
    private void setPatientUi(){
        if(patientList.getVisibility() == View.VISIBLE){
            patientList.setVisibility(View.GONE);
            patientFlag.setImageResource(R.drawable.my_pation_close);
        }else{
            patientList.setVisibility(View.VISIBLE);
            patientFlag.setImageResource(R.drawable.my_pation_open);
        }
    }

    /**
     * Totals written by setReslut's background step and read in its onPostExecute, which AsyncTask
     * runs after that step finishes.
     */
    int  patientAllCount;
    int doctorAllCount;

    /**
     * Linear search over the group's current members; it returns false in create mode. Both
     * loaders use it to pre-check existing members.
     */
    public boolean containFs(String userId){
        if(gModel == null)
            return false;
        for(ImUserModel m :gModel.getMems()){
            if(m.getUserId().equals(userId))
                return true;
        }
        return false;
    }


    /**
     * Appends the next page of patient friends to the patient adapter. It runs on AsyncTask's
     * default executor, while setReslut uses the thread pool, so a patient load and a doctor load
     * may overlap.
     */
    private void setPReslut(){
        new AsyncTask(){
            List<ImUserFriendModel> array;
            String lastUserId;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The paging cursor is the ID of the last loaded patient, or empty for the first
                // page. It is read in onPreExecute so the adapter is touched only on the main
                // thread.
                if(mPatientListAdapter.getItems().size() == 0)
                    lastUserId = "";
                else
                    lastUserId=mPatientListAdapter.getItem(mPatientListAdapter.getItems().size() - 1).userId;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the main thread. The page reaches onPostExecute through the array
                // field.
                array = FriendShipPresenter.getInstance().getPatientFriendUsers(lastUserId);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Existing members are marked both checked and defalutCheck, so the add-member
                // submit skips them.
                for(ImUserFriendModel m :array){
                    if(gModel != null){
                        if(containFs(m.getUserId())){
                            m.setCheck(true);
                            m.setDefalutCheck(true);
                        }
                    }
                }
                // Only the new page is passed, so repeated calls build the list page by page.
                mPatientListAdapter.addRes(array);
            }
        }.execute("");
    }


    private void setReslut() {

        // Loads the next page from the doctor query and splits it into doctor-side and patient
        // entries. It also refreshes both section totals.
        new AsyncTask() {

            List<ImUserFriendModel> array ;
            List<ImUserFriendModel> ps ;
            String lastDoctorId="";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The cursor is the last doctor-side user ID already in the adapter; an empty
                // cursor asks for the first page.
                if(ListUtil.isNullOrEmpty(mGroupListAdapter.getItems()))
                    lastDoctorId = "";
                else
                    lastDoctorId = mGroupListAdapter.getItem(mGroupListAdapter.getItems().size() - 1).userId;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                array = new ArrayList<>();
                ps = new ArrayList<>();
                List<String> userids = new ArrayList<>();
                List<ImUserFriendModel> doctses = new ArrayList<>();
                // This page may contain patients as well; the loop below routes them to ps.
                List<ImUserFriendModel> doctses_2 = FriendShipPresenter.getInstance().getDoctorFriendUsersNotInIds(lastDoctorId);
                // Both totals are queried with userids, which nothing adds to before these calls.
                patientAllCount = FriendShipPresenter.getInstance().getPatientFriendUsersCountNotInIds(userids);
                doctorAllCount = FriendShipPresenter.getInstance().getDoctorFriendUsersCountNotInIds(userids);
                String centerAssectId = PreferceManager.getInsance().getValueBYkey("im2CsId");
                for(ImUserFriendModel m: doctses_2){
                    try {
                        // The index letter comes from the remark when one is set, otherwise from
                        // the nickname. If this throws, headLetter stays unset and the entry still
                        // goes through the filters.
                        if(StringTools.isNullOrEmpty(m.getFsRemark())){
                            m.headLetter = StringTools.getHeadChar(m.getProfiles().getNick());
                        }else{
                            m.headLetter = StringTools.getHeadChar(m.getFsRemark());
                        }
                    }catch (Exception e){

                    }
                    // Entries without a nickname or role are dropped entirely. Non-patient roles
                    // face the same three exclusions as the search filter, and patient roles go to
                    // ps.
                    if(!StringTools.isNullOrEmpty(m.getProfiles().getNick())){
                        if(!StringTools.isNullOrEmpty(m.getProfiles().getExt_role())){
                            if(!m.getProfiles().getExt_role().equals("patient")){
                                if(!m.getUserId().equals("system")){
                                    if(m.getUserId().equals(UserLoalManager.getInstance().getUserID()) || m.getUserId().equals(centerAssectId)){

                                    }else{
                                        array.add(m);
                                    }
                                }
                            }else{
                                ps.add(m);
                            }
                            // Pre-checking applies to every entry that passed the nickname and
                            // role checks, including excluded ones that are never shown.
                            if(gModel != null){
                                if(containFs(m.getUserId())){
                                    m.setCheck(true);
                                    m.setDefalutCheck(true);
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Sorting requires ImUserFriendModel to be Comparable, and each page is sorted on
                // its own before it is appended. Any exception stops the remaining list and label
                // updates without notice.
                try {
                    Collections.sort(array);
                    Collections.sort(ps);
                    // Doctors are appended page by page, and patients from this query are appended
                    // to the patient list.
                    mGroupListAdapter.addRes(array);
                    mPatientListAdapter.addRes(ps);
                    // Labels hide when the total is 0. dCount shows the doctor total, and pCount
                    // shows the patient total.
                    dCount.setVisibility(doctorAllCount==0?View.GONE:View.VISIBLE);
                    pCount.setVisibility(patientAllCount==0?View.GONE:View.VISIBLE);
                    dCount.setText("("+doctorAllCount+")");
                    pCount.setText("("+patientAllCount+")");
                    mPatientListAdapter.setAllCount(patientAllCount);
                    mGroupListAdapter.setAllCount(doctorAllCount);
                }catch (Exception e){

                }

            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Called by either adapter when a contact's check changes. It keeps one avatar per selection
     * in the row.
     */
    @Override
    public void select(boolean isSelect, ImUserFriendModel m) {
        if(isSelect) {
            // Selecting appends an avatar tagged with the model. Tapping that avatar removes the
            // first avatar with the same user ID and calls setDefalut with that ID on both
            // adapters, since either list may hold the user.
            View v = getLayoutInflater().inflate(R.layout.view_group_item, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int chileCount = selectAvatarLayout.getChildCount();
                    for (int i = 0; i < chileCount; i++) {
                        ImUserFriendModel mm = (ImUserFriendModel) selectAvatarLayout.getChildAt(i).getTag();
                        ImUserFriendModel ms = (ImUserFriendModel) v.getTag();
                        if (mm.getUserId().equals(ms.getUserId())) {
                            selectAvatarLayout.removeViewAt(i);
                            mGroupListAdapter.setDefalut(ms.getUserId());
                            mPatientListAdapter.setDefalut(ms.getUserId());
                            break;
                        }
                    }
                }
            });
            ImageView iv = (ImageView) v.findViewById(R.id.avatar);
            ImageLoader.getInstance(this, R.drawable.head_me).displayImageCenterInside(m.getProfiles().getFaceUrl(), iv);
            selectAvatarLayout.addView(v);
            v.setTag(m);
            // The scroll to the newest avatar is posted with a 100 ms delay on the main-thread
            // looper, so it runs after the added view has been laid out. The message code 100 is
            // never inspected.
            Handler mHandler =new Handler(){
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    avatarScroll.fullScroll(View.FOCUS_RIGHT);
                }
            };
            mHandler.sendEmptyMessageDelayed(100,100);
        }else{
            // Deselecting removes only the first avatar with a matching user ID, and it scrolls
            // without a delay.
            int chileCount = selectAvatarLayout.getChildCount();
            for (int i = 0; i < chileCount; i++) {
                ImUserFriendModel mm = (ImUserFriendModel) selectAvatarLayout.getChildAt(i).getTag();
                if (mm.getUserId().equals(m.getUserId())) {
                    selectAvatarLayout.removeViewAt(i);
                    break;
                }
            }
            avatarScroll.fullScroll(View.FOCUS_RIGHT);
        }
    }

    @Override
    public void start(String cmd) {
        // Blocks a second submission while the request runs. It is re-enabled in the failure
        // callback and in the conversation callbacks below.
        txtMore.setEnabled(false);
    }

    ImChatModel model;
    /**
     * Handles results from the create request, which was started with this activity as its
     * listener.
     */
    @Override
    public void data(Serializable value, String cmd) {
        switch (cmd){
            // Only group creation is handled here; other commands fall through unchanged.
            case RequestKey.cmdGpCreate:
                model = (ImChatModel)value;
                EventManager.getInstance().post(new FreshGroupEvent(""));
                // Creation is followed by opening a conversation for the new group ID. On success
                // it stores the conversation, opens ChatActivity with the conversation ID as
                // "identify" and closes this screen.
                ConversationPresenter.getInstance().createConversation(model.getGpId(), new WebLisener() {
                    @Override
                    public void start(String cmd) {

                    }

                    @Override
                    public void data(Serializable value, String cmd) {
                        ImConvr convr = (ImConvr)value;
                        ConversationPresenter.getInstance().saveConver(convr);
                        Intent intent = new Intent(ImCreateGroupActivity.this, ChatActivity.class);
                        intent.putExtra("identify", convr.getId());
                        startActivity(intent);
                        txtMore.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void fail(String cmd, Exception error) {
                        txtMore.setEnabled(true);
                    }
                });
                break;
        }
    }

    /**
     * Any failed request reported to this activity re-enables submit and shows the failure toast.
     */
    @Override
    public void fail(String cmd, Exception error) {
        txtMore.setEnabled(true);
        Toast.makeText(this, "创建失败", Toast.LENGTH_LONG).show();
    }
    /**
     * 加载更多成员：type为0时加载医生，否则加载患者
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(GroupMemberPageMoreEvent event) {
        // Delivered on the main thread, so both loaders start their onPreExecute there and read
        // the adapters on the UI thread.
        if(event.getType() ==0 ){
            setReslut();
        }else{
            setPReslut();
        }
    }
}
