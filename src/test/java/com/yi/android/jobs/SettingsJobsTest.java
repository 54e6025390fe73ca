/*
 * Robolectric tests drive the settings screen and the screens its rows open, checking which
 * activity each tapped row starts and what each switch sends to the stub server. Every test first
 * signs in through the inherited signIn. It then either launches an activity or steps one through
 * its lifecycle with an ActivityController, and polls the server's recorded requests with waitFor,
 * idle and sleep. clickRow finds a list row by its label, taps it and names the activity it
 * started, resolving implicit intents through the package manager. The switch tests rely on order:
 * the loaded values must be applied before the test flips a switch, and the saves are expected
 * only once the activity is paused and stopped.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;

import com.base.cach.PreferceManager;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AboutActivity;
import com.yi.android.android.app.ac.AccountSafeActivity;
import com.yi.android.android.app.ac.EditMobileActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.NoticeSettingActivity;
import com.yi.android.android.app.ac.PasswordFindActivity;
import com.yi.android.android.app.ac.PermissionActivity;
import com.yi.android.android.app.ac.RpNoticeSettingActivity;
import com.yi.android.android.app.ac.SettingActivity;
import com.yi.android.android.app.ac.wallet.WalletPassFindActivity;
import com.yi.android.android.app.adapter.IconAdapter;
import com.yi.android.dao.PageDao;
import com.yi.android.logic.UserController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (SettingActivity) and what its rows open: account and security, notification
 * switches, the patients' red-packet notice, the phone permission guide; logging out.
 */
public class SettingsJobsTest extends AppTest {

    @Test
    public void settingsRowsOpenTheirScreens() {
        signIn();
        Activity settings = launch(SettingActivity.class);
        // Labels are the exact names shown in each list row. A label that no row carries makes
        // clickRow throw instead of returning.
        assertEquals(AccountSafeActivity.class.getName(), clickRow(settings, "账号安全"));
        assertEquals(NoticeSettingActivity.class.getName(), clickRow(settings, "消息提醒"));
        assertEquals(RpNoticeSettingActivity.class.getName(), clickRow(settings, "患者权限管理"));
        assertEquals(PermissionActivity.class.getName(), clickRow(settings, "权限管理"));
        assertEquals(AboutActivity.class.getName(), clickRow(settings, "关于医依"));
    }

    @Test
    public void logoutKeepsOnlyTheEnvironmentChoice() {
        signIn();
        // Both keys are seeded so the logout check can tell them apart: "eve" must still read
        // "true" afterwards, while "im2CsId" must read back as the empty string.
        PreferceManager.getInsance().saveValueBYkey("eve", "true");
        PreferceManager.getInsance().saveValueBYkey("im2CsId", "90001");
        Activity settings = launch(SettingActivity.class);
        assertEquals(LoginLocalActivity.class.getName(), clickRow(settings, "退出登录"));
        assertTrue(settings.isFinishing());
        assertEquals("true", PreferceManager.getInsance().getValueBYkey("eve"));
        assertEquals("", PreferceManager.getInsance().getValueBYkey("im2CsId"));
    }

    @Test
    public void notificationSwitchesLoadAndAreSavedOnLeaving() {
        signIn();
        // setup() carries the activity through create, start and resume, so the loading requests
        // go out before the wait below.
        ActivityController<NoticeSettingActivity> controller = Robolectric.buildActivity(NoticeSettingActivity.class,
                new Intent().setClassName("com.yi.android", NoticeSettingActivity.class.getName())).setup();
        final NoticeSettingActivity notice = controller.get();
        // the IM profile: push on, sound off, vibrate on; the expert profile: SMS on
        waitFor("both settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait passes only when all four switches show the loaded state and exactly
                // one expert/profile/get2 request was made, so both loads must have been applied.
                return toggle(notice, R.id.noticeToggBt).isChecked() && !toggle(notice, R.id.soundToggBt).isChecked()
                        && toggle(notice, R.id.vberToggBt).isChecked() && toggle(notice, R.id.smsToggBt).isChecked()
                        && requestsTo("expert/profile/get2").size() == 1;
            }
        });
        // Sleeping and then draining the main looper lets late callbacks finish, so the changes
        // below are not undone by loaded values arriving afterwards.
        sleep(200);
        idle();
        toggle(notice, R.id.soundToggBt).setChecked(true);
        toggle(notice, R.id.smsToggBt).setChecked(false);
        // Only leaving the screen is expected to send the saves that are asserted next.
        controller.pause().stop();
        StubServer.Req im = waitForImCmd("CmdUserProfileUpdate");
        // Sound was loaded off and switched on, so ext_pushVoice becomes "1". Push and vibrate
        // were left on, so they stay "1".
        assertEquals("1", im.params.get("ext_pushOpen"));
        assertEquals("1", im.params.get("ext_pushVoice"));
        assertEquals("1", im.params.get("ext_pushShake"));
        // Turning SMS off is sent as pushSms "2", not "0".
        assertEquals("2", waitForRequest("expert/info/update").params.get("pushSms"));
        // The local flags store the inverse of the switches: sound and push are both on, so
        // closeSound and closeNotice are "0".
        assertEquals("0", PreferceManager.getInsance().getValueBYkey("closeSound"));
        assertEquals("0", PreferceManager.getInsance().getValueBYkey("closeNotice"));
    }

    @Test
    public void settingsLeftBeforeTheyLoadedAreNotOverwritten() {
        signIn();
        // the user leaves at once, before the answers are in
        Intent noticeIntent = new Intent().setClassName("com.yi.android", NoticeSettingActivity.class.getName());
        // The whole lifecycle runs without idling in between, so each activity is stopped before
        // any response can be handled.
        Robolectric.buildActivity(NoticeSettingActivity.class, noticeIntent).create().start().resume().pause().stop();
        Intent rpIntent = new Intent().setClassName("com.yi.android", RpNoticeSettingActivity.class.getName());
        Robolectric.buildActivity(RpNoticeSettingActivity.class, rpIntent).create().start().resume().pause().stop();
        // Ten rounds of idle plus 50 ms give late responses about half a second. After that,
        // neither an info update nor an IM profile update may have been sent.
        for (int i = 0; i < 10; i++) {
            idle();
            sleep(50);
        }
        assertEquals(0, requestsTo("expert/info/update").size());
        for (StubServer.Req r : server.requests()) {
            assertTrue(!"CmdUserProfileUpdate".equals(r.params.get("cmd")));
        }
    }

    @Test
    public void patientRedPacketNoticeLoadsAndIsSavedOnLeaving() {
        signIn();
        ActivityController<RpNoticeSettingActivity> controller = Robolectric.buildActivity(RpNoticeSettingActivity.class,
                new Intent().setClassName("com.yi.android", RpNoticeSettingActivity.class.getName())).setup();
        final RpNoticeSettingActivity rp = controller.get();
        waitFor("the switch to show the user's setting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toggle(rp, R.id.rpToggBt).isChecked();
            }
        });
        toggle(rp, R.id.rpToggBt).setChecked(false);
        controller.pause().stop();
        // The switch turned off is sent as rpNotice "0".
        assertEquals("0", waitForRequest("expert/info/update").params.get("rpNotice"));
    }

    @Test
    public void permissionGuideFitsThePhone() {
        signIn();
        Activity guide = launch(PermissionActivity.class);
        // Opening the guide records one visit under the page key "permiss".
        assertEquals(1, PageDao.getInstance().getPageVisitCount("permiss"));
        assertNotNull(guide.findViewById(R.id.defalt_notice));
        // With the default manufacturer, hidenBt opens the system details page for the app's own
        // package.
        click(guide, R.id.hidenBt);
        Intent details = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.yi.android", details.getData().toString());

        // The reported manufacturer decides which layout the guide shows: Xiaomi brings up
        // xm_prmiss and HUAWEI brings up hw_start.
        ShadowBuild.setManufacturer("Xiaomi");
        Activity xm = launch(PermissionActivity.class);
        assertNotNull(xm.findViewById(R.id.xm_prmiss));
        ShadowBuild.setManufacturer("HUAWEI");
        Activity hw = launch(PermissionActivity.class);
        assertNotNull(hw.findViewById(R.id.hw_start));
    }

    @Test
    public void accountAndSecurityRowsOpenTheirScreens() {
        signIn();
        // what login keeps of the user's IM profile
        UserController.getInstance().obainInfor();
        waitFor("the IM profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUserDao.getInstance().getUser("10001") != null;
            }
        });
        Activity safe = launch(AccountSafeActivity.class);
        IconAdapter adapter = (IconAdapter) ((ListView) safe.findViewById(R.id.lv)).getAdapter();
        // There are three rows: phone, password login and security password.
        assertEquals(3, adapter.getCount());
        assertEquals("13800000001", adapter.getItem(0).getDesc());
        assertEquals(EditMobileActivity.class.getName(), clickRow(safe, "手机号"));
        assertEquals(PasswordFindActivity.class.getName(), clickRow(safe, "密码登录"));
        assertEquals(WalletPassFindActivity.class.getName(), clickRow(safe, "安全密码"));
    }

    // --- helpers

    private static JellyToggleButton toggle(Activity activity, int id) {
        // The cast assumes the id names a JellyToggleButton. Any other view type throws
        // ClassCastException.
        return (JellyToggleButton) activity.findViewById(id);
    }

    private static StubServer.Req waitForImCmd(final String cmd) {
        // The wait polls until the command has been recorded, then looks it up again to return it.
        waitFor("the IM command " + cmd, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return imCmd(cmd) != null;
            }
        });
        return imCmd(cmd);
    }

    private static StubServer.Req imCmd(String cmd) {
        // This scans every recorded request and returns the first whose "cmd" parameter matches,
        // or null if none does.
        for (StubServer.Req r : server.requests()) {
            if (cmd.equals(r.params.get("cmd"))) {
                return r;
            }
        }
        return null;
    }

    /** Taps the row with this label; returns the screen it opened, implicit ones resolved. */
    private static String clickRow(Activity activity, String label) {
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        IconAdapter adapter = (IconAdapter) lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(adapter.getItem(i).getName())) {
                shadowOf(lv).performItemClick(i);
                // Idling runs the click's posted work before the test looks for a started intent.
                idle();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    // A row may start its screen from the activity or from the application
                    // context, so both are checked in that order.
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                if (intent == null) {
                    return null;
                }
                if (intent.getComponent() != null) {
                    return intent.getComponent().getClassName();
                }
                // An implicit intent is resolved to the activity the package manager would pick.
                // If none matches, the result names the intent's action so a failed assertion
                // shows it.
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return info == null ? "unresolved " + intent.getAction() : info.activityInfo.name;
            }
        }
        // Reached only when no row carries the label.
        throw new AssertionError("no row " + label);
    }
}
