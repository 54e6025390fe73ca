/*
 * Drives the wallet screens against the stub server and checks both what they request and what
 * they show. It covers the main screen's balance and per-tab record queries, the note for an empty
 * page, the bill detail reached from a record or from a tip's intent, the refund round trip and
 * its refusal, and the help page. Every test signs in, launches a screen, then polls view state or
 * the server's recorded requests before asserting, because loading is asynchronous. The helpers
 * find the pager's record pages by fragment tag and read rows as the list lays them out.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.wallet.WalletBalancePaymentActivity;
import com.yi.android.android.app.ac.wallet.WalletHelpWebViewActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.model.FlowModel;
import com.yi.android.utils.android.GsonTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My wallet, its flow records by tab, a bill's detail and a tip's refund, the help page. */
public class WalletJobsTest extends AppTest {

    @Test
    public void openingTheWalletShowsTheBalanceAndTheRecordsOfEachTab() {
        signIn();
        final Activity wallet = launch(WalletMainActivity.class);
        // Waiting for the balance text lets the account request finish before its recorded token
        // is read below.
        waitForText(wallet, R.id.value1Tv, "268.50");
        assertEquals("stub-token-10001", requestsTo("acc/info/get").get(0).token);
        // Exactly one read-all call is expected on opening the wallet, not one per tab page.
        assertEquals(1, requestsTo("acc/flow/read-all").size());

        // Position 0 is the tab with every record; the wait holds until its list shows the three
        // rows the stub returns.
        ListView all = waitForRows(wallet, 3);
        // The first tab's query carries flowType 0 and asks for 30 rows.
        assertEquals("0", requestsTo("acc/flow/query1").get(0).params.get("flowType"));
        assertEquals("30", requestsTo("acc/flow/query1").get(0).params.get("rows"));
        View first = row(all, 0);
        assertEquals("会诊诊断费", ((TextView) first.findViewById(R.id.summaryTv)).getText().toString());
        assertEquals("+200.00", ((TextView) first.findViewById(R.id.valueTv)).getText().toString());

        // the 支出记录 tab asks for the outgoing records
        TabLayout tabs = (TabLayout) wallet.findViewById(R.id.caseTabLayout);
        // The label is checked before selecting, so a reordered tab set fails here rather than at
        // the query check.
        assertEquals("支出记录", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Selecting the tab sends its own query with flowType 2, starting from page 1.
        StubServer.Req out = waitForFlowType("2");
        assertEquals("1", out.params.get("page"));
        // The outgoing list lives in the fragment for pager position 2, not in the first page's
        // list.
        final ListView outList = (ListView) pagerPage(wallet, 2).findViewById(R.id.caseItemLv);
        waitFor("the outgoing rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outList.getAdapter().getCount() == 1;
            }
        });
        View out1 = row(outList, 0);
        assertEquals("提现到招商银行(1234)", ((TextView) out1.findViewById(R.id.summaryTv)).getText().toString());
        // an outgoing record is shown with a minus sign
        assertEquals("-100.00", ((TextView) out1.findViewById(R.id.valueTv)).getText().toString());
    }

    @Test
    public void aTabWithoutRecordsShowsTheEmptyNote() {
        signIn();
        // Every call to the record query endpoint now gets an empty rows array.
        server.answer("acc/flow/query1", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        final Activity wallet = launch(WalletMainActivity.class);
        waitForRequest("acc/flow/query1");
        final View page = pagerPage(wallet, 0);
        waitFor("the empty note", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        // Zero adapter rows confirms the note stands for a truly empty list.
        assertEquals(0, ((ListView) page.findViewById(R.id.caseItemLv)).getAdapter().getCount());
    }

    @Test
    public void tappingARecordOpensTheBillDetail() {
        signIn();
        Activity wallet = launch(WalletMainActivity.class);
        ListView all = waitForRows(wallet, 3);
        // Dropping the list's requests means the detail request found below can only come from the
        // tap.
        server.clearRequests();
        // The tap target is the row's allView child, not the list row as a whole.
        row(all, 0).findViewById(R.id.allView).performClick();
        final Activity detail = next(wallet);
        assertTrue(detail instanceof WalletBalancePaymentActivity);
        StubServer.Req get = waitForRequest("acc/flow/get");
        // The detail is fetched by the tapped record's flowId, b1 for the first row.
        assertEquals("b1", get.params.get("flowId"));
        waitForText(detail, R.id.moneyTv, "+200.00");
        assertEquals("会诊诊断费", text(detail, R.id.summaryTv));
        final ListView attrs = (ListView) detail.findViewById(R.id.lv);
        // The bill's attributes fill this list, three for the stubbed bill.
        assertEquals(3, attrs.getAdapter().getCount());
        // the server does not allow a refund of this bill
        assertEquals(View.GONE, detail.findViewById(R.id.retrunBt).getVisibility());
    }

    @Test
    public void aBillOfTypeZeroClosesAtOnce() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("billType", 0);
        intent.putExtra("id", "f1");
        Activity detail = launch(WalletBalancePaymentActivity.class, intent);
        // With billType 0 the detail screen finishes during launch and never sends a fetch, so the
        // id extra goes unused.
        assertTrue(detail.isFinishing());
        assertEquals(0, requestsTo("acc/flow/get").size());
    }

    @Test
    public void refundingATipSendsTheBillAndShowsItAgain() {
        signIn();
        Activity detail = launch(WalletBalancePaymentActivity.class, tipIntent());
        // These values come from the bill passed in the intent, before any request.
        assertEquals("患者红包", text(detail, R.id.summaryTv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.retrunBt).getVisibility());
        // The re-fetch answer is set before refunding, so afterwards the screen gets a bill with
        // canRefund 0 and the refunded title.
        server.answer("acc/bill/rp/get-by-rp2", "{\"code\":0,\"message\":\"\",\"bill\":{\"flowId\":\"f4\","
                + "\"billId\":\"b4\",\"title\":\"患者红包（已退回）\",\"billType\":4,\"money\":\"0.00\",\"canRefund\":0,"
                + "\"attrs\":[{\"name\":\"红包编号\",\"value\":\"{{rpId}}\"}]}}");

        // The button opens a confirmation dialog; nothing is sent until its sure button is
        // pressed.
        click(detail, R.id.retrunBt);
        TextView sure = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sureBt);
        assertEquals("确定", sure.getText().toString());
        sure.performClick();
        StubServer.Req refund = waitForRequest("acc/bill/refund");
        // The refund names the bill by billId and billType and carries the signed-in user's token.
        assertEquals("b4", refund.params.get("billId"));
        assertEquals("4", refund.params.get("billType"));
        assertEquals("stub-token-10001", refund.token);

        // the bill has no id, so it is fetched again by its red packet
        StubServer.Req again = waitForRequest("acc/bill/rp/get-by-rp2");
        assertEquals("rp1", again.params.get("rpId"));
        // Once the summary changes the screen has redrawn from the re-fetched bill, which also
        // hides the refund button.
        waitForText(detail, R.id.summaryTv, "患者红包（已退回）");
        assertEquals(View.GONE, detail.findViewById(R.id.retrunBt).getVisibility());
    }

    @Test
    public void aRefusedRefundShowsTheServersReason() {
        signIn();
        // A non-zero code marks the refund as refused; its message is what the user should see.
        server.answer("acc/bill/refund", "{\"code\":1,\"message\":\"该赞赏已超过退回期限\"}");
        Activity detail = launch(WalletBalancePaymentActivity.class, tipIntent());
        click(detail, R.id.retrunBt);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        waitForRequest("acc/bill/refund");
        waitFor("the reason", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该赞赏已超过退回期限".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a refusal the bill is not fetched again and the screen keeps the original bill
        // with its button.
        assertEquals(0, requestsTo("acc/bill/rp/get-by-rp2").size());
        assertEquals("患者红包", text(detail, R.id.summaryTv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.retrunBt).getVisibility());
    }

    @Test
    public void theHelpPageOpensFromTheWalletAndTakesThePagesTitle() {
        signIn();
        Activity wallet = launch(WalletMainActivity.class);
        click(wallet, R.id.helpLayout);
        Activity help = next(wallet);
        assertTrue(help instanceof WalletHelpWebViewActivity);
        WebView web = (WebView) help.findViewById(R.id.webView);
        // The help screen loads one fixed help document address.
        assertEquals("http://img.helpdocs.example/app-help-doc/index.html", shadowOf(web).getLastLoadedUrl());
        // Calling the chrome client's title callback by hand plays the page reporting its title,
        // which the title bar must then show.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "提现说明");
        assertEquals("提现说明", ((CommonTitleView) help.findViewById(R.id.caseDetailTitle)).getTitleText());
    }

    /** As ChatActivity opens a tip's bill: billType 4, the red packet's id, the bill it fetched. */
    private static Intent tipIntent() {
        // canRefund 1 makes the refund button visible; the red packet number rp1 sits in the
        // attributes and again in the rpId extra.
        FlowModel bill = GsonTool.jsonToEntity("{\"flowId\":\"f4\",\"billId\":\"b4\",\"title\":\"患者红包\","
                + "\"billType\":4,\"money\":\"+10.00\",\"canRefund\":1,"
                + "\"attrs\":[{\"name\":\"红包编号\",\"value\":\"rp1\"}]}", FlowModel.class);
        Intent intent = new Intent();
        intent.putExtra("billType", 4);
        intent.putExtra("rpId", "rp1");
        // The parsed bill travels under the extra key m, which the detail screen reads to show the
        // bill at once.
        intent.putExtra("m", bill);
        return intent;
    }

    private static ListView waitForRows(Activity wallet, final int count) {
        // Always reads the first tab's list, whatever tab is selected.
        final ListView lv = (ListView) pagerPage(wallet, 0).findViewById(R.id.caseItemLv);
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact count is required, so a list that loads more or fewer rows keeps the
                // wait going.
                return lv.getAdapter().getCount() == count;
            }
        });
        return lv;
    }

    private static StubServer.Req waitForFlowType(final String type) {
        waitFor("records of type " + type, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The poll and the return value both scan the recorded queries, the second time to
                // hand back the match the poll found.
                return flowQuery(type) != null;
            }
        });
        return flowQuery(type);
    }

    private static StubServer.Req flowQuery(String type) {
        // Returns the first recorded record query whose flowType equals type, or null when none
        // does; type must not be null.
        for (StubServer.Req r : requestsTo("acc/flow/query1")) {
            if (type.equals(r.params.get("flowType"))) {
                return r;
            }
        }
        return null;
    }

    /** The view of the wallet's record page at the given tab (FragmentPagerAdapter's tag). */
    private static View pagerPage(Activity wallet, int position) {
        // The pager must already have created the page, since a missing fragment leaves nothing to
        // call getView on.
        return ((FragmentActivity) wallet).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.payPager + ":" + position).getView();
    }

    /** A list row as the list shows it. */
    private static View row(ListView lv, int position) {
        // idle() runs pending layout so the list has built its child views.
        idle();
        // ListView keeps child views only for rows on screen, so the child index is the row
        // position minus the first visible position, e.g. row 0 with nothing scrolled is child 0.
        View child = lv.getChildAt(position - lv.getFirstVisiblePosition());
        // A row scrolled off screen has no child view and fails here instead of giving a null
        // later.
        assertTrue("row " + position + " is shown", child != null);
        return child;
    }
}
