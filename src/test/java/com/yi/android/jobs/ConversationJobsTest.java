/*
 * Drives the conversation tab of MainActivity under Robolectric against the stub server. It checks
 * that the list filled from the CmdConvrList command shows each conversation's title, summary and
 * unread badge, and that a tap opens the chat. It also covers a long-press delete, conversations
 * stored without the server, and a muted group. Tests open the screen through openMain or their
 * own controller and add it to screens, so closeScreens can end every screen after the test. The
 * list, row and rowText helpers lay the ListView out at a fixed size and find rows by title, so
 * they only see rows that fit on that laid-out screen.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.tool.GsonUtil;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 消息 tab of the main screen: the conversation list from the local store and CmdConvrList,
 * unread counts, delete, and opening a chat.
 */
public class ConversationJobsTest extends AppTest {

    /**
     * Holds every controller a test opened, in order. JUnit builds a fresh instance for each test
     * method, so the list starts empty each time.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Finishes each opened screen's lifecycle in Android's order, so no activity from one
            // test is still resumed when the next test starts.
            screen.pause().stop().destroy();
        }
    }

    /** Signed in after an earlier user logged out, and the main screen opened. */
    private MainActivity openMain() {
        // Drops what an earlier user left stored, so the list starts empty. The first test relies
        // on this when it expects lastSyncTimestamp "0" on the first CmdConvrList request.
        UserLoalManager.getInstance().clearUserData(RuntimeEnvironment.getApplication());
        signIn();
        Intent intent = new Intent();
        // Names the component explicitly, so the intent points at MainActivity in the app's
        // package.
        intent.setClassName("com.yi.android", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The controller is recorded before anything else can fail, so closeScreens still tears
        // this screen down.
        screens.add(controller);
        idle();
        return controller.get();
    }

    private static ListView list(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.conversationList);
        // Robolectric does not lay views out by itself. Measuring at exactly 1080x1920 and laying
        // out makes the ListView create child rows; without this getChildCount stays 0 and row()
        // finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void waitForRows(final Activity main, final int count) {
        // The condition compares the adapter's count, not the laid-out children, and needs it to
        // equal count exactly.
        waitFor(count + " conversations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(main).getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Only rows currently laid out are searched, and titles must match exactly. It returns null
     * when no visible row matches, which the delete test uses to show the row is gone.
     */
    private static View row(Activity main, String title) {
        ListView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.conversationTitleTv)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String rowText(View row, int id) {
        // The view with that id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessageTabListsTheConversationsWithTheirUnreadCounts() {
        final MainActivity main = openMain();
        waitForRows(main, 3);

        // The first api/v1/cmd request must be the list command, sent with lastSyncTimestamp "0"
        // after the stored data was cleared.
        StubServer.Req req = waitForRequest("api/v1/cmd");
        assertEquals("CmdConvrList", req.params.get("cmd"));
        assertEquals("0", req.params.get("lastSyncTimestamp"));
        View wang = row(main, "王芳");
        assertEquals("您好，病历我看过了，建议先保守治疗。", rowText(wang, R.id.conversationSummaryTv));
        // An unread count of 1 appears as text and makes the badge visible. The group row below
        // has no unread messages, so its badge is GONE.
        assertEquals("1", rowText(wang, R.id.conversationUnreadTv));
        assertEquals(View.VISIBLE, wang.findViewById(R.id.conversationUnreadTv).getVisibility());
        View group = row(main, "骨科病例讨论组");
        assertEquals("明天上传一例髋关节病例。", rowText(group, R.id.conversationSummaryTv));
        assertEquals(View.GONE, group.findViewById(R.id.conversationUnreadTv).getVisibility());
        assertNotNull(row(main, "陈红"));
        // the 消息 tab shows its red dot
        assertEquals(View.VISIBLE, main.findViewById(R.id.msgUnreadView).getVisibility());
    }

    @Test
    public void tappingAConversationOpensItsChat() {
        final MainActivity main = openMain();
        waitForRows(main, 3);
        ListView list = list(main);
        View row = row(main, "陈红");
        // getPositionForView maps the laid-out child back to its adapter position, which is passed
        // as both position and id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);

        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity does not consume the intent, so getNextStartedActivity
                // below can still read it.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2c-20001", chat.getStringExtra("identify"));
        // The profile stored for user 20001 carries the same nick as the row's title.
        assertEquals("陈红", DbUserDao.getInstance().getUser("20001").getProfiles().getNick());
    }

    @Test
    public void aLongPressDeletesTheConversationOnceTheServerHasRemovedIt() {
        MainActivity main = openMain();
        waitForRows(main, 3);
        ListView list = list(main);
        View row = row(main, "陈红");
        int position = list.getPositionForView(row);
        // Calls the list's long-click listener directly with the row's position, then reads the
        // confirmation dialog it shows.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除该会话？", ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        dialog.findViewById(R.id.sureBt).performClick();

        // The row count dropping to 2 marks that the delete went through.
        waitForRows(main, 2);
        StubServer.Req del = null;
        // Keeps the last CmdConvrDel request among all api/v1/cmd requests, since the list command
        // goes to the same path.
        for (StubServer.Req r : requestsTo("api/v1/cmd")) {
            if ("CmdConvrDel".equals(r.params.get("cmd"))) {
                del = r;
            }
        }
        assertNotNull(del);
        assertEquals("c2c-20001", del.params.get("convrId"));
        assertNull(row(main, "陈红"));
        // The local store must also drop to two conversations, not only the adapter.
        assertEquals(2, ConversationPresenter.getInstance().getLocalConverList("", 20).size());
    }

    @Test
    public void whenTheServerRefusesTheDeleteTheConversationStays() {
        MainActivity main = openMain();
        waitForRows(main, 3);
        // The refusal is set before the tap, so the delete gets errorCode 1. The toast checked
        // below shows its errorMsg.
        server.answer("CmdConvrDel", "{\"errorCode\":1,\"errorMsg\":\"删除失败\",\"data\":{}}");
        ListView list = list(main);
        View row = row(main, "陈红");
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();

        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        // All three rows remain after the refusal.
        assertEquals(3, list(main).getAdapter().getCount());
        assertNotNull(row(main, "陈红"));
    }

    @Test
    public void withoutTheServerTheListShowsTheStoredConversations() {
        UserLoalManager.getInstance().clearUserData(RuntimeEnvironment.getApplication());
        signIn();
        // stored by an earlier sync
        ConversationPresenter.getInstance().saveConver(GsonUtil.jsonToEntity("{\"id\":\"c2c-10003\",\"toUserId\":\"10003\",\"convrType\":1,"
                + "\"toId\":\"10003\",\"unreadMsgQty\":0,\"lastMsg\":{\"id\":\"m9\",\"convrId\":\"c2c-10003\",\"fromUserId\":\"10003\","
                + "\"msgTime\":1718000000000,\"summary\":\"好的\",\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"好的\"}}]},"
                + "\"lastMsgTime\":1718000005000,\"title\":\"赵强\",\"fsRemark\":\"\"}", ImConvr.class));
        // The list command fails with errorCode 500 and no data, so only the stored conversation
        // can appear.
        server.answer("CmdConvrList", "{\"errorCode\":500,\"errorMsg\":\"服务繁忙\",\"data\":[]}");
        Intent intent = new Intent();
        intent.setClassName("com.yi.android", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        screens.add(controller);
        MainActivity main = controller.get();
        // The test waits for the list request and then lets its failing answer be handled before
        // it reads the list.
        waitForRequest("api/v1/cmd");
        idle();

        // Only the one stored conversation is listed.
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("好的", rowText(row(main, "赵强"), R.id.conversationSummaryTv));
        // the time it was stored at, after the message's own
        assertEquals(1718000005000L, ((ImConvr) list(main).getAdapter().getItem(0)).getLastMsgTime());
        assertEquals(View.GONE, main.findViewById(R.id.emptyTv).getVisibility());
        // nothing unread: no dot on the 消息 tab
        assertEquals(View.GONE, main.findViewById(R.id.msgUnreadView).getVisibility());
    }

    @Test
    public void aMutedGroupsUnreadMessagesLeaveTheTabWithoutItsDot() {
        // One group with 4 unread messages and msgUnremind set to 1.
        server.answer("CmdConvrList", "[{\"id\":\"gp-30003\",\"toGpId\":\"30003\",\"convrType\":2,\"toId\":\"30003\",\"unreadMsgQty\":4,"
                + "\"lastMsg\":{\"id\":\"m8\",\"convrId\":\"gp-30003\",\"fromUserId\":\"10002\",\"msgTime\":1718000000000,\"summary\":\"开会\","
                + "\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"开会\"}}]},\"lastMsgTime\":1718000000000,\"title\":\"科室交流群\","
                + "\"fsRemark\":\"\",\"msgUnremind\":1}]");
        try {
            MainActivity main = openMain();
            waitForRows(main, 1);
            idle();

            assertEquals("4", rowText(row(main, "科室交流群"), R.id.conversationUnreadTv));
            assertEquals(View.GONE, main.findViewById(R.id.msgUnreadView).getVisibility());
        } finally {
            // The finally block resets the stored no-disturb setting for gp-30003 to 0, even when
            // an assertion fails, so the muted state does not carry into later tests.
            NodisturbeDao.getInstance().updatgeNodisturbe("gp-30003", 0);
        }
    }
}
