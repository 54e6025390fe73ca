/*
 * Drives the app's push handling end to end under Robolectric. Tests restart the app with
 * startApp, or deliver a push by sending the Huawei receive broadcast built from payload, and then
 * read the shown notifications and the intent a tap would start. Registration tests wait for the
 * push/update request and compare its pushId with the value saved under the "jpushId" preference.
 * Routing tests pair each msgType and params object with the activity and extra its notification
 * must open, clearing notifications between pushes so the newest one is the one examined.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.ComonWebViewActivity;
import com.yi.android.android.app.ac.DiagDetailActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.article.MyArticleActivity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.im.SearchFriendActivity;
import com.yi.android.android.app.ac.order.OrderBaseDetailActivity;
import com.yi.android.android.app.ac.order.OrderListActivity;
import com.yi.android.android.app.ac.pro.ProTabActivity;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;
import com.yi.android.logic.NotificationController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the app registers its device with the push service of the phone's brand and reports the
 * token; a push that reaches it is shown as a notification that opens the screen it names.
 */
public class PushJobsTest extends AppTest {

    /**
     * Action of the broadcast that push sends, the one the Huawei push service delivers messages
     * with.
     */
    static final String HW_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    /** The app starts again, as on a fresh start of the process. */
    private static void startApp() {
        // Calling onCreate again on the existing instance re-runs the application's start-up,
        // which the tests expect to register for push; idle then runs the main-looper work that
        // start-up queued.
        YiApplication.getInstance().onCreate();
        idle();
    }

    /** A push reaching the app through the Huawei push service's broadcast. */
    private static void push(String json) {
        Intent intent = new Intent(HW_RECEIVE);
        // Limiting the intent to the app's own package keeps the broadcast within the app's
        // receivers.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The JSON goes in as raw bytes under msg_data, with a fixed device token alongside it.
        intent.putExtra("msg_data", json.getBytes());
        intent.putExtra("device_token", "t");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // idle runs the receiver and any notification it posts before the caller inspects
        // notifications.
        idle();
    }

    /** The JSON text of a push; Chinese text in it is written as \\u escapes. */
    private static String payload(String title, int msgType, String params) {
        // Example: payload("t", 10004, "{}") gives
        // {"display":{"ticket":"t","title":"t","content":...},"data":{"msgType":10004,"params":{}}}.
        // params is inserted raw, so it must already be valid JSON, and title must need no JSON
        // quoting.
        return "{\"display\":{\"ticket\":\"" + title + "\",\"title\":\"" + title + "\",\"content\":\"\\u8bf7\\u67e5\\u770b\"},"
                + "\"data\":{\"msgType\":" + msgType + ",\"params\":" + params + "}}";
    }

    /** The intent that tapping the newest notification starts. */
    private static Intent tapIntent() {
        // Newest means last in the list notifications() returns; the assertion fails early with a
        // clear message when nothing was posted.
        List<Notification> all = notifications();
        assertTrue("a notification is shown", all.size() > 0);
        PendingIntent contentIntent = all.get(all.size() - 1).contentIntent;
        // The shadow hands back the intent the PendingIntent was built with, without starting
        // anything.
        return shadowOf(contentIntent).getSavedIntent();
    }

    private static StubServer.Req pushUpdate() {
        // Waits for the request that reports the push id to the server.
        return waitForRequest("user/profile/push/update");
    }

    @Test
    public void onAPhoneWithoutHuaweiOrXiaomiTheJPushIdIsKeptAndReported() {
        // No manufacturer is set here, so start-up takes the JPush path and reports its
        // registration id.
        startApp();
        StubServer.Req req = pushUpdate();

        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertTrue(id.length() > 0);
        // The same id must appear both in the upload and in the local preference.
        assertEquals(id, req.params.get("pushId"));
        assertEquals(id, PreferceManager.getInsance().getValueBYkey("jpushId"));
    }

    @Test
    public void onAHuaweiPhoneTheTokenArrivesAfterTheClientConnectsAndIsReported() {
        signIn();
        // Manufacturer and brand are both set before startApp, so start-up's phone detection sees
        // a Huawei device.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");
        startApp();

        // A one-slot array lets the anonymous Callable hand the found id back, since it can only
        // capture final locals.
        final String[] pushId = new String[1];
        waitFor("the Huawei token to be reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Several update requests may have been recorded, so each one is scanned for an id
                // with the prefix.
                for (StubServer.Req r : requestsTo("user/profile/push/update")) {
                    if (r.params.get("pushId").startsWith("YTRhuawweiQW")) {
                        pushId[0] = r.params.get("pushId");
                        return true;
                    }
                }
                return false;
            }
        });
        // Longer than the prefix means a token actually follows it.
        assertTrue(pushId[0].length() > "YTRhuawweiQW".length());
        assertEquals(pushId[0], PreferceManager.getInsance().getValueBYkey("jpushId"));
        // every IM command carries it from now on
        final Activity main = launch(MainActivity.class);
        // The first IM command sent after opening the main screen must carry the stored id.
        StubServer.Req convrList = waitForRequest("api/v1/cmd");
        assertEquals(pushId[0], convrList.params.get("pushId"));
        main.finish();
    }

    @Test
    public void aConsultationPushShowsANotificationThatOpensTheConsultation() {
        signIn();
        // The title is passed in escaped form, and the assertion below expects the notification to
        // show the decoded characters.
        push(payload("\\u65b0\\u7684\\u4f1a\\u8bca", 1, "{\"consReqId\":\"6002\"}"));

        Notification n = notifications().get(0);
        assertEquals("新的会诊", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请查看", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent();
        assertEquals(DiagDetailActivity.class.getName(), tap.getComponent().getClassName());

        // Opening the detail screen with the tap intent checks that consReqId survives the
        // notification and reaches the cons/get request.
        Robolectric.buildActivity(DiagDetailActivity.class, tap).setup();
        idle();
        StubServer.Req detail = waitForRequest("cons/get");
        assertEquals("6002", detail.params.get("consReqId"));
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        signIn();
        // Each row holds msgType, params JSON, the activity the tap must start, and an optional
        // extra name with its expected value. 10011 appears twice because isOk picks the screen: 0
        // gives AuthenticationNewActivity, 1 gives MainActivity.
        Object[][] routes = {
                {10002, "{\"orderId\":\"8001\"}", OrderBaseDetailActivity.class, "id", "8001"},
                {10003, "{}", SearchFriendActivity.class, null, null},
                {10004, "{}", WalletMainActivity.class, null, null},
                {10006, "{}", OrderListActivity.class, null, null},
                {10007, "{}", MyArticleActivity.class, null, null},
                {10008, "{}", ProTabActivity.class, null, null},
                {10009, "{\"url\":\"http://h5.example/news/1\"}", ComonWebViewActivity.class, "url", "http://h5.example/news/1"},
                {10011, "{\"isOk\":0}", AuthenticationNewActivity.class, null, null},
                {10011, "{\"isOk\":1}", MainActivity.class, null, null},
                {10013, "{\"viewId\":\"v3002\"}", DiscoverListActivity.class, null, null},
        };
        for (Object[] route : routes) {
            // one at a time: the notification ids are drawn at random and may replace one another
            NotificationController.getInstance().cacleAll();
            push(payload("t", (Integer) route[0], (String) route[1]));
            // Exactly one notification after cacleAll shows that each push produced its own.
            assertEquals("a notification for " + route[0], 1, notifications().size());
            Intent tap = tapIntent();
            assertEquals("the screen of " + route[0] + " " + route[1], ((Class<?>) route[2]).getName(),
                    tap.getComponent().getClassName());
            // Only rows that name an extra check it; rows with null skip the comparison.
            if (route[3] != null) {
                assertEquals(route[4], tap.getStringExtra((String) route[3]));
            }
        }

        // a type the app does not know shows nothing
        NotificationController.getInstance().cacleAll();
        // 10099 is in no route, so no notification may appear.
        push(payload("t", 10099, "{}"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void twoOrderPushesEachOpenTheirOwnOrder() throws Exception {
        signIn();
        // Cleared first, so only the two order notifications are present for the loop below.
        NotificationController.getInstance().cacleAll();
        push(payload("o8001", 10002, "{\"orderId\":\"8001\"}"));
        push(payload("o8002", 10002, "{\"orderId\":\"8002\"}"));
        // each tap opens the order its notification names
        for (Notification n : notifications()) {
            // Sending the PendingIntent starts its activity in Robolectric, and
            // getNextStartedActivity pops that start, so each pass sees the intent of the
            // notification just sent.
            n.contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Titles were built as "o" plus the order id, so o8001 must open id 8001 and o8002 id
            // 8002. A shared or overwritten extra fails here.
            assertEquals("o" + tap.getStringExtra("id"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
    }

    @Test
    public void aCountPushRefreshesTheHomeCounts() {
        signIn();
        launch(MainActivity.class);
        // The first home/v4 comes from opening the main screen. Clearing the recorded requests
        // afterwards makes the next wait see only a request the push triggered.
        waitForRequest("home/v4");
        server.clearRequests();

        push(payload("t", 10001, "{}"));
        waitForRequest("home/v4");
        // Type 10001 only refreshes counts, so no notification may be shown.
        assertEquals(0, notifications().size());
    }
}
