/*
 * Exercises the in-app web screens under Robolectric: the generic page with its token-tagged
 * address, link routing and cut button, the bridge object pages reach as control, the article page
 * with its user id, cookie token and share flow, the share-pop poster, the plain page and the file
 * viewer that downloads a chat file before showing it. Every test signs in, launches a screen with
 * the extras its callers set, then reads back loaded addresses, started intents, toasts and views
 * through shadows. One test walks the BRIDGE table, calling each listed bridge method by
 * reflection and resolving the intent it starts to a screen class.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ComonWebViewActivity;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.ac.PublicDiscoverActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.WebViewActivity;
import com.yi.android.android.app.ac.im.X5Activity;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.window.ShareBottom1WindowManager;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.js.JsInteration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app web pages: the generic page with its cut-image result, the info/article page and its
 * share, the JS bridge's actions, the plain web page and the file viewer.
 */
public class WebPageJobsTest extends AppTest {

    /**
     * Each implicit action of the bridge and the screen the manifest gives it (the screen its
     * name and the bridge's comment name).
     */
    static final String[][] BRIDGE = {
            {"caseInfo", "ac.CaseDetailReceiveActivity"},
            {"createprefered", "ac.pro.MallAddActivity"},
            {"prefered", "ac.pro.ProTabActivity"},
            {"prefereddetail", "ac.pro.ProProDetailActivity"},
            {"article", "ac.article.ArticleCreateActivity"},
            {"platformarticle", "ac.article.ArticleListActivity"},
            {"pubarticle", "ac.article.ArticleCreateActivity"},
            {"pubUrlarticle", "ac.article.ArticleOuterCreateActivity"},
            {"selarticle", "ac.article.ArticleListActivity"},
            {"task", "ac.task.TaskListActivity"},
            {"myorder", "ac.order.OrderListActivity"},
            {"orderdetail", "ac.order.OrderBaseDetailActivity"},
            {"wallet", "ac.wallet.WalletMainActivity"},
            {"record", "ac.wallet.WalletMainActivity"},
            {"withdraw", "ac.wallet.WalletMainActivity"},
            {"withdrawfir", "ac.wallet.WalletMainActivity"},
            {"withdrawsubmit", "ac.wallet.WalletMainActivity"},
            {"recorddetail", "ac.wallet.WalletBalancePaymentActivity"},
            {"wallethelp", "ac.wallet.WalletHelpWebViewActivity"},
            {"walletverify", "ac.wallet.WalletPersonVerActivity"},
            {"walletsetps", "ac.wallet.WalletSetPassActivity"},
            {"managersecpw", "ac.wallet.WalletPassManagerActivity"},
            {"getbackpw", "ac.wallet.WalletPassFindActivity"},
            {"updatepw", "ac.wallet.WalletPassSafeManagerActivity"},
            {"cardlist", "ac.wallet.WalletCardListActivity"},
            {"addcard", "ac.wallet.WalletAddCardActivity"},
            {"caselist", "ac.CaseListActivity"},
            {"recommentservace", "ac.pro.ProServiceRecommendActivity"},
            {"chat", "ac.im.ChatActivity"},
            {"friendprofile", "ac.im.ProfileActivity"},
            {"unfriendprofile", "ac.im.ProfileActivity"},
            {"addfriendprofile", "ac.im.ProfileActivity"},
            {"setremark", "ac.im.RemarkUpdateActivity"},
            {"chatgroup", "ac.im.GropListActivity"},
            {"addfriends", "ac.im.SearchFriendActivity"},
            {"chatcontacts", "ac.ContactsListActrivity"},
            {"patientmanager", "ac.im.PatientGroupManagerActivity"},
            {"grouppatients", "ac.im.PatientGroupManagerActivity"},
            {"groupPatient", "ac.im.PatientGroupManagerActivity"},
            {"patientAddGroup", "ac.im.GroupAddActivity"},
            {"mypatients", "ac.im.PatientListActivity"},
            {"strangerapply", "ac.im.AddFriendVerficationActivity"},
            {"groupCreate", "ac.im.ImCreateGroupActivity"},
            {"sendcase", "ac.ChoiceCaseActivity"},
            {"uinfo", "ac.PersonInfoActivity"},
            {"resetpw", "ac.ChangePswActivity"},
            {"resetname", "ac.EditNameActivity"},
            {"resetphone", "ac.EditMobileActivity"},
            {"resethosp", "ac.EditHospitalActivity"},
            {"myqr", "ac.MyQrCodeActivity"},
            {"qr", "ac.QrCodeDescActivity"},
            {"login", "ac.LoginLocalActivity"},
            {"selHosp", "ac.ChoiceHospitalActivity"},
            {"selDept", "ac.ChoiceDepartMentActivity"},
            {"selDeptment", "ac.SingleSelectedActivity"},
            {"agreement", "ac.AgreementActivity"},
            {"infomation", "ac.InformationActivity"},
            {"authenticate", "ac.AuthenticationNewActivity"},
            {"forward", "ac.SelectExpert1Activity"},
            {"forwardPati", "ac.ImPationActivity"},
            {"forwardConta", "ac.ImDoctorActivity"},
            {"myfavorite", "ac.CollectCaseActivity"},
            {"about", "ac.AboutActivity"},
            {"feedback", "ac.FeedBackActivity"},
            {"setting", "ac.SettingActivity"},
            {"comment", "ac.CommentListActivity"},
            {"patientAccFlow", "ac.RpListActivity"},
            // explicit screens
            {"createCase", "ac.CreateCaseStep1ActivityNew"},
            {"order", "ac.order.OrderListActivity"},
            {"auth", "ac.AuthenticationNewActivity"},
            {"qrCode", "ac.MyQrCodeActivity"},
    };

    @Before
    public void forgetTheShareSheet() throws Exception {
        // The share sheet is one popup kept for the process, built from the first page that used it.
        java.lang.reflect.Field f = ShareBottom1WindowManager.class.getDeclaredField("instance");
        // The static instance field is reached by reflection and cleared on the class itself, so
        // the next share builds a fresh popup from the page of the current test.
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void aPushedPageLoadsWithTheTokenAddedToItsQuery() {
        signIn();
        // what PushDataParse builds for msgType 10009
        Intent intent = new Intent();
        intent.putExtra("url", "http://h5.example/act?id=9");
        intent.putExtra("title", "");
        ComonWebViewActivity ac = launch(ComonWebViewActivity.class, intent);
        WebView web = (WebView) ac.findViewById(R.id.webView);
        // The address already has a query, so the token and platform are joined with "&" after
        // id=9.
        assertEquals("http://h5.example/act?id=9&X-YY-TOKEN=stub-token-10001&X-YY-PLATFORM=app",
                shadowOf(web).getLastLoadedUrl());
        // without a title there is nothing to cut
        assertEquals(View.GONE, ac.findViewById(R.id.cutImag).getVisibility());
        // Pages reach the bridge under the name control.
        assertNotNull(shadowOf(web).getJavascriptInterface("control"));
        // a link to another site goes to the browser; one on the page's own site stays here
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(ac).getNextStartedActivity().getAction());
        // For the page's own host the WebView loads the link itself, as given and without the
        // token added again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.example/act?id=10");
        assertEquals("http://h5.example/act?id=10", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theCutButtonWantsASnapshotOfThePageBeforeItReturns() {
        signIn();
        // IntentTool.startCommonWebViewReslut
        Intent intent = new Intent();
        intent.putExtra("url", "http://h5.example/cert");
        intent.putExtra("title", "官网认证");
        final ComonWebViewActivity ac = launch(ComonWebViewActivity.class, intent);
        // With no query in the address, the token and platform start one with "?".
        assertEquals("http://h5.example/cert?X-YY-TOKEN=stub-token-10001&X-YY-PLATFORM=app",
                shadowOf((WebView) ac.findViewById(R.id.webView)).getLastLoadedUrl());
        // A non-empty title is what makes the cut button visible.
        assertEquals(View.VISIBLE, ac.findViewById(R.id.cutImag).getVisibility());
        // Robolectric's WebView draws nothing, so no snapshot can be taken: the user is told to
        // use the system's screenshot and nothing goes back
        click(ac, R.id.cutImag);
        assertEquals("截图失败，请使用系统截图", ShadowToast.getTextOfLatestToast());
        // settle() runs pending work first, so a late finish or result would still be caught by
        // the checks below.
        settle();
        assertFalse(ac.isFinishing());
        assertNull(shadowOf(ac).getResultIntent());
    }

    @Test
    public void theBridgeOfAPageOpensTheScreenEachActionNames() throws Exception {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("url", "http://h5.example/guide");
        ComonWebViewActivity ac = launch(ComonWebViewActivity.class, intent);
        // The bridge is taken from the WebView as the page would see it, not built directly.
        JsInteration control = (JsInteration) shadowOf((WebView) ac.findViewById(R.id.webView)).getJavascriptInterface("control");
        // Mismatches are gathered rather than asserted one at a time, so one run reports every
        // wrong action at once.
        StringBuilder wrong = new StringBuilder();
        for (String[] row : BRIDGE) {
            Method m = method(row[0]);
            // Methods taking one argument receive the id x1; the rest are called with none.
            if (m.getParameterTypes().length == 1) {
                m.invoke(control, "x1");
            } else {
                m.invoke(control);
            }
            // Reading the next started activity also removes it, so each pass sees only the intent
            // its own call started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Table entries are relative to the app's screen package, so the prefix is added
            // before comparing.
            String expected = "com.yi.android.android.app." + row[1];
            // A call that starts no screen is reported as nothing next to its action name.
            String got = started == null ? "nothing" : screenOf(started);
            if (!expected.equals(got)) {
                wrong.append(row[0]).append(" -> ").append(got).append('\n');
            }
        }
        // The report must have no lines, one being written per action that opened the wrong
        // screen.
        assertEquals("", wrong.toString());

        // the ids go under the keys the screens read
        control.caseInfo("5001");
        // caseInfo passes its id under the caseId key.
        assertEquals("5001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("caseId"));
        control.orderdetail("8001");
        // orderdetail and prefereddetail both pass their id under the id key.
        assertEquals("8001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
        control.prefereddetail("4001");
        assertEquals("4001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void theBridgeKeepsTheProfileGates() {
        signIn();
        // A bridge built directly is enough here, since the profile checks need no page.
        JsInteration control = new JsInteration();
        // a complete profile has nothing to fill in
        control.uploaduinfo();
        // No started screen means the complete profile left nothing to fill in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        CachUserModel user = UserDao.getInstance().getCurrentUser();
        // Clearing the hospital name and saving makes the stored profile incomplete.
        user.setHospitalName("");
        UserDao.getInstance().save(user);
        control.uploaduinfo();
        assertEquals("com.yi.android.android.app.ac.PerfectUserInforActivity",
                screenOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        // sharing asks for the profile first
        control.shareWechat();
        // With that incomplete profile both share calls open QrCodeDescActivity instead of
        // sharing.
        assertEquals(QrCodeDescActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        control.shareWeMoment();
        assertEquals(QrCodeDescActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anArticlePageCarriesTheUserAndTokenAndItsLinkIsSharedToTheFeed() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("url", "http://article.example/a1");
        intent.putExtra("title", "膝关节置换术后康复指南");
        final InformationActivity ac = launch(InformationActivity.class, intent);
        WebView web = (WebView) ac.findViewById(R.id.webView);
        // The article page adds the user id 10001 and the platform to the address, but not the
        // token.
        assertEquals("http://article.example/a1?X-YY-ID=10001&X-YY-PLATFORM=app", shadowOf(web).getLastLoadedUrl());
        // The token goes into a cookie set for the loaded address instead.
        assertTrue(CookieManager.getInstance().getCookie("http://article.example/a1?X-YY-ID=10001&X-YY-PLATFORM=app")
                .contains("X-YY-TOKEN=stub-token-10001"));
        assertEquals("膝关节置换术后康复指南", titleOf(ac));
        // The share settings request sends the bare article address, without the added query.
        StubServer.Req share = waitForRequest("config/share");
        assertEquals("http://article.example/a1", share.params.get("url"));
        // The activity's model field stays null until the share settings arrive; sharing is only
        // tried after that.
        waitFor("the share settings", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(ac, "model") != null;
            }
        });
        // the page reports its title, which the share takes
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "康复指南");
        click(ac, R.id.titleShareIv);
        // The share sheet is the latest popup window the application shows.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.yiyouquanIv).getVisibility());
        // The feed icon must be visible for an article and opens the publishing screen with type
        // link.
        sheet.findViewById(R.id.yiyouquanIv).performClick();
        Intent publish = shadowOf(ac).getNextStartedActivity();
        assertEquals(PublicDiscoverActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("link", publish.getStringExtra("type"));
        // The content extra carries the title passed in the intent.
        assertEquals("膝关节置换术后康复指南", publish.getStringExtra("content"));
        // The shared link is the loaded address, user id query included.
        assertEquals("http://article.example/a1?X-YY-ID=10001&X-YY-PLATFORM=app", publish.getStringExtra("link"));
    }

    @Test
    public void aPageTheServerMarksUnshareableIsNotSharedAndAnIncompleteProfileIsSentToFinishIt() {
        signIn();
        // type 0 in the share settings marks the page as not shareable.
        server.answer("config/share", "{\"code\":0,\"message\":\"\",\"type\":0}");
        Intent intent = new Intent();
        intent.putExtra("url", "http://article.example/private?from=msg");
        final InformationActivity ac = launch(InformationActivity.class, intent);
        // a query already there takes the user with "&"
        assertEquals("http://article.example/private?from=msg&X-YY-ID=10001&X-YY-PLATFORM=app",
                shadowOf((WebView) ac.findViewById(R.id.webView)).getLastLoadedUrl());
        waitFor("the share settings", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field(ac, "model") != null;
            }
        });
        click(ac, R.id.titleShareIv);
        // For an unshareable page the share icon only shows a toast.
        assertEquals("此文不能分享", ShadowToast.getTextOfLatestToast());

        CachUserModel user = UserDao.getInstance().getCurrentUser();
        // Clearing the name and saving makes the profile incomplete for the second click.
        user.setName("");
        UserDao.getInstance().save(user);
        click(ac, R.id.titleShareIv);
        // Even on an unshareable page, an incomplete profile sends the user to QrCodeDescActivity.
        assertEquals(QrCodeDescActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePagesSharePopShowsItsPoster() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("url", "http://h5.example/invite");
        final InformationActivity ac = launch(InformationActivity.class, intent);
        // The poster view starts hidden until the page asks for it.
        assertEquals(View.GONE, ac.findViewById(R.id.preView).getVisibility());
        JsInteration control = (JsInteration) shadowOf((WebView) ac.findViewById(R.id.webView)).getJavascriptInterface("control");
        control.sharePop();
        // idle() runs queued main-thread work so the bridge call's effect is visible before the
        // check.
        idle();
        assertEquals(View.VISIBLE, ac.findViewById(R.id.preView).getVisibility());
    }

    @Test
    public void aPlainWebPageShowsTheUrlTitledByThePage() {
        signIn();
        // IntentTool.startWebView (case and consultation details)
        Intent intent = new Intent();
        intent.putExtra("url", "http://dicom.example/view?case=5001");
        WebViewActivity ac = launch(WebViewActivity.class, intent);
        WebView web = (WebView) ac.findViewById(R.id.webView);
        // The plain web screen loads the address unchanged, with no user id or token added.
        assertEquals("http://dicom.example/view?case=5001", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "影像浏览");
        assertEquals("影像浏览", ((CommonTitleView) ac.findViewById(R.id.commonTitle)).getTitleText());
    }

    @Test
    public void aChatFileIsFetchedThenShown() {
        signIn();
        // Removing any earlier copy means the file found later must come from this run's download.
        new File(Environment.getExternalStorageDirectory() + File.separator + "yiyiFile", "report.pdf").delete();
        // IntentTool.openFile from a file message
        Intent intent = new Intent();
        intent.putExtra("type", "file");
        intent.putExtra("path", "http://file.example/files/report.pdf");
        // The viewer gets a size of 0 for this file.
        intent.putExtra("size", 0L);
        intent.putExtra("name", "report.pdf");
        final X5Activity ac = launch(X5Activity.class, intent);
        assertEquals("report.pdf", text(ac, R.id.fileNameTv));
        final WebView web = (WebView) ac.findViewById(R.id.webView);
        waitFor("the file", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The WebView is only made visible once the file is ready to show.
                return web.getVisibility() == View.VISIBLE;
            }
        });
        // The download lands under yiyiFile in external storage and is kept by its own name.
        File local = new File(Environment.getExternalStorageDirectory() + File.separator + "yiyiFile", "report.pdf");
        assertTrue(local.exists());
        // The file is shown from the local copy's file URI, not from the remote address.
        assertEquals(android.net.Uri.fromFile(local).toString(), shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers

    private static Method method(String name) {
        // Returns the first public method with the name, inherited ones included; overloads are
        // not told apart.
        for (Method m : JsInteration.class.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        // A table name with no matching bridge method fails the test at once.
        throw new AssertionError("no bridge method " + name);
    }

    /** The screen an intent opens: its class, or the one the manifest resolves its action to. */
    private static String screenOf(Intent intent) {
        // An explicit component names its class directly, so no resolving is needed.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // An action the manifest cannot resolve is reported with its name so the report shows
        // which one failed.
        return info == null ? "unresolved " + intent.getAction() : info.activityInfo.name;
    }

    private static String titleOf(Activity ac) {
        // The article screen's title bar is the view with id title, unlike the plain page's
        // commonTitle.
        return ((CommonTitleView) ac.findViewById(R.id.title)).getTitleText();
    }
}
