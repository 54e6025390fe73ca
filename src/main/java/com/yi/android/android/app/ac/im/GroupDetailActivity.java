/*
 * Shows the settings screen for one group chat: a member grid, the group name, a no-disturb switch
 * and a leave-group action. Member data comes from two places. One is the members request made in
 * onResume, whose result reaches data() because this activity is the WebLisener. The other is a
 * GroupDetailEvent on the bus. Both store the result in model and call setData to fill the views.
 * The switch is loaded from local storage after a short delay, sent to the server in onStop only
 * when it changed, and saved locally in onDestroy.
 */
package com.yi.android.android.app.ac.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.db.dao.DbConvr;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.GroupChatPresenter;
import android.yi.com.imcore.respone.ChatGroupDetailModel;
import android.yi.com.imcore.respone.ImConvr;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.adapter.im.GroupMemberAdapter;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.LineControllerView;
import com.yi.android.android.app.view.SwitchButton;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.event.FreshGroupEvent;
import com.yi.android.event.GroupDetailEvent;
import com.yi.android.logic.EventManager;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailActivity extends BaseActivity implements WebLisener {
    private GridView memberGrid;
    GroupMemberAdapter adapter;

    CommonTitleView commonTitle;
    ChatGroupDetailModel model;
    LineControllerView groupName;
    String groupId = "";
    TextView moreLayout;
    SwitchButton msgSwichBt;

    /**
     * Holds the switch state last loaded from storage or last sent to the server; onStop compares
     * the switch against it so an unchanged value is not sent again.
     */
    boolean lastSet = false;

    /**
     * Sets how many members the grid shows before the toggle label appears. setData lowers it to
     * 18 when the current user owns the group, and no shown code raises it back.
     */
    int max = 19;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void initView() {
        EventManager.getInstance().register(this);
        memberGrid = (GridView) findViewById(R.id.memberGrid);
        moreLayout = (TextView) findViewById(R.id.moreLayout);
        msgSwichBt = (SwitchButton) findViewById(R.id.msgSwichBt);
        commonTitle = (CommonTitleView) findViewById(R.id.commonTitle);
        groupName = (LineControllerView) findViewById(R.id.nameText);
        groupName.setCanNav(true);
        groupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the first member data arrives do nothing, because the group id
                // passed to the edit screen is read from model.
                if (model == null) return;
                Intent intent = new Intent(GroupDetailActivity.this, EditGroupNameActivity.class);
                intent.putExtra("name", groupName.getContent());
                intent.putExtra("id", model.getGp().getGpId());
                startActivity(intent);
            }
        });
        findViewById(R.id.controlOutGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model == null) return;
                final SelectDialog dialog = new SelectDialog(GroupDetailActivity.this);
                dialog.setMessage("退出群聊");
                dialog.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
                    @Override
                    public void leftClick() {
                        dialog.dismiss();

                    }
                });
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Only a successful response closes the screen, returning RESULT_OK to the
                        // caller; a failure leaves the screen open with no message.
                        GroupChatPresenter.getInstance().exitMembers(new WebLisener() {
                            @Override
                            public void start(String call) {
                            }

                            @Override
                            public void data(Serializable data, String call) {
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                            }

                            @Override
                            public void fail(String call, Exception e) {

                            }
                        }, model.getGp().getGpId());
                    }
                });
                dialog.show();

            }
        });
        // The group id from the launching intent replaces the empty default and keys every storage
        // lookup and server call below.
        groupId = getIntent().getStringExtra("id");
        try {
            // load the stored no-disturb state shortly after the view is set up
            new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    DbConvr dbConvr = DbCoverDao.getInstance().getCoverByGroup(groupId);
                    boolean has = NodisturbeDao.getInstance().isNoDisturbe(dbConvr.getId());
                    lastSet = has;
                    msgSwichBt.setCheck(has);
                }
            }.sendEmptyMessageDelayed(0, 100);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(GroupDetailEvent event) {
        // Delivery is on the main thread, so setData can update views; the event's model replaces
        // any model shown earlier.
        this.model = event.getModel();

        Log.e("abc", "接收");
        setData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A group refresh is posted before unregistering. The switch is then saved as 1 or 0 under
        // the conversation's id, and any lookup failure is swallowed.
        EventManager.getInstance().post(new FreshGroupEvent(""));
        EventManager.getInstance().unregister(this);
        try {
            DbConvr dbConvr = DbCoverDao.getInstance().getCoverByGroup(groupId);
            NodisturbeDao.getInstance().updatgeNodisturbe(dbConvr.getId(), msgSwichBt.isCheck() ? 1 : 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Members are requested on every resume, so a name edited in EditGroupNameActivity shows
        // up on return; the result arrives in data() or fail().
        GroupChatPresenter.getInstance().members(this, groupId);

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        adapter = new GroupMemberAdapter(this);
        memberGrid.setAdapter(adapter);
        // Reads the stored flag keyed by the group id; the delayed Handler in initView later sets
        // the switch again, using the conversation's id instead.
        boolean has = NodisturbeDao.getInstance().isNoDisturbe(groupId);
        msgSwichBt.setCheck(has);
    }

    @Override
    public String obtainTitle() {
        return "群聊设置";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The server is only told about the no-disturb setting when the switch differs from the
        // value last loaded or sent. lastSet is updated here after each send.
        if (msgSwichBt.isCheck() == lastSet) return;
        lastSet = msgSwichBt.isCheck();
        // A ConverFreshEvent of type 5 for this conversation is posted before the server update,
        // and the update's listener ignores every outcome.
        DbConvr dbConvr = DbCoverDao.getInstance().getCoverByGroup(groupId);
        EventManager.getInstance().post(new ConverFreshEvent(dbConvr.getId(), 5));
        GroupChatPresenter.getInstance().updateNoDisturb(new WebLisener() {
            @Override
            public void start(String call) {

            }

            @Override
            public void data(Serializable data, String call) {

            }

            @Override
            public void fail(String call, Exception e) {

            }
        }, msgSwichBt.isCheck() ? 1 : 0, groupId);
    }

    @Override
    public void start(String call) {

    }

    @Override
    public void data(Serializable data, String call) {
        // The callback result is cast to ChatGroupDetailModel and rendered by setData; the adapter
        // is then told whether the current user is the group owner.
        this.model = (ChatGroupDetailModel) data;
        setData();
        if (model.getGp().getOwnerId().equals(UserLoalManager.getInstance().getUserID())) {
            adapter.setOwner(true);
        } else {
            adapter.setOwner(false);
        }
        // The new group name is also written to the local conversation record. A type 5
        // ConverFreshEvent and a type 1 MsgEvent carrying the model then announce the change to
        // other subscribers.
        ConversationPresenter.getInstance().updateConverGroupNameByGroupId(model.getGp().getName(), getIntent().getStringExtra("id"));
        ImConvr imConvr = ConversationPresenter.getInstance().getConverDetailByGroupId(getIntent().getStringExtra("id"));
        EventManager.getInstance().post(new ConverFreshEvent(imConvr.getId(), 5));
        MsgEvent freshMsgEvent = new MsgEvent(null);
        freshMsgEvent.setType(1);
        freshMsgEvent.setParam(model);
        EventManager.getInstance().post(freshMsgEvent);

    }

    public void setData() {
        // The title joins the name and the member count: a group named Team with 5 members shows
        // Team(5).
        commonTitle.setTitleText(model.getGp().getName() + "(" + model.getMems().size() + ")");
        adapter.setGroupModel(model);
        groupName.setContent(model.getGp().getName());
        if (model.getGp().getOwnerId().equals(UserLoalManager.getInstance().getUserID())) {
            max = 18;
        }
        // The label and the grid use the same test. With 25 members and an owner viewing, max is
        // 18, so the label shows and the grid gets the first 18 members. With 18 or fewer, the
        // label hides and every member is listed.
        moreLayout.setVisibility(model.getMems().size() > max ? View.VISIBLE : View.GONE);
        if (model.getMems().size() > max) {
            adapter.setRes(model.getMems().subList(0, max));
            moreLayout.setText("展示全部");
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text itself records the toggle state. While it shows the expand
                    // text, a click loads the full list; otherwise it goes back to the first max
                    // entries, with max read at click time.
                    if (moreLayout.getText().toString().equals("展示全部")) {
                        adapter.setRes(model.getMems());
                        moreLayout.setText("收起");
                    } else {
                        moreLayout.setText("展示全部");
                        adapter.setRes(model.getMems().subList(0, max));
                    }
                }
            });
        } else {
            adapter.setRes(model.getMems());
        }
    }

    @Override
    public void fail(String call, Exception e) {

    }
}
