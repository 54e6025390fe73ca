/*
 * Robolectric tests that drive the friend screens against a stub server. Each test signs in,
 * launches or follows activities, types and clicks, then checks both the widgets and the commands
 * the stub server recorded, with their parameters and token. Answers arrive asynchronously, so
 * conditions are polled through waitFor instead of being asserted at once. The static helpers at
 * the bottom turn list and recycler adapters into readable rows, clicks and started intents, and
 * GroupChatJobsTest imports several of them. The IM cache is emptied before and after every test,
 * so contacts stored by one test cannot satisfy another test's lookups.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.im.AddFriendVerficationActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.ImVerDetailActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.android.app.ac.im.RemarkUpdateActivity;
import com.yi.android.android.app.ac.im.SearchFriendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a friend, accepting a request, profiles, deleting, remarks. */
public class FriendJobsTest extends AppTest {

    /** Logging in clears what the IM cache kept (LoginLocalActivity): no contacts left from before. */
    @Before
    public void clearLocalContacts() {
        // Without this, DbUserDao lookups such as the ones in the delete and remark tests could
        // find users stored by an earlier test in the same run.
        ImDao.getInstance().removeAllCach();
    }

    @After
    public void clearLocalContactsAfter() {
        // Clearing on the way out as well leaves the cache empty for test classes that do not
        // clear it themselves.
        ImDao.getInstance().removeAllCach();
    }

    @Test
    public void searchingADoctorAndAskingToBeFriendsSendsTheRequest() {
        signIn();
        SearchFriendActivity search = launch(SearchFriendActivity.class);
        // Setting the text is enough to start the search: no button is pressed, so the test only
        // waits for the CmdUserQuery request to be recorded.
        EditText input = (EditText) search.findViewById(R.id.inputSearch);
        input.setText("孙丽");
        StubServer.Req query = waitForImRequest("CmdUserQuery");
        assertEquals("孙丽", query.params.get("q"));
        assertEquals("100", query.params.get("rows"));
        // The query must carry the token the sign-in produced, which shows that the search runs as
        // the signed-in user.
        assertEquals("stub-token-10001", query.token);
        // The search list must reach exactly two rows. Each row joins name and title, and hospital
        // and department, with three spaces.
        ListView results = waitForRows(search, R.id.searchList, 2);
        assertEquals("孙丽   住院医师", rowText(results, 0, R.id.imUserNameTv));
        assertEquals("示例市儿童医院   小儿外科", rowText(results, 0, R.id.imUserDescTv));

        // clickRow goes through performItemClick, so the list's item listener is what opens the
        // profile.
        clickRow(results, 0);
        final Activity profile = next(search);
        assertTrue(profile instanceof ProfileActivity);
        // The profile fills in asynchronously. For someone who is not yet a friend, the chat
        // button carries the add-friend label and delete stays hidden.
        waitFor("the stranger's profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "添加好友".equals(text(profile, R.id.btnChat));
            }
        });
        assertEquals("小儿外科", text(profile, R.id.department));
        assertEquals(View.GONE, profile.findViewById(R.id.btnDel).getVisibility());

        // On a stranger's profile the chat button opens the verification screen and finishes the
        // profile. The message box is prefilled from the signed-in doctor's hospital and name.
        click(profile, R.id.btnChat);
        assertTrue(profile.isFinishing());
        Activity verify = next(profile);
        assertTrue(verify instanceof AddFriendVerficationActivity);
        assertEquals("我是示例市第一人民医院李文", text(verify, R.id.pushMessg));
        click(verify, R.id.btnAdd);
        // The apply goes to the id of the first search row, and the prefilled text is sent
        // unchanged as the reason.
        StubServer.Req apply = waitForImRequest("CmdFsApply");
        assertEquals("10004", apply.params.get("toUserId"));
        assertEquals("我是示例市第一人民医院李文", apply.params.get("reason"));
        // The verification screen is expected to have closed by the time the success toast shows.
        waitForToast("发送成功");
        assertTrue(verify.isFinishing());
    }

    @Test
    public void theSearchShowsOnlyDoctorsAndWaitsForAWholeMobileNumber() {
        signIn();
        // The stub answer is replaced for this test with one patient and one doctor, both built by
        // user(), so the role filter can be seen removing the patient.
        server.answer("CmdUserQuery", "[" + user("20009", "周敏", "patient", 0) + "," + user("10009", "吴昊", "doctor", 0) + "]");
        SearchFriendActivity search = launch(SearchFriendActivity.class);
        EditText input = (EditText) search.findViewById(R.id.inputSearch);
        // Seven digits are not a whole mobile number. After idling and 300 ms no query has been
        // recorded, and the search list stays up.
        input.setText("1380000");
        idle();
        sleep(300);
        assertNull("a part of a number is not searched", imRequest("CmdUserQuery"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchList).getVisibility());

        // Eleven digits, a full mobile number, are searched straight away, and the number itself
        // is sent as q.
        input.setText("13800000009");
        assertEquals("13800000009", waitForImRequest("CmdUserQuery").params.get("q"));
        // Only the doctor remains. The title comes from the fixed ext_hospTitle in user().
        ListView results = waitForRows(search, R.id.searchList, 1);
        assertEquals("吴昊   主治医师", rowText(results, 0, R.id.imUserNameTv));

        // clearing the box shows the requests again
        input.setText("");
        // Emptying the box switches the screen back from the search list to the request list.
        assertEquals(View.VISIBLE, search.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.searchList).getVisibility());
    }

    @Test
    public void anEmptyVerificationMessageIsRefused() {
        signIn();
        // The verification screen is opened directly with the target's id and name as extras,
        // which skips the search.
        Intent intent = new Intent();
        intent.putExtra("id", "10004");
        intent.putExtra("name", "孙丽");
        Activity verify = launch(AddFriendVerficationActivity.class, intent);
        ((EditText) verify.findViewById(R.id.pushMessg)).setText("");
        click(verify, R.id.btnAdd);
        assertEquals("验证信息不能为空", ShadowToast.getTextOfLatestToast());
        // The pause gives any stray request time to reach the stub server before the test checks
        // that none was recorded.
        sleep(300);
        assertNull(imRequest("CmdFsApply"));
        assertFalse(verify.isFinishing());
    }

    @Test
    public void acceptingAFriendRequestOpensTheChatWithTheNewFriend() {
        signIn();
        SearchFriendActivity search = launch(SearchFriendActivity.class);
        // With nothing typed, the search screen shows the pending friend requests. The stub's
        // default list holds one request, labelled with a view action.
        ListView applies = waitForRows(search, R.id.list, 1);
        assertEquals("孙丽", rowText(applies, 0, R.id.applyNickTv));
        assertEquals("我是示例市儿童医院孙丽", rowText(applies, 0, R.id.applyReasonTv));
        assertEquals("查看", rowText(applies, 0, R.id.applyStateTv));
        // Here the row view's own click listener, not performItemClick, opens the request detail.
        applies.getAdapter().getView(0, null, applies).performClick();
        final Activity detail = next(search);
        assertTrue(detail instanceof ImVerDetailActivity);
        assertEquals("我是示例市儿童医院孙丽", text(detail, R.id.mesgTv));
        // The requester's details come from the HTTP endpoint expert/profile/get2, keyed by
        // expertId, not from an IM command.
        assertEquals("10004", waitForRequest("expert/profile/get2").params.get("expertId"));
        waitFor("the requester", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "孙丽".equals(text(detail, R.id.name));
            }
        });
        assertEquals("示例市儿童医院", text(detail, R.id.hospitalTv));
        assertEquals("小儿外科", text(detail, R.id.department));

        // Accepting sends CmdFsApprove with the apply id and the default group name, then
        // CmdConvrCreate for the requester. It then starts ChatActivity with identify "c2c-" plus
        // the user id, and closes the detail.
        click(detail, R.id.btnChat);
        StubServer.Req approve = waitForImRequest("CmdFsApprove");
        assertEquals("fa1", approve.params.get("fsApplyId"));
        assertEquals("未分组", approve.params.get("fsGroup"));
        StubServer.Req create = waitForImRequest("CmdConvrCreate");
        assertEquals("10004", create.params.get("toUserId"));
        Intent chat = waitForStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2c-10004", chat.getStringExtra("identify"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aHandledRequestCannotBeOpenedAgain() {
        signIn();
        // A request with state 1 counts as handled: its row shows the added label, and a click on
        // it starts nothing.
        server.answer("CmdFsApplyList", "[{\"id\":\"fa2\",\"fsApplyId\":\"fa2\",\"reason\":\"我是孙丽\",\"fromUserId\":\"10004\","
                + "\"fromUserNick\":\"孙丽\",\"fromUserFaceUrl\":\"\",\"fsRemark\":\"\",\"state\":1}]");
        SearchFriendActivity search = launch(SearchFriendActivity.class);
        ListView applies = waitForRows(search, R.id.list, 1);
        assertEquals("已添加", rowText(applies, 0, R.id.applyStateTv));
        applies.getAdapter().getView(0, null, applies).performClick();
        // Idling runs pending main-looper work, so any activity the click started would already be
        // recorded when the check runs.
        idle();
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aFriendsProfileShowsTheDoctorAndOpensTheChat() {
        signIn();
        // profileIntent passes only identify. For a friend, the profile is fetched with
        // CmdUserProfileGet.
        final Activity profile = launch(ProfileActivity.class, profileIntent("10002"));
        assertEquals("10002", waitForImRequest("CmdUserProfileGet").params.get("userId"));
        waitFor("the friend's profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发送消息".equals(text(profile, R.id.btnChat)) && "王芳".equals(text(profile, R.id.name));
            }
        });
        assertEquals("心内科", text(profile, R.id.department));
        assertEquals("副主任医师", text(profile, R.id.titleTv));
        assertEquals("示例市第二人民医院", text(profile, R.id.hospitalTv));
        assertEquals("副主任医师", text(profile, R.id.hTitleTv));
        // A friend without a remark shows the placeholder text.
        assertEquals("未备注", text(profile, R.id.remark));
        // Delete is offered only to a friend, unlike on the stranger's profile in the first test.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnDel).getVisibility());

        click(profile, R.id.btnChat);
        // Opening the chat creates the conversation first. The chat is started only once that
        // answer has come, hence waitForStarted.
        assertEquals("10002", waitForImRequest("CmdConvrCreate").params.get("toUserId"));
        Intent chat = waitForStarted(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c2c-10002", chat.getStringExtra("identify"));
    }

    @Test
    public void aPatientsProfileFromTheContactTabShowsItsGroupRemarkAndCases() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // The contact tab fills fsListView with patient groups. Exactly two groups are expected
        // from the stub.
        click(main, R.id.tabContactTv);
        final RecyclerView patients = (RecyclerView) main.findViewById(R.id.fsListView);
        waitFor("the patient groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return patients.getAdapter().getItemCount() == 2;
            }
        });
        // opening the group 术后随访 shows 陈红; tapping her opens her profile
        RecyclerView.ViewHolder group = holder(patients, 0);
        // The click toggles the group open in the adapter's state. The holder is rebuilt on the
        // next line so the expanded member container can be read.
        group.itemView.performClick();
        group = holder(patients, 0);
        ViewGroup members = (ViewGroup) group.itemView.findViewById(R.id.container);
        assertEquals(1, members.getChildCount());
        members.getChildAt(0).performClick();
        idle();
        final Activity profile = next(main);
        assertTrue(profile instanceof ProfileActivity);
        // The null check keeps the condition false instead of reading a view that is not yet
        // there, since the patient layout uses other ids than the doctor one.
        waitFor("the patient's layout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.findViewById(R.id.pname) != null && "陈红".equals(text(profile, R.id.pname));
            }
        });
        assertEquals("术后随访", text(profile, R.id.pgroup));
        assertEquals("未备注", text(profile, R.id.remark));
        // the patient has paid before: the red-packet flag shows
        assertEquals(View.VISIBLE, profile.findViewById(R.id.flagView).getVisibility());
        // The patient's cases are fetched over HTTP from patient/query, keyed by the patient's
        // wxUserId.
        assertEquals("20001", waitForRequest("patient/query").params.get("wxUserId"));
        waitFor("the follow date", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(profile, R.id.guanzhuTime).endsWith("关注了您");
            }
        });
        // One child view, matching the one case in the stub's answer to patient/query.
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.containerView)).getChildCount());
    }

    @Test
    public void theServiceAccountGetsItsOwnProfileAndChat() {
        signIn();
        // Listing 90001 under im2CsIds in the preferences marks it as a service account, so the
        // profile uses the layout with doBt and tv.
        com.base.cach.PreferceManager.getInsance().saveValueBYkey("im2CsIds", "[\"90001\"]");
        // A service account's profile is answered by expert/profile/get2, and its remark field
        // fills the remark view.
        server.answer("expert/profile/get2", "{\"code\":0,\"message\":\"\",\"userProfile\":{\"id\":\"90001\",\"name\":\"客服小助手\","
                + "\"remark\":\"有问题请留言\",\"avatar\":\"\"}}");
        final Activity profile = launch(ProfileActivity.class, profileIntent("90001"));
        waitFor("the service account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.findViewById(R.id.doBt) != null && "客服小助手".equals(text(profile, R.id.tv));
            }
        });
        assertEquals("有问题请留言", text(profile, R.id.remark));
        click(profile, R.id.doBt);
        assertEquals("90001", waitForImRequest("CmdConvrCreate").params.get("toUserId"));
        assertEquals("c2c-90001", waitForStarted(profile).getStringExtra("identify"));
    }

    @Test
    public void deletingAFriendRemovesHimHereAndOnTheServer() {
        signIn();
        final Activity profile = launch(ProfileActivity.class, profileIntent("10003"));
        waitFor("the friend's profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发送消息".equals(text(profile, R.id.btnChat));
            }
        });
        // Loading the friend's profile leaves the friend in DbUserDao, which makes the later
        // removal observable.
        assertTrue(DbUserDao.getInstance().getUser("10003") != null);
        click(profile, R.id.btnDel);
        // The delete button opens a confirm dialog, and only its sure button goes on with the
        // deletion.
        TextView sure = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sureBt);
        sure.performClick();
        idle();
        // The toast and the local removal are checked right after idling. The CmdFsRemove request
        // is awaited separately; it removes the friendship on both sides, both=1.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(DbUserDao.getInstance().getUser("10003"));
        StubServer.Req remove = waitForImRequest("CmdFsRemove");
        assertEquals("10003", remove.params.get("toUserId"));
        assertEquals("1", remove.params.get("both"));
        waitFor("the profile to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.isFinishing();
            }
        });
    }

    @Test
    public void aRemarkIsSavedHereAndSentToTheServer() {
        signIn();
        final Activity profile = launch(ProfileActivity.class, profileIntent("10002"));
        waitFor("the friend's profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发送消息".equals(text(profile, R.id.btnChat));
            }
        });
        // The remark row opens RemarkUpdateActivity, whose save button reuses the id btnChat.
        click(profile, R.id.remarkLayout);
        Activity remark = next(profile);
        assertTrue(remark instanceof RemarkUpdateActivity);
        EditText input = (EditText) remark.findViewById(R.id.editContent);
        assertEquals("", input.getText().toString());

        // nothing typed: nothing is sent
        click(remark, R.id.btnChat);
        sleep(300);
        assertNull(imRequest("CmdFsSetRemark"));

        input.setText("王主任");
        click(remark, R.id.btnChat);
        // The local remark is already updated when the click returns, before the CmdFsSetRemark
        // request is awaited.
        assertEquals("王主任", DbUserDao.getInstance().getUser("10002").getFsRemark());
        StubServer.Req set = waitForImRequest("CmdFsSetRemark");
        assertEquals("10002", set.params.get("toUserId"));
        assertEquals("王主任", set.params.get("fsRemark"));
        waitForFinish(remark);
    }

    // ---- helpers

    static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // A fresh holder is created and bound on every call. Its views therefore reflect the
        // adapter's current state at that position, not a recycled view.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Builds the intent ProfileActivity reads: only the user id, under identify.
     */
    static Intent profileIntent(String id) {
        Intent intent = new Intent();
        intent.putExtra("identify", id);
        return intent;
    }

    /**
     * Builds the JSON user that IM queries and member lists return in the stub. Id, nick, role
     * (ext_role) and isMyFriend vary; tel, hospital, department and title are fixed. For example,
     * user("10009", n, "doctor", 0) is a non-friend doctor with tel 13800000009, which is why the
     * eleven-digit search finds him.
     */
    static String user(String id, String nick, String role, int friend) {
        return "{\"userId\":\"" + id + "\",\"isMyFriend\":" + friend + ",\"fsGroup\":\"\",\"fsRemark\":\"\",\"isOnline\":1,"
                + "\"profiles\":{\"nick\":\"" + nick + "\",\"faceUrl\":\"\",\"tel\":\"13800000009\",\"ext_role\":\"" + role + "\","
                + "\"ext_hospName\":\"示例市第三人民医院\",\"ext_hospDeptName\":\"骨科\",\"ext_hospTitle\":\"主治医师\"}}";
    }

    /**
     * Polls until the adapter count equals count exactly; more rows than expected keep it waiting
     * as well.
     */
    static ListView waitForRows(Activity activity, int id, final int count) {
        final ListView lv = (ListView) activity.findViewById(id);
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == count;
            }
        });
        return lv;
    }

    static String rowText(ListView lv, int position, int id) {
        // getView with a null convertView renders a new row from the adapter, independent of what
        // is laid out on screen.
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView lv, int position) {
        View row = lv.getAdapter().getView(position, null, lv);
        // performItemClick is given the adapter's item id, so the item listener sees the same
        // arguments as a real tap. idle then runs the work that tap posted.
        lv.performItemClick(row, position, lv.getAdapter().getItemId(position));
        idle();
    }

    static void waitForFinish(final Activity activity) {
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The next activity the screen starts, once the answers it waits for have come. */
    static Intent waitForStarted(final Activity from) {
        // The one-element array lets the anonymous Callable hand the intent back.
        // getNextStartedActivity removes the intent it returns, so it is kept the moment it
        // appears.
        final Intent[] started = new Intent[1];
        waitFor("a screen to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }
}
