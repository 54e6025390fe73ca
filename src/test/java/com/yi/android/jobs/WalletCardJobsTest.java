/*
 * Walks the wallet flows end to end: an SMS identity check that leads to setting the pay password
 * or to the card form, adding a card with a bank found from its number or picked from a list,
 * listing, deleting and picking cards, and changing or resetting the pay password. Each test signs
 * in and, where a refusal is needed, overrides an endpoint's answer with server.answer before
 * launching the screen. It then types, clicks and checks the parameters of the recorded requests,
 * the toasts, the activities started next and whether a screen finishes. The token returned by the
 * verify step travels between screens as the "code" extra.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.wallet.WalletAddCardActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceConfireActivity;
import com.yi.android.android.app.ac.wallet.WalletBalanceTXActivity;
import com.yi.android.android.app.ac.wallet.WalletCardListActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.android.app.ac.wallet.WalletPassFindActivity;
import com.yi.android.android.app.ac.wallet.WalletPassManagerActivity;
import com.yi.android.android.app.ac.wallet.WalletPassSafeManagerActivity;
import com.yi.android.android.app.ac.wallet.WalletPersonVerActivity;
import com.yi.android.android.app.ac.wallet.WalletSetPassActivity;
import com.yi.android.model.CardBankModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identity check by SMS, adding a bank card, my cards: list, delete, pick, and the pay password:
 * set, manager, change, reset.
 */
public class WalletCardJobsTest extends AppTest {

    @Test
    public void anIdentityCheckBySmsLeadsToSettingThePayPassword() {
        signIn();
        final Activity ver = launch(WalletPersonVerActivity.class);
        // The mobile shown must end in the masked number, with its four middle digits replaced by
        // stars.
        assertTrue(text(ver, R.id.mobileIv).endsWith("138****0001"));
        click(ver, R.id.verificationCode);
        StubServer.Req pin = waitForRequest("user/pin/get");
        assertEquals("13800000001", pin.params.get("mobile"));
        // The forgotten-password flow sends the same action value when it asks for a code.
        assertEquals("4", pin.params.get("action"));

        type(ver, R.id.verCodeEt, "135790");
        click(ver, R.id.sumbBtn);
        StubServer.Req verify = waitForRequest("user/pin/verify");
        assertEquals("135790", verify.params.get("pin"));
        // The check waits until some activity has been started from the identity screen before it
        // is read as the next screen.
        waitFor("the next screen", startedFrom(ver));
        Activity set = next(ver);
        assertTrue(set instanceof WalletSetPassActivity);
        assertTrue(ver.isFinishing());

        // Five digits are refused on the client, with a toast asking for six digits.
        type(set, R.id.step1PswEt, "20240");
        click(set, R.id.sumbBtn);
        assertEquals("请输入6位安全密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.step1PswEt, "202406");
        click(set, R.id.sumbBtn);
        StubServer.Req pass = waitForRequest("acc/password/set");
        // The password request carries the token from the verify step, not the typed code.
        assertEquals("stub-pin-13800000001", pass.params.get("PIN_TOKEN"));
        assertEquals("202406", pass.params.get("pw"));
        assertEquals("13800000001", pass.params.get("mobile"));
        waitForToast("设置成功");
        assertTrue(set.isFinishing());
    }

    @Test
    public void aFailedIdentityCheckOpensNothing() {
        signIn();
        Activity ver = launch(WalletPersonVerActivity.class);
        // An empty code is refused before any verify request is sent.
        click(ver, R.id.sumbBtn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("user/pin/verify").size());

        // The verify endpoint is answered with a non-zero code, so the check fails on the server
        // side.
        server.answer("user/pin/verify", "{\"code\":1,\"message\":\"验证码错误\"}");
        ver = launch(WalletPersonVerActivity.class);
        type(ver, R.id.verCodeEt, "000000");
        click(ver, R.id.sumbBtn);
        waitForRequest("user/pin/verify");
        waitForToast("验证失败");
        // A failed check starts no screen at all.
        assertNull(shadowOf(ver).peekNextStartedActivity());
    }

    @Test
    public void anEmptyCodeKeepsTheIdentityCheckOpen() {
        signIn();
        Activity ver = launch(WalletPersonVerActivity.class);
        click(ver, R.id.sumbBtn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // The empty-code refusal leaves the identity screen open.
        assertFalse(ver.isFinishing());
    }

    @Test
    public void withNoCardTheWalletLeadsToAddingOneAndThenThePayPassword() {
        signIn();
        // The account answer reports no card and no pay password, which sends the card tap into
        // the binding dialog.
        server.answer("acc/info/get", "{\"code\":0,\"message\":\"\",\"balance\":0,\"hasAccPw\":0,\"hasBankCard\":0}");
        final Activity wallet = launch(WalletMainActivity.class);
        waitForRequest("acc/info/get");
        // A zero balance is shown with two decimals.
        waitForText(wallet, R.id.value1Tv, "0.00");
        click(wallet, R.id.cardLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未绑定银行卡，点击去设置进行绑定!",
                ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        // Confirming the dialog opens the identity check before the card form.
        dialog.findViewById(R.id.sureBt).performClick();
        Activity ver = next(wallet);
        assertTrue(ver instanceof WalletPersonVerActivity);

        type(ver, R.id.verCodeEt, "135790");
        click(ver, R.id.sumbBtn);
        waitFor("the card screen", startedFrom(ver));
        final Activity add = next(ver);
        assertTrue(add instanceof WalletAddCardActivity);
        assertEquals("李文", text(add, R.id.nameTv));

        type(add, R.id.cardEt, "6225880000001234");
        // Typing the card number triggers a lookup that receives the full number.
        StubServer.Req ab = waitForRequest("acc/bank/ab");
        assertEquals("6225880000001234", ab.params.get("card"));
        waitForText(add, R.id.bankTv, "招商银行");
        // the bank follows the card number
        assertFalse(add.findViewById(R.id.bankTv).isEnabled());

        click(add, R.id.sumbBtn);
        StubServer.Req card = waitForRequest("acc/bank-card/add");
        assertEquals("6225880000001234", card.params.get("cardNo"));
        // The bank code comes from the lookup's answer, not from anything typed.
        assertEquals("1", card.params.get("bankCode"));
        assertEquals("李文", card.params.get("userName"));
        assertEquals("stub-pin-13800000001", card.params.get("PIN_TOKEN"));
        waitForToast("添加成功");
        Activity set = next(add);
        assertTrue(set instanceof WalletSetPassActivity);
        // The card form passes the same token under "code", so the password screen needs no second
        // SMS.
        assertEquals("stub-pin-13800000001", set.getIntent().getStringExtra("code"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aCardNeedsItsNumberAndABankPickedWhenTheNumberNamesNone() {
        signIn();
        // This lookup answer names no bank, so the bank field stays enabled for picking.
        server.answer("acc/bank/ab", "{\"code\":0,\"message\":\"\"}");
        server.answer("acc/bank-card/add", "{\"code\":1,\"message\":\"该银行卡已绑定\"}");
        final Activity add = launch(WalletAddCardActivity.class, addCardIntent(false));
        click(add, R.id.sumbBtn);
        // With no number typed, the form refuses first for the missing number.
        assertEquals("需要填写银行卡号", ShadowToast.getTextOfLatestToast());

        type(add, R.id.cardEt, "6222020000005678");
        waitForRequest("acc/bank/ab");
        idle();
        assertTrue(add.findViewById(R.id.bankTv).isEnabled());
        click(add, R.id.sumbBtn);
        assertEquals("需要选择开户行", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends an add request.
        assertEquals(0, requestsTo("acc/bank-card/add").size());

        click(add, R.id.bankTv);
        final ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        waitFor("the banks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getAdapter().getCount() == 3;
            }
        });
        // Position 1 is the second bank of three, whose code is "2".
        banks.performItemClick(null, 1, 1);
        idle();
        assertEquals("工商银行", text(add, R.id.bankTv));
        click(add, R.id.sumbBtn);
        assertEquals("2", waitForRequest("acc/bank-card/add").params.get("bankCode"));
        // the server refuses: its reason shows and the form stays
        waitForToast("该银行卡已绑定");
        // After the server's refusal, the form stays open with its input.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aCardAddedFromTheCardListReturnsWithoutThePasswordStep() {
        signIn();
        Activity list = launch(WalletCardListActivity.class);
        click(list, R.id.addLayout);
        Intent verIntent = shadowOf(list).getNextStartedActivity();
        assertTrue(verIntent.getBooleanExtra("addCard", false));
        // The default of true means this assertion passes only if the list explicitly sent false.
        assertFalse(verIntent.getBooleanExtra("fromMain", true));

        // The card form is launched directly with the extras the list would send, rather than from
        // the captured intent.
        Activity add = launch(WalletAddCardActivity.class, addCardIntent(false));
        type(add, R.id.cardEt, "6225880000001234");
        waitForText(add, R.id.bankTv, "招商银行");
        click(add, R.id.sumbBtn);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // When the card form was not opened from the wallet, it finishes without starting the
        // password screen.
        assertNull(shadowOf(add).peekNextStartedActivity());
    }

    @Test
    public void myCardsAreListedMaskedAndOneCanBeDeleted() {
        signIn();
        Activity list = launch(WalletCardListActivity.class);
        final ListView lv = waitForCards(list, 2);
        View first = lv.getChildAt(0);
        assertEquals("招商银行", ((TextView) first.findViewById(R.id.bankNameTv)).getText().toString());
        assertEquals("储蓄卡", ((TextView) first.findViewById(R.id.typeTv)).getText().toString());
        // Only the first four and last four digits are kept, with eight stars between them.
        assertEquals("6225********1234", ((TextView) first.findViewById(R.id.bankCodeTv)).getText().toString());

        // opened from the wallet (not to pick), a tap returns nothing
        first.findViewById(R.id.item_left).performClick();
        assertFalse(list.isFinishing());

        // The delete action is clicked directly, without swiping the row open.
        first.findViewById(R.id.deleteLayout).performClick();
        assertEquals("card1", waitForRequest("acc/bank-card/delete").params.get("bankCardId"));
        waitFor("one card left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        idle();
        // After the delete, the remaining card moves up into the first row.
        assertEquals("工商银行", ((TextView) lv.getChildAt(0).findViewById(R.id.bankNameTv)).getText().toString());
    }

    @Test
    public void aRefusedDeleteKeepsTheCard() {
        signIn();
        server.answer("acc/bank-card/delete", "{\"code\":1,\"message\":\"默认卡不能删除\"}");
        Activity list = launch(WalletCardListActivity.class);
        ListView lv = waitForCards(list, 2);
        lv.getChildAt(0).findViewById(R.id.deleteLayout).performClick();
        waitForRequest("acc/bank-card/delete");
        waitForToast("默认卡不能删除");
        // A refused delete leaves both cards in the adapter.
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void theWithdrawScreenTakesTheCardPickedFromTheList() {
        signIn();
        Intent intent = new Intent();
        // The balance is passed in under "b".
        intent.putExtra("b", "268.50");
        Activity confire = launch(WalletBalanceConfireActivity.class, intent);
        waitForText(confire, R.id.bankTv, "招商银行(1234)");
        waitForRequest("acc/qxGet");
        idle();

        click(confire, R.id.bankTv);
        // The card list must be started for a result with request code 1000.
        Intent pickIntent = shadowOf(confire).peekNextStartedActivityForResult().intent;
        assertEquals(1000, shadowOf(confire).peekNextStartedActivityForResult().requestCode);
        Activity list = next(confire);
        assertTrue(list instanceof WalletCardListActivity);
        ListView lv = waitForCards(list, 2);
        // Tapping the second card in a list opened for a result finishes the list with RESULT_OK
        // and returns the card under "m".
        lv.getChildAt(1).findViewById(R.id.item_left).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("card2", ((CardBankModel) picked.getSerializableExtra("m")).getId());

        // The list's result is delivered to the withdraw screen by hand, through the shadow,
        // rather than by Robolectric.
        shadowOf(confire).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        idle();
        assertEquals("工商银行(5678)", text(confire, R.id.bankTv));
        type(confire, R.id.moneyEt, "50");
        click(confire, R.id.sumbBtn);
        Activity tx = next(confire);
        assertTrue(tx instanceof WalletBalanceTXActivity);
        // The withdraw screen must carry over the picked card, not the default one.
        assertEquals("工商银行(5678)", text(tx, R.id.bankTv));
    }

    @Test
    public void thePasswordManagerLeadsToChangingThePayPassword() {
        signIn();
        Activity wallet = launch(WalletMainActivity.class);
        waitForText(wallet, R.id.value1Tv, "268.50");
        click(wallet, R.id.pasLayout);
        Activity manager = next(wallet);
        assertTrue(manager instanceof WalletPassManagerActivity);
        click(manager, R.id.updateLayout);
        // Choosing to change the password closes the manager, so back does not return to it.
        assertTrue(manager.isFinishing());
        Activity change = next(manager);
        assertTrue(change instanceof WalletPassSafeManagerActivity);

        type(change, R.id.step1PswEt, "111111");
        type(change, R.id.step2PswEt, "222222");
        click(change, R.id.sumbBtn);
        StubServer.Req reset = waitForRequest("acc/password/reset");
        assertEquals("111111", reset.params.get("oldPassword"));
        assertEquals("222222", reset.params.get("newPassword"));
        // The reset request is authorised with the signed-in user's token.
        assertEquals("stub-token-10001", reset.token);
        waitForToast("设置成功");
        assertTrue(change.isFinishing());
    }

    @Test
    public void changingThePayPasswordChecksBothFieldsAndShowsARefusal() {
        signIn();
        server.answer("acc/password/reset", "{\"code\":1,\"message\":\"原密码错误\"}");
        Activity change = launch(WalletPassSafeManagerActivity.class);
        click(change, R.id.sumbBtn);
        // Checks run in a fixed order: old password empty, new password empty, then a new password
        // that is not six digits.
        assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.step1PswEt, "111111");
        click(change, R.id.sumbBtn);
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.step2PswEt, "22222");
        click(change, R.id.sumbBtn);
        assertEquals("请输入6位安全密码", ShadowToast.getTextOfLatestToast());
        // None of the three refusals sends a reset request.
        assertEquals(0, requestsTo("acc/password/reset").size());

        type(change, R.id.step2PswEt, "222222");
        click(change, R.id.sumbBtn);
        waitForRequest("acc/password/reset");
        waitForToast("原密码错误");
        // After a server refusal, the change screen stays open.
        assertFalse(change.isFinishing());
    }

    @Test
    public void aForgottenPayPasswordIsResetWithAnSmsCode() {
        signIn();
        Activity manager = launch(WalletPassManagerActivity.class);
        click(manager, R.id.findLayout);
        assertTrue(manager.isFinishing());
        Activity find = next(manager);
        assertTrue(find instanceof WalletPassFindActivity);

        click(find, R.id.verificationCode);
        assertEquals("4", waitForRequest("user/pin/get").params.get("action"));
        click(find, R.id.sumbBtn);
        // Here the password is checked first, empty and then for length, before the SMS code.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(find, R.id.step1PswEt, "3333");
        click(find, R.id.sumbBtn);
        assertEquals("请输入6位安全密码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.step1PswEt, "333333");
        click(find, R.id.sumbBtn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("acc/password/set").size());

        type(find, R.id.step1CodeEt, "864200");
        click(find, R.id.sumbBtn);
        StubServer.Req set = waitForRequest("acc/password/set");
        // This flow sends the raw SMS code as "pin", where the first-time set flow sends a token.
        assertEquals("864200", set.params.get("pin"));
        assertEquals("333333", set.params.get("pw"));
        assertEquals("13800000001", set.params.get("mobile"));
        waitForToast("设置成功");
        assertTrue(find.isFinishing());
    }

    // ---- helpers ----

    /** As the identity check opens the card form: the PIN token under "code". */
    private static Intent addCardIntent(boolean fromMain) {
        Intent intent = new Intent();
        intent.putExtra("code", "stub-pin-13800000001");
        intent.putExtra("fromMain", fromMain);
        return intent;
    }

    private static ListView waitForCards(Activity list, final int count) {
        final ListView lv = (ListView) list.findViewById(R.id.lv);
        waitFor(count + " cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for an exact count, so a list that grows past it keeps the wait
                // going.
                return lv.getAdapter().getCount() == count;
            }
        });
        // Idling after the count is reached lets the rows be laid out, so callers can read them
        // with getChildAt.
        idle();
        return lv;
    }

    private static Callable<Boolean> startedFrom(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The started intent is peeked rather than taken, so it stays queued for the
                // caller to use afterwards.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }
}
