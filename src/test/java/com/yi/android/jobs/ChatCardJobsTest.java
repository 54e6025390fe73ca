/*
 * Sends cards into chats through the entries of the chat's "+" panel, opened with more. Each test
 * takes the picker the chat started for a result, chooses a row, and hands the picker's result
 * back to the chat by hand. The card sent is checked twice, as the CmdMsgSend command the server
 * received and as the chat's last row. openPicker fills a one-element array with the started
 * intent because answer still needs it after the picker finishes. rowWithText and tapRow find and
 * click a row whichever kind of list the picker uses.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.yi.com.imcore.configer.ImCustemType;
import android.yi.com.imcore.respone.ImCustMessage;
import android.yi.com.imcore.respone.ImLinkMessage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yi.android.AppTest;
import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.android.app.ac.ChoiceCaseActivity;
import com.yi.android.android.app.ac.article.MyArticleActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.view.ProMessageView;
import com.yi.android.model.ProBaseModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.yi.android.jobs.ChatJobsTest.find;
import static com.yi.android.jobs.ChatJobsTest.lastRow;
import static com.yi.android.jobs.ChatJobsTest.more;
import static com.yi.android.jobs.ChatJobsTest.waitForCmd;
import static com.yi.android.jobs.ChatJobsTest.waitForSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a card into a chat from the "+" panel: a case (病历), a patient-education article
 * (患教文章) and a favourite (收藏), each chosen in its picker.
 */
public class ChatCardJobsTest extends AppTest {

    /**
     * Controllers of every screen opened, closed after each test so nothing carries into the next.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        ChatJobsTest.close(screens);
    }

    private ChatActivity openChat(String identify) {
        return ChatJobsTest.openChat(identify, new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        }, screens);
    }

    /** The picker the chat started for a result is opened, and its choice goes back to the chat. */
    private <T extends Activity> T openPicker(ChatActivity chat, Class<T> type, int requestCode, ShadowActivity.IntentForResult[] started) {
        // The started picker's class and request code are checked before it is opened as a real
        // activity from that intent.
        started[0] = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(requestCode, started[0].requestCode);
        return ChatJobsTest.open(type, started[0].intent, screens);
    }

    private static void answer(ChatActivity chat, ShadowActivity.IntentForResult started, Activity picker) {
        // The picker must have finished itself; its result code and intent are passed to the
        // chat's result handling through the shadow, and idle runs what follows.
        assertTrue(picker.isFinishing());
        shadowOf(chat).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The row of a list that shows this text, once it is there. */
    private static View rowWithText(final Activity screen, final String text) {
        // A one-element array lets the anonymous Callable hand the found row out.
        final View[] row = new View[1];
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (TextView tv : find(screen.getWindow().getDecorView(), TextView.class)) {
                    if (text.equals(tv.getText().toString())) {
                        View v = tv;
                        // Climbs from the matching TextView until its parent is an AdapterView or
                        // RecyclerView, or there is no View parent; the view reached is taken as
                        // the row.
                        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)
                                && !(v.getParent() instanceof RecyclerView)) {
                            v = (View) v.getParent();
                        }
                        row[0] = v;
                        // true only when the row sits inside a ViewGroup; a climb that reaches the
                        // top of the window has no View parent, so polling continues until the
                        // list row exists.
                        return v.getParent() instanceof ViewGroup;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    private static void tapRow(View row) {
        // A list row without its own click listener is clicked through performItemClick at its
        // position, so the list's item listener runs; other rows take performClick.
        if (row.getParent() instanceof AdapterView && !row.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, position);
        } else {
            row.performClick();
        }
        idle();
    }

    /** The custom card's parameter, a JSON text inside the message body. */
    private static JsonObject actionParam(JsonObject sent, int userAction) {
        // Takes the first body part, checks it is a custom part with the given userAction, and
        // parses actionParam, a JSON text, into an object.
        JsonObject body = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject();
        assertEquals("custom", body.get("type").getAsString());
        assertEquals(userAction, body.getAsJsonObject("content").get("userAction").getAsInt());
        return JsonParser.parseString(body.getAsJsonObject("content").get("actionParam").getAsString()).getAsJsonObject();
    }

    @Test
    public void aCaseChosenInTheCasePickerIsSentAsACaseCard() {
        ChatActivity chat = openChat("c2c-10002");
        // more opens the "+" panel entry with this label.
        more(chat, "病历");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ChoiceCaseActivity picker = openPicker(chat, ChoiceCaseActivity.class, ChatActivity.SEND_CASE, started);
        tapRow(rowWithText(picker, "陈红"));
        answer(chat, started[0], picker);

        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        assertEquals("c2c-10002", sent.get("convrId").getAsString());
        // A case card goes out with [病历] as its summary and the chosen case's id, 5003, in
        // actionParam.
        assertEquals("[病历]", sent.get("summary").getAsString());
        assertEquals("5003", actionParam(sent, ImCustemType.TYPE_CASE).get("id").getAsString());
        assertTrue(lastRow(chat) instanceof ImCustMessage);
        assertEquals(ImCustemType.TYPE_CASE, ((ImCustMessage) lastRow(chat)).getType());
    }

    @Test
    public void anArticleChosenForAPatientIsSentAsAnArticleCard() {
        ChatActivity chat = openChat("c2c-20001");
        more(chat, "患教文章");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        MyArticleActivity picker = openPicker(chat, MyArticleActivity.class, ChatActivity.SENDARTICLE, started);
        // The article row is clicked directly rather than through tapRow.
        rowWithText(picker, "膝关节置换术后康复指南").performClick();
        idle();
        answer(chat, started[0], picker);

        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        assertEquals("c2c-20001", sent.get("convrId").getAsString());
        assertEquals("[患教文章]", sent.get("summary").getAsString());
        // actionParam carries the chosen article's id and docTitle.
        JsonObject article = actionParam(sent, ImCustemType.TYPE_ARTCLE);
        assertEquals("a1", article.get("id").getAsString());
        assertEquals("膝关节置换术后康复指南", article.get("docTitle").getAsString());
    }

    @Test
    public void aRecommendedServiceIsShownAsOneServiceCard() {
        final ChatActivity chat = openChat("c2c-20001");
        more(chat, "服务推荐");
        // The service picker is not opened; a ProBaseModel built from JSON comes back under the m
        // extra as if chosen.
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        ProBaseModel service = new Gson().fromJson("{\"id\":\"4001\",\"name\":\"术后康复指导（30天）\",\"price\":99}", ProBaseModel.class);
        shadowOf(chat).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("m", service));
        idle();
        waitFor("the service card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card shows up later, so it is polled; exactly one ProMessageView with one
                // child means the service is shown once.
                return find(chat.getWindow().getDecorView(), ProMessageView.class).size() == 1;
            }
        });
        assertEquals(1, find(chat.getWindow().getDecorView(), ProMessageView.class).get(0).getChildCount());
    }

    @Test
    public void aFavouriteLinkIsSentAsALink() {
        ChatActivity chat = openChat("c2c-10002");
        more(chat, "收藏");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        CollectCaseActivity picker = openPicker(chat, CollectCaseActivity.class, ChatActivity.SEND_COLLECT, started);
        // The favourites picker is started with fromIm set.
        assertTrue(started[0].intent.getBooleanExtra("fromIm", false));
        tapRow(rowWithText(picker, "脑卒中后的康复训练要点"));
        answer(chat, started[0], picker);

        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        JsonObject body = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject();
        // A favourite link goes out as a plain link part, not a custom card, with the chosen
        // favourite's title and URL.
        assertEquals("link", body.get("type").getAsString());
        assertEquals("脑卒中后的康复训练要点", body.getAsJsonObject("content").get("title").getAsString());
        assertEquals("http://article.example/stroke-rehab", body.getAsJsonObject("content").get("url").getAsString());
        assertTrue(lastRow(chat) instanceof ImLinkMessage);
    }
}
