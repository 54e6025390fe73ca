/*
 * Robolectric tests that drive the contact-picker screens and the screen that receives files
 * shared from other apps, with a stub server answering the app's HTTP and IM calls. Most tests
 * sign in and call loadFriends to fill the local IM tables before launching a screen. They then
 * tap a row built through the list's adapter and check the toast, the result code and the
 * ImUserModel that picked reads from the result intent. The share tests also call saveConversation
 * so the share screen has one recent conversation to offer, and they share files written into the
 * phone folder. The IM cache is wiped before and after every test so no contacts carry over from
 * one test to the next.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendShipPresenter;
import android.yi.com.imcore.presenter.GroupPresenter;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImUserModel;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ImDoctorActivity;
import com.yi.android.android.app.ac.ImPationActivity;
import com.yi.android.android.app.ac.SelectFriendActivity;
import com.yi.android.android.app.ac.im.OutShareActivity;
import com.yi.android.android.app.ac.im.SearchReslutActivity;
import com.yi.android.event.ImSelectFriendEvent;
import com.yi.android.logic.EventManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import stubserver.StubServer;

import static com.yi.android.jobs.FriendJobsTest.clickRow;
import static com.yi.android.jobs.FriendJobsTest.rowText;
import static com.yi.android.jobs.FriendJobsTest.waitForFinish;
import static com.yi.android.jobs.FriendJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that pick a friend and sharing files from other apps into a chat. */
public class SelectorJobsTest extends AppTest {

    /**
     * Shared files are written under this per-test folder, which the JUnit rule creates before
     * each test and deletes after it.
     */
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    /** Logging in clears what the IM cache kept (LoginLocalActivity): no contacts left from before. */
    @Before
    public void clearLocalContacts() {
        ImDao.getInstance().removeAllCach();
    }

    @After
    public void clearLocalContactsAfter() {
        // Wiping again after the test leaves the next test class with an empty cache too, whatever
        // this test loaded.
        ImDao.getInstance().removeAllCach();
    }

    @Test
    public void theShareSheetsFriendPickerReturnsTheDoctorTapped() {
        signIn();
        loadFriends();
        Intent intent = new Intent();
        intent.putExtra("type", "pop");
        Activity select = launch(SelectFriendActivity.class, intent);
        ListView doctors = (ListView) select.findViewById(R.id.lv);
        // doctors only
        assertEquals(2, doctors.getAdapter().getCount());
        // Row 1 is the second doctor; the name cell joins the name and the title with three
        // spaces.
        assertEquals("赵强   主治医师", rowText(doctors, 1, R.id.name));
        // The row is built through the adapter with no recycled view, and the click goes to its
        // container, where the row's listener sits.
        doctors.getAdapter().getView(1, null, doctors).findViewById(R.id.container).performClick();
        // With type "pop" the picker shows a share toast before it returns the doctor.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // User 10003 is the doctor in row 1; picked reads the model stored under the "m" extra.
        assertEquals("10003", picked(select).getUserId());
        assertTrue(select.isFinishing());
    }

    @Test
    public void theDoctorPickerReturnsTheDoctorTapped() {
        signIn();
        loadFriends();
        Activity select = launch(ImDoctorActivity.class);
        ListView doctors = (ListView) select.findViewById(R.id.lv);
        assertEquals(2, doctors.getAdapter().getCount());
        assertEquals("王芳   副主任医师", rowText(doctors, 0, R.id.name));
        doctors.getAdapter().getView(0, null, doctors).findViewById(R.id.container).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("10002", picked(select).getUserId());
        assertTrue(select.isFinishing());
    }

    @Test
    public void thePatientPickerReturnsGroupedAndUngroupedPatients() {
        signIn();
        loadFriends();
        Activity select = launch(ImPationActivity.class);
        ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.lv);
        // The patients in a named group sit in the expandable list, and those without a group sit
        // in the separate weifenzu list.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("术后随访", groups.getExpandableListAdapter().getGroup(0));
        ListView ungrouped = (ListView) select.findViewById(R.id.weifenzu);
        assertEquals("刘洋", rowText(ungrouped, 0, R.id.nameTv));
        ungrouped.getAdapter().getView(0, null, ungrouped).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("20002", picked(select).getUserId());
        assertTrue(select.isFinishing());

        // A second launch is needed because the first screen has already finished after returning
        // its result.
        Activity again = launch(ImPationActivity.class);
        ExpandableListView groups2 = (ExpandableListView) again.findViewById(R.id.lv);
        // Group 0, child 0 is the first patient of the only group, user 20001.
        groups2.getExpandableListAdapter().getChildView(0, 0, true, null, groups2).performClick();
        assertEquals("20001", picked(again).getUserId());
    }

    @Test
    public void inGroupModeTheCheckedPatientsAreHandedOn() {
        signIn();
        loadFriends();
        // Heard keeps the ImSelectFriendEvent posted on the event bus; the finally block
        // unregisters it so a failed assertion cannot leave it subscribed for later tests.
        Heard heard = new Heard();
        EventManager.getInstance().register(heard);
        try {
            Intent intent = new Intent();
            intent.putExtra("type", "group");
            // "dealutArray" names the user ids already in the group; 20001 is the grouped patient,
            // whose row is then disabled.
            intent.putExtra("dealutArray", new String[]{"20001"});
            Activity select = launch(ImPationActivity.class, intent);
            assertEquals(View.VISIBLE, select.findViewById(R.id.okBtn).getVisibility());
            ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.lv);
            // a member already: it cannot be unchecked
            assertTrue(!groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).isEnabled());
            ListView ungrouped = (ListView) select.findViewById(R.id.weifenzu);
            ungrouped.getAdapter().getView(0, null, ungrouped).performClick();
            click(select, R.id.okBtn);
            // The event holds only the newly checked 20002, not the member 20001 who was passed
            // in.
            assertEquals(1, heard.event.getArray().size());
            assertEquals("20002", heard.event.getArray().get(0).getUserId());
            assertTrue(select.isFinishing());
        } finally {
            EventManager.getInstance().unregister(heard);
        }
    }

    @Test
    public void theForwardSearchReturnsAnyContactFound() {
        signIn();
        loadFriends();
        Intent intent = new Intent();
        intent.putExtra("tag", "doctor-reply");
        Activity search = launch(SearchReslutActivity.class, intent);
        ((TextView) search.findViewById(R.id.search_src_text)).setText("刘");
        // Lets the search started by the text change finish before the result list is read.
        idle();
        ListView found = (ListView) search.findViewById(R.id.lv_music);
        // Of the loaded contacts, only one name contains 刘.
        assertEquals(1, found.getAdapter().getCount());
        clickRow(found, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("20002", picked(search).getUserId());
    }

    @Test
    public void aFileSharedFromAnotherAppIsSentToTheDoctorChosen() throws IOException {
        signIn();
        loadFriends();
        // A saved conversation with doctor 10002 gives the share screen its single recent row.
        saveConversation("10002");
        File pdf = file("检查报告.pdf");
        final Activity share = launch(OutShareActivity.class, shareIntent(pdf));
        // the doctors of the recent conversations
        ListView recent = waitForRows(share, R.id.lv, 1);
        assertEquals("王芳   副主任医师", rowText(recent, 0, R.id.name));
        clickRow(recent, 0);
        // Tapping the row first creates the conversation, then uploads the file, then sends the
        // message; each request is awaited in that order.
        assertEquals("10002", waitForImRequest("CmdConvrCreate").params.get("toUserId"));
        StubServer.Req upload = waitForRequest("api/v1/upload/file");
        // The upload carries the token of the signed-in user 10001.
        assertEquals("stub-token-10001", upload.token);
        StubServer.Req send = waitForImRequest("CmdMsgSend");
        assertEquals("c2c-10002", send.params.get("convrId"));
        assertTrue(send.params.get("msgBody").contains("检查报告.pdf"));
        waitForToast("发送成功");
        // After a successful send a dialog offers 返回, and tapping it closes the share screen.
        TextView back = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancleBt);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aRefusedShareIsNotReportedAsSent() throws IOException {
        signIn();
        loadFriends();
        saveConversation("10002");
        // The send now gets errorCode 1, so the screen must report failure both as a toast and in
        // the dialog message.
        server.answer("CmdMsgSend", "{\"errorCode\":1,\"errorMsg\":\"对方已不是您的好友\",\"data\":{}}");
        Activity share = launch(OutShareActivity.class, shareIntent(file("检查报告.pdf")));
        clickRow(waitForRows(share, R.id.lv, 1), 0);
        waitForImRequest("CmdMsgSend");
        waitForToast("发送失败");
        assertEquals("发送失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
    }

    @Test
    public void aFileFromTheAppsOwnDataIsNotShared() throws IOException {
        signIn();
        loadFriends();
        saveConversation("10002");
        // The file lies inside the app's own data directory, under its databases folder.
        File own = new File(application().getApplicationInfo().dataDir, "databases/yyzs.db");
        own.getParentFile().mkdirs();
        own.createNewFile();
        final Activity share = launch(OutShareActivity.class, shareIntent(own));
        ListView recent = waitForRows(share, R.id.lv, 1);
        clickRow(recent, 0);
        waitForImRequest("CmdConvrCreate");
        // The conversation is still created, but the screen finishes; the 300 ms sleep leaves time
        // for any late send or upload to show up before the test checks that none was made.
        waitForFinish(share);
        sleep(300);
        assertNull(imRequest("CmdMsgSend"));
        assertTrue(requestsTo("api/v1/upload/file").isEmpty());
    }

    @Test
    public void theWaitingDialogStaysUntilSharedImagesAreCompressed() throws IOException {
        signIn();
        final List<Runnable> held = new ArrayList<Runnable>();
        // AsyncTask work is queued into held instead of being run, so the waiting dialog can be
        // seen while the image compression is still pending.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                held.add(task);
            }
        });
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> images = new ArrayList<Uri>();
        images.add(Uri.fromFile(file("a.jpg")));
        images.add(Uri.fromFile(file("b.jpg")));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        launch(OutShareActivity.class, intent);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Iterating over a copy keeps this loop from failing if a task queues further work into
        // held while it runs.
        for (Runnable task : new ArrayList<Runnable>(held)) {
            task.run();
        }
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers

    public static class Heard {
        ImSelectFriendEvent event;

        @Subscribe
        public void onEvent(ImSelectFriendEvent event) {
            this.event = event;
        }
    }

    private static android.content.Context application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static ImUserModel picked(Activity activity) {
        // The result intent carries the chosen contact as a Serializable under "m".
        return (ImUserModel) shadowOf(activity).getResultIntent().getSerializableExtra("m");
    }

    private File file(String name) throws IOException {
        // Every file gets the same short PDF-like bytes, whatever its name, so the .jpg files used
        // in the image test hold these bytes too.
        File f = new File(phone.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write("%PDF-1.4 report".getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** What another app sends when the user shares one file with this app. */
    private static Intent shareIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }

    /** The friends and groups come into the local tables as the contact tab loads them. */
    private static void loadFriends() {
        // Both calls start filling the local tables; waitFor then polls until users 10001 and
        // 20002 are stored and two group names are listed.
        FriendShipPresenter.getInstance().cachLocalFriendList();
        GroupPresenter.getInstance().gSetLocalList();
        waitFor("the local friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> groups = GroupPresenter.getInstance().gLocalList();
                return DbUserDao.getInstance().getUser("10001") != null && DbUserDao.getInstance().getUser("20002") != null
                        && groups != null && groups.size() == 2;
            }
        });
        // Dropping the requests made while loading means each test's request checks see only what
        // the screen under test sends.
        server.clearRequests();
    }

    /** The conversation is kept locally once its chat has been opened. */
    private static void saveConversation(final String userId) {
        // Type 1 with the user id asks the server for the conversation; on data it is saved
        // locally, and a failure is ignored, so it shows only as the wait below timing out.
        ConversationPresenter.getInstance().createConversation(1, userId, new WebLisener() {
            @Override
            public void data(Serializable data, String tag) {
                ConversationPresenter.getInstance().saveConver((ImConvr) data);
            }

            @Override
            public void fail(String tag, Exception e) {
            }

            @Override
            public void start(String tag) {
            }
        });
        waitFor("the conversation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first 20 local conversations, with an empty filter, must hold at least the
                // one just saved.
                return !ConversationPresenter.getInstance().getLocalConverList("", 20).isEmpty();
            }
        });
        // This clears the CmdConvrCreate made here, so a test waiting for CmdConvrCreate sees the
        // one the share screen sends.
        server.clearRequests();
    }
}
