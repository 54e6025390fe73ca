/*
 * Robolectric tests that drive the three case-list screens against the stub server and check both
 * the requests they send and the rows they render. Each test signs in, launches an activity, waits
 * for a request on one path and asserts its parameters, then polls the view tree for row texts
 * until the asynchronous reply is shown. server.clearRequests() before a later action makes the
 * next waitForRequest see only the request that action triggers. server.answer sets the body the
 * server returns for a path, which lets a test force full, empty or refused replies. tenRows
 * builds a full first page, and loadListener reaches the list's private load callback by
 * reflection.
 */
package com.yi.android.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.CaseListActivity;
import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.HistoryCaseActivity;
import com.yi.android.android.app.view.RefreshLayout;
import com.yi.android.android.app.view.window.CaseSelectedWindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The case lists: my cases (CaseListActivity, reached by the action the JS bridge and the home
 * icons start), the cases shared in a chat (HistoryCaseActivity) and my favourites
 * (CollectCaseActivity).
 * A tall screen, so that every row of a list is laid out.
 */
@Config(qualifiers = "h2000dp")
public class CaseListJobsTest extends AppTest {

    @Test
    public void caseListShowsAllCasesThenTheReceivedOnesFromTheFilter() {
        signIn();
        final CaseListActivity list = launch(CaseListActivity.class, new Intent("com.yuanying.yiyi.caselist"));
        // The default list asks for caseFrom 0 on page 1, sent with the token of the account
        // signIn set up.
        StubServer.Req all = waitForRequest("case/query");
        assertEquals("0", all.params.get("caseFrom"));
        assertEquals("1", all.params.get("page"));
        assertEquals("stub-token-10001", all.token);
        waitForText(list, "张伟");
        // a received case hides the patient's name
        assertNotNull(findText(list.getWindow().getDecorView(), "李*"));
        assertNotNull(findText(list.getWindow().getDecorView(), "陈红"));

        // Cleared so the filter's query is not confused with the initial one, which also used
        // case/query.
        server.clearRequests();
        click(list, R.id.caseListTitle);
        // The filter menu is a popup held by a singleton manager, so its content view is reached
        // through getInstance and not through the activity's layout.
        View menu = CaseSelectedWindowManager.getInstance().getWindow().getContentView();
        assertTrue(CaseSelectedWindowManager.getInstance().getWindow().isShowing());
        menu.findViewById(R.id.receiveView).performClick();
        idle();
        // The received entry queries again with caseFrom 2, the same value the launcher extras
        // choose below.
        assertEquals("2", waitForRequest("case/query").params.get("caseFrom"));
        // Polled because the reply arrives asynchronously; the list must drop the user's own case
        // and keep the received one.
        waitFor("only the received case", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list.getWindow().getDecorView(), "张伟") == null
                        && findText(list.getWindow().getDecorView(), "李*") != null;
            }
        });
    }

    @Test
    public void searchSendsTheTypedTextAndShowsTheAnswer() {
        signIn();
        final CaseListActivity list = launch(CaseListActivity.class, new Intent("com.yuanying.yiyi.caselist"));
        waitForText(list, "张伟");
        // Cleared so waitForRequest returns the search and not the initial load.
        server.clearRequests();
        ((EditText) list.findViewById(R.id.searchTv)).setText("半月板");
        StubServer.Req search = waitForRequest("case/query");
        assertEquals("半月板", search.params.get("q"));
        // A new search starts again from page 1.
        assertEquals("1", search.params.get("page"));
        // the stand-in echoes q as the surgery name of its one row
        waitFor("only the answer's row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list.getWindow().getDecorView(), "半月板") != null
                        && findText(list.getWindow().getDecorView(), "李*") == null;
            }
        });
    }

    @Test
    public void aFullPageLoadsTheNextPageAndAnEmptyAnswerShowsTheEmptyView() throws Exception {
        signIn();
        // Ten rows, named with the index 0 to 9, which the test treats as a full page; waiting for
        // the last name means every row has been laid out.
        server.answer("case/query", tenRows());
        final CaseListActivity list = launch(CaseListActivity.class, new Intent("com.yuanying.yiyi.caselist"));
        waitForText(list, "患者9");
        server.clearRequests();
        // The next page comes back empty, so loading it adds no rows.
        server.answer("case/query", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        // what the list does when the user pulls past its last row
        loadListener((RefreshLayout) list.findViewById(R.id.swiperefresh)).onLoad();
        // After a full first page the load callback asks for page 2.
        assertEquals("2", waitForRequest("case/query").params.get("page"));

        // The empty reply is set again before the search that should match nothing.
        server.answer("case/query", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        server.clearRequests();
        ((EditText) list.findViewById(R.id.searchTv)).setText("无此病历");
        waitForRequest("case/query");
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.findViewById(R.id.caseItemLv).getVisibility());
    }

    @Test
    public void theLauncherExtrasChooseTheReceivedList() {
        signIn();
        // An intent without the list action, carrying only the two flags; isReceive true with
        // isAll false selects caseFrom 2.
        Intent intent = new Intent();
        intent.putExtra("isReceive", true);
        intent.putExtra("isAll", false);
        launch(CaseListActivity.class, intent);
        assertEquals("2", waitForRequest("case/query").params.get("caseFrom"));
    }

    @Test
    public void aRowOpensItsCaseAndThePlusOpensTheCreateScreen() {
        signIn();
        CaseListActivity list = launch(CaseListActivity.class, new Intent("com.yuanying.yiyi.caselist"));
        waitForText(list, "李*");
        // The row holding the received case's text; its item_left area opens the receive detail
        // carrying the case id.
        rowOf(findText(list.getWindow().getDecorView(), "李*")).findViewById(R.id.item_left).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CaseDetailReceiveActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5002", detail.getStringExtra("caseId"));

        // rightIv is the title-bar button that opens the first create step.
        click(list, R.id.rightIv);
        assertEquals(CreateCaseStep1ActivityNew.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingARowAsksFirstAndKeepsTheRowWhenTheServerRefuses() {
        signIn();
        final CaseListActivity list = launch(CaseListActivity.class, new Intent("com.yuanying.yiyi.caselist"));
        waitForText(list, "陈红");
        // A refusal with code 500 and a message; the message is expected as a toast and the row
        // must stay.
        server.answer("case/delete", "{\"code\":500,\"message\":\"病历已关联会诊，不能删除\"}");
        rowOf(findText(list.getWindow().getDecorView(), "陈红")).findViewById(R.id.deleteLayout).performClick();
        idle();
        // Delete asks first, so the latest dialog is the confirmation and nothing is sent until
        // sureBt.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", ((TextView) confirm.findViewById(R.id.messageTv)).getText().toString());
        confirm.findViewById(R.id.sureBt).performClick();
        assertEquals("5003", waitForRequest("case/delete").params.get("caseId"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "病历已关联会诊，不能删除".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(findText(list.getWindow().getDecorView(), "陈红"));

        // Dropping the refusal lets the server's default case/delete reply apply, after which the
        // row must go.
        server.clearAnswers();
        server.clearRequests();
        rowOf(findText(list.getWindow().getDecorView(), "陈红")).findViewById(R.id.deleteLayout).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        waitForRequest("case/delete");
        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list.getWindow().getDecorView(), "陈红") == null;
            }
        });
    }

    @Test
    public void casesSharedInAChatOpenTheirDetail() {
        signIn();
        // as ChatActivity starts it for the conversation with 10002
        Intent intent = new Intent();
        intent.putExtra("id", "10002");
        intent.putExtra("isGroup", false);
        HistoryCaseActivity history = launch(HistoryCaseActivity.class, intent);
        // A one-to-one conversation queries the c2c path with toUserId taken from the id extra.
        StubServer.Req req = waitForRequest("im/c2c/case/query");
        assertEquals("10002", req.params.get("toUserId"));
        waitForText(history, "李*");
        rowOf(findText(history.getWindow().getDecorView(), "李*")).findViewById(R.id.item_left).performClick();
        assertEquals("5002", shadowOf(history).getNextStartedActivity().getStringExtra("caseId"));
    }

    @Test
    public void casesSharedInAGroupAskTheGroupList() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("id", "30001");
        intent.putExtra("isGroup", true);
        HistoryCaseActivity history = launch(HistoryCaseActivity.class, intent);
        assertEquals("30001", waitForRequest("im/group/case/query").params.get("groupId"));
        waitForText(history, "陈红");
        // With isGroup true only the group path is asked.
        assertTrue(requestsTo("im/c2c/case/query").isEmpty());
    }

    @Test
    public void favouritesOpenACaseAndRemoveOneAfterConfirming() {
        signIn();
        // Favourites hold several kinds of rows: a case shown as patient name plus surgery, and
        // entries worded as created or posted by someone.
        final CollectCaseActivity fav = launch(CollectCaseActivity.class);
        waitForRequest("fav/list");
        waitForText(fav, "张伟 膝关节置换术");
        assertNotNull(findText(fav.getWindow().getDecorView(), "李文创建的病历"));
        assertNotNull(findText(fav.getWindow().getDecorView(), "赵强发表的动态"));

        View caseRow = rowOf(findText(fav.getWindow().getDecorView(), "张伟 膝关节置换术"));
        caseRow.performClick();
        // The detail is started through the application context, so the application's shadow
        // records it, not the activity's.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaseDetailReceiveActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("caseId"));

        // A long click asks to remove; confirming sends fav/quit with the favourite's own id fav1,
        // not the case id 5001.
        caseRow.performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        assertEquals("fav1", waitForRequest("fav/quit").params.get("id"));
        waitFor("the favourite to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(fav.getWindow().getDecorView(), "张伟 膝关节置换术") == null;
            }
        });
        // The other favourites stay in the list.
        assertNotNull(findText(fav.getWindow().getDecorView(), "脑卒中后的康复训练要点"));
    }

    @Test
    public void noFavouritesShowsTheEmptyView() {
        signIn();
        // An empty data array must show emptyLayout and hide the refresh container.
        server.answer("fav/list", "{\"code\":0,\"message\":\"\",\"data\":[]}");
        final CollectCaseActivity fav = launch(CollectCaseActivity.class);
        waitForRequest("fav/list");
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fav.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, fav.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    // ---------------------------------------------------------------------------------------

    private static String tenRows() {
        // Builds the reply as a JSON string with caseFrom 1 in each row.
        StringBuilder b = new StringBuilder("{\"code\":0,\"message\":\"\",\"rows\":[");
        for (int i = 0; i < 10; i++) {
            // A comma only between rows keeps the array valid JSON.
            if (i > 0) {
                b.append(',');
            }
            // Ids are "60" followed by the index, so i from 0 to 9 gives 600 to 609.
            b.append("{\"id\":\"60").append(i).append("\",\"caseFrom\":1,\"patientName\":\"患者").append(i)
                    .append("\",\"patientGender\":1,\"patientAge\":50,\"surgeryName\":\"手术\",\"createTime\":1717827200000}");
        }
        return b.append("]}").toString();
    }

    private static RefreshLayout.OnLoadListener loadListener(RefreshLayout layout) throws Exception {
        // Reads the private mOnLoadListener field so onLoad can be called without simulating a
        // scroll; renaming the field makes getDeclaredField throw NoSuchFieldException.
        Field f = RefreshLayout.class.getDeclaredField("mOnLoadListener");
        f.setAccessible(true);
        return (RefreshLayout.OnLoadListener) f.get(layout);
    }
}
