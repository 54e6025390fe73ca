/*
 * Exercises the 我 tab of MainActivity against the stub server. It covers the profile card, the
 * server-sent menu whose rows carry balance, subsidy and certification text, and the buttons that
 * leave the tab. openMeTab launches MainActivity, switches to the tab and waits until the wallet
 * and certification texts and the name have all arrived, so each test starts from a filled screen.
 * Rows are addressed by the id constants through the IconAdapter that me and menu dig out of
 * PersonFragment's view. startedScreen reads the screen that was opened, including intents started
 * from the application and implicit intents.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.FeedBackActivity;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.PersonInfoActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.SettingActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.wallet.WalletHelpWebViewActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.android.app.adapter.IconAdapter;
import com.yi.android.android.app.fragment.PersonFragment;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.PageDao;
import com.yi.android.dao.UserDao;
import com.yi.android.logic.CommonController;
import com.yi.android.model.IconModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我 tab (PersonFragment in MainActivity): profile card, balance, certification and the menu
 * the server sends, and the buttons around them.
 */
public class MeTabJobsTest extends AppTest {

    /**
     * Menu row ids exactly as the menu config carries them; getItemById and clickRow match
     * IconModel ids against these strings.
     */
    static final String WALLET = "d054329c0d38449af427a48c04ab25f8";
    static final String CER = "e2c6b59213fff40ce6018b953ce9094f";
    static final String SUBSIDY = "e1134eb542068aef47e747bb0755b04f";

    @Test
    public void meTabShowsProfileBalanceCertificationAndMenu() {
        signIn();
        MainActivity main = openMeTab();
        assertEquals("李文", meText(main, R.id.nameTv));
        assertEquals("骨科", meText(main, R.id.typeTv));
        assertEquals("主任医师", meText(main, R.id.titleTv));
        assertEquals("示例市第一人民医院", meText(main, R.id.hospitalTv));
        assertEquals("268.50", menu(main).getItemById(WALLET).getDesc());
        assertEquals("未领取 20.00", menu(main).getItemById(SUBSIDY).getDesc());
        assertEquals("已认证", menu(main).getItemById(CER).getDesc());
        // The stub's menu config yields ten rows.
        assertEquals(10, menu(main).getCount());
        // the activity row was never opened: it carries the dot, and so does the 我 tab
        assertEquals(10000, menu(main).getItemById(SUBSIDY).getUnReadCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.personUnreadTv).getVisibility());
    }

    @Test
    public void laterTheSameDayTheMenuIsTakenFromItsCopy() {
        signIn();
        openMeTab();
        // The first open fetches the menu config once. Clearing the log makes the second open's
        // count start from zero.
        assertEquals(1, requestsTo("config/features2").size());
        server.clearRequests();
        // the app is opened again: the menu is today's copy, balance and certification are asked anew
        MainActivity again = openMeTab();
        // No second fetch: the menu comes from the same-day copy. The row descriptions still fill
        // in, since openMeTab waits for them.
        assertEquals(0, requestsTo("config/features2").size());
        assertEquals("268.50", menu(again).getItemById(WALLET).getDesc());
        assertEquals("已认证", menu(again).getItemById(CER).getDesc());
    }

    @Test
    public void certificationRowFollowsTheServerState() {
        signIn();
        // pplState 1 is expected to read 认证中, and pplState 0, set below, to read 未认证.
        server.answer("expert/cer/get", "{\"code\":0,\"message\":\"\",\"cer\":{\"cerImgs\":[],\"pplState\":1}}");
        MainActivity main = openMeTab();
        waitForDesc(main, CER, "认证中");
        server.answer("expert/cer/get", "{\"code\":0,\"message\":\"\",\"cer\":{\"cerImgs\":[],\"pplState\":0}}");
        // leaving the certification screen asks again (MeUnReadEvent 5)
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.yi.android.event.MeUnReadEvent(5));
        waitForDesc(main, CER, "未认证");
    }

    @Test
    public void walletRowOpensTheWalletByItsAction() {
        signIn();
        MainActivity main = openMeTab();
        clickRow(main, WALLET);
        assertEquals(WalletMainActivity.class.getName(), startedScreen(main));
    }

    @Test
    public void webRowOpensThePageAndClearsItsDot() {
        signIn();
        MainActivity main = openMeTab();
        clickRow(main, SUBSIDY);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        // The web row passes its page address in the url extra.
        assertEquals("http://help.example/subsidy.html", intent.getStringExtra("url"));
        // Opening the row sets its count to 0, records one visit under the key hdbt, and hides the
        // tab dot.
        assertEquals(0, menu(main).getItemById(SUBSIDY).getUnReadCount());
        assertEquals(1, PageDao.getInstance().getPageVisitCount("hdbt"));
        assertEquals(View.GONE, main.findViewById(R.id.personUnreadTv).getVisibility());
    }

    @Test
    public void incompleteProfileSendsGatedRowsAndTheCardToTheProfilePage() {
        signIn();
        MainActivity main = openMeTab();
        // a user who has not filled in the hospital yet
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        // An empty hospital name makes the profile incomplete; saving it lets the gate read the
        // change.
        user.setHospitalName("");
        UserDao.getInstance().save(user);
        clickRow(main, CER);
        // Gated actions open QrCodeDescActivity instead of their own screens.
        assertEquals(QrCodeDescActivity.class.getName(), startedScreen(main));
        me(main).findViewById(R.id.topLayout).performClick();
        idle();
        assertEquals(QrCodeDescActivity.class.getName(), startedScreen(main));
        // the avatar opens the profile without the check
        me(main).findViewById(R.id.iconIv).performClick();
        idle();
        assertEquals(PersonInfoActivity.class.getName(), startedScreen(main));
    }

    @Test
    public void helpSettingsProfileAndFeedbackButtonsOpenTheirScreens() {
        signIn();
        MainActivity main = openMeTab();
        // Each clickMe call takes the intent it started off the queue, so each assertion sees only
        // its own button's screen.
        assertEquals(WalletHelpWebViewActivity.class.getName(), clickMe(main, R.id.helpTv));
        assertEquals(SettingActivity.class.getName(), clickMe(main, R.id.settingImage));
        assertEquals(PersonInfoActivity.class.getName(), clickMe(main, R.id.topLayout));
        assertEquals(FeedBackActivity.class.getName(), clickMe(main, R.id.feedbackTv));
    }

    @Test
    public void contactOpensTheChatWithCustomerService() {
        signIn();
        // what login stores from the config: the customer service's IM id
        CommonController.getInstance().config();
        waitFor("the config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub config carries 90001 as im2CsId; polling waits until it is stored in
                // preferences.
                return "90001".equals(PreferceManager.getInsance().getValueBYkey("im2CsId"));
            }
        });
        final MainActivity main = openMeTab();
        me(main).findViewById(R.id.contactTv).performClick();
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The chat is addressed by the c2c- prefix plus the stored id.
        assertEquals("c2c-90001", intent.getStringExtra("identify"));
    }

    @Test
    public void contactDoesNothingWithoutACustomerServiceId() {
        signIn();
        MainActivity main = openMeTab();
        // Clearing the log lets the loop below see only what the click sent.
        server.clearRequests();
        me(main).findViewById(R.id.contactTv).performClick();
        idle();
        // The sleep and the second idle give any background lookup time to post back before the
        // check that nothing started.
        sleep(300);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        for (stubserver.StubServer.Req r : server.requests()) {
            // No conversation lookup may reach the IM command endpoint; the request path serves as
            // the assertion message.
            assertFalse(r.path, r.path.contains("api/v1/cmd") && "CmdConvrGet".equals(r.params.get("cmd")));
        }
    }

    @Test
    public void environmentSwitchAsksOnlyAfterTwentyTapsOnTheVersion() {
        signIn();
        MainActivity main = openMeTab();
        TextView version = (TextView) me(main).findViewById(R.id.toastTv);
        assertTrue(version.getText().toString().startsWith("copyright@示例公司   V"));
        // a phone that has been up for a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Nineteen taps must not show a dialog yet; the twentieth must.
        for (int i = 0; i < 19; i++) {
            version.performClick();
        }
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog at all or one that is not showing counts as not asked.
        assertTrue(dialog == null || !dialog.isShowing());
        version.performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    // --- helpers

    private MainActivity openMeTab() {
        // Each call launches a new MainActivity, so a second call acts like reopening the app.
        final MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabPersonTv);
        waitFor("the 我 menu with balance and certification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                IconModel wallet = menu(main).getItemById(WALLET);
                IconModel cer = menu(main).getItemById(CER);
                // Ready only when the wallet row exists with a non-empty desc, the certification
                // desc is non-empty, and a name is shown.
                return wallet != null && wallet.getDesc() != null && !wallet.getDesc().isEmpty()
                        && cer.getDesc() != null && !cer.getDesc().isEmpty()
                        && !meText(main, R.id.nameTv).isEmpty();
            }
        });
        return main;
    }

    private static void waitForDesc(final MainActivity main, final String id, final String desc) {
        waitFor("row " + id + " showing " + desc, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return desc.equals(menu(main).getItemById(id).getDesc());
            }
        });
    }

    private static View me(MainActivity main) {
        // The view of the first PersonFragment among the activity's fragments, or null if none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static IconAdapter menu(MainActivity main) {
        return (IconAdapter) ((ListView) me(main).findViewById(R.id.lv)).getAdapter();
    }

    private static String meText(MainActivity main, int id) {
        return ((TextView) me(main).findViewById(id)).getText().toString();
    }

    private static void clickRow(MainActivity main, String id) {
        ListView lv = (ListView) me(main).findViewById(R.id.lv);
        IconAdapter adapter = menu(main);
        // Finds the row's position by id and clicks it through the shadow ListView, which fires
        // the item click listener; an unknown id fails the test.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getId().equals(id)) {
                shadowOf(lv).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static String clickMe(MainActivity main, int id) {
        me(main).findViewById(id).performClick();
        idle();
        return startedScreen(main);
    }

    /** The screen the intent started last from this activity goes to, implicit ones resolved. */
    static String startedScreen(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is read
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Intents started through the application context are queued on the application's
            // shadow, not the activity's.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        // An intent with no component is resolved through the package manager to the activity that
        // would handle it; if none does, the action is reported instead.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? "unresolved " + intent.getAction() : info.activityInfo.name;
    }
}
