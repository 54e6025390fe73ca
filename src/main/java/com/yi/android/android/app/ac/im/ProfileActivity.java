/*
 * Shows the profile screen for the IM user whose id arrives in the "identify" extra. It picks one
 * of three layouts: a system-account layout when the id is in the list stored under "im2CsIds",
 * otherwise a patient or expert layout chosen by the profile's ext_role. Profile data is read from
 * the local user table, then refreshed through FriendPresenter, which also writes the result back
 * to that table. Each layout then fetches more details from the server through a controller
 * callback and wires buttons to chat, delete the friend, edit the remark or change the group.
 * onResume rebuilds the screen on every return, and onStop posts a contact-refresh event.
 */
package com.yi.android.android.app.ac.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.database.ExtDao;
import android.yi.com.imcore.cach.database.ExtData;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.RpListActivity;
import com.yi.android.android.app.view.PTitleView;
import com.yi.android.android.app.view.PcaseView;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.event.ChatMsgFinishEvent;
import com.yi.android.event.FrshContactEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ExpertController;
import com.yi.android.logic.PatientController;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the user being shown. It is read from the intent in initView and again in onResume,
     * and every network call and click handler below uses it.
     */
    private String identify;
    /**
     * Profile part of model. It is set from the local table or the remote fetch before either bind
     * method runs, and both bind methods read it without a null check.
     */
    ImProfile profile;
    /**
     * User record from the local table or the server. Its user id, group, remark and friend flag
     * drive the patient and expert bindings.
     */
    ImUserFriendModel model;
    /**
     * Read only in the expert server callback. When true, hospital name and title go to separate
     * views and the title row is shown; when false they are joined into one view. initView assigns
     * it true.
     */
    boolean fromDis;

    /**
     * Opens this screen for the given user id.
     */
    public static void navToProfile(Context context, String identify) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }
    /**
     * Opens this screen like navToProfile but also puts a true "fromDis" boolean extra.
     */
    public static void navToProfileFromDis(Context context, String identify) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("fromDis",true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initView() {
        // If the id is in the stored system-account list, the layout is replaced with the system
        // layout and filled by initSystem; other ids are left to onResume.
        identify = getIntent().getStringExtra("identify");
        fromDis=true;
        List<String> sysList = GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"), String.class);
        if (sysList.contains(identify)) {
            setContentView(R.layout.activity_profile_sys);
            initSystem();
        }
    }

    /**
     * Wires the system-account layout: the button creates a conversation for this id, saves it and
     * opens ChatActivity with the conversation's own id, while profileInfor2 fills in name, remark
     * and avatar from the server.
     */
    private void initSystem() {
        findViewById(R.id.doBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Conversation type 1 is also used by the patient and expert chat buttons. The
                // fail and start callbacks do nothing, so a failed creation leaves the user on
                // this screen with no message.
                ConversationPresenter.getInstance().createConversation(1, identify, new WebLisener() {
                    @Override
                    public void data(Serializable entity, String tag) {
                        ImConvr entity1 = (ImConvr) entity;
                        ConversationPresenter.getInstance().saveConver(entity1);
                        Intent intent = new Intent(ProfileActivity.this, ChatActivity.class);
                        intent.putExtra("identify", entity1.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void fail(String msg, Exception e) {

                    }

                    @Override
                    public void start(String msg) {

                    }
                });
            }
        });
        ExpertController.getInstance().profileInfor2(new ViewNetCallBack() {
            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onConnectStart(Object viewObject) {

            }

            @Override
            public void onData(Serializable entity, int others, boolean flag, Object viewObject) {
                // userProfile is read as a nested JSON string and its fields are read from it; any
                // parse or view error is swallowed, so the views keep their layout defaults.
                try {
                    String userProfile = JsonTool.getString(viewObject.toString(), "userProfile");
                    String remarkText = JsonTool.getString(userProfile, "remark");
                    String name = JsonTool.getString(userProfile, "name");
                    String avatar = JsonTool.getString(userProfile, "avatar");

                    ImageView iv=findViewById(R.id.iv);
                    ImageLoader.getInstance(ProfileActivity.this).displayImage(avatar, iv);

                    TextView tv=findViewById(R.id.tv);
                    TextView remark=findViewById(R.id.remark);
                    remark.setText(remarkText);
                    tv.setText(name);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(Exception e, Object viewObject, String others) {

            }
        }, identify);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // onResume follows creation and every return to the screen, so the layout and data are
        // rebuilt each time, which picks up remark or group changes made elsewhere. The system
        // check repeats initView's, so system ids go to initSystem here instead of showProfile,
        // and any exception from showProfile is swallowed.
        super.onResume();
        identify = getIntent().getStringExtra("identify");
        List<String> sysList = GsonTool.jsonToArrayEntity(PreferceManager.getInsance().getValueBYkey("im2CsIds"), String.class);
        if (sysList.contains(identify)) {
            setContentView(R.layout.activity_profile_sys);
            initSystem();
        } else {
            try {
                showProfile(identify);
            } catch (Exception e) {

            }
        }
    }

    /**
     * A cached patient is bound at once and the method returns. A cached expert is bound and the
     * method then goes on to the remote request, whose result binds the screen again. With no
     * cached record, only the remote path runs.
     */
    public void showProfile(String identify) {
        model = DbUserDao.getInstance().getUser(identify);
        if (model != null) {
            profile = model.getProfiles();
            if (profile.getExt_role().equals("patient")) {
                bindPData();
                return;
            }
            bindExpertData();
        }

        // Profile fields requested from the server: ext_role chooses the layout, and the ext_hosp
        // fields feed the expert view.
        List<String> s = new ArrayList<>();
        s.add("nick");
        s.add("faceUrl");
        s.add("tel");
        s.add("ext_role");
        s.add("ext_hospName");
        s.add("ext_hospDeptName");
        s.add("ext_hospTitle");
        FriendPresenter.getInstance().userProfileGet(s, identify, new WebLisener() {
            @Override
            public void data(Serializable entity, String tag) {
                // The same entity is cast to both ImUserModel and ImUserFriendModel. It is written
                // to the local table before the null-profile check, so a record without profiles
                // is still cached, but nothing is bound for it.
                profile = ((ImUserModel) entity).getProfiles();
                model = (ImUserFriendModel) entity;
                DbUserDao.getInstance().fsImReplaceItem(model);
                if (profile == null) {
                    return;
                }
                // The null-safe comparison means any role other than "patient", including a null
                // role, gets the expert layout.
                if ("patient".equals(profile.getExt_role())) {
                    bindPData();
                } else {
                    bindExpertData();
                }
            }

            @Override
            public void fail(String msg, Exception e) {

            }

            @Override
            public void start(String msg) {

            }
        });
    }

    /**
     * Replaces the layout with the patient layout, wires its chat, delete, group, remark, flag and
     * avatar actions, and then loads the patient's cases from the server as selectable tabs.
     */
    private void bindPData() {
        setContentView(R.layout.activity_patient_profile);
        final TextView nameTv = findViewById(R.id.pname);
        final TextView guanzhu = findViewById(R.id.guanzhuTime);
        ImageView iv = findViewById(R.id.avatar);
        TextView pGroup = findViewById(R.id.pgroup);
        TextView remark = findViewById(R.id.remark);
        findViewById(R.id.chatBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationPresenter.getInstance().createConversation(1, identify, new WebLisener() {
                    @Override
                    public void data(Serializable entity, String tag) {
                        ImConvr entity1 = (ImConvr) entity;

                        ConversationPresenter.getInstance().saveConver(entity1);
                        Intent intent = new Intent(ProfileActivity.this, ChatActivity.class);
                        intent.putExtra("identify", entity1.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void fail(String msg, Exception e) {

                    }

                    @Override
                    public void start(String msg) {

                    }
                });
            }
        });
        // Delete asks for confirmation in a SelectDialog before anything is removed.
        findViewById(R.id.deleBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog selectDialog = new SelectDialog(ProfileActivity.this);
                selectDialog.setMessage("确认删除？");
                selectDialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close-chat event, the local removal and the success toast all happen
                        // before the server call. The screen finishes only when friendDelete
                        // returns data; on failure it stays open with the local record already
                        // removed.
                        EventManager.getInstance().post(new ChatMsgFinishEvent(null));
                        FriendShipPresenter.getInstance().removeUserById(identify);
                        Toast.makeText(ProfileActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        FriendShipPresenter.getInstance().friendDelete(identify, new WebLisener() {
                            @Override
                            public void data(Serializable entity, String tag) {
                                finish();
                            }

                            @Override
                            public void fail(String msg, Exception e) {

                            }

                            @Override
                            public void start(String msg) {

                            }
                        });
                    }
                });
                selectDialog.show();
            }
        });

        // The flag view is shown only when the local ext table holds an "ext_consume" entry for
        // this user, and tapping it opens RpListActivity with the user id.
        ExtData value = ExtDao.getInstance().getValue(model.getUserId(), "ext_consume");
        findViewById(R.id.flagView).setVisibility(value == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.flagView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, RpListActivity.class);
                intent.putExtra("id", model.getUserId());
                startActivity(intent);
            }
        });

        try {
            // head_me is passed as the loader's default image; any loader exception is swallowed,
            // so the avatar view keeps its layout image.
            ImageLoader.getInstance(this, R.drawable.head_me).displayImage(profile.getFaceUrl(), iv);
        } catch (Exception e) {

        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.imageScanSimple(ProfileActivity.this, profile.getFaceUrl());
            }
        });
        // An empty or null remark shows a fixed placeholder text instead of a blank view.
        pGroup.setText(model.getFsGroup());
        if (StringTools.isNullOrEmpty(model.getFsRemark())) {
            remark.setText("未备注");
        } else {
            remark.setText(model.getFsRemark());
        }
        findViewById(R.id.groupLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 8 or more local groups the group-select screen opens; with 7, none, or a
                // null list the other group screen opens.
                List<String> strings = GroupPresenter.getInstance().gLocalList();
                if (!ListUtil.isNullOrEmpty(strings) && strings.size() >= 8) {
                    IntentTool.selectGroupActivity(ProfileActivity.this, model);
                } else {
                    IntentTool.spiliteGroupActivity(ProfileActivity.this, model);
                }
            }
        });

        findViewById(R.id.remarkLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.remarkUpdate(ProfileActivity.this, model.getFsRemark(), model.getUserId());
            }
        });
        nameTv.setText(profile.getNick());

         final ViewGroup containerView = (ViewGroup) findViewById(R.id.containerView);

        // Fetches the follow time and the list of case rows for this user; the fail callback does
        // nothing, so on error the follow text and tabs stay empty.
        PatientController.getInstance().wxPationQuary(new ViewNetCallBack() {
            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onConnectStart(Object viewObject) {

            }

            @Override
            public void onData(Serializable entity, final int others, boolean flag, Object viewObject) {
                long scanTime = JsonTool.getLong(viewObject.toString(), "scanTime");

                try {
                    // scanTime is formatted as yyyy-MM-dd and followed by a fixed suffix; if
                    // formatting fails, the follow text keeps its layout value.
                    String s = DateTools.dateFormatterOfDateTime("yyyy-MM-dd", scanTime) + "关注了您";
                    guanzhu.setText(s);
                } catch (Exception e) {
                }

                JSONArray rows = JsonTool.getJsonArray(viewObject.toString(), "rows");
                int leni = rows.length();
                String firstPId = "";
                // Each row adds a title tab to containerView and builds a case view; a row that
                // throws is skipped, and the rows after it are still processed.
                for (int i = 0; i < leni; i++) {
                    try {
                        String name = JsonTool.getString(rows.getString(i), "name");
                        String birthday = JsonTool.getString(rows.getString(i), "birthday");
                        int gender = JsonTool.getInt(rows.getString(i), "gender");
                        // A gender of 2 gets one label, and every other value, including a missing
                        // value read as 0, gets the other label.
                        String genderS = gender == 2 ? "女" : "男";
                        String id = JsonTool.getString(rows.getString(i), "id");
                        // The first row's id is remembered so its case can be shown once the loop
                        // ends.
                        if(i==0){
                            firstPId=id;
                        }

                        PTitleView pTitleView = new PTitleView(ProfileActivity.this, i, name);
                        containerView.addView(pTitleView);
                        PcaseView pcaseView = new PcaseView(ProfileActivity.this);
                        int age = DateTools.getAge(birthday);
                        // An age of 0 adds no age text, so the title becomes "name gender " with a
                        // trailing space; an age of 35 gives "name gender 35岁".
                        String ageS = age == 0 ? "" : age + "岁";
                        pcaseView.setTitle(name + " " + genderS + " " + ageS);

                        pcaseView.setId(id);
                        // Case views are stored by row id for setSunView, and a repeated id
                        // replaces the earlier view.
                        hashMap.put(id, pcaseView);
                        pTitleView.setId(id);
                        // Only the first tab starts selected, matching the case shown after the
                        // loop.
                        if(i==0){
                            pTitleView.setSelectStatue(PTitleView.Select.SELECT);
                        }
                        pTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every child of containerView is cast to PTitleView, so that
                                // container must hold only these tabs for the deselect loop to
                                // run.
                                for (int a = 0; a < containerView.getChildCount(); a++) {
                                    PTitleView ptView = (PTitleView) containerView.getChildAt(a);
                                    ptView.setSelectStatue(PTitleView.Select.UNSELECT);
                                }
                                PTitleView ve = (PTitleView) v;
                                ve.setSelectStatue(PTitleView.Select.SELECT);
                                String pId = ve.getPId();

                                setSunView(pId);
                            }
                        });

                    } catch (Exception e) {
                    }

                }
                // If the first row had no id or failed to parse, no case is shown until a tab is
                // tapped.
                if(!StringTools.isNullOrEmpty(firstPId)){
                    setSunView(firstPId);
                }
            }

            @Override
            public void onFail(Exception e, Object viewObject, String others) {

            }
        }, identify);
    }
    /**
     * Maps each patient row id to its case view. bindPData fills it and setSunView reads it. It is
     * never cleared, so entries from earlier onResume rebuilds stay, and the same ids are
     * overwritten.
     */
    HashMap<String,PcaseView> hashMap=new HashMap<>();

    /**
     * Looks up the case view for the id, has it load its data with obantData, and makes it the
     * only child of containerSunView. The id must already be in hashMap, or the lookup returns
     * null.
     */
    private void setSunView(String pId) {
        PcaseView pcaseView = hashMap.get(pId);
        pcaseView.obantData();
        ViewGroup containerSun = (ViewGroup) findViewById(R.id.containerSunView);
        containerSun.removeAllViews();
        containerSun.addView(pcaseView);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Fills the expert layout already set for the activity; unlike bindPData, it does not call
     * setContentView. Local profile fields are bound first, then profileInfor2 replaces name,
     * phone, hospital and avatar with server values.
     */
    private void bindExpertData() {
        TextView department = findViewById(R.id.department);
        View telLayout = findViewById(R.id.telLayout);
        findViewById(R.id.discoverPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, DiscoverListActivity.class);
                intent.putExtra("uId", identify);
                startActivity(intent);
            }
        });
        // The phone row is always hidden here, even for friends, although the server callback
        // still fills the phone text.
        telLayout.setVisibility(View.GONE);
        TextView btnChat = findViewById(R.id.btnChat);
        department.setText(profile.getExt_hospDeptName());
         TextView title = (TextView) findViewById(R.id.titleTv);
        title.setText(profile.getExt_hospTitle());
        final TextView tel = findViewById(R.id.telTv);
        final TextView remark = findViewById(R.id.remark);
        // isMyFriend of 0 hides the remark and phone rows by hiding their parent views.
        if (model.isMyFriend == 0) {
            ((View) remark.getParent()).setVisibility(View.GONE);
            ((View) tel.getParent()).setVisibility(View.GONE);
        }
        if (StringTools.isNullOrEmpty(model.getFsRemark())) {
            remark.setText("未备注");
        } else {
            remark.setText(model.getFsRemark());
        }
        findViewById(R.id.remarkLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.remarkUpdate(ProfileActivity.this, model.getFsRemark(), model.getUserId());
            }
        });
        // Only 1 counts as a friend for the chat button. Any other value shows the add-friend
        // action and hides delete; a value of 2, for example, keeps the remark row visible but
        // still offers add-friend.
        if (model.getIsMyFriend() == 1) {
            btnChat.setText("发送消息");
            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationPresenter.getInstance().createConversation(1, identify, new WebLisener() {
                        @Override
                        public void data(Serializable entity, String tag) {
                            ImConvr entity1 = (ImConvr) entity;

                            ConversationPresenter.getInstance().saveConver(entity1);
                            Intent intent = new Intent(ProfileActivity.this, ChatActivity.class);
                            intent.putExtra("identify", entity1.getId());
                            startActivity(intent);
                        }

                        @Override
                        public void fail(String msg, Exception e) {

                        }

                        @Override
                        public void start(String msg) {

                        }
                    });
                }
            });
        } else {
            findViewById(R.id.btnDel).setVisibility(View.GONE);
            btnChat.setText("添加好友");
            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the friend-verification screen with the id and nickname, then closes
                    // this profile.
                    Intent intent = new Intent(ProfileActivity.this, AddFriendVerficationActivity.class);
                    intent.putExtra("id", identify);
                    intent.putExtra("name", profile.getNick());
                    startActivity(intent);
                    finish();
                }
            });
        }
        // The delete listener is set in both branches, though the button is hidden for
        // non-friends; it follows the same order as the patient delete.
        findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog selectDialog = new SelectDialog(ProfileActivity.this);
                selectDialog.setMessage("确认删除？");
                selectDialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventManager.getInstance().post(new ChatMsgFinishEvent(null));
                        FriendShipPresenter.getInstance().removeUserById(identify);
                        Toast.makeText(ProfileActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        FriendShipPresenter.getInstance().friendDelete(identify, new WebLisener() {
                            @Override
                            public void data(Serializable entity, String tag) {
                                finish();
                            }

                            @Override
                            public void fail(String msg, Exception e) {

                            }

                            @Override
                            public void start(String msg) {

                            }
                        });
                    }
                });
                selectDialog.show();
            }
        });
        ExpertController.getInstance().profileInfor2(new ViewNetCallBack() {
            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onConnectStart(Object viewObject) {

            }

            @Override
            public void onData(Serializable entity, int others, boolean flag, Object viewObject) {
                try {
                    String userProfile = JsonTool.getString(viewObject.toString(), "userProfile");
                    String tel = JsonTool.getString(userProfile, "tel");
                    String name = JsonTool.getString(userProfile, "name");
                    JsonTool.getString(userProfile, "skilledDeptName");
                    String hospitalTileName = JsonTool.getString(userProfile, "hospitalTileName");
                    String hospitalName = JsonTool.getString(userProfile, "hospitalName");
                    String avatar = JsonTool.getString(userProfile, "avatar");
                    ((TextView) findViewById(R.id.telTv)).setText(tel);
                    ((TextView) findViewById(R.id.name)).setText(name);
                    ImageView iv = findViewById(R.id.avatar);
                    TextView hospital = findViewById(R.id.hospitalTv);
                    TextView hTitleTv = findViewById(R.id.hTitleTv);
                    // The hospital-title row is shown only when fromDis is true.
                    findViewById(R.id.hTitleLayout).setVisibility(fromDis?View.VISIBLE:View.GONE);
                    try {
                        ImageLoader.getInstance(ProfileActivity.this, R.drawable.head_me).displayImage(avatar, iv);
                    } catch (Exception e) {

                    }
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the avatar opens the cached or remote profile's faceUrl, not
                            // the avatar URL just fetched from the server.
                            IntentTool.imageScanSimple(ProfileActivity.this, profile.getFaceUrl());
                        }
                    });
                    if(fromDis){
                        hospital.setText(hospitalName);
                        hTitleTv.setText(hospitalTileName);
                    }else {
                        // When fromDis is false, hospital and title share one view, for example
                        // "hospitalName hospitalTileName".
                        hospital.setText(hospitalName+" "+hospitalTileName);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(Exception e, Object viewObject, String others) {

            }
        },identify);
    }


    @Override
    public String obtainTitle() {
        return "个人信息";
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventManager.getInstance().post(new FrshContactEvent(identify));
    }
}
