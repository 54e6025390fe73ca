/*
 * Robolectric tests that drive the chat screen against the stub server: each test signs in and
 * opens ChatActivity through openChat, acts on its views, and then checks the commands the app
 * sent (read through waitForCmd) and the adapter's rows. Every screen opened through open is
 * recorded in screens, and closeScreens tears those down after each test. The helpers are static
 * and take the screens list or the chat as parameters, so ChatMediaJobsTest reuses them with its
 * own list. openChat does its steps in a fixed order: it clears user data, signs in, waits for the
 * profile and configuration, syncs the conversations, deletes the conversation's local messages
 * and draft, and clears the recorded requests. Only then does it launch the chat, so any request a
 * test inspects was made by the chat itself.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.database.DraftDao;
import android.yi.com.imcore.cach.database.MessageDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.EmoticonUtil;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImDiyEmojiMessage;
import android.yi.com.imcore.respone.ImFaceGroup;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImTextMessage;

import com.base.cach.PreferceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.ChatNewActivity;
import com.yi.android.android.app.ac.im.ImAtGroupMemberActivity;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.UserController;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen: opening a conversation and paging back through it, marking it read on
 * leaving, and sending text, emoji, @-mentions and stickers.
 */
public class ChatJobsTest extends AppTest {

    /**
     * Controllers opened during the current test, in opening order. leavingTheChatMarksItRead
     * relies on index 0 being the chat that openChat launched first.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        // Runs after every test, including failing ones, so a screen left resumed cannot carry its
        // subscriptions into the next test.
        close(screens);
    }

    /**
     * Binds this test's signIn and screens to the shared static openChat, which receives the
     * sign-in as a Runnable.
     */
    ChatActivity openChat(String identify) {
        return openChat(identify, new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        }, screens);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return open(type, intent, screens);
    }

    /**
     * Signed in as the login screen leaves it (the token, the user's own IM profile and the
     * app's configuration), after an earlier user logged out, and the chat opened as the 消息 tab
     * opens it, with nothing kept from an earlier visit.
     */
    static ChatActivity openChat(String identify, Runnable signIn, List<ActivityController<?>> screens) {
        // Runs before signIn, so what the sign-in and the two fetches below write is not mixed
        // with an earlier user's cached data.
        UserLoalManager.getInstance().clearUserData(RuntimeEnvironment.getApplication());
        signIn.run();
        // The profile and configuration fetches are started back to back, and the single wait
        // below covers both results.
        UserController.getInstance().obainInfor();
        CommonController.getInstance().config();
        waitFor("the user's profile and the configuration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both results must be in: the own profile row "10001" in the local user table,
                // and a non-empty "im2CsIds" preference written by the configuration.
                return DbUserDao.getInstance().getUser("10001") != null
                        && PreferceManager.getInsance().getValueBYkey("im2CsIds").length() > 0;
            }
        });
        // opened from the 消息 tab, whose list is synced
        ConversationPresenter.getInstance().setConverListLocal();
        // Three or more local conversations (first page of 20, empty key) must exist, because
        // later lookups such as getConverDetailById("c2c-10002") read this synced list.
        waitFor("the conversations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConversationPresenter.getInstance().getLocalConverList("", 20).size() >= 3;
            }
        });
        // Removing the cached messages forces the chat to load its history with CmdMsgList; the
        // first test expects that request with an empty preMsgId.
        MessageDao.getInstance().delete(identify);
        // Removing the draft makes the input start empty, so type's appended text is the whole
        // message.
        DraftDao.getInstance().delete(identify);
        // Clears the sign-in's and sync's requests; waitForCmd takes the first matching request,
        // which would otherwise be an older one.
        server.clearRequests();
        Intent intent = new Intent();
        intent.putExtra("identify", identify);
        // Declared final so the anonymous condition below can read it.
        final ChatActivity chat = open(ChatActivity.class, intent, screens);
        // the title's right button shows once the peer's profile is known, and with it the input's + panel
        waitFor("the history and the peer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A hidden loading view together with at least one adapter row means the first
                // history page has been applied.
                return chat.findViewById(R.id.loadView).getVisibility() == View.GONE && chat.adapter.getCount() > 0
                        && text(chat, R.id.titleText).length() > 0
                        && ((ImageView) chat.findViewById(R.id.moreImage)).getDrawable() != null;
            }
        });
        // Lets work posted while the history arrived finish before the caller reads any views.
        idle();
        return chat;
    }

    /** Opens a screen as AppTest.launch does; it is closed after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent, List<ActivityController<?>> screens) {
        // Gives the intent an explicit component in the app's package; tests compare
        // getComponent().getClassName() on intents built here.
        intent.setClassName("com.yi.android", type.getName());
        // setup() takes the activity through create, start and resume, so it is visible and
        // interactive when returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded before returning, so close tears it down even if the test fails right after.
        screens.add(controller);
        idle();
        return controller.get();
    }

    /** Closes the screens a test opened (their EventBus subscriptions end with them). */
    static void close(List<ActivityController<?>> screens) {
        for (ActivityController<?> screen : screens) {
            // Screens already destroyed during the test are skipped rather than taken through the
            // lifecycle a second time.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        // Emptied so a later call of close does not visit the same controllers again.
        screens.clear();
    }

    /** The "+" panel's item with this title is tapped. */
    static void more(ChatActivity chat, String title) {
        // Tapping the add button opens the panel whose items are searched below.
        click(chat, R.id.btn_add);
        RecyclerView panel = (RecyclerView) chat.findViewById(R.id.morePanel);
        // Gives the RecyclerView an exact 1080x600 size and lays it out; a RecyclerView creates
        // its item views only during layout, so before this getChildCount would be 0.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 600);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View item = panel.getChildAt(i);
            // Item titles must match exactly; the first match is clicked, and only items that fit
            // in the 600-pixel height are searched.
            if (title.equals(((TextView) item.findViewById(R.id.title)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        // Reached when no laid-out item carries the title.
        throw new AssertionError("no item " + title + " in the + panel");
    }

    /**
     * Waits for a request carrying this cmd and returns the cmdParam object of the first one
     * recorded since the last clearRequests. The paging test clears the requests first, so the
     * second call returns the paging request with preMsgId "m1001".
     */
    static JsonObject waitForCmd(final String cmd) {
        waitFor(cmd, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cmds(cmd).size() > 0;
            }
        });
        return JsonParser.parseString(cmds(cmd).get(0).body).getAsJsonObject().getAsJsonObject("cmdParam");
    }

    static ImMessage lastRow(ChatActivity chat) {
        // Reads the newest row, the one at the bottom of the list; with an empty adapter the index
        // becomes -1.
        return chat.adapter.getItem(chat.adapter.getCount() - 1);
    }

    static void waitForSent(final ChatActivity chat) {
        waitFor("the message sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The status alone is not enough: the message also needs a non-empty id, which
                // appears once the server's answer has been applied to the row.
                return lastRow(chat).getMesgStatus() == MsgStatus.success && lastRow(chat).getId().length() > 0;
            }
        });
    }

    static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input)).append(text);
        idle();
    }

    /**
     * Pre-order search, root first, so get(0) returns the first match in layout order; the root
     * itself counts when it matches the type.
     */
    static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<V>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void openingAChatShowsItsHistoryAndScrollingToTheTopPagesBack() {
        // c2c-10002 is the conversation the stub serves with a three-message history and one
        // unread message.
        final ChatActivity chat = openChat("c2c-10002");

        // The title shows the peer's name from its profile, which openChat waited for.
        assertEquals("王芳", text(chat, R.id.titleText));
        // The first CmdMsgList carries an empty preMsgId, which requests the newest page.
        JsonObject first = waitForCmd("CmdMsgList");
        assertEquals("c2c-10002", first.get("convrId").getAsString());
        assertEquals("", first.get("preMsgId").getAsString());
        // Rows are ordered oldest first: row 0 is the user's own message and the last row is the
        // peer's reply.
        assertEquals(3, chat.adapter.getCount());
        assertEquals("王主任您好，5002号病例麻烦您看一下。", chat.adapter.getItem(0).getSummary());
        assertTrue(chat.adapter.getItem(0).isSelf());
        assertEquals("您好，病历我看过了，建议先保守治疗。", lastRow(chat).getSummary());
        assertTrue(!lastRow(chat).isSelf());

        // the older page, before m1001
        server.answer("CmdMsgList", "[{\"id\":\"m0998\",\"convrId\":\"c2c-10002\",\"fromUserId\":\"10002\",\"msgTime\":1717900000000,"
                + "\"summary\":\"王主任，有个病例想请教\",\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"王主任，有个病例想请教\"}}]},"
                + "{\"id\":\"m0999\",\"convrId\":\"c2c-10002\",\"fromUserId\":\"10001\",\"msgTime\":1717900100000,"
                + "\"summary\":\"发过来吧\",\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"发过来吧\"}}]}]");
        // The older page's answer is queued first; then the earlier requests are cleared, so the
        // next waitForCmd returns the paging request.
        server.clearRequests();
        // The list keeps its scroll listener in a private field, which is read by reflection.
        // listView is a static field on ChatActivity.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(ChatActivity.listView, "mOnScrollListener");
        // Reports the first visible item 0 with 3 of 3 items visible, then an idle state: the list
        // resting at its top, which is what triggers paging.
        scroll.onScroll(ChatActivity.listView, 0, 3, 3);
        scroll.onScrollStateChanged(ChatActivity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the older page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 3 rows already shown plus the 2 served gives 5.
                return chat.adapter.getCount() == 5;
            }
        });

        // preMsgId is the id of the oldest row shown before paging, m1001, so the server returns
        // what lies before it.
        assertEquals("m1001", waitForCmd("CmdMsgList").get("preMsgId").getAsString());
        // The older page is put in front of the rows already shown, in the order the server listed
        // it.
        assertEquals("m0998", chat.adapter.getItem(0).getId());
        assertEquals("m0999", chat.adapter.getItem(1).getId());
        assertEquals("m1001", chat.adapter.getItem(2).getId());
    }

    @Test
    public void leavingTheChatMarksItRead() {
        ChatActivity chat = openChat("c2c-10002");
        // The synced conversation starts with one unread message.
        assertEquals(1, ConversationPresenter.getInstance().getConverDetailById("c2c-10002").getUnreadMsgQty());

        // Pauses and stops the chat without destroying it; leaving the screen this way must be
        // enough to send the read command.
        screens.get(0).pause().stop();
        JsonObject read = waitForCmd("CmdMsgRead");

        assertEquals("c2c-10002", read.get("convrId").getAsString());
        // msgIds is the JSON array ["*"], which covers the whole conversation rather than listing
        // ids.
        assertEquals("[\"*\"]", read.get("msgIds").toString());
        // The local count is reset along with the request.
        assertEquals(0, ConversationPresenter.getInstance().getConverDetailById("c2c-10002").getUnreadMsgQty());
    }

    @Test
    public void aTypedTextIsSentAndBecomesTheConversationsLastMessage() {
        ChatActivity chat = openChat("c2c-10002");
        type(chat, "明天上午可以");
        click(chat, R.id.btn_send);
        // The request is captured first; waitForSent then waits for the server's answer to reach
        // the row.
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);

        assertEquals("c2c-10002", sent.get("convrId").getAsString());
        assertEquals("明天上午可以", sent.get("summary").getAsString());
        assertEquals("[{\"type\":\"text\",\"content\":{\"text\":\"明天上午可以\"}}]", sent.get("msgBody").toString());
        // A successful send leaves the input empty.
        assertEquals("", text(chat, R.id.input));
        assertTrue(lastRow(chat) instanceof ImTextMessage);
        assertTrue(lastRow(chat).isSelf());
        assertEquals("明天上午可以", ((ImTextMessage) lastRow(chat)).getContent());
        // The conversation list's last message is updated to the sent text.
        assertEquals("明天上午可以", ConversationPresenter.getInstance().getConverDetailById("c2c-10002").getLastMsg().getSummary());
    }

    @Test
    public void anEmojiFromThePanelGoesOutAsAFaceBetweenTheText() {
        ChatActivity chat = openChat("c2c-10002");
        type(chat, "好的");
        click(chat, R.id.btnEmoticon);
        GridView faces = find(chat.findViewById(R.id.emoticonPanel), GridView.class).get(0);
        // Clicks position 2 with id 2; the assertion below expects the face at index 2 of
        // EmoticonUtil.emoticonData, so grid positions follow that array's order.
        faces.performItemClick(null, 2, 2);
        type(chat, "谢谢");
        click(chat, R.id.btn_send);
        JsonObject sent = waitForCmd("CmdMsgSend");

        JsonArray body = sent.getAsJsonArray("msgBody");
        // The input is split at the face into three parts: the text before it, the face, and the
        // text after it.
        assertEquals(3, body.size());
        assertEquals("{\"type\":\"text\",\"content\":{\"text\":\"好的\"}}", body.get(0).toString());
        assertEquals("face", body.get(1).getAsJsonObject().get("type").getAsString());
        assertEquals(EmoticonUtil.emoticonData[2], body.get(1).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
        assertEquals("{\"type\":\"text\",\"content\":{\"text\":\"谢谢\"}}", body.get(2).toString());
    }

    /**
     * Robolectric's legacy graphics measure no glyph bounds (a height of 0), so the image of a
     * mention (ChatActivity.getInputAitSpan) could not be drawn; here text has the bounds a font
     * of the paint's size gives it.
     */
    @Implements(Paint.class)
    public static class FontPaint extends ShadowPaint {
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            // The box runs from one text size above the baseline to a quarter of it below, as wide
            // as measureText reports. For a text size of 40 that gives top -40 and bottom 10, a
            // height of 50.
            bounds.set(0, -(int) getTextSize(), (int) measureText(text, start, end), (int) getTextSize() / 4);
        }
    }

    @Test
    @Config(shadows = FontPaint.class)
    public void inAGroupTypingAtPicksAMemberWhoIsMentionedInTheMessage() {
        // A group conversation; its group id is the identify without the "gp-" prefix, which is
        // what gId carries below.
        ChatActivity chat = openChat("gp-30001");
        type(chat, "@");
        // Typing "@" in a group starts the member picker for a result.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImAtGroupMemberActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("30001", pick.getStringExtra("gId"));

        // The picker is opened with the very intent the chat started, so it receives the same gId.
        final ImAtGroupMemberActivity members = open(ImAtGroupMemberActivity.class, pick);
        final ListView list = (ListView) members.findViewById(R.id.groupList);
        waitFor("the members", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // the user's own entry is left out: 王芳 and 赵强
        View row = list.getAdapter().getView(0, null, list);
        // Tapping a member finishes the picker at once with the chosen member as its result.
        row.performClick();
        assertTrue(members.isFinishing());
        // Robolectric does not pass results back between activities, so the picker's result is
        // handed to the chat under the original request intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        idle();
        // The mention is inserted with a trailing space, so typed text does not run into the name.
        assertEquals("@王芳 ", text(chat, R.id.input));

        type(chat, "请看一下");
        click(chat, R.id.btn_send);
        JsonObject sent = waitForCmd("CmdMsgSend");

        assertEquals("gp-30001", sent.get("convrId").getAsString());
        // The mention text and the typed text are sent as separate text parts, followed by an "at"
        // part that lists the mentioned member's id.
        assertEquals("[{\"type\":\"text\",\"content\":{\"text\":\"@王芳 \"}},{\"type\":\"text\",\"content\":{\"text\":\"请看一下\"}},"
                + "{\"type\":\"at\",\"content\":{\"ids\":[\"10002\"]}}]", sent.get("msgBody").toString());
    }

    @Test
    public void aMessageTheServerRefusesIsMarkedFailed() {
        final ChatActivity chat = openChat("c2c-10002");
        // Queues an error answer for the next send; errorCode 1 with an errorMsg is what the app
        // treats as a refusal.
        server.answer("CmdMsgSend", "{\"errorCode\":1,\"errorMsg\":\"对方已不是您的好友\",\"data\":{}}");
        type(chat, "在吗");
        click(chat, R.id.btn_send);
        waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The failure reaches the row's status, which the checks below depend on.
                return lastRow(chat).getMesgStatus() == MsgStatus.fail;
            }
        });

        // The server's errorMsg is shown to the user as a toast.
        assertEquals("对方已不是您的好友", ShadowToast.getTextOfLatestToast());
        ListView list = ChatActivity.listView;
        // Builds a fresh view for the last row to check that the resend/failed icon is shown.
        View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.fallSendIv).getVisibility());
        // the conversation keeps its last message
        assertEquals("您好，病历我看过了，建议先保守治疗。",
                ConversationPresenter.getInstance().getConverDetailById("c2c-10002").getLastMsg().getSummary());
    }

    @Test
    public void aStickerFromAPackIsSentAsABigFace() {
        final ChatActivity chat = openChat("c2c-10002");
        // the packs are fetched once a month
        PreferceManager.getInsance().saveValueBYkey(
                com.yi.android.utils.java.DateTools.dateFormatterOfDateTimeForNow("yyyy-MM") + "emoji", "");
        // Opening the emoticon panel with no stored packs for this month is what triggers
        // CmdFaceList.
        click(chat, R.id.btnEmoticon);
        waitForCmd("CmdFaceList");
        // A one-element array, so the anonymous condition can hand the grid it finds back to the
        // test.
        final GridView[] pack = new GridView[1];
        waitFor("the pack's page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (GridView grid : find(chat.findViewById(R.id.emoticonPanel), GridView.class)) {
                    if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                            && grid.getAdapter().getItem(0) instanceof ImFaceGroup.ImFace) {
                        pack[0] = grid;
                        return true;
                    }
                }
                return false;
            }
        });
        // the page's first sticker shows its own picture, as the others do
        ImageView first = (ImageView) pack[0].getAdapter().getView(0, null, pack[0]).findViewById(R.id.iv);
        assertTrue(first.getDrawable() == null || shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.test1);
        // Tapping a sticker sends it at once, without the send button.
        pack[0].performItemClick(null, 0, 0);
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);

        JsonObject face = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject();
        assertEquals("bigface", face.get("type").getAsString());
        // Width, height, url and name come from the sticker as the pack list described it.
        assertEquals(120, face.getAsJsonObject("content").get("width").getAsInt());
        assertEquals(120, face.getAsJsonObject("content").get("height").getAsInt());
        assertEquals("http://image.example/face/thumbs-up.png", face.getAsJsonObject("content").get("url").getAsString());
        assertEquals("点赞", face.getAsJsonObject("content").get("name").getAsString());
        // The row is shown as a custom-emoji message, and it has a summary for the conversation
        // list.
        assertTrue(lastRow(chat) instanceof ImDiyEmojiMessage);
        assertNotNull(lastRow(chat).getSummary());
    }

    @Test
    public void theOlderChatScreenOpensWhenStarted() {
        // Used only for sign-in, the synced conversations and a fresh local history; the older
        // screen then opens on the same conversation.
        openChat("c2c-10002");
        Intent intent = new Intent();
        intent.putExtra("identify", "c2c-10002");
        // Cleared so the CmdMsgList checked below is the older screen's request and not the first
        // chat's.
        server.clearRequests();
        final ChatNewActivity older = open(ChatNewActivity.class, intent);
        final RecyclerView list = (RecyclerView) older.findViewById(R.id.list);
        waitFor("its history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Its RecyclerView shows the same three-message history.
                return list.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("c2c-10002", waitForCmd("CmdMsgList").get("convrId").getAsString());
    }
}
