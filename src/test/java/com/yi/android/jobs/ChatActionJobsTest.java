/*
 * Exercises what a doctor does with messages already in a chat, using ChatJobsTest's shared
 * helpers to open chats and to wait for the IM commands the server receives. The chats open on
 * fixture rows, in c2c-10002 m1001, m1002 and m1003. longPress builds a row's context menu as a
 * real long press would, and choose selects an item by its title. Incoming messages are injected
 * by arrive, which wraps JSON built by message into heartbeat notices and broadcasts them to the
 * app's receiver. Every screen opened is recorded in screens so closeScreens can shut it after
 * each test.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.respone.ImCustMessage;
import android.yi.com.imcore.respone.ImHeartBeatModel;
import android.yi.com.imcore.respone.ImLinkMessage;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImUnkonwMessage;
import android.yi.com.imcore.tool.GsonUtil;
import android.yi.com.imcore.tool.MD5Util;

import com.google.gson.JsonObject;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.HistoryCaseActivity;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.ac.SelectExpert1Activity;
import com.yi.android.android.app.ac.VideoActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.ChatSimulationActivity;
import com.yi.android.android.app.ac.im.ImScanImageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.yi.android.jobs.ChatJobsTest.lastRow;
import static com.yi.android.jobs.ChatJobsTest.waitForCmd;
import static com.yi.android.jobs.ChatJobsTest.waitForSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What is done with the messages of a chat: the long-press menu (delete, forward, revoke, save,
 * copy), viewing an image and playing a video, live cards (link, article, the red-packet
 * animation), the guide's practice chat and the history of cases shared in a chat.
 */
public class ChatActionJobsTest extends AppTest {

    /**
     * Controllers of every activity a test opened; ChatJobsTest.close drives them down after each
     * test so no screen carries into the next.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        ChatJobsTest.close(screens);
    }

    private ChatActivity openChat(String identify) {
        // The Runnable signs in before the chat is opened, and the opened chat is added to
        // screens.
        return ChatJobsTest.openChat(identify, new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        }, screens);
    }

    /**
     * Linear scan for the adapter position of a message id; an absent id fails the test, so
     * callers never get an out-of-range index.
     */
    private int position(ChatActivity chat, String id) {
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            if (id.equals(chat.adapter.getItem(i).getId())) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** A long press on the row: the list's context menu, built as the list builds it. */
    private static Menu longPress(ChatActivity chat, int position) {
        // listView is a static field of ChatActivity, so it belongs to the chat opened last.
        ListView list = ChatActivity.listView;
        View row = chat.adapter.getView(position, null, list);
        // A real long press sets mContextMenuInfo on the list; setting it by reflection lets the
        // activity's context-menu code see which row was pressed.
        ReflectionHelpers.setField(list, "mContextMenuInfo", new AdapterView.AdapterContextMenuInfo(row, position, position));
        // ContextMenuBuilder is an internal framework class, so it is loaded and constructed by
        // reflection; createContextMenu then fills it as a long press would.
        Class<?> builder = ReflectionHelpers.loadClass(ChatActivity.class.getClassLoader(), "com.android.internal.view.menu.ContextMenuBuilder");
        ContextMenu menu = (ContextMenu) ReflectionHelpers.callConstructor(builder, ReflectionHelpers.ClassParameter.from(Context.class, chat));
        list.createContextMenu(menu);
        return menu;
    }

    private static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * onContextItemSelected is called directly with the matching item and the main looper is
     * drained; an unknown title fails the test, listing the titles present.
     */
    private static void choose(ChatActivity chat, Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                chat.onContextItemSelected(menu.getItem(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + titles(menu));
    }

    /** New messages reach the app as the IM service hands a poll's answer to CoreRevier. */
    private static void arrive(String... messages) {
        // Each message becomes one CONVR_MSG_NEW notice with ids n0, n1 and so on; two messages
        // give [{"id":"n0",...},{"id":"n1",...}].
        StringBuilder notices = new StringBuilder("[");
        for (int i = 0; i < messages.length; i++) {
            notices.append(i == 0 ? "" : ",").append("{\"id\":\"n").append(i).append("\",\"type\":\"CONVR_MSG_NEW\",\"param\":")
                    .append(messages[i]).append("}");
        }
        notices.append("]");
        // Gson parses the notices into ImHeartBeatModel objects, copied into an ArrayList so the
        // list can go into the intent as Serializable.
        ArrayList<ImHeartBeatModel> list = new ArrayList<ImHeartBeatModel>(
                GsonUtil.jsonToArrayEntity(notices.toString(), ImHeartBeatModel.class));
        Intent intent = new Intent("yi.im.core.recieve");
        intent.putExtra("m", (Serializable) list);
        // The explicit component sends the broadcast to CoreRevier alone; idle then lets the
        // receiver run on the main looper.
        intent.setComponent(new ComponentName("com.yi.android", "com.yi.android.android.app.receiver.CoreRevier"));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** A message as the server hands it out; a card's userAction comes as a string (ImCustMessage reads it so). */
    private static String message(String id, String convrId, String from, String type, String content) {
        // msgTime is the current time, so the message is fresh; msgBody holds one part whose
        // content is inserted as raw JSON, not quoted.
        return "{\"id\":\"" + id + "\",\"convrId\":\"" + convrId + "\",\"fromUserId\":\"" + from + "\",\"msgTime\":" + System.currentTimeMillis()
                + ",\"summary\":\"\",\"hasRead\":0,\"msgBody\":[{\"type\":\"" + type + "\",\"content\":" + content + "}]}";
    }

    @Test
    public void aLongPressDeletesAMessageOnceTheServerHasRemovedIt() {
        final ChatActivity chat = openChat("c2c-10002");
        Menu menu = longPress(chat, position(chat, "m1001"));
        // an own message older than two minutes can no longer be revoked
        assertEquals("[删除, 转发, 复制]", titles(menu).toString());
        choose(chat, menu, "删除");

        // Deleting sends CmdMsgDel with the message id, and the row goes only after that, so its
        // removal is polled.
        assertEquals("m1001", waitForCmd("CmdMsgDel").get("msgId").getAsString());
        waitFor("the row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows become two, and m1002, formerly second, becomes the first.
                return chat.adapter.getCount() == 2;
            }
        });
        assertEquals("m1002", chat.adapter.getItem(0).getId());
        // the conversation is fetched again for its new last message
        waitForCmd("CmdConvrGet");
    }

    @Test
    public void aJustSentMessageCanBeRevokedAndLeavesTheChatAtOnce() {
        final ChatActivity chat = openChat("c2c-10002");
        // Robolectric gives the IM core (package android.*) its own clock, starting near 0; set to
        // the wall clock the chat screen reads, a message just sent is as old as it would be
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The typed text is sent; after waitForSent the last row is the message just sent.
        ChatJobsTest.type(chat, "发错了");
        click(chat, R.id.btn_send);
        waitForSent(chat);
        ImMessage sent = lastRow(chat);
        int rows = chat.adapter.getCount();
        // an incoming message offers no revoke
        assertFalse(titles(longPress(chat, position(chat, "m1003"))).contains("撤回"));

        // rows - 1 is the newest row, the message just sent.
        Menu menu = longPress(chat, rows - 1);
        assertTrue(titles(menu).contains("撤回"));
        choose(chat, menu, "撤回");

        // The row leaves the list at once, before CmdMsgRevoke is even awaited, unlike delete,
        // which waits for the server.
        assertEquals(rows - 1, chat.adapter.getCount());
        assertEquals(sent.getId(), waitForCmd("CmdMsgRevoke").get("msgId").getAsString());
    }

    @Test
    public void aForwardedMessageIsSentToTheConversationChosen() {
        final ChatActivity chat = openChat("c2c-10002");
        // the contacts the app keeps
        FriendShipPresenter.getInstance().cachLocalFriendList();
        // Friends are cached asynchronously; waiting for user 20001 in the local database makes
        // sure the picker will list that user.
        waitFor("the friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUserDao.getInstance().getUser("20001") != null;
            }
        });
        choose(chat, longPress(chat, position(chat, "m1003")), "转发");
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        // Forwarding starts SelectExpert1Activity for a result under the FORWARD request code.
        assertEquals(SelectExpert1Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(ChatActivity.FORWARD, started.requestCode);

        final SelectExpert1Activity select = ChatJobsTest.open(SelectExpert1Activity.class, started.intent, screens);
        ListView list = (ListView) select.findViewById(R.id.lv);
        int chen = -1;
        // Picker rows are ImUserModel; the loop keeps the last row whose userId is 20001, and -1
        // if there is none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.yi.com.imcore.respone.ImUserModel) list.getAdapter().getItem(i)).getUserId().equals("20001")) {
                chen = i;
            }
        }
        assertTrue("陈红 is among the recent conversations", chen >= 0);
        // Tapping the row sends CmdConvrCreate for 20001 before the picker finishes; Robolectric
        // does not pass results between activities, so the picker's result is handed to the chat
        // by hand.
        list.performItemClick(list.getAdapter().getView(chen, null, list), chen, chen);
        JsonObject create = waitForCmd("CmdConvrCreate");
        assertEquals("20001", create.get("toUserId").getAsString());
        waitFor("the choice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return select.isFinishing();
            }
        });
        shadowOf(chat).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();

        JsonObject sent = waitForCmd("CmdMsgSend");
        assertEquals("c2c-20001", sent.get("convrId").getAsString());
        // The forwarded message is m1003's text body unchanged, sent into c2c-20001, the
        // conversation just created.
        assertEquals("[{\"type\":\"text\",\"content\":{\"text\":\"您好，病历我看过了，建议先保守治疗。\"}}]", sent.get("msgBody").toString());
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUsersOwnImageCanBeSavedAndATextCopied() {
        final ChatActivity chat = openChat("c2c-10002");
        Menu menu = longPress(chat, position(chat, "m1002"));
        assertTrue(chat.adapter.getItem(position(chat, "m1002")).isSelf());
        assertTrue(titles(menu).contains("保存"));
        // Emptying the request log lets waitForRequest match only the image fetch that saving
        // makes.
        server.clearRequests();
        choose(chat, menu, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving downloads the image from the server, and the toast is checked before that
        // request.
        waitForRequest("case/5002-1.jpg");

        choose(chat, longPress(chat, position(chat, "m1003")), "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds m1003's text.
        assertEquals("您好，病历我看过了，建议先保守治疗。", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnImageOpensTheImageViewerAtThatImage() {
        ChatActivity chat = openChat("c2c-10002");
        int position = position(chat, "m1002");
        ListView list = ChatActivity.listView;
        // Tapping the image row starts ImScanImageActivity; the images list has one entry and
        // index 0 points at it.
        list.performItemClick(chat.adapter.getView(position, null, list), position, position);
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImScanImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("index", -1));
        List<?> images = (List<?>) viewer.getSerializableExtra("images");
        assertEquals(1, images.size());

        Activity scan = ChatJobsTest.open(ImScanImageActivity.class, viewer, screens);
        waitForRequest("case/5002-1.jpg");
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aReceivedVideoIsFetchedOnceAndPlayedWhenTapped() {
        final ChatActivity chat = openChat("c2c-10002");
        String url = "http://video.example/v/gait.mp4";
        // The cache file is named by the MD5 of the URL under yiyiVideo; deleting it first means
        // the video must be fetched rather than found on disk.
        File cached = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "yiyiVideo", MD5Util.string2MD5(url));
        cached.delete();
        // ShadowMediaPlayer plays only data sources it has info for; registering the cache path
        // with a 5000 ms duration and no preparation delay lets the player start once the file
        // exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        arrive(message("v1", "c2c-10002", "10002", "video", "{\"url\":\"" + url + "\",\"len\":5,"
                + "\"bigImg\":{\"width\":640,\"height\":360,\"url\":\"http://image.example/thumb/gait.png\"},"
                + "\"smallImg\":{\"width\":320,\"height\":180,\"url\":\"http://image.example/thumb/gait.png\"}}"));
        assertEquals("v1", lastRow(chat).getId());

        int position = chat.adapter.getCount() - 1;
        ListView list = ChatActivity.listView;
        list.performItemClick(chat.adapter.getView(position, null, list), position, position);
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        final VideoActivity player = ChatJobsTest.open(VideoActivity.class, play, screens);
        waitForRequest("v/gait.mp4");
        waitFor("the video to play", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // player is a private field of VideoActivity, read by reflection.
                android.media.MediaPlayer mp = ReflectionHelpers.getField(player, "player");
                return mp.isPlaying();
            }
        });
        // The fetched video was written to the cache path computed above.
        assertTrue(cached.exists());
    }

    @Test
    public void aLiveLinkShowsOnceAndALiveArticleOpensWhenTapped() {
        final ChatActivity chat = openChat("c2c-10002");
        int rows = chat.adapter.getCount();
        // The custom card's actionParam is itself a JSON string, hence the escaped quotes;
        // userAction 22 is the card the tap below opens as an article.
        arrive(message("l1", "c2c-10002", "10002", "link", "{\"title\":\"膝关节康复操\",\"content\":\"每天两次\","
                        + "\"url\":\"http://article.example/knee\",\"icoUrl\":\"\"}"),
                message("a1", "c2c-10002", "10002", "custom", "{\"userAction\":\"22\",\"actionParam\":"
                        + "\"{\\\"id\\\":\\\"a9\\\",\\\"docTitle\\\":\\\"术后饮食\\\",\\\"docUrl\\\":\\\"http://article.example/a9\\\"}\"}"));

        // Both arrive as rows in order, the link as ImLinkMessage and the card as ImCustMessage,
        // and no row falls back to ImUnkonwMessage.
        assertEquals(rows + 2, chat.adapter.getCount());
        assertTrue(chat.adapter.getItem(rows) instanceof ImLinkMessage);
        assertTrue(chat.adapter.getItem(rows + 1) instanceof ImCustMessage);
        for (ImMessage m : chat.adapter.getItems()) {
            assertFalse(m instanceof ImUnkonwMessage);
        }

        ListView list = ChatActivity.listView;
        // Tapping the card starts InformationActivity with the docUrl and docTitle from its
        // actionParam.
        list.performItemClick(chat.adapter.getView(rows + 1, null, list), rows + 1, rows + 1);
        Intent article = shadowOf(chat).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://article.example/a9", article.getStringExtra("url"));
        assertEquals("术后饮食", article.getStringExtra("title"));
    }

    @Test
    public void aLiveRedPacketPlaysItsAmountWithoutARow() {
        final ChatActivity chat = openChat("c2c-20001");
        int rows = chat.adapter.getCount();
        // userAction 26 with income 5.0 adds no row; the amount is shown as ¥5.0 in the animation
        // view.
        arrive(message("h1", "c2c-20001", "20001", "custom", "{\"userAction\":\"26\",\"actionParam\":\"{\\\"income\\\":5.0}\"}"));

        assertEquals(rows, chat.adapter.getCount());
        // the amount flies up and fades; once the animation is over its layer is hidden again
        assertEquals("¥5.0", text(chat, R.id.donghua));
        // Advancing the main looper 1500 ms on Robolectric's clock lets the animation's end run.
        idleFor1500();
        assertEquals(View.GONE, chat.findViewById(R.id.donghuaLayout).getVisibility());
    }

    private static void idleFor1500() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
    }

    @Test
    public void theGuidesPracticeChatRepliesLocallyAndShowsTheFee() {
        signIn();
        // The practice chat opens with one row, a simulated user as title and a reply already in
        // the input.
        final ChatSimulationActivity practice = ChatJobsTest.open(ChatSimulationActivity.class, new Intent(), screens);
        final ListView list = (ListView) practice.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("模拟用户", ((com.yi.android.android.app.view.CommonTitleView) practice.findViewById(R.id.chat_title)).getTitleText());
        assertTrue(text(practice, R.id.input).startsWith("你家孩子是病毒性感冒"));

        // the guide points at 发送; a tap on it sends the reply
        android.view.ViewGroup decor = (android.view.ViewGroup) practice.getWindow().getDecorView();
        // The guide overlay is taken as the decor view's last child, the view added over the
        // screen last.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        idle();
        // The reply is handled locally: the rows go from 1 to 3, the input is cleared, no
        // CmdMsgSend goes out, and only acc/flow/guildButie reaches the server.
        waitForRequest("acc/flow/guildButie");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("", text(practice, R.id.input));
        assertEquals(0, cmds("CmdMsgSend").size());
    }

    @Test
    public void theTitleMenuOpensTheCasesSharedInTheChat() {
        ChatActivity chat = openChat("c2c-10002");
        click(chat, R.id.moreImage);
        // moreImage opens a popup window, found as the application's latest popup; its
        // historyLayout entry starts HistoryCaseActivity.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.historyLayout).performClick();
        idle();
        Intent history = shadowOf(chat).getNextStartedActivity();
        assertEquals(HistoryCaseActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("10002", history.getStringExtra("id"));
        // The history is opened for the peer's id, 10002, with isGroup false because this is a
        // one-to-one chat.
        assertFalse(history.getBooleanExtra("isGroup", true));

        ChatJobsTest.open(HistoryCaseActivity.class, history, screens);
        // The history screen queries im/c2c/case/query with toUserId set to the chat's peer.
        StubServer.Req req = waitForRequest("im/c2c/case/query");
        assertEquals("10002", req.params.get("toUserId"));
    }
}
