/*
 * Checks the IM layer against the stub server. A presenter call goes out as a JSON command
 * carrying the stored token. Its answer reaches a listener either as data or as a failure, and
 * both are keyed by the command name. The network tests drive ConversationPresenter with a Heard
 * listener, block on waitForAnswer, then compare what the listener heard with the request the stub
 * logged. The last test writes a conversation and a user into the local caches and reads them back
 * through ConversationPresenter and DbUserDao.
 */
package com.yi.android.jobs;

import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.tool.GsonUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yi.android.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules every messaging job rests on: how an IM command travels and comes back, and the
 * local cache of conversations and users.
 */
public class ImCoreRulesTest extends AppTest {

    /** What a presenter's listener heard. */
    static class Heard implements WebLisener {
        /**
         * Payload of the latest data callback; the list test casts it to List.
         */
        Serializable data;
        /**
         * Set by data to its type string, which the tests expect to equal the command name; null
         * until a success arrives.
         */
        String dataKey;
        /**
         * Set by fail to its tag; a non-null value marks the failure path.
         */
        String failKey;

        @Override
        public void data(Serializable data, String type) {
            this.data = data;
            this.dataKey = type;
        }

        @Override
        public void fail(String tag, Exception e) {
            this.failKey = tag;
        }

        @Override
        public void start(String startMsg) {
        }

        /**
         * True once either data or fail has fired; start records nothing, so it never ends a wait.
         */
        boolean answered() {
            return dataKey != null || failKey != null;
        }
    }

    /**
     * Polls through the shared waitFor helper until the listener has heard a success or a failure,
     * then returns that same listener.
     */
    static Heard waitForAnswer(final Heard heard) {
        waitFor("the listener to hear the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.answered();
            }
        });
        return heard;
    }

    @Test
    public void aCommandGoesOutAsNonceCmdAndParamWithTheTokenAndItsAnswerReachesTheListener() {
        signIn();
        Heard heard = new Heard();
        // The empty preMsgId and the row count 15 are checked below to travel unchanged inside
        // cmdParam.
        ConversationPresenter.getInstance().getMessageList("c2c-10002", "", 15, heard);
        waitForAnswer(heard);

        StubServer.Req req = imRequest("CmdMsgList");
        assertNotNull(req);
        assertEquals("POST", req.method);
        assertEquals("stub-token-10001", req.token);
        JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
        // Exactly three top-level keys (nonce, cmd, cmdParam), with the nonce sent as an empty
        // string.
        assertEquals(3, body.size());
        assertEquals("", body.get("nonce").getAsString());
        assertEquals("CmdMsgList", body.get("cmd").getAsString());
        JsonObject param = body.getAsJsonObject("cmdParam");
        assertEquals("c2c-10002", param.get("convrId").getAsString());
        assertEquals("", param.get("preMsgId").getAsString());
        assertEquals(15, param.get("rows").getAsInt());

        // the data array arrives as the model list, keyed by the command
        assertEquals("CmdMsgList", heard.dataKey);
        // The stub's canned CmdMsgList answer holds three messages, so index 2 is the last one.
        List<?> messages = (List<?>) heard.data;
        assertEquals(3, messages.size());
        ImMessage last = (ImMessage) messages.get(2);
        assertEquals("m1003", last.getId());
        assertEquals("10002", last.fromUserId);
        assertEquals("您好，病历我看过了，建议先保守治疗。", last.getSummary());
    }

    @Test
    public void aNonZeroErrorCodeReachesTheFailurePathWithItsMessageShown() {
        signIn();
        // The stub answers this command with errorCode 1, so the nonzero code must take the fail
        // path, and errorMsg becomes the toast text.
        server.answer("CmdConvrDel", "{\"errorCode\":1,\"errorMsg\":\"会话不存在\",\"data\":{}}");
        Heard heard = new Heard();
        ConversationPresenter.getInstance().remove("c2c-20002", heard);
        waitForAnswer(heard);

        assertEquals("CmdConvrDel", heard.failKey);
        // A failure must not also fire data.
        assertNull(heard.dataKey);
        assertEquals("会话不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutATokenACommandFailsAtOnceAndNothingIsSent() {
        // An empty token counts as signed out. The check happens before any request is sent, so
        // fail arrives at once and no waitForAnswer is needed.
        UserLoalManager.getInstance().saveToken("");
        Heard heard = new Heard();
        ConversationPresenter.getInstance().getMessageList("c2c-10002", "", 15, heard);

        assertEquals("CmdMsgList", heard.failKey);
        // imRequest gives null when the stub logged no request for this command.
        assertNull(imRequest("CmdMsgList"));
    }

    @Test
    public void theCacheStoresAndReadsBackAConversationAndAUser() {
        // an earlier user logged out: the IM caches hold nothing
        UserLoalManager.getInstance().clearUserData(RuntimeEnvironment.getApplication());
        signIn();
        ImConvr convr = GsonUtil.jsonToEntity("{\"id\":\"c2c-20002\",\"toUserId\":\"20002\",\"toGpId\":\"\",\"convrType\":1,"
                + "\"toId\":\"20002\",\"unreadMsgQty\":2,\"lastMsg\":{\"id\":\"m7\",\"convrId\":\"c2c-20002\",\"fromUserId\":\"20002\","
                + "\"msgTime\":1718000000000,\"summary\":\"伤口有点痒\",\"msgBody\":[{\"type\":\"text\",\"content\":{\"text\":\"伤口有点痒\"}}]},"
                + "\"lastMsgTime\":1718000000000,\"title\":\"刘洋\",\"fsRemark\":\"术后三天\",\"msgUnremind\":0,\"hasAt\":0}", ImConvr.class);
        // Saving and then reading back by the same id shows that every field asserted below
        // survives the round trip.
        ConversationPresenter.getInstance().saveConver(convr);

        ImConvr back = ConversationPresenter.getInstance().getConverDetailById("c2c-20002");
        assertEquals("c2c-20002", back.getId());
        assertEquals("20002", back.getToId());
        assertEquals(1, back.getConvrType());
        assertEquals("刘洋", back.getTitle());
        assertEquals("术后三天", back.getFsRemark());
        assertEquals(2, back.getUnreadMsgQty());
        assertEquals("伤口有点痒", back.getLastMsg().getSummary());
        // With these arguments the local list holds only the conversation saved above.
        assertEquals(1, ConversationPresenter.getInstance().getLocalConverList("", 20).size());

        ImUserFriendModel user = GsonUtil.jsonToEntity("{\"userId\":\"20002\",\"isMyFriend\":1,\"fsGroup\":\"术后随访\",\"fsRemark\":\"术后三天\","
                + "\"profiles\":{\"nick\":\"刘洋\",\"faceUrl\":\"http://image.example/avatar/20002.png\",\"tel\":\"13900000002\",\"ext_role\":\"patient\"}}",
                ImUserFriendModel.class);
        // The user is written here and then fetched back by the same userId.
        DbUserDao.getInstance().fsImReplaceItem(user);

        ImUserFriendModel stored = DbUserDao.getInstance().getUser("20002");
        assertNotNull(stored);
        assertEquals("刘洋", stored.getProfiles().getNick());
        assertEquals("patient", stored.getProfiles().getExt_role());
        assertEquals("13900000002", stored.getProfiles().getTel());
        assertEquals(1, stored.getIsMyFriend());
        // The stored user has isMyFriend 1 and ext_role patient, and is expected to be the one
        // result of quaryAllPatientFriend.
        assertTrue(DbUserDao.getInstance().quaryAllPatientFriend().size() == 1);
    }
}
