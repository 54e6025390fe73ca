/*
 * Checks how messages pulled by the IM service's CmdNoticeList polling reach the app. Each test
 * clears the IM caches and signs in, may sync two conversations, queues notices on the server, and
 * only then starts the service, so the notices arrive in that service's first polls. Results are
 * read from the chat adapter, the conversation presenter, the posted notifications and the intents
 * their taps start. The screens opened through open and the polling service are torn down after
 * every test, so nothing carries into the next one.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.yi.com.imcore.android.service.ImCoreService;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.NodisturbeDao;
import android.yi.com.imcore.cach.database.NoticeSettingDao;
import android.yi.com.imcore.cach.database.NoticeSettingData;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImTextMessage;

import com.yi.android.AppTest;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.SearchFriendActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receiving: the IM service polls CmdNoticeList; what it brings reaches the open chat, the
 * conversation's unread count, a notification that opens the chat, and the friend screens.
 * The stand-in hands out its two seeded notices (c2c-10002, a friend request from 10004) on the
 * first poll of the run, so these tests use other conversations and texts.
 */
public class ReceiveJobsTest extends AppTest {

    /**
     * Set by startPolling; it stays null in a test that never polls, which stopPolling checks.
     */
    ServiceController<ImCoreService> service;
    /**
     * Controllers of each screen opened through open, closed in order after the test.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /** Opens a screen as AppTest.launch does, and closes it after the test. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Setting the component on the passed intent lets callers pass an Intent that carries only
        // extras.
        intent.setClassName("com.yi.android", type.getName());
        // setup takes the screen through creation and resume, so it is fully visible before idle
        // drains its queued work.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** The IM service the app started (YiIm.init) runs and polls. */
    private void startPolling() {
        // The app only records the service start here; building the service from that same intent
        // is what runs it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the app starts the IM service", started);
        assertEquals(ImCoreService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(ImCoreService.class, started).create().startCommand(0, 1);
    }

    @After
    public void stopPolling() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy, so none stays alive into the next
            // test.
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
            // wakes the poll still held by the stand-in, so no later test's notice goes to it
            server.queueNotice("{\"id\":\"drain\",\"type\":\"NONE\",\"param\":{}}");
        }
    }

    /** Signed in after an earlier user logged out: the IM caches hold nothing. */
    private void signInAfresh() {
        // Clearing the user data drops conversations and messages cached by earlier tests, so
        // counts start from zero.
        UserLoalManager.getInstance().clearUserData(RuntimeEnvironment.getApplication());
        signIn();
    }

    private static String textNotice(String id, String convrId, String from, String text) {
        // Example: textNotice("r101", "c2c-20001", "20001", "hi") gives a CONVR_MSG_NEW notice
        // with id n-r101 whose unread message r101 has one text body hi. The text is inserted raw
        // and must need no JSON escaping.
        return "{\"id\":\"n-" + id + "\",\"createTime\":1718000000000,\"ticket\":\"" + text + "\",\"title\":\"t\",\"content\":\"" + text
                + "\",\"type\":\"CONVR_MSG_NEW\",\"param\":{\"id\":\"" + id + "\",\"convrId\":\"" + convrId + "\",\"fromUserId\":\"" + from
                + "\",\"msgTime\":1718000000000,\"type\":\"\",\"msgState\":\"\",\"summary\":\"" + text + "\",\"hasRead\":0,\"hasPlay\":0,"
                + "\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"" + text + "\"}}]}}";
    }

    private static Notification notificationWithText(String text) {
        for (Notification n : notifications()) {
            CharSequence content = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            // contains rather than equals, so extra words around the message do not matter.
            if (content != null && content.toString().contains(text)) {
                return n;
            }
        }
        return null;
    }

    private static Notification waitForNotification(final String text) {
        waitFor("a notification with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notificationWithText(text) != null;
            }
        });
        // Looked up again after the wait, because the Callable cannot return the notification
        // itself.
        return notificationWithText(text);
    }

    /**
     * The 消息 tab's sync (CmdConvrList) stores the conversations locally: here a chat with 赵强
     * and the group 科室交流群, which no other test opens.
     */
    private static void syncConversations() {
        // The canned answer replaces the server's conversation list. In convr, type 1 fills
        // toUserId and type 2 fills toGpId.
        server.answer("CmdConvrList", "[" + convr("c2c-10003", 1, "10003", "赵强") + "," + convr("gp-30003", 2, "30003", "科室交流群") + "]");
        // The sync stores the list in the background, hence the wait below.
        ConversationPresenter.getInstance().setConverListLocal();
        waitFor("the conversations stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConversationPresenter.getInstance().getLocalConverList("", 20).size() >= 2;
            }
        });
    }

    private static String convr(String id, int type, String toId, String title) {
        // Example: convr("gp-30003", 2, "30003", ...) gives toUserId "" and toGpId "30003". Every
        // conversation starts read and unmuted, its last message 好的 sent by user 10001.
        return "{\"id\":\"" + id + "\",\"toUserId\":\"" + (type == 1 ? toId : "") + "\",\"toGpId\":\"" + (type == 2 ? toId : "")
                + "\",\"convrType\":" + type + ",\"toId\":\"" + toId + "\",\"unreadMsgQty\":0,\"lastMsg\":{\"id\":\"m-" + id
                + "\",\"convrId\":\"" + id + "\",\"fromUserId\":\"10001\",\"msgTime\":1717827200000,\"summary\":\"好的\","
                + "\"hasRead\":1,\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"好的\"}}]},\"lastMsgTime\":1717827200000,"
                + "\"title\":\"" + title + "\",\"fsRemark\":\"\",\"msgUnremind\":0,\"hasAt\":0}";
    }

    @Test
    public void aNewMessageInTheOpenChatAppearsAsItsLastRow() {
        signInAfresh();
        Intent intent = new Intent();
        intent.putExtra("identify", "c2c-20001");
        final ChatActivity chat = open(ChatActivity.class, intent);
        // The adapter's history and the stored conversation must both exist before the notice is
        // queued, or the message could arrive before the chat is ready.
        waitFor("the history and the conversation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.adapter.getCount() > 0
                        && "c2c-20001".equals(ConversationPresenter.getInstance().getConverDetailById("c2c-20001").getId());
            }
        });

        // Queued before polling starts, so the service's first polls return it.
        server.queueNotice(textNotice("r101", "c2c-20001", "20001", "伤口今天不痒了"));
        startPolling();
        waitFor("the new row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The new message must become the adapter's last row, matched by its message id.
                return "r101".equals(chat.adapter.getItem(chat.adapter.getCount() - 1).getId());
            }
        });

        ImMessage row = chat.adapter.getItem(chat.adapter.getCount() - 1);
        assertTrue(row instanceof ImTextMessage);
        assertEquals("20001", row.fromUserId);
        assertEquals("伤口今天不痒了", row.getSummary());
        // the open conversation stays read, with the new message as its last one
        ImConvr convr = ConversationPresenter.getInstance().getConverDetailById("c2c-20001");
        assertEquals(0, convr.getUnreadMsgQty());
        assertEquals("伤口今天不痒了", convr.getLastMsg().getSummary());
        // The first IM command must carry the signed-in session token.
        assertTrue(requestsTo("api/v1/cmd").size() > 0);
        assertEquals("stub-token-10001", requestsTo("api/v1/cmd").get(0).token);
    }

    @Test
    public void inTheBackgroundAMessageCountsAsUnreadAndItsNotificationOpensTheChat() {
        signInAfresh();
        // The conversations are stored before the notice arrives, so the notification can show the
        // stored title 赵强.
        syncConversations();

        server.queueNotice(textNotice("r201", "c2c-10003", "10003", "明天几点会诊"));
        startPolling();
        Notification n = waitForNotification("明天几点会诊");

        assertEquals("赵强", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ImConvr convr = ConversationPresenter.getInstance().getConverDetailById("c2c-10003");
        // With the chat not open, the single message leaves one unread.
        assertEquals(1, convr.getUnreadMsgQty());
        assertEquals("明天几点会诊", convr.getLastMsg().getSummary());

        // tapping it opens the main screen, which opens the chat
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping opens the main screen and not the chat itself, carrying the chat's id in
        // identify.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("c2c-10003", tap.getStringExtra("identify"));
        // CLEAR_TOP makes the tap reuse a main screen already in the task instead of stacking
        // another one on top.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity main = open(MainActivity.class, tap);
        // Opened with identify set, the main screen starts the chat straight away.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2c-10003", chat.getStringExtra("identify"));
    }

    @Test
    public void eachChatsNotificationOpensItsOwnChat() throws Exception {
        signInAfresh();
        syncConversations();
        server.queueNotice(textNotice("r211", "c2c-10003", "10003", "先看片子"));
        server.queueNotice(textNotice("r212", "gp-30003", "10003", "下午开会"));
        startPolling();
        // Waiting for the second message is enough, since it was queued after the first.
        waitForNotification("下午开会");
        // newest first (the seeded notices of the run's first poll among them), each tap opens
        // the chat its notification names
        Map<String, String> chats = new HashMap<String, String>();
        // Maps each expected title to the conversation id its tap must open. Notifications with
        // other titles are still sent, which keeps the queue of started activities in step.
        chats.put("王芳", "c2c-10002");
        chats.put("赵强", "c2c-10003");
        chats.put("科室交流群", "gp-30003");
        List<Notification> shown = notifications();
        // Walked from the end of the list; each send is followed by popping the activity it
        // started.
        for (int i = shown.size() - 1; i >= 0; i--) {
            String title = shown.get(i).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            shown.get(i).contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (chats.containsKey(title)) {
                assertEquals(title, chats.get(title), tap.getStringExtra("identify"));
            }
        }
    }

    @Test
    public void aMutedConversationCountsTheMessageButShowsNoNotification() {
        signInAfresh();
        syncConversations();
        // muted in the group's settings
        NodisturbeDao.getInstance().updatgeNodisturbe("gp-30003", 1);
        // 1 mutes the group; the finally block sets it back to 0 so later tests see it unmuted.
        try {
            server.queueNotice(textNotice("r301", "gp-30003", "10002", "周五讨论髋关节病例"));
            server.queueNotice(textNotice("r302", "c2c-10003", "10003", "病历已经看完了"));
            startPolling();
            // The unmuted chat's notice was queued after the muted one, so its notification means
            // both have been handled.
            waitForNotification("病历已经看完了");

            waitFor("the group's unread count", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ConversationPresenter.getInstance().getConverDetailById("gp-30003").getUnreadMsgQty() == 1;
                }
            });
            // The muted group's message counts as unread, but no notification contains its text.
            assertNull(notificationWithText("周五讨论髋关节病例"));
        } finally {
            NodisturbeDao.getInstance().updatgeNodisturbe("gp-30003", 0);
        }
    }

    @Test
    public void theBellFollowsTheNoticeSettings() {
        signInAfresh();
        syncConversations();
        final ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        server.queueNotice(textNotice("r501", "c2c-10003", "10003", "第一条"));
        startPolling();
        waitForNotification("第一条");
        // vibration is on until the user turns it off
        assertTrue(vibrator.isVibrating());
        // 400 ms is the vibration the first message gives under default settings.
        assertEquals(400, vibrator.getMilliseconds());

        // 消息提醒: vibration off, as the notice settings screen keeps it
        NoticeSettingData setting = new NoticeSettingData();
        // Saved for user 10001, the signed-in user, with vibration and sound turned off.
        setting.setUserId("10001");
        setting.setOpenVeber(0);
        setting.setOpenSound(0);
        setting.setNoPenNew(1);
        NoticeSettingDao.getInstance().saveDate(setting);
        try {
            // Advancing the main looper 500 ms outlasts the 400 ms vibration, so any vibration
            // seen afterwards comes from the second notice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(!vibrator.isVibrating());
            server.queueNotice(textNotice("r502", "c2c-10003", "10003", "第二条"));
            waitForNotification("第二条");
            assertTrue(!vibrator.isVibrating());
        } finally {
            // Deleted afterwards, so later tests get the default settings again.
            NoticeSettingDao.getInstance().delete("10001");
        }
    }

    @Test
    public void aFriendRequestShowsANotificationThatOpensTheFriendRequests() {
        signInAfresh();
        // A SNS_FS_APPLY_NEW notice from 10003 to the signed-in user, carrying its own title and
        // content.
        server.queueNotice("{\"id\":\"n-f1\",\"createTime\":1718000000000,\"ticket\":\"赵强请求添加您为好友\",\"title\":\"好友申请\","
                + "\"content\":\"赵强请求添加您为好友\",\"type\":\"SNS_FS_APPLY_NEW\",\"param\":{\"fromUserId\":\"10003\",\"toUserId\":\"10001\"}}");
        startPolling();
        Notification n = waitForNotification("赵强请求添加您为好友");

        assertEquals("好友申请", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SearchFriendActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pollingGoesOnAfterTheServerFails() {
        signInAfresh();
        syncConversations();
        // Every poll gets a 500 error with empty data until the answers are cleared.
        server.answer("CmdNoticeList", "{\"errorCode\":500,\"errorMsg\":\"服务繁忙\",\"data\":[]}");
        startPolling();
        waitFor("a second poll after the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A second poll after the error shows the service retried instead of stopping.
                return noticePolls() >= 2;
            }
        });

        // once the server is back, what it holds arrives
        server.clearAnswers();
        // With the canned error removed, polling returns queued notices again, and this one must
        // arrive.
        server.queueNotice(textNotice("r401", "c2c-10003", "10003", "收到请回复"));
        waitForNotification("收到请回复");
    }

    /**
     * Counts polls by picking the IM command requests whose cmd parameter is CmdNoticeList.
     */
    private static int noticePolls() {
        List<String> cmds = new ArrayList<String>();
        for (stubserver.StubServer.Req r : requestsTo("api/v1/cmd")) {
            if ("CmdNoticeList".equals(r.params.get("cmd"))) {
                cmds.add(r.params.get("cmd"));
            }
        }
        return cmds.size();
    }
}
