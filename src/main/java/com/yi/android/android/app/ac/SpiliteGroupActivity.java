/*
 * Puts one friend, passed in the "m" extra, into a group chosen on a CircleMenu. Each onResume
 * requests the group list. The data callback then either shows the names on the menu or, at ten or
 * more groups, hands over to the group selection screen. A pick is sent to FriendPresenter, whose
 * success also comes back through data. When the pick is the only existing group, the success
 * dialog shows directly instead. Each successful path returns the chosen name as "newGroupName"
 * with RESULT_OK.
 */
package com.yi.android.android.app.ac;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.yi.com.imcore.configer.RequestKey;
import android.yi.com.imcore.event.BaseImEvent;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.GroupListModel;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.base.activity.BaseActivity;
import com.base.cach.PreferceManager;
import com.bumptech.glide.Glide;
import com.yi.android.R;
import com.yi.android.android.app.view.CircleMenu;
import com.yi.android.android.app.view.dialog.TextImageDialog;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpiliteGroupActivity extends BaseActivity implements WebLisener {
    ImUserFriendModel model;
    CircleMenu circleMenu;
    TextImageDialog dialog;
    /**
     * Name of the group picked most recently. Every result Intent carries it, and it stays null
     * until a pick or a reply sets it.
     */
    private String newGroup = null;
    /**
     * Names from the last group-list reply. It becomes null when the reply has no names, hence the
     * null check in onResume.
     */
    List<String> currentGroupNames = new ArrayList<>();
    Bitmap bitmap;
    /**
     * A what of 0 means the avatar bitmap is ready for the menu. Any other value dismisses the
     * success dialog, whose dismiss listener then returns the result and finishes.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                circleMenu.setBm(bitmap);
            } else {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // If the success dialog is showing, dismissing it here fires the dismiss listener, so
        // leaving the screen still returns the group and finishes.
        dialog.dismiss();
    }

    @Override
    protected void initView() {
        circleMenu = (CircleMenu) findViewById(R.id.circleMenu);
        dialog = TextImageDialog.createDialog(SpiliteGroupActivity.this);
        dialog.setMessage("分组成功", R.drawable.iv_group_success);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isFinishing()) {
                    Intent intent = new Intent();
                    intent.putExtra("newGroupName", newGroup);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        // The help overlay shows until it is tapped once. The tap stores "true" under "helpView",
        // so later visits hide it at once.
        if (StringTools.isNullOrEmpty(PreferceManager.getInsance().getValueBYkey("helpView"))) {
            findViewById(R.id.helpView).setVisibility(View.VISIBLE);
            findViewById(R.id.helpView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.helpView).setVisibility(View.GONE);
                    PreferceManager.getInsance().saveValueBYkey("helpView", "true");
                }
            });
        } else
            findViewById(R.id.helpView).setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the list is fetched again, so picks made while the request is pending
        // fall through the empty-list check below.
        if (currentGroupNames != null)
            currentGroupNames.clear();
        GroupPresenter.getInstance().gList(SpiliteGroupActivity.this);
        circleMenu.setOnGroupCallBack(new CircleMenu.OnGroupCallBack() {
            @Override
            public void groupName(String group) {
                // The "add group" entry opens the add screen with the current names. It is
                // started without a result: on return onResume fetches the groups again, and the
                // new group is there to be picked.
                if (group.equals("新增分组")) {
                    GroupListModel model = new GroupListModel();
                    model.setNames(currentGroupNames);
                    IntentTool.groupAdd(SpiliteGroupActivity.this, model);
                } else if (!ListUtil.isNullOrEmpty(currentGroupNames)) {
                    newGroup = group;
                    // A single existing group that matches the pick skips the server call. For
                    // example, names ["A"] with the pick "A" go straight to the success dialog.
                    if (currentGroupNames.size() == 1 && group.equals(currentGroupNames.get(0))) {
                        showDialog(group);

                    } else
                        FriendPresenter.getInstance().setGroup(SpiliteGroupActivity.this.model.getUserId(), group, SpiliteGroupActivity.this);
                }
            }
        });
    }

    public void showDialog(String group) {
        this.newGroup = group;
        // The dialog stays up for 2000 ms. Message 1 then dismisses it, and the dismiss listener
        // returns the group.
        dialog.show();
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        model = (ImUserFriendModel) getIntent().getSerializableExtra("m");
        // Glide's get() blocks, so the avatar is fetched on a worker thread. The handler receives
        // message 0 when a bitmap arrived and 1 when it is null. An exception is only printed,
        // which leaves the menu without an avatar.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Glide.with(SpiliteGroupActivity.this).load(model.getProfiles().getFaceUrl()).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    if (bitmap == null)
                        handler.sendEmptyMessage(1);
                    else
                        handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
        circleMenu.setRemark(model.getFsRemark());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply under 1000 (the add screen, started without a result, sends none). If data is
        // null, the previously held newGroup is shown instead.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null)
                newGroup = data.getStringExtra("newGroupName");
            showDialog(newGroup);
        }
        // A reply under 100 that carries "group" is passed straight back to the caller as
        // "newGroupName", without the dialog.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            newGroup = data.getStringExtra("group");
            Intent intent = new Intent();
            intent.putExtra("newGroupName", newGroup);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public String obtainTitle() {
        return getResources().getString(R.string.createGroup);
    }

    @Override
    public void data(Serializable serializable, String key) {
        if (key.equals(RequestKey.groupList)) {
            GroupListModel groupListModel = (GroupListModel) serializable;
            // Fewer than ten names, or none, go on the menu. Ten or more hand over to the group
            // selection screen and close this one: 9 names stay here, 10 leave.
            if (ListUtil.isNullOrEmpty(groupListModel.getNames()) || groupListModel.getNames().size() < 10) {
                currentGroupNames = groupListModel.getNames();
                circleMenu.setReuce(currentGroupNames);
            } else {
                IntentTool.selectGroupActivity(this, SpiliteGroupActivity.this.model);
                finish();
            }
        }
        // Assignment succeeded. The picked group is returned as "newGroupName" with RESULT_OK.
        if (key.equals(RequestKey.fsSetGroup)) {
            Intent intent = new Intent();
            intent.putExtra("newGroupName", newGroup);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not a group was assigned.
        EventManager.getInstance().post(new BaseImEvent(RequestKey.fsList));
    }

    @Override
    public void fail(String msg, Exception e) {

    }

    @Override
    public void start(String msg) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_splite;
    }
}
