/*
 * Runs the wallet's withdrawal screens under Robolectric against a stub server and checks the
 * requests, toasts, dialogs and started screens that follow. Each test signs in and sets canned
 * answers for server paths before it launches a screen, because the screens ask the server as they
 * open. It then types and clicks, and asserts on the parameters the server recorded and on the
 * next activity started. The helpers open the wallet, the confirm screen or the no-password screen
 * in a known state. Several of them poll with waitFor, because the screens fill in from server
 * answers after launch.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceConfireActivity;
import com.yi.android.android.app.ac.wallet.WalletBalancePaymentActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTXActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTXSuccessActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTxNewActivity;
import com.yi.android.android.app.ac.wallet.WalletCardListActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.android.app.ac.wallet.WalletPassFindActivity;
import com.yi.android.android.app.ac.wallet.WalletPersonVerActivity;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.model.CardBankModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawals: the wallet's withdraw gate, with the pay password to a bound card, without one by
 * SMS code and card number, and the done screen.
 */
public class WithdrawJobsTest extends AppTest {

    /**
     * Certification answer; %d fills pplState. The tests use 0, 1 and 3 for the gate's refusals,
     * and 2 for a state that lets the tap through to the balance, password and card checks.
     */
    private static final String CER = "{\"code\":0,\"message\":\"\",\"cer\":{\"badgeState\":2,\"pplState\":%d}}";
    /**
     * Balance answer; %s puts the balance in as a bare JSON number, e.g. "268.5" or "0". The two
     * %d flags pick the route: 1,1 gives the confirm screen, 0,0 the no-password screen, 0,1 the
     * password dialog and 1,0 the card dialog.
     */
    private static final String BALANCE = "{\"code\":0,\"message\":\"\",\"balance\":%s,\"hasAccPw\":%d,\"hasBankCard\":%d}";

    @Test
    public void withdrawingWithThePayPasswordToTheDefaultCard() {
        // No answers are set here, so the server's defaults are used; the assertions show they
        // give a balance of 268.50 and a bound card ending 1234.
        signIn();
        Activity wallet = openWallet("268.50");
        click(wallet, R.id.txTv);
        final Activity confire = next(wallet);
        assertTrue(confire instanceof WalletBalanceConfireActivity);
        assertEquals("268.50", text(confire, R.id.value1Tv));
        assertEquals("李文", text(confire, R.id.nameTv));
        // The bank label and the limits are waited on rather than read at once, because they
        // arrive after the screen has opened.
        waitForText(confire, R.id.bankTv, "招商银行(1234)");
        waitForLimits(confire);

        type(confire, R.id.moneyEt, "100");
        click(confire, R.id.sumbBtn);
        Activity tx = next(confire);
        assertTrue(tx instanceof WalletBalanceTXActivity);
        // The confirm screen finishes as it opens the password screen.
        assertTrue(confire.isFinishing());
        assertEquals("100", text(tx, R.id.valueTv));
        assertEquals("招商银行(1234)", text(tx, R.id.bankTv));

        // Key tvN types digit N. Five digits send nothing, and the sixth completes 123456 and
        // sends the withdrawal.
        for (int key : new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5}) {
            click(tx, key);
        }
        assertEquals(0, requestsTo("acc/withdraw/add").size());
        click(tx, R.id.tv6);
        StubServer.Req add = waitForRequest("acc/withdraw/add");
        assertEquals("123456", add.params.get("accPw"));
        assertEquals("100", add.params.get("amount"));
        assertEquals("招商银行", add.params.get("toBankName"));
        assertEquals("6225880000001234", add.params.get("toBankCardNo"));
        assertEquals("李文", add.params.get("toUserName"));
        // The request carries the signed-in user's stub token.
        assertEquals("stub-token-10001", add.token);
        waitForToast("提现成功");

        Activity done = next(tx);
        assertTrue(done instanceof WalletBalanceTXSuccessActivity);
        // The flow id from the withdrawal answer reaches the done screen as extra "id", and its
        // detail button passes it on as flowId.
        assertEquals("f9", done.getIntent().getStringExtra("id"));
        click(done, R.id.mxBtn);
        Activity detail = next(done);
        assertTrue(detail instanceof WalletBalancePaymentActivity);
        assertEquals("f9", waitForRequest("acc/flow/get").params.get("flowId"));
    }

    @Test
    public void withdrawingWithoutAPayPasswordBySmsCodeAndCardNumber() {
        signIn();
        // With no password and no card (0,0), the tap routes to the no-password screen; add2
        // answers with flow f12.
        server.answer("acc/info/get", String.format(BALANCE, "268.5", 0, 0));
        server.answer("acc/withdraw/add2", "{\"code\":0,\"message\":\"\",\"withdrawBill\":{\"id\":\"w2\",\"flowId\":\"f12\"}}");
        Activity wallet = openWallet("268.50");
        click(wallet, R.id.txTv);
        final Activity txNew = next(wallet);
        assertTrue(txNew instanceof WalletBalanceTxNewActivity);
        assertEquals("268.50", text(txNew, R.id.value1Tv));
        waitForLimits(txNew);

        // The code button asks user/pin/get with the signed-in mobile and action 4. The label
        // turning to the resend countdown shows that the request was answered.
        click(txNew, R.id.verificationCode);
        StubServer.Req pin = waitForRequest("user/pin/get");
        assertEquals("13800000001", pin.params.get("mobile"));
        assertEquals("4", pin.params.get("action"));
        waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(txNew, R.id.verificationCode).startsWith("重新发送");
            }
        });

        type(txNew, R.id.moneyEt, "50");
        type(txNew, R.id.cardEt, "6225880000001234");
        pickFirstBank(txNew);
        assertEquals("招商银行", text(txNew, R.id.bankTv));
        type(txNew, R.id.step1CodeEt, "246810");
        click(txNew, R.id.sumbBtn);

        // The pin is verified first. add2 then carries the PIN_TOKEN from the stub's verify answer
        // ("stub-pin-" plus the mobile) and bankCode "1" for the first bank in the list.
        StubServer.Req verify = waitForRequest("user/pin/verify");
        assertEquals("246810", verify.params.get("pin"));
        StubServer.Req add2 = waitForRequest("acc/withdraw/add2");
        assertEquals("50", add2.params.get("amount"));
        assertEquals("1", add2.params.get("bankCode"));
        assertEquals("李文", add2.params.get("userName"));
        assertEquals("stub-pin-13800000001", add2.params.get("PIN_TOKEN"));
        // The card number may be sent grouped with spaces, so they are stripped before the
        // comparison.
        assertEquals("6225880000001234", add2.params.get("cardNo").replace(" ", ""));
        waitForToast("提现成功");
        Activity done = next(txNew);
        assertTrue(done instanceof WalletBalanceTXSuccessActivity);
        // the done screen's detail looks the flow up, as after a withdrawal with the pay password
        assertEquals("f12", done.getIntent().getStringExtra("id"));
    }

    @Test
    public void theGateStopsADoctorWhoseCertificationIsNotPassed() {
        signIn();
        // not certified: the offer to certify; on a first visit with a balance, also the guide
        Activity wallet = openWallet(0, "268.5", 1, 1);
        assertNotNull(wallet.findViewById(R.id.okBtn));
        click(wallet, R.id.txTv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The not-certified dialog puts the certify action on its cancel button; no screen starts
        // until that button is tapped.
        assertTrue(message(dialog).contains("您还未进行医生认证，提现额度为0"));
        assertNull(shadowOf(wallet).peekNextStartedActivity());
        TextView certify = (TextView) dialog.findViewById(R.id.cancleBt);
        assertEquals("去认证", certify.getText().toString());
        certify.performClick();
        assertEquals(AuthenticationNewActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // under review: a note only
        wallet = openWallet(1, "268.5", 1, 1);
        click(wallet, R.id.txTv);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).contains("您的医生认证处理中"));
        // While under review the dialog hides sureBt, leaving one button that only closes it.
        assertEquals(View.GONE, dialog.findViewById(R.id.sureBt).getVisibility());
        dialog.findViewById(R.id.cancleBt).performClick();
        assertNull(shadowOf(wallet).peekNextStartedActivity());

        // refused: the offer to certify again
        wallet = openWallet(3, "268.5", 1, 1);
        click(wallet, R.id.txTv);
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("您的认证出现异常"));
        assertNull(shadowOf(wallet).peekNextStartedActivity());
    }

    @Test
    public void withoutACertificationAnswerTheWithdrawTapIsIgnored() {
        signIn();
        // An answer without a cer object leaves the gate with nothing to judge, so the tap shows
        // no select dialog and starts no screen.
        server.answer("expert/cer/get", "{\"code\":0,\"message\":\"\"}");
        Activity wallet = openWallet("268.50");
        // Cleared so that dialogs shown while the wallet loaded are not counted.
        ShadowDialog.reset();
        click(wallet, R.id.txTv);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof SelectDialog);
        }
        assertNull(shadowOf(wallet).peekNextStartedActivity());
    }

    @Test
    public void aZeroBalanceCannotBeWithdrawn() {
        signIn();
        Activity wallet = openWallet(2, "0", 1, 1);
        // Balance "0" is shown as "0.00".
        assertEquals("0.00", text(wallet, R.id.value1Tv));
        click(wallet, R.id.txTv);
        assertEquals("余额为0不能取现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).peekNextStartedActivity());

        ShadowToast.reset();
        // The same toast comes with no password and no card, so the zero-balance check runs before
        // those two checks.
        wallet = openWallet(2, "0", 0, 0);
        click(wallet, R.id.txTv);
        assertEquals("余额为0不能取现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).peekNextStartedActivity());
    }

    @Test
    public void aMissingPayPasswordOrCardIsAskedForFirst() {
        signIn();
        // Password missing (0,1): sureBt leads to the person-verification screen. Card missing
        // (1,0): it leads to the card list.
        Activity wallet = openWallet(2, "268.5", 0, 1);
        click(wallet, R.id.txTv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未设置安全密码，点击去设置设定安全密码!", message(dialog));
        assertNull(shadowOf(wallet).peekNextStartedActivity());
        dialog.findViewById(R.id.sureBt).performClick();
        assertEquals(WalletPersonVerActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        wallet = openWallet(2, "268.5", 1, 0);
        click(wallet, R.id.txTv);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定银行卡，点击去设置绑定银行卡!", message(dialog));
        dialog.findViewById(R.id.sureBt).performClick();
        assertEquals(WalletCardListActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAmountMustBeAPlainSumWithinTheBalance() {
        signIn();
        Activity confire = openConfire();
        click(confire, R.id.sumbBtn);
        assertEquals("提取金额不能为空", ShadowToast.getTextOfLatestToast());
        // "0.00" counts as empty, like a blank field. "05" (leading zero) and "12." (trailing
        // point) are rejected as malformed.
        type(confire, R.id.moneyEt, "0.00");
        click(confire, R.id.sumbBtn);
        assertEquals("提取金额不能为空", ShadowToast.getTextOfLatestToast());
        type(confire, R.id.moneyEt, "05");
        click(confire, R.id.sumbBtn);
        assertEquals("提取金额不合法", ShadowToast.getTextOfLatestToast());
        type(confire, R.id.moneyEt, "12.");
        click(confire, R.id.sumbBtn);
        assertEquals("提取金额不合法", ShadowToast.getTextOfLatestToast());

        // more than the balance is taken out of the field as it is typed
        EditText money = (EditText) confire.findViewById(R.id.moneyEt);
        // 268.51 exceeds the balance by one cent: the field is emptied, the limit shows as its
        // error, and nothing is sent or started.
        type(confire, R.id.moneyEt, "268.51");
        assertEquals("", money.getText().toString());
        assertEquals("输入提现金额不能大于268.5", money.getError().toString());
        assertEquals(0, requestsTo("acc/idNum/set").size());
        assertNull(shadowOf(confire).peekNextStartedActivity());

        // 全部 takes the whole balance
        click(confire, R.id.allPay);
        assertEquals("268.50", money.getText().toString());
    }

    @Test
    public void pastOneHundredWithoutAnIdNumberTheIdIsSetFirst() {
        signIn();
        // 80 already withdrawn and no ID number: the ID row appears once the amount brings the
        // total to 100. 80 + 19.99 = 99.99 keeps it hidden, and 80 + 20 = 100 shows it.
        server.answer("acc/qxGet", "{\"code\":0,\"message\":\"\",\"IdNum\":\"\",\"withdrawals\":80}");
        Activity confire = openConfire();
        View idLayout = confire.findViewById(R.id.idNumLayout);
        type(confire, R.id.moneyEt, "19.99");
        assertEquals(View.GONE, idLayout.getVisibility());
        type(confire, R.id.moneyEt, "20");
        assertEquals(View.VISIBLE, idLayout.getVisibility());

        // With the row shown, an empty ID stops the submit before any request is made.
        click(confire, R.id.sumbBtn);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("acc/idNum/set").size());

        type(confire, R.id.IDNUMTv, "440101198001011234");
        click(confire, R.id.sumbBtn);
        assertEquals("440101198001011234", waitForRequest("acc/idNum/set").params.get("idNum"));
        // The password screen starts only after idNum/set is answered, so the test waits for the
        // start.
        waitFor("the pay password screen", startedFrom(confire));
        Activity tx = next(confire);
        assertTrue(tx instanceof WalletBalanceTXActivity);
        assertEquals("20", text(tx, R.id.valueTv));
    }

    @Test
    public void aRefusedIdNumberStopsTheWithdrawal() {
        signIn();
        server.answer("acc/qxGet", "{\"code\":0,\"message\":\"\",\"IdNum\":\"\",\"withdrawals\":100}");
        // The refusal's message is shown as the toast, and the confirm screen stays open.
        server.answer("acc/idNum/set", "{\"code\":1,\"message\":\"身份证号与实名信息不符\"}");
        Activity confire = openConfire();
        // the total has already reached 100
        assertEquals(View.VISIBLE, confire.findViewById(R.id.idNumLayout).getVisibility());
        type(confire, R.id.moneyEt, "10");
        type(confire, R.id.IDNUMTv, "440101198001011234");
        click(confire, R.id.sumbBtn);
        waitForRequest("acc/idNum/set");
        waitForToast("身份证号与实名信息不符");
        assertNull(shadowOf(confire).peekNextStartedActivity());
        assertFalse(confire.isFinishing());
    }

    @Test
    public void aWrongPayPasswordEmptiesTheKeypad() {
        signIn();
        server.answer("acc/withdraw/add", "{\"code\":1,\"message\":\"安全密码错误\"}");
        // Opened directly with the intent the confirm screen would send, so no wallet is needed.
        final Activity tx = launch(WalletBalanceTXActivity.class, txIntent("100"));
        click(tx, R.id.tv1);
        click(tx, R.id.tv2);
        // ivd deletes the last digit: after 1, 2 and a delete, only "1" remains, in the first box.
        click(tx, R.id.ivd);
        assertEquals("1", text(tx, R.id.pTv0));
        assertEquals("", text(tx, R.id.pTv1));
        // Five more keys complete six digits: 1 followed by 98705 gives 198705.
        for (int key : new int[]{R.id.tv9, R.id.tv8, R.id.tv7, R.id.tv0, R.id.tv5}) {
            click(tx, key);
        }
        assertEquals("198705", waitForRequest("acc/withdraw/add").params.get("accPw"));
        waitForToast("安全密码错误");
        // After the refusal all six boxes are emptied, ready for a new attempt.
        for (int box : new int[]{R.id.pTv0, R.id.pTv1, R.id.pTv2, R.id.pTv3, R.id.pTv4, R.id.pTv5}) {
            assertEquals("", text(tx, box));
        }
        assertNull(shadowOf(tx).peekNextStartedActivity());

        click(tx, R.id.forgetTv);
        assertEquals(WalletPassFindActivity.class.getName(),
                shadowOf(tx).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAPayPasswordCodeCardAndBankAreRequired() {
        signIn();
        Activity txNew = openTxNew();
        // The amount 50 is valid, so the toasts show the check order: code, then card number, then
        // bank.
        type(txNew, R.id.moneyEt, "50");
        click(txNew, R.id.sumbBtn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(txNew, R.id.step1CodeEt, "246810");
        click(txNew, R.id.sumbBtn);
        assertEquals("银行卡卡号不能为空", ShadowToast.getTextOfLatestToast());
        type(txNew, R.id.cardEt, "6225880000001234");
        click(txNew, R.id.sumbBtn);
        assertEquals("银行信息不能为空", ShadowToast.getTextOfLatestToast());
        // This screen words the malformed-amount toast differently from the confirm screen;
        // "0.000" still counts as empty.
        type(txNew, R.id.moneyEt, "05");
        click(txNew, R.id.sumbBtn);
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
        type(txNew, R.id.moneyEt, "0.000");
        click(txNew, R.id.sumbBtn);
        assertEquals("提取金额不能为空", ShadowToast.getTextOfLatestToast());
        // None of these failures reaches pin verification.
        assertEquals(0, requestsTo("user/pin/verify").size());
    }

    @Test
    public void withoutAPayPasswordAWrongCodeSendsNoWithdrawal() {
        signIn();
        server.answer("user/pin/verify", "{\"code\":1,\"message\":\"验证码错误\"}");
        // The four fields are filled, so only the server's refusal of the code can stop the
        // withdrawal.
        Activity txNew = fillTxNew("50");
        click(txNew, R.id.sumbBtn);
        waitForRequest("user/pin/verify");
        waitForToast("验证码错误");
        assertEquals(0, requestsTo("acc/withdraw/add2").size());
        assertNull(shadowOf(txNew).peekNextStartedActivity());
    }

    @Test
    public void withoutAPayPasswordTheIdNumberIsSetBeforeTheWithdrawal() {
        signIn();
        // 60 already withdrawn plus 40 makes 100, so the ID row shows; add2 is then refused.
        server.answer("acc/qxGet", "{\"code\":0,\"message\":\"\",\"IdNum\":\"\",\"withdrawals\":60}");
        server.answer("acc/withdraw/add2", "{\"code\":1,\"message\":\"银行卡号有误\"}");
        Activity txNew = fillTxNew("40");
        assertEquals(View.VISIBLE, txNew.findViewById(R.id.idNumLayout).getVisibility());
        click(txNew, R.id.sumbBtn);
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        // The empty ID stops the submit before the code is verified.
        assertEquals(0, requestsTo("user/pin/verify").size());

        type(txNew, R.id.IDNUMTv, "440101198001011234");
        click(txNew, R.id.sumbBtn);
        waitForRequest("user/pin/verify");
        // The ID number is sent, and the withdrawal still carries the verified pin's token.
        assertEquals("440101198001011234", waitForRequest("acc/idNum/set").params.get("idNum"));
        StubServer.Req add2 = waitForRequest("acc/withdraw/add2");
        assertEquals("stub-pin-13800000001", add2.params.get("PIN_TOKEN"));
        // the server refuses: its reason shows and the screen stays
        waitForToast("银行卡号有误");
        assertNull(shadowOf(txNew).peekNextStartedActivity());
        assertFalse(txNew.isFinishing());
    }

    // ---- helpers ----

    private Activity openWallet(String shown) {
        // Uses whatever answers are already set. It waits until the label shows the text as
        // formatted on screen, e.g. "268.50".
        Activity wallet = launch(WalletMainActivity.class);
        waitForText(wallet, R.id.value1Tv, shown);
        return wallet;
    }

    /**
     * Sets both answers before launch, because the wallet asks for them as it opens. Dialogs are
     * reset so that a later getLatestDialog gives the tap's dialog.
     */
    private Activity openWallet(int pplState, String balance, int hasAccPw, int hasBankCard) {
        server.answer("expert/cer/get", String.format(CER, pplState));
        server.answer("acc/info/get", String.format(BALANCE, balance, hasAccPw, hasBankCard));
        ShadowDialog.reset();
        Activity wallet = launch(WalletMainActivity.class);
        waitForRequest("acc/info/get");
        // The label is formatted to two decimals: "268.5" becomes "268.50" and "0" becomes "0.00".
        final String shown = new java.text.DecimalFormat("0.00").format(Double.parseDouble(balance));
        waitForText(wallet, R.id.value1Tv, shown);
        // Requests from loading are dropped, so later counts and waits see only what the test's
        // own taps send.
        server.clearRequests();
        return wallet;
    }

    /** The withdraw screen as the wallet opens it: the balance text under "b". */
    private Activity openConfire() {
        // Opens the confirm screen with the balance text under "b" and waits for the default card
        // and the limits, as the first test does.
        Intent intent = new Intent();
        intent.putExtra("b", "268.50");
        Activity confire = launch(WalletBalanceConfireActivity.class, intent);
        waitForText(confire, R.id.bankTv, "招商银行(1234)");
        waitForLimits(confire);
        return confire;
    }

    private Activity openTxNew() {
        // Waits only for the limits; on this screen the bank is picked by the user.
        Intent intent = new Intent();
        intent.putExtra("b", "268.50");
        Activity txNew = launch(WalletBalanceTxNewActivity.class, intent);
        waitForLimits(txNew);
        return txNew;
    }

    private Activity fillTxNew(String amount) {
        // Leaves only the submit: amount, card number, first bank and code are filled.
        Activity txNew = openTxNew();
        type(txNew, R.id.moneyEt, amount);
        type(txNew, R.id.cardEt, "6225880000001234");
        pickFirstBank(txNew);
        type(txNew, R.id.step1CodeEt, "246810");
        return txNew;
    }

    /** The pay password screen as the withdraw screen opens it: amount and the default card. */
    private static Intent txIntent(String amount) {
        // The card is parsed through the app's GsonTool into its own model and passed under "m",
        // with the amount under "b".
        CardBankModel card = com.yi.android.utils.android.GsonTool.jsonToEntity("{\"id\":\"card1\",\"isDefalut\":1,"
                + "\"bankName\":\"招商银行\",\"cardNo\":\"6225880000001234\"}", CardBankModel.class);
        Intent intent = new Intent();
        intent.putExtra("b", amount);
        intent.putExtra("m", card);
        return intent;
    }

    /** Waits until the withdraw screen has taken in the withdrawal limits (acc?qxGet). */
    private static void waitForLimits(final Activity screen) {
        // getDeclaredField looks only in the screen's own class, so each screen checked must
        // declare qxWithdrawModel itself. The limits count as taken in once the field is non-null.
        waitFor("the withdrawal limits", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                java.lang.reflect.Field limits = screen.getClass().getDeclaredField("qxWithdrawModel");
                limits.setAccessible(true);
                return limits.get(screen) != null;
            }
        });
    }

    private static void pickFirstBank(Activity activity) {
        // Opens the bank dialog from the label and waits until its list holds the three banks the
        // stub gives.
        click(activity, R.id.bankTv);
        final ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        waitFor("the banks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getAdapter().getCount() == 3;
            }
        });
        // Clicks position 0, then idles so the choice reaches bankTv before the caller reads it.
        banks.performItemClick(null, 0, 0);
        idle();
    }

    private static String message(Dialog dialog) {
        // Reads the dialog's messageTv; a dialog without that view would fail here.
        return ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString();
    }

    private static Callable<Boolean> startedFrom(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks, so the started intent stays for next() to take.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }
}
