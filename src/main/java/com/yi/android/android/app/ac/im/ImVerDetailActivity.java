/*
 * Shows one friend request and lets the user accept it and start chatting. The request arrives as
 * an ImApplyListModel in the "m" extra, and its reason text is shown at once. The sender's profile
 * is then fetched by fromUserId and fills the name, avatar, department, hospital and title views.
 * Pressing btnChat runs three steps in order: it accepts the request, then creates a conversation
 * with the sender, then saves that conversation and opens ChatActivity on it. Each step starts
 * only from the success callback of the one before.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImApplyListModel;
import android.yi.com.imcore.respone.ImConvr;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.logic.ExpertController;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.io.Serializable;

public class ImVerDetailActivity extends BaseActivity {
    @Bind(R.id.mesgTv)
    TextView mesgTv;
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.hTitleTv)
    TextView hTitleTv;
    @Bind(R.id.department)
    TextView department;
    @Bind(R.id.telTv)
    TextView telTv;
    @Bind(R.id.hospitalTv)
    TextView hospitalTv;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.btnChat)
    View btnChat;

    @Override
    protected void initView() {

        // A missing extra leaves m null, so m.getReason() below throws a NullPointerException.
        final ImApplyListModel m = (ImApplyListModel) getIntent().getSerializableExtra("m");

        // The bind has to come before any use of the @Bind fields.
        ButterKnife.bind(this);
        mesgTv.setText(m.getReason());

        ((View)telTv.getParent()).setVisibility(View.GONE);
        // Fetches the sender's profile by fromUserId. The JSON arrives as the string form of
        // response, not in result, and the fields are read from its "userProfile" object.
        ExpertController.getInstance().profileInfor2(new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object action) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onFail(Exception e, Object action, String code) {

            }

            // Any exception while parsing or filling the views is caught and dropped, leaving the
            // views as the layout left them.
            @Override
            public void onData(Serializable result, int count, boolean hasMore, Object response) {
                try {
                    // Every field below is read from the string of the nested "userProfile"
                    // object.
                    String object = JsonTool.getString(response.toString(), "userProfile");

                    String tel = JsonTool.getString(object, "tel");

                    String name = JsonTool.getString(object, "name");

                    String skilledDeptName = JsonTool.getString(object, "skilledDeptName");

                    String hospitalTileName = JsonTool.getString(object, "hospitalTileName");

                    // The findViewById calls below return the same views as the bound fields,
                    // since the ids match.
                    department.setText(skilledDeptName);

                    String hospitalName = JsonTool.getString(object, "hospitalName");
                    final String headPicturl = JsonTool.getString(object, "avatar");


                    ((TextView) findViewById(R.id.telTv)).setText(tel);
                    ((TextView) findViewById(R.id.name)).setText(name);
                    final ImageView imageView = (ImageView) findViewById(R.id.avatar);
                    TextView hospitalTv = (TextView) findViewById(R.id.hospitalTv);
                    ImageLoader imageLoader = null;

                    // This inner try lets a failed image load still reach the click listener and
                    // the hospital text below.
                    try {
                        imageLoader = ImageLoader.getInstance(ImVerDetailActivity.this, R.drawable.head_me);
                        imageLoader.displayImage(headPicturl, imageView);
                    } catch (Exception e) {

                    }
                    // Tapping the avatar opens the same avatar url in the simple image viewer.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentTool.imageScanSimple(ImVerDetailActivity.this, headPicturl);
                        }
                    });
                    hospitalTv.setText(hospitalName);

                    hTitleTv.setText(hospitalTileName);

                } catch (Exception e) {

                }

            }
        }, m.getFromUserId());

        // The request id, not the sender id, identifies the request to applyPass.
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好友申请
                FriendShipPresenter.getInstance().applyPass(m.getId(), "未分组", "", new WebLisener() {
                    @Override
                    public void start(String action) {

                    }

                    // The conversation is created only after the request has been accepted
                    // successfully.
                    @Override
                    public void data(Serializable serializable, String action) {

                        try {
                            // The conversation is created with type 1 and the sender's user id.
                            ConversationPresenter.getInstance().createConversation(1, m.getFromUserId(), new WebLisener() {
                                @Override
                                public void start(String action) {

                                }

                                @Override
                                public void data(Serializable serializable, String action) {
                                    ImConvr c = (ImConvr) serializable;
                                    // The conversation is saved before ChatActivity opens, and
                                    // that activity receives only its id under "identify".
                                    ConversationPresenter.getInstance().saveConver(c);
                                    Intent intent = new Intent(ImVerDetailActivity.this, ChatActivity.class);
                                    intent.putExtra("identify", c.getId());
                                    startActivity(intent);

                                    // Finishing here means leaving the chat does not come back to
                                    // this request.
                                    finish();

                                }

                                @Override
                                public void fail(String code, Exception e) {

                                }
                            });

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void fail(String code, Exception e) {

                    }
                });
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_ver;
    }

    @Override
    public String obtainTitle() {
        return "验证详情";
    }
}
