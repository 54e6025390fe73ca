/*
 * Covers the pop-up screens and the task list. Each test builds or launches an activity, often
 * with a model parsed from JSON under the "m" extra, then checks the intents it starts, the
 * requests the stub server records and whether it finishes. Image URLs in the answers are fetched
 * through the stub server, so waiting for such a request shows the picture was asked for. resolve
 * names the activity an intent reaches, whether the intent is explicit or only carries an action
 * or a custom-scheme URL.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.CaseDetailReceiveActivity;
import com.yi.android.android.app.ac.DlgActivity;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.ac.LXDeatailActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.PersonInfoActivity;
import com.yi.android.android.app.ac.ServicePopActivity;
import com.yi.android.android.app.ac.SplashActivity;
import com.yi.android.android.app.ac.active.ActiveActivity;
import com.yi.android.android.app.ac.pro.ProTabActivity;
import com.yi.android.android.app.ac.task.TaskListActivity;
import com.yi.android.logic.CommonController;
import com.yi.android.model.ActiveModel;
import com.yi.android.utils.android.GsonTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pop-ups: the activity / invite dialog (DlgActivity), the invite poster (LXDeatailActivity), the
 * home promotion (ActiveActivity), the first-visit service intro (ServicePopActivity); and my task
 * list (TaskListActivity).
 */
public class PopupTaskJobsTest extends AppTest {

    /**
     * A dlg answer of type 1 makes the main screen start DlgActivity. Its picture leads to
     * certification.
     */
    @Test
    public void certificationPopUpFromTheMainScreenLeadsToCertification() {
        signIn();
        server.answer("act/201803/dlg", "{\"code\":0,\"message\":\"\",\"dlg\":1,"
                + "\"dlgBgUrl\":\"http://image.example/dlg/cer.png\",\"invitePageUrl\":\"http://help.example/invite.html\"}");
        final MainActivity main = launch(MainActivity.class);
        waitFor("the pop-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DlgActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen keeps invitePageUrl from the dialog answer in preferences before
        // starting the dialog. The invite test reads it back from there.
        assertEquals("http://help.example/invite.html", PreferceManager.getInsance().getValueBYkey("invitePageUrl"));
        Activity dlg = Robolectric.buildActivity(DlgActivity.class, intent).setup().get();
        // The dialog fetches its background through the stub server, so this request shows the
        // picture was asked for.
        waitForRequest("dlg/cer.png");
        // Tapping the picture starts AuthenticationNewActivity, logs the ver-dlg click, and closes
        // the dialog.
        click(dlg, R.id.qrImage);
        assertEquals(AuthenticationNewActivity.class.getName(), shadowOf(dlg).getNextStartedActivity().getComponent().getClassName());
        waitForRequest("act/201803/ver-dlg/click");
        assertTrue(dlg.isFinishing());
    }

    @Test
    public void invitePopUpSharesTheInvitationOrOpensItsPage() {
        signIn();
        // what login keeps: the invitation to share
        CommonController.getInstance().configShare();
        // The invite button shares the controller's share model, so the test waits until
        // configShare has stored one.
        waitFor("the invitation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CommonController.getInstance().getShareModel() != null;
            }
        });
        // Stored by hand as the main screen would store it, since this dialog is built directly
        // rather than from the main screen.
        PreferceManager.getInsance().saveValueBYkey("invitePageUrl", "http://help.example/invite.html");
        // Type 2 is the invite dialog, which shows the invite button.
        Intent intent = new Intent().setClassName("com.yi.android", DlgActivity.class.getName())
                .putExtra("m", GsonTool.jsonToEntity("{\"dlg\":2,\"dlgBgUrl\":\"http://image.example/dlg/invite.png\"}",
                        com.yi.android.model.DlgModel.class));
        Activity dlg = Robolectric.buildActivity(DlgActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, dlg.findViewById(R.id.iviteBt).getVisibility());
        click(dlg, R.id.iviteBt);
        waitForRequest("act/201803/invite-dlg/click");
        assertTrue(dlg.isFinishing());
        // Sharing logs its click and closes the dialog without starting another screen.
        assertNull(shadowOf(dlg).getNextStartedActivity());

        // the picture opens the invitation page
        Activity dlg2 = Robolectric.buildActivity(DlgActivity.class, intent).setup().get();
        click(dlg2, R.id.qrImage);
        Intent page = shadowOf(dlg2).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://help.example/invite.html", page.getStringExtra("url"));
        assertTrue(dlg2.isFinishing());
    }

    /**
     * The poster takes its text, its money line and its code image from the config/share answer.
     */
    @Test
    public void invitePosterShowsTheTextAndItsCodeAndIsShared() {
        signIn();
        server.answer("config/share", "{\"code\":0,\"message\":\"\",\"type\":3,\"text\":\"邀请同行加入\","
                + "\"qrtext\":\"扫码领取20元\",\"qrurl\":\"http://image.example/share/lx-qr.png\"}");
        final Activity lx = launch(LXDeatailActivity.class);
        waitFor("the poster's text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "邀请同行加入".equals(text(lx, R.id.contentTv));
            }
        });
        assertEquals("扫码领取20元", text(lx, R.id.moneytv));
        // The code image is fetched with the signed-in user's token.
        assertEquals("stub-token-10001", waitForRequest("share/lx-qr.png").token);
        // The image counts as shown only once the view holds a decoded BitmapDrawable.
        waitFor("the code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = ((ImageView) lx.findViewById(R.id.ivQr)).getDrawable();
                return d instanceof BitmapDrawable;
            }
        });
        click(lx, R.id.shareWechat);
        // Sharing to WeChat logs the share with modelType 4.
        assertEquals("4", waitForRequest("act/share/action").params.get("modelType"));
        click(lx, R.id.cancelBtn);
        assertTrue(lx.isFinishing());
    }

    /**
     * A mode-2 promotion shows its background with buttons placed on it. Each button opens its own
     * target, and the picture opens the promotion's page.
     */
    @Test
    public void promotionOpensItsTargetsAndItsButtons() {
        signIn();
        Activity active = openActive("{\"id\":\"p1\",\"modeType\":2,\"url\":\"http://help.example/promo.html\","
                + "\"dlgBgUrl\":\"http://image.example/promo/bg.png\",\"buttons\":[{\"left\":0.1,\"top\":0.5,\"width\":0.3,"
                + "\"height\":0.1,\"url\":\"yyzs://com.yuanying.yiyi.caseInfo\",\"param\":{\"caseId\":\"5001\"}}]}");
        waitForRequest("promo/bg.png");
        RelativeLayout root = (RelativeLayout) active.findViewById(R.id.rootLayout);
        // The buttons are added to rootLayout as Button children; the loop keeps the last one
        // found. With none, button stays null and the click below fails.
        Button button = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                button = (Button) root.getChildAt(i);
            }
        }
        button.performClick();
        idle();
        Intent target = shadowOf(active).getNextStartedActivity();
        assertEquals(CaseDetailReceiveActivity.class.getName(), resolve(target));
        assertEquals("5001", target.getStringExtra("id"));
        click(active, R.id.qrImage);
        Intent page = shadowOf(active).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://help.example/promo.html", page.getStringExtra("url"));
        assertTrue(active.isFinishing());

        // mode 4 opens its target at once
        Activity direct = openActive("{\"id\":\"p2\",\"modeType\":4,\"url\":\"yyzs://com.yuanying.yiyi.uinfo\",\"dlgBgUrl\":\"\"}");
        // A mode-4 promotion starts its target at creation and finishes without showing a picture;
        // here the uinfo URL reaches PersonInfoActivity.
        assertEquals(PersonInfoActivity.class.getName(), resolve(shadowOf(direct).getNextStartedActivity()));
        assertTrue(direct.isFinishing());
    }

    /**
     * The default proDlg answer carries no promotion, so the main screen must start nothing. The
     * same flow with a promotion in the answer must start ActiveActivity with it.
     */
    @Test
    public void theMainScreenOpensThePromotionOnlyWhenTheAnswerCarriesOne() {
        signIn();
        Activity main = mainFromSplash();
        waitForRequest("act/promotion/proDlg");
        // The wait and settle leave time for a late start to show up before the test asserts that
        // none came.
        sleep(500);
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        server.answer("act/promotion/proDlg", "{\"code\":0,\"message\":\"\",\"id\":\"p1\",\"modeType\":2,"
                + "\"url\":\"http://help.example/promo.html\",\"dlgBgUrl\":\"http://image.example/promo/bg.png\"}");
        Activity promoted = mainFromSplash();
        Intent intent = waitForStart(promoted);
        assertEquals(ActiveActivity.class.getName(), intent.getComponent().getClassName());
        // The model handed on is the one parsed from the answer, including its dlgBgUrl.
        assertEquals("http://image.example/promo/bg.png", ((ActiveModel) intent.getSerializableExtra("m")).getDlgBgUrl());
    }

    /**
     * The first ProTabActivity launch starts ServicePopActivity, and a tap anywhere on it closes
     * it. A second launch must not start it again.
     */
    @Test
    public void serviceIntroShowsOnTheFirstVisitOnly() {
        signIn();
        Activity services = launch(ProTabActivity.class);
        Intent intro = shadowOf(services).getNextStartedActivity();
        assertEquals(ServicePopActivity.class.getName(), intro.getComponent().getClassName());
        Activity pop = Robolectric.buildActivity(ServicePopActivity.class, intro).setup().get();
        click(pop, R.id.rootView);
        assertTrue(pop.isFinishing());

        Activity again = launch(ProTabActivity.class);
        Intent next;
        // Every intent the second launch started is taken off the queue and checked, so no
        // ServicePopActivity can hide behind another start.
        while ((next = shadowOf(again).getNextStartedActivity()) != null) {
            assertTrue(!ServicePopActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void taskListShowsMyTasksAndOpensThem() {
        signIn();
        // The task list must also be reachable by its action, so the implicit intent is resolved
        // through the manifest first.
        Intent byAction = new Intent("com.yuanying.yiyi.task").setPackage("com.yi.android");
        assertEquals(TaskListActivity.class.getName(), resolve(byAction));
        final Activity tasks = launch(TaskListActivity.class, byAction);
        StubServer.Req req = waitForRequest("home/my-task/query1");
        // The tasks are asked for as one page of up to 100 rows.
        assertEquals("1", req.params.get("page"));
        assertEquals("100", req.params.get("rows"));
        final ListView list = (ListView) tasks.findViewById(R.id.newTaskItemLv);
        waitFor("the tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Row 2 opens case 5001 and row 0 opens the profile, each through a URL resolved like the
        // promotion's.
        shadowOf(list).performItemClick(2);
        idle();
        Intent caseInfo = shadowOf(tasks).getNextStartedActivity();
        assertEquals(CaseDetailReceiveActivity.class.getName(), resolve(caseInfo));
        assertEquals("5001", caseInfo.getStringExtra("id"));
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals(PersonInfoActivity.class.getName(), resolve(shadowOf(tasks).getNextStartedActivity()));
    }

    // --- helpers

    private static Activity openActive(String json) {
        // Builds ActiveActivity from a JSON model and drains the looper, so a mode that starts its
        // target at creation has already done so when this returns.
        Intent intent = new Intent().setClassName("com.yi.android", ActiveActivity.class.getName())
                .putExtra("m", GsonTool.jsonToEntity(json, ActiveModel.class));
        Activity active = Robolectric.buildActivity(ActiveActivity.class, intent).setup().get();
        idle();
        return active;
    }

    /**
     * Launches the splash screen, waits for the screen it starts, and builds MainActivity from
     * that intent, so the main screen starts as it would after the splash.
     */
    private Activity mainFromSplash() {
        Intent start = waitForStart(launch(SplashActivity.class));
        Activity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        idle();
        return main;
    }

    /**
     * Explicit intents give their component. Otherwise the package manager resolves the action or
     * URL against the manifest, and a failure returns "unresolved" plus the action, so
     * assertEquals shows what went unmatched.
     */
    private static String resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? "unresolved " + intent.getAction() : info.activityInfo.name;
    }
}
