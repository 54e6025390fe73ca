/*
 * Runs the forgotten-password reset, the password change and the rebinding of the mobile number
 * the way a user would. Each test checks local validation first (a toast and no request), then a
 * refused server answer that keeps the screen open, then success after server.clearAnswers.
 * Because the refused attempt is recorded as well, the successful request is read as
 * requestsTo(...).get(1), the second one for that path. Screens that need a signed-in user call
 * signIn first, and their requests must carry the token stub-token-10001.
 */
package com.yi.android.jobs;


import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ChangePswActivity;
import com.yi.android.android.app.ac.EditMobileActivity;
import com.yi.android.android.app.ac.LoginActivity;
import com.yi.android.android.app.ac.PasswordFindActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Resetting a forgotten password (PasswordFindActivity), changing the password
 * (ChangePswActivity) and changing the bound mobile (EditMobileActivity).
 */
public class AccountPasswordJobsTest extends AppTest {

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.passwordTv);
        final PasswordFindActivity find = (PasswordFindActivity) next(login);
        // An empty number is refused locally, so no code is requested.
        type(find, R.id.step1PhoneEt, "");
        click(find, R.id.verificationCode);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("user/pin/get").size());

        type(find, R.id.step1PhoneEt, "13800000001");
        click(find, R.id.verificationCode);
        StubServer.Req pin = waitForRequest("user/pin/get");
        assertEquals("13800000001", pin.params.get("mobile"));
        // The reset code request sends action 2 with the number.
        assertEquals("2", pin.params.get("action"));
        // The button changes its label once the countdown has started.
        waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(find, R.id.verificationCode).startsWith("重新发送");
            }
        });

        type(find, R.id.step1CodeEt, "123456");
        // A five-character password falls below the 6–16 range the toast asks for, so nothing is
        // sent.
        type(find, R.id.step1PswEt, "12345");
        click(find, R.id.step1_main_bt);
        assertEquals("请输入6-16位的密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("user/password/reset").size());

        // The refusal is set before the click, so the first reset request gets code 1 and the
        // screen stays open.
        server.answer("user?password?reset", "{\"code\":1,\"message\":\"验证码已失效\"}");
        type(find, R.id.step1PswEt, "newpw123");
        click(find, R.id.step1_main_bt);
        waitForToast("验证码已失效");
        assertFalse(find.isFinishing());

        // Clearing the answers lets the next reset get the server's own successful reply.
        server.clearAnswers();
        click(find, R.id.step1_main_bt);
        waitForToast("密码重置成功");
        // Index 1 is the successful reset, because the refused one was recorded first.
        StubServer.Req reset = requestsTo("user/password/reset").get(1);
        assertEquals("13800000001", reset.params.get("mobile"));
        assertEquals("123456", reset.params.get("pin"));
        assertEquals("newpw123", reset.params.get("pw"));
        // A successful reset closes the screen.
        assertTrue(find.isFinishing());
    }

    @Test
    public void theLoginPasswordIsChangedWhenBothNewEntriesMatch() {
        signIn();
        ChangePswActivity change = launch(ChangePswActivity.class);
        type(change, R.id.oldPswEt, "abc123");
        type(change, R.id.newPswEt, "newpw123");
        // The two new entries differ, so the check fails locally before any request.
        type(change, R.id.confirmEt, "newpw124");
        click(change, R.id.submitBtn);
        assertEquals("新密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestsTo("user/pw").size());

        // A code-3 refusal is shown as its message, and the screen stays open.
        server.answer("user?pw", "{\"code\":3,\"message\":\"原密码错误\"}");
        type(change, R.id.confirmEt, "newpw123");
        click(change, R.id.submitBtn);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());

        server.clearAnswers();
        click(change, R.id.submitBtn);
        waitForToast("修改成功");
        // Index 1 is the retry after clearAnswers, which carries the old and new passwords and the
        // signed-in token.
        StubServer.Req req = requestsTo("user/pw").get(1);
        assertEquals("abc123", req.params.get("oldPW"));
        assertEquals("newpw123", req.params.get("newPW"));
        assertEquals("stub-token-10001", req.token);
        assertTrue(change.isFinishing());
    }

    @Test
    public void theBoundMobileIsChangedWithACodeSentToTheNewNumber() {
        signIn();
        final EditMobileActivity edit = launch(EditMobileActivity.class);
        type(edit, R.id.mobileEt, "13900000002");
        click(edit, R.id.verificationCode);
        StubServer.Req pin = waitForRequest("user/pin/get");
        assertEquals("13900000002", pin.params.get("mobile"));
        // The bind code goes to the new number with action 3.
        assertEquals("3", pin.params.get("action"));
        waitFor("the countdown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(edit, R.id.verificationCode).startsWith("重新发送");
            }
        });
        // Committing without a code is refused locally.
        click(edit, R.id.commitTv);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.codeEt, "123456");
        click(edit, R.id.commitTv);
        // The success toast is awaited first, so the bind request has already been recorded when
        // it is read.
        waitForToast("手机号码重置成功");
        StubServer.Req bind = waitForRequest("user/mobile/bind");
        assertEquals("13900000002", bind.params.get("mobile"));
        assertEquals("123456", bind.params.get("pin"));
        assertEquals("stub-token-10001", bind.token);
        assertTrue(edit.isFinishing());
    }
}
