package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yi.android.AppTest;
import com.yi.android.android.app.ac.DeepLinkActivity;
import com.yi.android.android.app.ac.DiagDetailActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.android.app.ac.order.OrderBaseDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * yyzs:// links from other apps and pages: each host opens the screen it names with its extras,
 * and the link screen goes away.
 */
public class DeepLinkJobsTest extends AppTest {

    @Test
    public void eachHostOpensTheScreenItNamesWithItsExtras() throws Exception {
        signIn();
        // the system hands yyzs:// links to the link screen
        ResolveInfo link = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("yyzs://com.yuanying.yiyi.caseInfo/x")), 0);
        assertEquals(DeepLinkActivity.class.getName(), link.activityInfo.name);

        // Each call gives the host, the JSON payload and the screen suffix under
        // com.yi.android.android.app. JSON keys are not always the extra's name: prefId, orderId
        // and billType's id arrive as "id", toId and userId as "identify", and loadObj as "url".
        Intent i = open("com.yuanying.yiyi.caseInfo", "{\"caseId\":\"5001\"}", "ac.CaseDetailReceiveActivity");
        assertEquals("5001", i.getStringExtra("caseId"));
        i = open("com.yuanying.yiyi.prefereddetail", "{\"prefId\":\"4001\"}", "ac.pro.ProProDetailActivity");
        assertEquals("4001", i.getStringExtra("id"));
        i = open("com.yuanying.yiyi.orderdetail", "{\"orderId\":\"8001\"}", "ac.order.OrderBaseDetailActivity");
        assertEquals("8001", i.getStringExtra("id"));
        i = open("com.yuanying.yiyi.chat", "{\"toId\":\"10002\"}", "ac.im.ChatActivity");
        assertEquals("10002", i.getStringExtra("identify"));
        i = open("com.yuanying.yiyi.recorddetail", "{\"id\":\"f1001\",\"billType\":2}", "ac.wallet.WalletBalancePaymentActivity");
        assertEquals("f1001", i.getStringExtra("id"));
        assertEquals(2, i.getIntExtra("billType", 0));
        i = open("com.yuanying.yiyi.addfriendprofile", "{\"userId\":\"10004\"}", "ac.im.ProfileActivity");
        assertEquals("10004", i.getStringExtra("identify"));
        i = open("com.yuanying.yiyi.infomation", "{\"loadObj\":\"http://article.example/a1\"}", "ac.InformationActivity");
        assertEquals("http://article.example/a1", i.getStringExtra("url"));
        i = open("com.yuanying.yiyi.qr", "{\"title\":\"扫码关注\",\"value\":\"yyzs-qr-10001\"}", "ac.QrCodeDescActivity");
        assertEquals("扫码关注", i.getStringExtra("title"));
        assertEquals("yyzs-qr-10001", i.getStringExtra("value"));
        i = open("com.yuanying.yiyi.agreement", "{\"title\":\"用户协议\",\"type\":1}", "ac.AgreementActivity");
        assertEquals("用户协议", i.getStringExtra("title"));
        assertEquals(1, i.getIntExtra("type", 0));
        i = open("com.yuanying.yiyi.patientAccFlow", "{\"billType\":1,\"id\":\"20001\"}", "ac.RpListActivity");
        assertEquals("20001", i.getStringExtra("id"));
        // a host without extras still opens its screen
        open("com.yuanying.yiyi.wallet", "{}", "ac.wallet.WalletMainActivity");
    }

    @Test
    public void aUserLinkShowsThatUsersProfile() throws Exception {
        signIn();
        Intent target = open("com.yuanying.yiyi.addfriendprofile", "{\"userId\":\"10004\"}", "ac.im.ProfileActivity");
        // The intent the link screen started has only an action and a package. Naming the class
        // lets Robolectric build ProfileActivity with those extras.
        target.setClassName("com.yi.android", ProfileActivity.class.getName());
        Robolectric.buildActivity(ProfileActivity.class, target).setup();
        waitFor("the profile of 10004 to be asked for", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StubServer.Req r : server.requests()) {
                    // Any request whose body mentions 10004 counts as the profile lookup. Requests
                    // without a body are skipped.
                    if (r.body != null && r.body.contains("10004")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aGeneralLinkOpensAnOrderOrAConsultation() throws Exception {
        signIn();
        // The "dp" host picks the screen by msgType. With 20001 the orderId becomes the "id" extra
        // of OrderBaseDetailActivity; with 20002 the consReqId becomes the "id" extra of
        // DiagDetailActivity.
        Activity ac = link("dp", "{\"msgType\":20001,\"params\":{\"orderId\":\"8001\"}}");
        Intent order = shadowOf(ac).getNextStartedActivity();
        assertEquals(OrderBaseDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("8001", order.getStringExtra("id"));
        assertTrue(ac.isFinishing());

        ac = link("dp", "{\"msgType\":20002,\"params\":{\"consReqId\":\"6002\"}}");
        Intent diag = shadowOf(ac).getNextStartedActivity();
        assertEquals(DiagDetailActivity.class.getName(), diag.getComponent().getClassName());
        assertEquals("6002", diag.getStringExtra("id"));
        assertTrue(ac.isFinishing());
    }

    @Test
    public void aHostTheAppDoesNotKnowOpensTheMainScreen() throws Exception {
        signIn();
        // as on a phone, an action nothing declares cannot be started
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity ac = link("com.yuanying.yiyi.nosuchpage", "{}");
        Intent main = shadowOf(ac).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(ac.isFinishing());
    }

    @Test
    public void aGroupJoinLinkLeavesNoEmptyPage() throws Exception {
        signIn();
        // The path is the URL-encoded group name followed by "/10002". The test only checks that
        // the link screen finishes.
        Activity ac = link("group.join.apply", URLEncoder.encode("骨科病例讨论组", "utf-8") + "/10002");
        assertTrue(ac.isFinishing());
    }

    // ---- helpers

    /** Opens yyzs://host/<json> and returns what the link screen started, checking its screen. */
    private Intent open(String host, String json, String screen) throws Exception {
        // URL-encoding keeps the JSON's braces and quotes intact inside the URI path.
        Activity ac = link(host, URLEncoder.encode(json, "utf-8"));
        Intent started = shadowOf(ac).getNextStartedActivity();
        assertEquals(host, started.getAction());
        assertEquals("com.yi.android", started.getPackage());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        // The message argument is the host, so a failure names the link that went wrong. info is
        // null when nothing resolves, and that mismatches the expected name.
        assertEquals(host, "com.yi.android.android.app." + screen, info == null ? null : info.activityInfo.name);
        assertTrue(host + " leaves the link page open", ac.isFinishing());
        return started;
    }

    private Activity link(String host, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yyzs://" + host + "/" + path));
        intent.setClassName("com.yi.android", DeepLinkActivity.class.getName());
        Activity ac = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        // Lets the link screen's work run before the caller reads what it started or whether it is
        // finishing.
        idle();
        return ac;
    }
}
