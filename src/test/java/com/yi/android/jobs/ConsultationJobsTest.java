/*
 * Drives the consultation screens end to end against a local server: each test signs in, launches
 * an activity with intent extras, clicks views, then checks the request the server recorded (path,
 * params, token) and what the screen shows, toasts or starts next. server.answer overrides the
 * reply for one path until clearAnswers, and clearRequests drops recorded calls so a later
 * waitForRequest only sees new ones. A payment only ends through the broadcast built by
 * serverPushesPaid, and the QR tests reset Glide's caches first with forgetQrImages. The helpers
 * at the end pick an expert and a case through their chooser screens and find list rows as drawn.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ChooseCaseListActivity;
import com.yi.android.android.app.ac.DiagCreateActivity;
import com.yi.android.android.app.ac.DiagDetailActivity;
import com.yi.android.android.app.ac.DiagExpertDetailActivity;
import com.yi.android.android.app.ac.DiagPayActivity;
import com.yi.android.android.app.ac.DiagReportActivity;
import com.yi.android.android.app.ac.GroupDiagTabActivity;
import com.yi.android.android.app.ac.SelectExpertActivity;
import com.yi.android.android.app.ac.im.AddFriendVerficationActivity;
import com.yi.android.android.app.view.window.PayBottomWindowManager;
import com.yi.android.model.DiagModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consultations: create one (expert, case, fee), its detail with the pay countdown, WeChat pay
 * (the stand-in never pays; only the server's push msgType 2 tells of a payment), pay by QR, the
 * report, the list by status with counts and cancel, and an expert's profile.
 */
public class ConsultationJobsTest extends AppTest {

    @Test
    public void createsAConsultationWithTheChosenExpertCaseAndFee() {
        // Every test signs in first, because the requests below are checked for the signed-in
        // user's token.
        signIn();
        // GroupDiagTabActivity's "+" starts the screen with no extras
        final DiagCreateActivity create = launch(DiagCreateActivity.class);
        // Goes through the real chooser screen so the expert reaches the form as
        // SelectExpertActivity returns it; the request below shows the pick as toUserId 10002.
        chooseExpert(create, "王芳");
        chooseCase(create);
        // The fee is entered on a keypad dialog opened from the price row, found as the latest
        // dialog shown.
        click(create, R.id.priceLayout);
        Dialog keys = ShadowDialog.getLatestDialog();
        // Keys tv3, tv0 and tv0, then tvs, leave the total at 300.00; the request below carries it
        // as expertMoney 300 and doctorMoney 0.
        press(keys, R.id.tv3, R.id.tv0, R.id.tv0, R.id.tvs);
        assertEquals("300.00", text(create, R.id.allValueTv));

        // With expert, case and a non-zero fee set, submit sends cons/add directly, with no
        // confirm dialog; the zero-fee test below shows the dialog case.
        click(create, R.id.sumbBtn);
        StubServer.Req req = waitForRequest("cons/add");
        assertEquals("10002", req.params.get("toUserId"));
        assertEquals("5001", req.params.get("caseId"));
        assertEquals("300", req.params.get("expertMoney"));
        assertEquals("0", req.params.get("doctorMoney"));
        assertEquals("stub-token-10001", req.token);
        // The detail starts only after the server's reply, so the test polls until a start is
        // queued instead of reading it at once.
        waitFor("the new consultation's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(create).peekNextStartedActivity() != null;
            }
        });
        // peek left the intent queued; this takes it, carrying the new id 6009 from the server's
        // reply.
        Intent detail = shadowOf(create).getNextStartedActivity();
        assertEquals(DiagDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6009", detail.getStringExtra("id"));
        assertEquals("创建会诊成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
    }

    @Test
    public void createNeedsAnExpertAndACaseAndConfirmsAZeroFee() {
        signIn();
        // from an expert's profile: the expert is fixed, the case is still missing
        DiagCreateActivity create = launch(DiagCreateActivity.class, new Intent().putExtra("expertId", "10002"));
        // With the expert preset from the extra, submit stops at the case check and nothing is
        // sent.
        click(create, R.id.sumbBtn);
        assertEquals("会诊需要提交病历信息", ShadowToast.getTextOfLatestToast());

        chooseCase(create);
        click(create, R.id.sumbBtn);
        // No fee was entered, so submit asks to confirm a fee of 0 instead of sending.
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        assertEquals("确认本次会诊费0元吗？", ((TextView) sure.findViewById(R.id.messageTv)).getText().toString());
        // Running queued work shows the open dialog alone holds the request back: cons/add was
        // never reached.
        idle();
        assertTrue(requestsTo("cons/add").isEmpty());

        // From here cons/add answers with code 1, which the screen handles as a failure.
        server.answer("cons/add", "{\"code\":1,\"message\":\"专家暂不接受会诊\"}");
        sure.findViewById(R.id.sureBt).performClick();
        StubServer.Req req = waitForRequest("cons/add");
        assertEquals("10002", req.params.get("toUserId"));
        // The toast is the app's own failure text rather than the server's message, and the form
        // stays open for another try.
        waitFor("the failure toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "创建会诊失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(create.isFinishing());

        // with no expert at all the expert is asked for first
        DiagCreateActivity empty = launch(DiagCreateActivity.class);
        // The expert check comes before the case check: with neither set, the expert warning is
        // shown.
        click(empty, R.id.sumbBtn);
        assertEquals("会诊需要提交专家信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsTheStateCountdownAndTheMenuOfEachSide() {
        signIn();
        // The state text appears only after the cons/get reply for 6001, hence the wait on it.
        final DiagDetailActivity waitPay = launch(DiagDetailActivity.class, new Intent().putExtra("id", "6001"));
        waitForText(waitPay, R.id.orderStates, "待支付");
        assertEquals("6001", waitForRequest("cons/get").params.get("consReqId"));
        assertEquals("张伟", text(waitPay, R.id.serviceName));
        assertEquals(View.VISIBLE, waitPay.findViewById(R.id.countTv).getVisibility());
        // The expected text is built with the same DiagModel method from 3600000, so this checks
        // that the countdown shows with its prefix, not how the time is formatted.
        assertEquals("剩余" + new DiagModel().obtainLeftTime(3600000), text(waitPay, R.id.countTv));
        // In the waiting-for-payment state the payment menu shows and the diagnosis menu is
        // hidden; 6002 below shows the reverse.
        assertEquals(View.VISIBLE, waitPay.findViewById(R.id.waitPayMenuLayout).getVisibility());
        assertEquals(View.GONE, waitPay.findViewById(R.id.diagMenuLayout).getVisibility());

        // received from a colleague and paid: the expert writes the report
        DiagDetailActivity waitDiag = launch(DiagDetailActivity.class, new Intent().putExtra("id", "6002"));
        waitForText(waitDiag, R.id.orderStates, "待会诊");
        assertEquals(View.GONE, waitDiag.findViewById(R.id.waitPayMenuLayout).getVisibility());
        assertEquals(View.VISIBLE, waitDiag.findViewById(R.id.diagMenuLayout).getVisibility());
        // The write button opens the report screen for the same consultation id.
        click(waitDiag, R.id.writeBt);
        Intent report = shadowOf(waitDiag).getNextStartedActivity();
        assertEquals(DiagReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("6002", report.getStringExtra("id"));
    }

    @Test
    public void weChatPayHandsTheServersOrderOnAndOnlyTheServersPushEndsIt() {
        signIn();
        DiagDetailActivity detail = launch(DiagDetailActivity.class, new Intent().putExtra("id", "6001"));
        waitForText(detail, R.id.orderStates, "待支付");
        click(detail, R.id.payBt);
        // next takes the activity the pay button started; its total reads 300.0, with one decimal,
        // unlike the 300.00 on the create form.
        final Activity pay = next(detail);
        assertTrue(pay instanceof DiagPayActivity);
        assertEquals("300.0", text(pay, R.id.allValueTv));
        // The hospital text comes with the loaded case, so it is waited for.
        waitForText(pay, R.id.caseHospitalTv, "示例市第一人民医院");

        // Submit asks the server to set up an app payment for 6001 with the user's token.
        click(pay, R.id.sumbBtn);
        StubServer.Req req = waitForRequest("cons/pay/weixin/app/init");
        assertEquals("6001", req.params.get("consReqId"));
        assertEquals("stub-token-10001", req.token);
        // the WeChat stand-in answers nothing: the screen waits, unpaid
        for (int i = 0; i < 10; i++) {
            idle();
            sleep(50);
        }
        assertFalse(pay.isFinishing());

        // the server tells of the payment by push msgType 2 (set here, by the test)
        serverPushesPaid();
        // The receiver ran during the idle inside serverPushesPaid, so the pay screen is already
        // finishing here.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void someoneElsePaysByTheQrCodeTheServerDraws() {
        signIn();
        DiagDetailActivity detail = launch(DiagDetailActivity.class, new Intent().putExtra("id", "6001"));
        waitForText(detail, R.id.orderStates, "待支付");
        // Cleared first so a QR image drawn by an earlier test is not served from Glide's caches.
        forgetQrImages();
        click(detail, R.id.personPayBt);
        // The payment sheet comes from one shared PayBottomWindowManager instance; its window is
        // showing while the QR request is still on its way.
        PopupWindow window = PayBottomWindowManager.getInstance().getWindow();
        assertTrue(window.isShowing());
        StubServer.Req req = waitForRequest("cons/pay/weixin/qr/init");
        assertEquals("6001", req.params.get("consReqId"));
        assertEquals("stub-token-10001", req.token);

        // the patient pays: the server's push closes the QR and the consultation reloads
        server.clearRequests();
        serverPushesPaid();
        assertFalse(window.isShowing());
        assertEquals("6001", waitForRequest("cons/get").params.get("consReqId"));
    }

    @Test
    public void writesTheReportAndTheServersRefusalKeepsTheDraft() {
        signIn();
        DiagReportActivity report = launch(DiagReportActivity.class, new Intent().putExtra("id", "6002"));
        // Validation runs in field order: empty analysis, then empty suggestion, then an overlong
        // suggestion; each stops submit with its own toast.
        click(report, R.id.sumbBtn);
        assertEquals("病情分析不能为空", ShadowToast.getTextOfLatestToast());
        type(report, R.id.sumaryTv, "腰椎间盘突出，神经根受压。");
        click(report, R.id.sumbBtn);
        assertEquals("诊断建议不能为空", ShadowToast.getTextOfLatestToast());
        // 501 characters, one more than the limit the toast names.
        type(report, R.id.value1Tv, repeat('字', 501));
        click(report, R.id.sumbBtn);
        assertEquals("输入诊断建议不能大于500", ShadowToast.getTextOfLatestToast());
        // None of the failed checks reached the server.
        assertTrue(requestsTo("cons/finish").isEmpty());

        // the server refuses: the report stays open
        type(report, R.id.value1Tv, "建议手术治疗。");
        // Code 1 with a message: here the screen shows the server's own message as the toast.
        server.answer("cons/finish", "{\"code\":1,\"message\":\"会诊已取消\"}");
        click(report, R.id.sumbBtn);
        StubServer.Req req = waitForRequest("cons/finish");
        assertEquals("6002", req.params.get("consReqId"));
        // Both fields go out as typed, under diagnosis and suggestion, with the id as consReqId.
        assertEquals("腰椎间盘突出，神经根受压。", req.params.get("diagnosis"));
        assertEquals("建议手术治疗。", req.params.get("suggestion"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "会诊已取消".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(report.isFinishing());

        // back keeps a draft, and the same report opens with it
        report.onBackPressed();
        // Reopening the same id fills both fields from the draft kept on back.
        DiagReportActivity again = launch(DiagReportActivity.class, new Intent().putExtra("id", "6002"));
        assertEquals("腰椎间盘突出，神经根受压。", text(again, R.id.sumaryTv));
        assertEquals("建议手术治疗。", text(again, R.id.value1Tv));

        // accepted: the report closes and its draft is gone
        server.clearAnswers();
        server.clearRequests();
        click(again, R.id.sumbBtn);
        waitForRequest("cons/finish");
        // The screen closes after the reply, so the test polls isFinishing.
        waitForFinish(again);
        DiagReportActivity third = launch(DiagReportActivity.class, new Intent().putExtra("id", "6002"));
        // A fresh launch starts empty: a successful finish dropped the draft for 6002.
        assertEquals("", text(third, R.id.sumaryTv));
    }

    @Test
    public void aLonePointInTheFeeCountsAsNothing() {
        signIn();
        DiagCreateActivity create = launch(DiagCreateActivity.class);
        click(create, R.id.priceLayout);
        Dialog keys = ShadowDialog.getLatestDialog();
        // a point in the expert's fee, then the other fee is picked and the keyboard confirmed
        press(keys, R.id.tvp, R.id.tvRight, R.id.tvs);
        // tvp, then tvRight, then tvs: the lone point is read as no fee and the other fee is
        // empty, so the total stays 0.00.
        assertEquals("0.00", text(create, R.id.allValueTv));
    }

    @Test
    public void listsConsultationsByStatusWithCountsAndCancelsOne() {
        signIn();
        final GroupDiagTabActivity tabs = launch(GroupDiagTabActivity.class);
        // The tab counts are filled after the count reply; textView2 and textView3 both read 1
        // with the server's data.
        waitForText(tabs, R.id.textView2, "1");
        assertEquals("1", text(tabs, R.id.textView3));
        // The all tab is the pager's first page; its list is read from the fragment on show.
        final ListView all = (ListView) visibleList(tabs);
        // The rows arrive after cons/query; the server's data holds three consultations.
        waitFor("the consultations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return all.getAdapter().getCount() == 3;
            }
        });
        // The all tab sends no reqState and asks for page 1.
        StubServer.Req query = requestsTo("cons/query").get(0);
        assertNull(query.params.get("reqState"));
        assertEquals("1", query.params.get("page"));

        View row = row(all, 0);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.orderStates)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.waitStatePayLayout).getVisibility());
        // someone else pays from the list: the QR window of that consultation
        View personPay = row.findViewById(R.id.personPay);
        forgetQrImages();
        // The pay-for-me button sits in a layout that is visible for a waiting-for-payment row.
        assertEquals(View.VISIBLE, ((View) personPay.getParent()).getVisibility());
        personPay.performClick();
        idle();
        // The shared sheet opens for the row's consultation, 6001.
        assertTrue(PayBottomWindowManager.getInstance().isShown());
        assertEquals("6001", waitForRequest("cons/pay/weixin/qr/init").params.get("consReqId"));
        // Dropped so the reload awaited next is told apart from the first load.
        server.clearRequests();
        PayBottomWindowManager.getInstance().getWindow().dismiss();
        idle();
        // closing the QR window reloads the tab it was opened from
        assertNull(waitForRequest("cons/query").params.get("reqState"));

        // the wait-pay tab asks for state 0
        server.clearRequests();
        ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.casePager)).setCurrentItem(1);
        idle();
        // Page 1 is the waiting-for-payment tab and filters with reqState 0.
        assertEquals("0", waitForRequest("cons/query").params.get("reqState"));
        ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.casePager)).setCurrentItem(0);
        // Back to the all tab so row(all, 0) below reads the list held in all.
        idle();

        // cancel: the server refuses first, then accepts
        server.answer("cons/cancel", "{\"code\":2,\"message\":\"已支付的会诊不能取消\"}");
        // The row view is fetched again after the reloads rather than reusing the old one.
        row = row(all, 0);
        row.findViewById(R.id.cacle).performClick();
        idle();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确认取消会诊？", ((TextView) sure.findViewById(R.id.messageTv)).getText().toString());
        sure.findViewById(R.id.sureBt).performClick();
        // The server answers code 2, a refusal: its message is shown and the row keeps its state.
        assertEquals("6001", waitForRequest("cons/cancel").params.get("consReqId"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已支付的会诊不能取消".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("待支付", ((TextView) row(all, 0).findViewById(R.id.orderStates)).getText().toString());

        // With the override gone the cancel is accepted.
        server.clearAnswers();
        server.clearRequests();
        row(all, 0).findViewById(R.id.cacle).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        waitForRequest("cons/cancel");
        // the list reloads and the counts are asked again
        waitForRequest("cons/count");
        waitForRequest("cons/query");
    }

    @Test
    public void expertProfileStartsAConsultationOrIsSelected() {
        signIn();
        // from a chat's expert card
        DiagExpertDetailActivity profile = launch(DiagExpertDetailActivity.class, new Intent().putExtra("identify", "10002"));
        waitForText(profile, R.id.nameTv, "王芳");
        // The identify extra is sent to the profile request as expertId.
        assertEquals("10002", requestsTo("expert/profile/get").get(0).params.get("expertId"));
        assertEquals("心内科", text(profile, R.id.keTv));
        assertEquals("示例市第二人民医院 副主任医师", text(profile, R.id.hospitalInforTv));
        assertEquals(View.GONE, profile.findViewById(R.id.recommondLayout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.shanchangLayout).getVisibility());
        // Opened plainly, the button starts a new consultation with the expert preset through the
        // expertId extra, as the create test does.
        click(profile, R.id.sumbBtn);
        Intent create = shadowOf(profile).getNextStartedActivity();
        assertEquals(DiagCreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("10002", create.getStringExtra("expertId"));

        // picked for a service ("pro"): the expert's id goes back
        DiagExpertDetailActivity pick = launch(DiagExpertDetailActivity.class,
                new Intent().putExtra("identify", "10003").putExtra("pro", true));
        waitForText(pick, R.id.nameTv, "赵强");
        click(pick, R.id.sumbBtn);
        // With pro set the button returns the id as the result and starts nothing.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("10003", shadowOf(pick).getResultIntent().getStringExtra("id"));
        assertNull(shadowOf(pick).getNextStartedActivity());

        // opened with "noDiag": 添加好友 opens the friend request to the expert
        DiagExpertDetailActivity add = launch(DiagExpertDetailActivity.class,
                new Intent().putExtra("identify", "10003").putExtra("noDiag", true));
        // With noDiag the same button opens the friend request instead of a consultation.
        click(add, R.id.sumbBtn);
        Intent verify = shadowOf(add).getNextStartedActivity();
        assertEquals(AddFriendVerficationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("10003", verify.getStringExtra("id"));
    }

    // ---- helpers

    /** Picks the expert in SelectExpertActivity as the user would and hands its answer back. */
    private void chooseExpert(DiagCreateActivity create, final String name) {
        // The empty expert slot opens SelectExpertActivity; peek keeps the intent queued so next
        // can still take it.
        click(create, R.id.expertEmptyView);
        Intent started = shadowOf(create).peekNextStartedActivity();
        assertEquals(SelectExpertActivity.class.getName(), started.getComponent().getClassName());
        final Activity select = next(create);
        final ListView list = (ListView) select.findViewById(R.id.lv);
        // The chooser's list fills after loading, so the row is waited for by its visible name.
        waitFor("the doctors among the friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWithText(list, name) != null;
            }
        });
        // Clicking the row's container picks the expert and finishes the chooser.
        rowWithText(list, name).findViewById(R.id.container).performClick();
        idle();
        assertTrue(select.isFinishing());
        // Robolectric does not deliver results by itself, so the chooser's result code and intent
        // are handed back against the intent that started it.
        shadowOf(create).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        // The form shows the chosen name once the result is handled.
        assertEquals(name, text(create, R.id.exNameTv));
    }

    /** Picks case 5001 in ChooseCaseListActivity and hands its answer back. */
    private void chooseCase(DiagCreateActivity create) {
        click(create, R.id.caseEmptyView);
        Intent started = shadowOf(create).peekNextStartedActivity();
        assertEquals(ChooseCaseListActivity.class.getName(), started.getComponent().getClassName());
        // The case chooser is opened with the diag flag set to true.
        assertTrue(started.getBooleanExtra("diag", false));
        final Activity cases = next(create);
        final ListView list = (ListView) cases.findViewById(R.id.caseItemLv);
        waitFor("the cases", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowWithText(list, "张伟") != null;
            }
        });
        // Clicking item_left in the row of case 5001 picks it and sets the chooser's result.
        rowWithText(list, "张伟").findViewById(R.id.item_left).performClick();
        idle();
        shadowOf(create).receiveResult(started, shadowOf(cases).getResultCode(), shadowOf(cases).getResultIntent());
        idle();
        // caseView becomes visible once a case is set.
        assertEquals(View.VISIBLE, create.findViewById(R.id.caseView).getVisibility());
    }

    /** The push the server sends when a consultation is paid (msgType 2), as the push service delivers it. */
    private void serverPushesPaid() {
        // Built as the push service delivers it: the JSON sits in msg_data as bytes, with msgType
        // 2 inside data.
        Intent push = new Intent("com.huawei.android.push.intent.RECEIVE");
        push.putExtra("msg_data", "{\"display\":{},\"data\":{\"msgType\":2,\"params\":{}}}".getBytes());
        // Sent through the application so any receiver registered for this action gets it; idle
        // runs it before returning.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
    }

    /**
     * Glide keeps the QR drawn for an earlier test in this JVM, on disk and, until the collector
     * runs, among its active resources: start with a new Glide and an empty disk cache.
     */
    private static void forgetQrImages() {
        try {
            // tearDown is not public, so reflection makes it callable; it drops the Glide
            // singleton and what it holds in memory.
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (Exception e) {
            // A reflection failure fails the test instead of going on with old images.
            throw new AssertionError(e);
        }
        // After the tear-down, Glide.get builds a fresh instance.
        final Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Glide does not allow clearDiskCache on the main thread, so it runs on its own thread and
        // join waits until the disk cache is empty.
        Thread clear = new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        });
        clear.start();
        try {
            clear.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks each key view of the dialog in the given order, then runs queued work once so the
     * form shows the result.
     */
    private static void press(Dialog dialog, int... keys) {
        for (int key : keys) {
            dialog.findViewById(key).performClick();
        }
        idle();
    }

    /**
     * Builds a string of n copies of c; with 501 it is one character over the report's limit.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Polls until the activity is finishing, for screens that close after a server reply.
     */
    private static void waitForFinish(final Activity activity) {
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The list of the tab on show. */
    private static View visibleList(GroupDiagTabActivity tabs) {
        // On a FragmentPagerAdapter, instantiateItem hands back the fragment already added for
        // that position, so this reads the live list of the current tab.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs.findViewById(R.id.casePager);
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        return f.getView().findViewById(R.id.caseItemLv);
    }

    /** Row view at a position, as the list draws it. */
    private static View row(ListView list, int position) {
        // populateItems lays out the rows so child views exist; the child index is position less
        // the first visible position plus the header count, so position 0 with one header is child
        // 1.
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount());
    }

    private static View rowWithText(ListView list, String value) {
        // Only laid-out children are searched, in order; the first row holding a TextView that
        // contains the value as a substring is returned, else null.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), value)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean containsText(View view, String value) {
        // Depth-first: a TextView matches by substring, a ViewGroup matches if any child does, any
        // other view never matches.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(value);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
