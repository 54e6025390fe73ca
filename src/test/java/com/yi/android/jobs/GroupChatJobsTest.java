/*
 * Robolectric tests for group chats, run against the same stub server as FriendJobsTest, whose
 * list helpers they reuse. Several tests first seed local state by running the app's own
 * presenters: loadFriends fills the friend table, and saveGroupConversation stores the group's
 * conversation. Each of these then clears the recorded requests, so later assertions see only what
 * the screen under test sent. The group settings tests go through waitForMembers, which waits for
 * the member grid and also advances the main looper so delayed work has run. The IM cache is
 * emptied before and after each test.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.db.dao.DbCoverDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImUserModel;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.EditGroupNameActivity;
import com.yi.android.android.app.ac.im.GropListActivity;
import com.yi.android.android.app.ac.im.GroupDetailActivity;
import com.yi.android.android.app.ac.im.ImAtGroupMemberActivity;
import com.yi.android.android.app.ac.im.ImCreateGroupActivity;
import com.yi.android.android.app.ac.im.ImRemoveGroupMemberActivity;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.LineControllerView;
import com.yi.android.android.app.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.yi.android.jobs.FriendJobsTest.clickRow;
import static com.yi.android.jobs.FriendJobsTest.rowText;
import static com.yi.android.jobs.FriendJobsTest.waitForFinish;
import static com.yi.android.jobs.FriendJobsTest.waitForRows;
import static com.yi.android.jobs.FriendJobsTest.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chats: the list and creating one; settings, members, rename, mute, exit; the @ picker. */
public class GroupChatJobsTest extends AppTest {

    /** Logging in clears what the IM cache kept (LoginLocalActivity): no contacts left from before. */
    @Before
    public void clearLocalContacts() {
        // Keeps friends and conversations stored by earlier tests out of this test's local
        // lookups.
        ImDao.getInstance().removeAllCach();
    }

    @After
    public void clearLocalContactsAfter() {
        // Leaves the cache empty for whatever test runs next.
        ImDao.getInstance().removeAllCach();
    }

    @Test
    public void theGroupListOpensTheChatOfTheGroupTapped() {
        signIn();
        Activity list = launch(GropListActivity.class);
        ListView groups = waitForRows(list, R.id.groupList, 2);
        assertEquals("骨科病例讨论组", rowText(groups, 0, R.id.adapterTextTv));
        assertEquals("科室交流群", rowText(groups, 1, R.id.adapterTextTv));
        // Tapping a group creates a conversation of type 2 for that group id and opens the chat as
        // "gp-" plus the id. The list closes, and the conversation is stored locally.
        clickRow(groups, 1);
        StubServer.Req create = waitForImRequest("CmdConvrCreate");
        assertEquals("2", create.params.get("convrType"));
        assertEquals("30003", create.params.get("toGpId"));
        Intent chat = waitForStarted(list);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gp-30003", chat.getStringExtra("identify"));
        assertTrue(list.isFinishing());
        assertTrue(DbCoverDao.getInstance().getCoverByGroup("30003") != null);
    }

    @Test
    public void forwardingPicksTheGroupWithoutOpeningIt() {
        signIn();
        Intent intent = new Intent();
        // With forward set, a tap returns the group id as the result instead of opening the chat,
        // so no conversation is created.
        intent.putExtra("forward", true);
        Activity list = launch(GropListActivity.class, intent);
        ListView groups = waitForRows(list, R.id.groupList, 2);
        clickRow(groups, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("30001", shadowOf(list).getResultIntent().getStringExtra("id"));
        assertTrue(list.isFinishing());
        assertNull(imRequest("CmdConvrCreate"));
    }

    @Test
    public void creatingAGroupChatWithTwoColleaguesOpensItsChat() {
        signIn();
        // The create screen lists doctors from the local friend table, so that table must be
        // filled first.
        loadFriends();
        Activity list = launch(GropListActivity.class);
        click(list, R.id.moreLayout);
        Activity create = next(list);
        assertTrue(create instanceof ImCreateGroupActivity);
        ListView doctors = waitForRows(create, R.id.groupList, 2);
        assertEquals("王芳   副主任医师", rowText(doctors, 0, R.id.name));
        // tapRow toggles selection. Each selected friend adds one avatar to the strip at the top.
        tapRow(doctors, 0);
        tapRow(doctors, 1);
        assertEquals(2, ((ViewGroup) create.findViewById(R.id.selectAvatarLayout)).getChildCount());
        ((EditText) create.findViewById(R.id.groupNameEt)).setText("髋关节讨论");
        // Submitting sends CmdGpCreate with the name and a JSON array of the chosen ids in row
        // order. It then creates a conversation for the group id returned by the stub and opens
        // its chat.
        click(create, R.id.txt_more);
        StubServer.Req gp = waitForImRequest("CmdGpCreate");
        assertEquals("髋关节讨论", gp.params.get("name"));
        assertEquals("[\"10002\",\"10003\"]", gp.params.get("userIds"));
        StubServer.Req convr = waitForImRequest("CmdConvrCreate");
        assertEquals("30002", convr.params.get("toGpId"));
        Intent chat = waitForStarted(create);
        assertEquals("gp-30002", chat.getStringExtra("identify"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void aNewGroupNeedsMembersAndAName() {
        signIn();
        loadFriends();
        Activity create = launch(ImCreateGroupActivity.class);
        ListView doctors = waitForRows(create, R.id.groupList, 2);
        ((EditText) create.findViewById(R.id.groupNameEt)).setText("髋关节讨论");
        // The first submit has a name but no members, and the second has a member but an empty
        // name. Only the second submit's toast is checked, and neither may send CmdGpCreate.
        click(create, R.id.txt_more);
        tapRow(doctors, 0);
        ((EditText) create.findViewById(R.id.groupNameEt)).setText("");
        click(create, R.id.txt_more);
        assertEquals("组名不能为空", ShadowToast.getTextOfLatestToast());
        sleep(300);
        assertNull(imRequest("CmdGpCreate"));
    }

    @Test
    public void theSettingsShowTheMembersAndRenameTheGroup() {
        signIn();
        saveGroupConversation();
        final Activity detail = launch(GroupDetailActivity.class, detailIntent());
        // The settings screen asks for the member list of the group id passed in detailIntent.
        assertEquals("30001", waitForImRequest("CmdGpMemList").params.get("gpId"));
        final GridView members = (GridView) detail.findViewById(R.id.memberGrid);
        waitFor("the members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter().getCount() > 0;
            }
        });
        // The title joins the group name and the member count in parentheses.
        assertEquals("骨科病例讨论组(3)", ((CommonTitleView) detail.findViewById(R.id.commonTitle)).getTitleText());
        // three members, and for the owner an add and a remove cell
        assertEquals(5, members.getAdapter().getCount());
        // Index 1 is the second member cell; the add and remove cells come after the members.
        assertEquals("王芳", ((TextView) members.getAdapter().getView(1, null, members).findViewById(R.id.name)).getText().toString());
        LineControllerView name = (LineControllerView) detail.findViewById(R.id.nameText);
        assertEquals("骨科病例讨论组", name.getContent());

        // Tapping the name row opens EditGroupNameActivity with the current name already filled
        // in.
        name.performClick();
        idle();
        Activity edit = next(detail);
        assertTrue(edit instanceof EditGroupNameActivity);
        EditText input = (EditText) edit.findViewById(R.id.editName);
        assertEquals("骨科病例讨论组", input.getText().toString());
        input.setText("骨科疑难病例组");
        click(edit, R.id.submitBtn);
        StubServer.Req set = waitForImRequest("CmdGpSet");
        assertEquals("30001", set.params.get("gpId"));
        assertEquals("骨科疑难病例组", set.params.get("name"));
        waitForFinish(edit);
        // After the rename screen closes, the stored conversation carries the new title.
        assertEquals("骨科疑难病例组", DbCoverDao.getInstance().getCoverByGroup("30001").getTitle());
    }

    @Test
    public void aGroupNameMustBeGivenAndAnUnchangedOneIsNotSent() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("name", "骨科病例讨论组");
        intent.putExtra("id", "30001");
        Activity edit = launch(EditGroupNameActivity.class, intent);
        EditText input = (EditText) edit.findViewById(R.id.editName);
        input.setText("");
        click(edit, R.id.submitBtn);
        assertEquals("请输入讨论组名称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Submitting the name it was opened with closes the screen without sending CmdGpSet.
        input.setText("骨科病例讨论组");
        click(edit, R.id.submitBtn);
        assertTrue(edit.isFinishing());
        sleep(300);
        assertNull(imRequest("CmdGpSet"));
    }

    @Test
    public void muteIsSentOnLeavingAndShownNextTime() {
        signIn();
        saveGroupConversation();
        // The group starts unmuted. The finally block restores that state even when an assertion
        // fails.
        NodisturbeDao.getInstance().updatgeNodisturbe("gp-30001", 0);
        try {
            // open() keeps the ActivityController, so the test can pause, stop and destroy the
            // screen itself. The mute change is sent only when the screen is left.
            ActivityController<GroupDetailActivity> first = open();
            SwitchButton mute = (SwitchButton) first.get().findViewById(R.id.msgSwichBt);
            assertFalse(mute.isCheck());
            mute.performClick();
            first.pause().stop().destroy();
            StubServer.Req set = waitForImRequest("CmdGpSet");
            assertEquals("30001", set.params.get("gpId"));
            // Turning mute on sends msgUnremind=1 and also stores the group as muted locally.
            assertEquals("1", set.params.get("msgUnremind"));
            assertTrue(NodisturbeDao.getInstance().isNoDisturbe("gp-30001"));

            // Clearing the recorded requests lets the second visit be checked against its own
            // requests only.
            server.clearRequests();
            ActivityController<GroupDetailActivity> second = open();
            assertTrue(((SwitchButton) second.get().findViewById(R.id.msgSwichBt)).isCheck());
            // leaving it as it was sends nothing
            second.pause().stop().destroy();
            sleep(300);
            assertNull(imRequest("CmdGpSet"));
        } finally {
            NodisturbeDao.getInstance().updatgeNodisturbe("gp-30001", 0);
        }
    }

    @Test
    public void invitingAPatientSendsOnlyTheNewMember() {
        signIn();
        loadFriends();
        saveGroupConversation();
        Activity detail = launch(GroupDetailActivity.class, detailIntent());
        GridView members = waitForMembers(detail);
        // Cell 3 follows the three members, and for the owner it is the add cell.
        members.getAdapter().getView(3, null, members).findViewById(R.id.avatar).performClick();
        Activity invite = next(detail);
        assertTrue(invite instanceof ImCreateGroupActivity);
        assertEquals("选择联系人", ((CommonTitleView) invite.findViewById(R.id.commonTitle)).getTitleText());
        // the members so far are shown, and cannot be taken off
        assertEquals(3, ((ViewGroup) invite.findViewById(R.id.selectAvatarLayout)).getChildCount());
        ListView doctors = waitForRows(invite, R.id.groupList, 2);
        // Rows for people already in the group have their container disabled, so they cannot be
        // selected again.
        assertFalse(doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.container).isEnabled());

        // patientLayout switches the picker to the patient list.
        click(invite, R.id.patientLayout);
        final ListView patients = (ListView) invite.findViewById(R.id.patientList);
        waitFor("the patients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return patients.getAdapter().getCount() == 2;
            }
        });
        // The order of the two patients is not fixed, so the wanted row is found by its name.
        int liu = rowText(patients, 0, R.id.name).equals("刘洋") ? 0 : 1;
        tapRow(patients, liu);
        click(invite, R.id.txt_more);
        StubServer.Req add = waitForImRequest("CmdGpMemInvite");
        assertEquals("30001", add.params.get("gpId"));
        // Only the newly picked patient is sent, not the members who were already in the group.
        assertEquals("[\"20002\"]", add.params.get("userIds"));
        waitForToast("邀请成功");
        assertTrue(invite.isFinishing());
    }

    @Test
    public void theOwnerRemovesAMember() {
        signIn();
        saveGroupConversation();
        Activity detail = launch(GroupDetailActivity.class, detailIntent());
        GridView members = waitForMembers(detail);
        // Cell 4 is the owner's remove cell.
        members.getAdapter().getView(4, null, members).findViewById(R.id.avatar).performClick();
        Activity remove = next(detail);
        assertTrue(remove instanceof ImRemoveGroupMemberActivity);
        // the owner is not offered
        ListView list = waitForRows(remove, R.id.groupList, 2);
        assertEquals("王芳", rowText(list, 0, R.id.name));
        // nothing checked: nothing sent
        click(remove, R.id.txt_more);
        // Row 1 is member 10003; a click on its row view checks it.
        list.getAdapter().getView(1, null, list).performClick();
        click(remove, R.id.txt_more);
        StubServer.Req req = waitForImRequest("CmdGpMemRemove");
        assertEquals(1, cmds("CmdGpMemRemove").size());
        assertEquals("30001", req.params.get("gpId"));
        assertEquals("[\"10003\"]", req.params.get("userIds"));
        waitForToast("删除成功");
        assertTrue(remove.isFinishing());
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCanOnlyInvite() {
        signIn();
        saveGroupConversation();
        // In this member list the owner is 10002, not the signed-in doctor. The grid should
        // therefore show the two members and only the add cell.
        server.answer("CmdGpMemList", "{\"mems\":[" + FriendJobsTest.user("10002", "王芳", "doctor", 1) + ","
                + FriendJobsTest.user("10001", "李文", "doctor", 0) + "],\"gp\":{\"gpId\":\"30001\",\"name\":\"骨科病例讨论组\",\"ownerId\":\"10002\"}}");
        Activity detail = launch(GroupDetailActivity.class, detailIntent());
        GridView members = waitForMembers(detail);
        assertEquals(3, members.getAdapter().getCount());
    }

    @Test
    public void leavingTheGroupTellsTheChat() {
        signIn();
        saveGroupConversation();
        Activity detail = launch(GroupDetailActivity.class, detailIntent());
        waitForMembers(detail);
        // Leaving needs the confirm dialog. CmdGpMemExit then goes out, and the screen finishes
        // with RESULT_OK for the chat that opened it.
        click(detail, R.id.controlOutGroup);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        assertEquals("30001", waitForImRequest("CmdGpMemExit").params.get("gpId"));
        waitForFinish(detail);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void theAtPickerOffersTheOtherMembers() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("gId", "30001");
        // The picker reads the group id from the gId extra and lists the members it can @.
        Activity at = launch(ImAtGroupMemberActivity.class, intent);
        ListView list = waitForRows(at, R.id.groupList, 2);
        assertEquals("王芳", rowText(list, 0, R.id.name));
        assertEquals("赵强", rowText(list, 1, R.id.name));
        // The picked member comes back as the serializable extra "m", together with RESULT_OK.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        assertEquals("10003", ((ImUserModel) shadowOf(at).getResultIntent().getSerializableExtra("m")).getUserId());
        assertTrue(at.isFinishing());
    }

    // ---- helpers

    /** As the chat's "more" opens the settings: the group id. */
    private static Intent detailIntent() {
        Intent intent = new Intent();
        intent.putExtra("id", "30001");
        return intent;
    }

    private ActivityController<GroupDetailActivity> open() {
        Intent intent = detailIntent();
        intent.setClassName("com.yi.android", GroupDetailActivity.class.getName());
        // setup() takes the activity through create, start and resume before the member list is
        // awaited.
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        waitForMembers(controller.get());
        return controller;
    }

    /**
     * Waits until the grid has at least one cell, then advances the main looper clock by 200 ms so
     * delayed posted work has run. The mute test reads the switch only after this.
     */
    private static GridView waitForMembers(Activity detail) {
        final GridView members = (GridView) detail.findViewById(R.id.memberGrid);
        waitFor("the members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter().getCount() > 0;
            }
        });
        // the stored mute state is read a moment after the screen opens
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return members;
    }

    private static void tapRow(ListView lv, int position) {
        // The click goes to the row's container view, which is where selection is handled, and
        // idle then runs the posted work.
        lv.getAdapter().getView(position, null, lv).findViewById(R.id.container).performClick();
        idle();
    }

    /** The friends come into the local tables as the contact tab loads them. */
    private static void loadFriends() {
        // Runs the friend-list fetch that stores friends in DbUserDao. The wait checks for one
        // doctor and one patient that later tests select.
        FriendShipPresenter.getInstance().cachLocalFriendList();
        waitFor("the local friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUserDao.getInstance().getUser("10003") != null && DbUserDao.getInstance().getUser("20002") != null;
            }
        });
        server.clearRequests();
    }

    /** The group's conversation is kept locally once its chat has been opened. */
    private static void saveGroupConversation() {
        // Creates the group's conversation through the presenter and saves the answer locally.
        // Failures and the start callback are ignored; the wait below catches a missing save.
        ConversationPresenter.getInstance().createConversation("30001", new WebLisener() {
            @Override
            public void data(Serializable data, String tag) {
                ConversationPresenter.getInstance().saveConver((ImConvr) data);
            }

            @Override
            public void fail(String tag, Exception e) {
            }

            @Override
            public void start(String tag) {
            }
        });
        waitFor("the group's conversation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbCoverDao.getInstance().getCoverByGroup("30001") != null;
            }
        });
        // Clearing here keeps this setup request from being mistaken for a CmdConvrCreate sent by
        // the screen under test.
        server.clearRequests();
    }
}
