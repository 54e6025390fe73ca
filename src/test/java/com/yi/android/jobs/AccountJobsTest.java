/*
 * Exercises the login screens through their views: the tests type into fields, click buttons, and
 * then check the requests the test server recorded (path, params, token), the toasts and the
 * activity started next. A successful login is checked end to end. The token must land in
 * UserController and UserLoalManager, the profile in UserDao and the last number in
 * PreferceManager, and a push id report must follow with the new token. Refusals are set with
 * server.answer before the click that triggers them. No test here calls signIn, so any token comes
 * from the login under test.
 */
package com.yi.android.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.yi.com.imcore.cach.UserLoalManager;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.LoginActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.UserController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
 * Logging in: the SMS-code / password screen (LoginLocalActivity) and the older password screen
 * (LoginActivity) it links to.
 */
public class AccountJobsTest extends AppTest {

    @Test
    public void smsCodeLoginSendsTheCodeOffersAVoiceCodeAndOpensTheMainScreen() {
        final LoginLocalActivity login = launch(LoginLocalActivity.class, loginIntent());
        // The number is typed before the click, because the code request takes it from the field.
        type(login, R.id.mobileEt, "13800000001");
        click(login, R.id.sendSmsBt);
        StubServer.Req pin = waitForRequest("user/pin/get");
        assertEquals("13800000001", pin.params.get("mobile"));
        // The login code request sends action 0, unlike the reset (2) and mobile-bind (3) screens
        // in AccountPasswordJobsTest.
        assertEquals("0", pin.params.get("action"));

        // the countdown runs, and from its fifth second a voice code is offered
        final View voice = login.findViewById(R.id.voiceBt);
        waitFor("the voice code button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return voice.getVisibility() == View.VISIBLE;
            }
        });
        // During the countdown the send button is relabeled and disabled, so no second request can
        // be sent.
        assertTrue(text(login, R.id.sendSmsBt).startsWith("重新发送"));
        assertFalse(login.findViewById(R.id.sendSmsBt).isEnabled());
        // The voice code asks for confirmation first, and only sureBt in that dialog sends the
        // request.
        click(login, R.id.voiceBt);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sureBt).performClick();
        assertEquals("13800000001", waitForRequest("user/pin/voice/get").params.get("mobile"));
        waitForToast("发送成功，请注意接听电话");

        type(login, R.id.codeEt, "123456");
        click(login, R.id.loginBt);
        StubServer.Req req = waitForRequest("user/login/yzm");
        assertEquals("13800000001", req.params.get("mobile"));
        assertEquals("123456", req.params.get("yzm"));
        // waitForStart yields the intent the login screen started, which must name the main
        // screen.
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token comes from the server's login answer, and the same value must appear in both
        // token stores below.
        assertEquals("stub-token-10001", UserController.getInstance().getToken());
        assertEquals("stub-token-10001", UserLoalManager.getInstance().getUserToken());
        assertEquals("10001", UserLoalManager.getInstance().getUserID());
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        assertEquals("李文", user.getName());
        assertEquals("13800000001", user.getTel());
        assertEquals("骨科", user.getSkilledDeptName());
        // The number is remembered under lastUserName, presumably to prefill the next login.
        assertEquals("13800000001", PreferceManager.getInsance().getValueBYkey("lastUserName"));
        // the push id is reported with the new token
        waitFor("the push id report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reports are scanned rather than taking the first one, so the check passes as
                // long as any report carries the new token.
                for (StubServer.Req push : requestsTo("user/profile/push/update")) {
                    if ("stub-token-10001".equals(push.token)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void passwordModeLogsInWithNumberAndPassword() {
        LoginLocalActivity login = launch(LoginLocalActivity.class, loginIntent());
        // Toggling switches to password mode, and the toggle then offers the way back to code
        // login.
        click(login, R.id.typeLayout);
        assertEquals("验证码登录", text(login, R.id.typeLayout));
        assertEquals("登录", text(login, R.id.loginBt));
        assertEquals(View.GONE, login.findViewById(R.id.sendSmsBt).getVisibility());
        type(login, R.id.mobileEt, "13800000001");
        // In password mode the code field holds the password.
        type(login, R.id.codeEt, "abc123");
        click(login, R.id.loginBt);
        // The password login posts the number as id and the password as pw.
        StubServer.Req req = waitForRequest("user/login");
        assertEquals("13800000001", req.params.get("id"));
        assertEquals("abc123", req.params.get("pw"));
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals("stub-token-10001", UserController.getInstance().getToken());
    }

    @Test
    public void loginRefusesBadInputAndShowsTheServersRefusals() {
        LoginLocalActivity login = launch(LoginLocalActivity.class, loginIntent());
        // A number failing the local format check is refused before any request is made.
        type(login, R.id.mobileEt, "23456");
        click(login, R.id.sendSmsBt);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobileEt, "13800000001");
        click(login, R.id.loginBt);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Zero requests on both paths show that both refusals stopped before the network.
        assertEquals(0, requestsTo("user/pin/get").size());
        assertEquals(0, requestsTo("user/login/yzm").size());

        // a refused code request shows the message and lets the user try again
        server.answer("user?pin?get", "{\"code\":2,\"message\":\"发送过于频繁\"}");
        click(login, R.id.sendSmsBt);
        waitForToast("发送过于频繁");
        // After a refusal the send button is enabled again with its first label.
        assertTrue(login.findViewById(R.id.sendSmsBt).isEnabled());
        assertEquals("发送验证码", text(login, R.id.sendSmsBt));

        type(login, R.id.codeEt, "000000");
        // A code-1 refusal shows the server's message and leaves the screen open.
        server.answer("user?login/yzm", "{\"code\":1,\"message\":\"验证码错误\"}");
        click(login, R.id.loginBt);
        waitForToast("验证码错误");

        // on the login screen an expired-token answer is shown, not sent back to login
        server.answer("user?login/yzm", "{\"code\":40001,\"message\":\"登录已过期\"}");
        click(login, R.id.loginBt);
        waitForToast("登录已过期");

        // Neither the screen nor the application started anything, and the token stays empty after
        // all three refusals.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", UserController.getInstance().getToken());
    }

    @Test
    public void theOlderScreenChecksTheNumberAndLogsInWithThePassword() {
        LoginLocalActivity local = launch(LoginLocalActivity.class, loginIntent());
        // The password link finishes the code screen and starts the older LoginActivity.
        click(local, R.id.passwordTv);
        assertTrue(local.isFinishing());
        final LoginActivity login = (LoginActivity) next(local);
        type(login, R.id.userNmaeEt, "13800000001");
        // Typing the number alone sends the is-exist check with the number as tel.
        assertEquals("13800000001", waitForRequest("user/tel/is-exist").params.get("tel"));
        type(login, R.id.pasEt, "abc123");
        click(login, R.id.loginBt);
        StubServer.Req req = waitForRequest("user/login");
        assertEquals("13800000001", req.params.get("id"));
        assertEquals("abc123", req.params.get("pw"));
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The older screen's label has two spaces between its characters.
        assertEquals("登  录", text(login, R.id.loginBt));
        assertEquals("stub-token-10001", UserController.getInstance().getToken());
        assertEquals("李文", UserDao.getInstance().getCurrentUser().getName());
    }

    /** The Intent IntentTool.login builds. */
    private static Intent loginIntent() {
        // It carries only FLAG_ACTIVITY_CLEAR_TOP and no extras.
        return new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
