/*
 * Pins down the request layer the other jobs share. It covers how a call named by an HttpConfig
 * goes out to the stub server and reports back through a ViewNetCallBack, and what an
 * expired-token answer does. It also covers how a cacheable config answers once the network is
 * gone, and that DBFactory queries bind their ? parameters. Each network test passes a Recorder,
 * waits for its end event, then compares the recorded events and bodies with the requests the stub
 * logged. The cache test changes shared state (the config's cache flag, the dev host and the proxy
 * port property) and restores all three in a finally block.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.base.cach.db.InsertRequest;
import com.base.cach.db.SqlRequest;
import com.base.cach.db.callback.DbOpration;
import com.base.cach.db.factory.DBFactory;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ChangePswActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.configer.xml.HttpManager;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.UserController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.DepartmentListModel;
import com.yi.android.model.DepartmentModel;
import com.yi.android.model.HttpConfigBean;
import com.yi.android.utils.net.ConnectTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every job rests on: how a request goes out and its answer comes back (ConnectTool,
 * HttpRequest, BaseNetImpl), the expired-token answer, the cache of cacheable configs, and
 * parameterised queries through DBFactory.
 */
public class NetworkRulesTest extends AppTest {

    /**
     * Canned answer with code 40001, which the second test shows ending the session on every call
     * except the push report.
     */
    private static final String EXPIRED = "{\"code\":40001,\"message\":\"登录已过期\"}";

    @Test
    public void aRequestGoesOutAsItsConfigSaysAndItsAnswerComesBackParsed() {
        signIn();
        // a GET config: the parameters travel in the query
        Recorder get = new Recorder();
        // deptQuery uses a GET config, so the stub logs level and parentId in the query string.
        UserController.getInstance().deptQuery(get, "2", "2");
        get.waitForEnd();
        StubServer.Req query = requestsTo("data/hospital/dept/query").get(0);
        assertEquals("GET", query.method);
        assertTrue(query.url.startsWith("http://api.example/data/hospital/dept/query?"));
        assertEquals("2", query.params.get("level"));
        assertEquals("2", query.params.get("parentId"));
        assertEquals("stub-token-10001", query.token);
        // A success reports start, then data, then end, and data is delivered on the main thread.
        assertEquals(Arrays.asList("start", "data", "end"), get.events);
        assertTrue(get.onMainThread);
        // The request argument to onData equals the config's type.
        assertEquals(HttpConfig.deptQuery.getType(), get.request);
        assertTrue(get.fromNet.get(0));
        DepartmentListModel rows = (DepartmentListModel) get.bodies.get(0);
        List<String> names = new ArrayList<String>();
        for (DepartmentModel row : rows.getRows()) {
            names.add(row.getName());
        }
        assertEquals(Arrays.asList("骨科", "小儿外科", "普外科"), names);

        // a POST config: the parameters travel as a form, empty ones left out
        server.answer("expert?info?update", "{\"code\":3,\"message\":\"资料不全\"}");
        Recorder post = new Recorder();
        HashMap<String, Object> form = new HashMap<String, Object>();
        form.put("name", "李文");
        form.put("hospitalId", "h101");
        // A null value must be left out of the form rather than sent.
        form.put("avatar", null);
        UserController.getInstance().inforUpdate(post, form);
        post.waitForEnd();
        StubServer.Req update = requestsTo("expert/info/update").get(0);
        assertEquals("POST", update.method);
        assertEquals("http://api.example/expert/info/update", update.url);
        assertEquals("李文", update.params.get("name"));
        assertEquals("h101", update.params.get("hospitalId"));
        assertFalse(update.params.containsKey("avatar"));
        assertEquals("stub-token-10001", update.token);
        // A nonzero code such as 3 still arrives as data, parsed into BaseModel.
        BaseModel answer = (BaseModel) post.bodies.get(0);
        assertEquals(3, answer.getCode());
        assertEquals("资料不全", answer.getMessage());
    }

    @Test
    public void anExpiredTokenSendsTheUserToLoginExceptForThePushReport() {
        signIn();
        // A live screen gives the logout path an activity to finish.
        final ChangePswActivity change = launch(ChangePswActivity.class);
        // the push report is delivered as answered, without leaving the screen
        server.answer("user?profile?push?update", EXPIRED);
        Recorder push = new Recorder();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pushId", "p1");
        // HttpConfig.jpush is the push report, whose 40001 answer is handed to the callback
        // instead of ending the session.
        ConnectTool.httpRequest(HttpConfig.jpush, params, push, BaseModel.class);
        push.waitForEnd();
        assertEquals(40001, ((BaseModel) push.bodies.get(0)).getCode());
        // Nothing started and the token unchanged show the session survived.
        assertNull(startedFrom(change));
        assertEquals("stub-token-10001", UserController.getInstance().getToken());

        // any other answer with 40001 ends the session and opens the login screen
        server.answer("user?pw", EXPIRED);
        type(change, R.id.oldPswEt, "abc123");
        type(change, R.id.newPswEt, "newpw123");
        type(change, R.id.confirmEt, "newpw123");
        click(change, R.id.submitBtn);
        waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startedFrom(change) != null;
            }
        });
        Intent login = startedFrom(change);
        assertEquals(LoginLocalActivity.class.getName(), login.getComponent().getClassName());
        // Login is opened with CLEAR_TOP and the current screen finishes; the token then reads
        // empty and the cached user null.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(change.isFinishing());
        assertEquals("", UserController.getInstance().getToken());
        assertNull(UserDao.getInstance().getCurrentUser());
        // The screen's success toast must not appear for an expired answer.
        assertNotEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCacheableConfigAnswersFromItsCacheWhenTheNetworkFails() throws IOException {
        signIn();
        HttpConfigBean titles = HttpManager.getInstance().getConifgById(HttpConfig.titleQuery);
        // Kept so the finally block can put the proxy port back for later tests.
        String proxyPort = System.getProperty("http.proxyPort");
        // setCach changes the shared config object, which is why finally resets it.
        titles.setCach(true);
        try {
            Recorder first = new Recorder();
            UserController.getInstance().titleQuery(first);
            first.waitForEnd();
            // The first call goes to the network and fills the cache.
            assertTrue(first.fromNet.get(0));
            assertEquals(4, ((DepartmentListModel) first.bodies.get(0)).getRows().size());

            // the network fails: a host not reached before, through a proxy that is gone
            UrlRes.getInstance().setDev(true);
            // deadPort returns a port that was free a moment ago, so connecting through it fails.
            System.setProperty("http.proxyPort", String.valueOf(deadPort()));
            Recorder cached = new Recorder();
            UserController.getInstance().titleQuery(cached);
            cached.waitForEnd();
            // The cache stands in for the failure: there is no fail event, and the last body is
            // marked as not from the network.
            assertFalse(cached.events.contains("fail"));
            Serializable last = cached.bodies.get(cached.bodies.size() - 1);
            assertFalse(cached.fromNet.get(cached.fromNet.size() - 1));
            List<DepartmentModel> rows = ((DepartmentListModel) last).getRows();
            assertEquals(4, rows.size());
            assertEquals("主任医师", rows.get(0).getName());
            // Still one request logged, so the second call never reached the stub.
            assertEquals(1, requestsTo("data/hospital/title/query").size());

            // a config without cache reports the failure
            Recorder plain = new Recorder();
            // This config has no cache flag set, so the failure surfaces as start, fail, end.
            UserController.getInstance().deptQuery(plain);
            plain.waitForEnd();
            assertEquals(Arrays.asList("start", "fail", "end"), plain.events);
        } finally {
            titles.setCach(false);
            UrlRes.getInstance().setDev(false);
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    @Test
    public void aQueryThroughDBFactoryRoundTripsItsParameters() {
        // Opens or creates rules_note.db at version 1; the arrays give the create statement and
        // the table name.
        DbOpration db = DBFactory.getInstance().getDbcommon(
                new String[]{"CREATE TABLE IF NOT EXISTS T_NOTE (id varchar(32), body varchar(200))"},
                new String[]{"T_NOTE"}, "rules_note.db", 1);
        // Emptying the table first makes the counts independent of earlier runs.
        assertTrue(db.execSql(new SqlRequest("delete from T_NOTE")));
        // The body holds quotes, a semicolon and a comment marker; bound as a parameter, it must
        // be stored and matched verbatim.
        String body = "王芳's \"病例\"; drop table T_NOTE;--";
        assertTrue(db.execSql(new SqlRequest("insert into T_NOTE (id, body) values (?, ?)", "n1", body)));
        ContentValues values = new ContentValues();
        values.put("id", "n2");
        values.put("body", "随访 7001");
        // insert is expected to return a positive value on success.
        assertTrue(db.insert(new InsertRequest("T_NOTE", values)) > 0);

        List<Map<String, String>> rows = db.querySql(new SqlRequest("select id, body from T_NOTE where body = ?", body));
        assertEquals(1, rows.size());
        assertEquals("n1", rows.get(0).get("id"));
        assertEquals(body, rows.get(0).get("body"));
        // querySqlNew returns rows as a string matrix indexed row first, then column.
        String[][] table = db.querySqlNew(new SqlRequest("select body from T_NOTE where id = ?", "n2"));
        assertEquals("随访 7001", table[0][0]);
        assertEquals(2, db.queryCount(new SqlRequest("select count(*) from T_NOTE where id in (?, ?)", "n1", "n2")));
        // A quoted OR clause passed as a value matches no id, so the count is 0.
        assertEquals(0, db.queryCount(new SqlRequest("select count(*) from T_NOTE where id = ?", "n1' or '1'='1")));
    }

    /** The screen the activity started, from it or from the application (NEW_TASK), or null. */
    private static Intent startedFrom(Activity activity) {
        // peek leaves the intent queued, so the waitFor poll and the later read see the same one.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return intent;
    }

    private static int deadPort() throws IOException {
        // Port 0 asks the OS for any free port; closing the socket leaves nothing listening there.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Records what a request reports to its screen. */
    private static class Recorder implements ViewNetCallBack {
        /**
         * Callback names in arrival order.
         */
        final List<String> events = new ArrayList<String>();
        final List<Serializable> bodies = new ArrayList<Serializable>();
        /**
         * Runs parallel to bodies: whether each body came from the network rather than the cache.
         */
        final List<Boolean> fromNet = new ArrayList<Boolean>();
        int request;
        /**
         * Starts true and is ANDed on each data call, so a single delivery off the main thread
         * leaves it false.
         */
        boolean onMainThread = true;

        @Override
        public void onConnectStart(Object o) {
            events.add("start");
        }

        @Override
        public void onConnectEnd() {
            events.add("end");
        }

        @Override
        public void onFail(Exception e, Object o, String errorMeg) {
            events.add("fail");
        }

        @Override
        public void onData(Serializable body, int request, boolean fromNet, Object raw) {
            events.add("data");
            bodies.add(body);
            this.fromNet.add(fromNet);
            this.request = request;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Polls until onConnectEnd has fired; both data and fail are recorded before end.
         */
        void waitForEnd() {
            waitFor("the request to end", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.contains("end");
                }
            });
        }
    }
}
