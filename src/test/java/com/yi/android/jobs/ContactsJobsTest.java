/*
 * Exercises the contacts tab of MainActivity and the screens it opens: patients, doctors and group
 * chats loaded through IM commands, the doctor search, same-department colleagues over HTTP, and
 * phone contacts read from PhoneBook, a content provider the test registers. The row and holder
 * helpers come from FriendJobsTest. The IM cache is emptied before and after every test so
 * contacts saved by one test never show up in another. Server replies are overridden per path with
 * server.answer where a test needs an empty or extra result.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.presenter.FriendShipPresenter;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.ContactsListActrivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.im.AddFriendVerficationActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.android.app.ac.im.SameDepActivity;
import com.yi.android.android.app.ac.im.SearchReslutActivity;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.yi.android.jobs.FriendJobsTest.clickRow;
import static com.yi.android.jobs.FriendJobsTest.holder;
import static com.yi.android.jobs.FriendJobsTest.rowText;
import static com.yi.android.jobs.FriendJobsTest.waitForRows;
import static com.yi.android.jobs.FriendJobsTest.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 通讯录 tab, its searches, same department and phone contacts. */
public class ContactsJobsTest extends AppTest {

    /** Logging in clears what the IM cache kept (LoginLocalActivity): no contacts left from before. */
    @Before
    public void clearLocalContacts() {
        ImDao.getInstance().removeAllCach();
    }

    @After
    public void clearLocalContactsAfter() {
        ImDao.getInstance().removeAllCach();
    }

    @Test
    public void theContactTabListsPatientsDoctorsAndGroupChats() {
        signIn();
        // a service account whose id holds a doctor's id (10002) leaves that doctor as he is
        PreferceManager.getInsance().saveValueBYkey("im2CsIds", "[\"90001\",\"100021\"]");
        MainActivity main = launch(MainActivity.class);
        // Opening the tab loads the friends with the IM command CmdFsList, sent with the user's
        // token.
        click(main, R.id.tabContactTv);
        StubServer.Req friends = waitForImRequest("CmdFsList");
        assertEquals("stub-token-10001", friends.token);

        // patients: the group 术后随访 with its count, then the ungrouped patient
        final RecyclerView patients = (RecyclerView) main.findViewById(R.id.fsListView);
        // Two adapter items: the group header and the single ungrouped patient.
        waitFor("the patients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return patients.getAdapter().getItemCount() == 2;
            }
        });
        View group = holder(patients, 0).itemView;
        assertEquals("术后随访", ((TextView) group.findViewById(R.id.nameTv)).getText().toString());
        // The group header shows its member count in parentheses.
        assertEquals("(1)", ((TextView) group.findViewById(R.id.countTv)).getText().toString());
        assertEquals("刘洋", ((TextView) holder(patients, 1).itemView.findViewById(R.id.nameTv)).getText().toString());

        // doctors, by letter
        click(main, R.id.doctorTabTv);
        // The doctor tab is page 1 of the contact pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.contactPager)).getCurrentItem());
        // Doctors sort by the letter of their name, W before Z; the name row joins name and title,
        // the description joins hospital and department.
        ListView doctors = waitForRows(main, R.id.lv, 2);
        assertEquals("王芳   副主任医师", rowText(doctors, 0, R.id.name));
        assertEquals("示例市第二人民医院   心内科", rowText(doctors, 0, R.id.description));
        assertEquals("W", rowText(doctors, 0, R.id.letterTv));
        assertEquals("赵强   主治医师", rowText(doctors, 1, R.id.name));
        assertEquals("Z", rowText(doctors, 1, R.id.letterTv));

        // group chats; one opens its chat
        click(main, R.id.groupTabTv);
        ListView groups = waitForRows(main, R.id.groupList, 2);
        assertEquals("骨科病例讨论组", rowText(groups, 0, R.id.adapterTextTv));
        // Clicking a group first creates the conversation with toGpId 30001, then opens
        // ChatActivity with identify gp- followed by the group id.
        clickRow(groups, 0);
        StubServer.Req create = waitForImRequest("CmdConvrCreate");
        assertEquals("30001", create.params.get("toGpId"));
        Intent chat = waitForStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("gp-30001", chat.getStringExtra("identify"));
    }

    @Test
    public void aFriendAddedLaterShowsUpInTheTab() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        click(main, R.id.doctorTabTv);
        // Waits for the two first doctors so a third row below can only come from the reload.
        waitForRows(main, R.id.lv, 2);
        // on a new friend's notice the receiver (CoreRevier, SNS_FS_NEW) stores his profile;
        // the tab reloads by itself
        server.answer("CmdUserProfileGet", "{\"userId\":\"10004\",\"isMyFriend\":1,\"fsGroup\":\"未分组\",\"fsRemark\":\"\","
                + "\"isOnline\":1,\"profiles\":{\"nick\":\"孙丽\",\"faceUrl\":\"\",\"tel\":\"13800000004\",\"ext_role\":\"doctor\","
                + "\"ext_hospName\":\"示例市儿童医院\",\"ext_hospDeptName\":\"小儿外科\",\"ext_hospTitle\":\"住院医师\"}}");
        // With the profile reply set above, this call for 10004 leads the tab to reload to three
        // doctors without any click.
        FriendShipPresenter.getInstance().setLocalUser("10004");
        ListView doctors = waitForRows(main, R.id.lv, 3);
        // The new doctor sorts first: S comes before W and Z.
        assertEquals("孙丽   住院医师", rowText(doctors, 0, R.id.name));
    }

    @Test
    public void searchingTheDoctorsFindsThemByName() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        click(main, R.id.doctorTabTv);
        waitForRows(main, R.id.lv, 2);
        // Climbs from the list up the view tree until an ancestor holds the search button.
        ViewGroup page = (ViewGroup) main.findViewById(R.id.lv).getParent();
        while (page.findViewById(R.id.searchTv) == null) {
            page = (ViewGroup) page.getParent();
        }
        page.findViewById(R.id.searchTv).performClick();
        Activity search = next(main);
        assertTrue(search instanceof SearchReslutActivity);
        // Typing one character filters the results after idle: one doctor matches.
        type(search, "王");
        ListView found = (ListView) search.findViewById(R.id.lv_music);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("王芳", rowText(found, 0, R.id.imUserNameTv));
        // patients are not among the doctors
        type(search, "陈");
        assertEquals(0, found.getAdapter().getCount());
        type(search, "王");
        // A result row opens ProfileActivity with the doctor's id as identify.
        clickRow(found, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("identify"));
    }

    @Test
    public void addingFriendsNeedsACompleteProfile() {
        signIn();
        // A blank hospital title leaves the profile incomplete.
        CachUserModel user = UserDao.getInstance().getCurrentUser();
        user.setHospitalTileName("");
        UserDao.getInstance().save(user);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        click(main, R.id.doctorTabTv);
        waitForRows(main, R.id.lv, 2);
        click(main, R.id.addLayout);
        // Both add entries open QrCodeDescActivity instead; the final null shows nothing else was
        // started.
        assertEquals(QrCodeDescActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.mobileLayout);
        assertEquals(QrCodeDescActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void colleaguesOfTheSameDepartmentAreListed() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        click(main, R.id.doctorTabTv);
        click(main, R.id.sameDepLayout);
        final Activity same = next(main);
        assertTrue(same instanceof SameDepActivity);
        // The query carries the department, province and city codes and asks for page 1.
        StubServer.Req query = waitForRequest("expert/dept/query");
        assertEquals("201", query.params.get("deptId"));
        assertEquals("440000", query.params.get("provinceCode"));
        assertEquals("440100", query.params.get("cityCode"));
        assertEquals("1", query.params.get("page"));
        // The labels fill in only after the reply, so they are waited for.
        waitFor("the department", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "科室：骨科".equals(text(same, R.id.despTv));
            }
        });
        assertEquals("城市：示例市", text(same, R.id.cityTv));
        final ListView list = (ListView) same.findViewById(R.id.searchList);
        waitFor("the colleagues", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals("孙丽   住院医师", rowText(list, 0, R.id.name));
        // A colleague row opens that doctor's profile.
        clickRow(list, 0);
        Intent profile = shadowOf(same).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10004", profile.getStringExtra("identify"));
    }

    @Test
    public void aDepartmentWithoutColleaguesShowsTheEmptyNote() {
        signIn();
        // An empty rows array makes the screen hide the list and show the empty note.
        server.answer("expert/dept/query", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        final Activity same = launch(SameDepActivity.class);
        waitForRequest("expert/dept/query");
        waitFor("the empty note", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return same.findViewById(R.id.noResult).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, same.findViewById(R.id.searchList).getVisibility());
    }

    @Test
    public void phoneContactsWhoUseTheAppCanBeAdded() {
        signIn();
        // Registers PhoneBook under the contacts authority so the app's contact queries reach it.
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        click(main, R.id.doctorTabTv);
        click(main, R.id.mobileLayout);
        Activity contacts = next(main);
        assertTrue(contacts instanceof ContactsListActrivity);
        StubServer.Req query = waitForImRequest("CmdUserQuery");
        // Numbers go out as a JSON array in the address book's order, spaces and dashes removed:
        // 138 0000-0004 is sent as 13800000004; rows asks for up to 1000.
        assertEquals("[\"13800000004\",\"13800000003\"]", query.params.get("tels"));
        assertEquals("1000", query.params.get("rows"));
        ListView list = waitForRows(contacts, R.id.list, 2);
        assertEquals("孙丽   住院医师", rowText(list, 0, R.id.name));
        // A user who is not yet a friend can be added; a friend's row reads as already added.
        assertEquals("添加", rowText(list, 0, R.id.status));
        assertEquals("已添加", rowText(list, 1, R.id.status));
        // a friend already: nothing happens
        clickRow(list, 1);
        assertNull(shadowOf(contacts).getNextStartedActivity());
        // Adding opens the verification screen for 10004 and closes the contact list.
        clickRow(list, 0);
        Intent verify = shadowOf(contacts).getNextStartedActivity();
        assertEquals(AddFriendVerficationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("10004", verify.getStringExtra("id"));
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void searchingThePhoneContactsKeepsThoseWhoseNameOrNumberMatches() {
        signIn();
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(PhoneBook.class).create(info);
        final Activity contacts = launch(ContactsListActrivity.class);
        waitForRows(contacts, R.id.list, 2);
        final EditText search = (EditText) contacts.findViewById(R.id.inputSearch);
        // The search runs on the keyboard's search action; setting the text alone does not filter.
        search.setText("赵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) contacts.findViewById(R.id.list);
        waitFor("one match", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("赵强   主治医师", rowText(list, 0, R.id.name));
        // An empty search brings both contacts back.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("every contact again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
    }

    /** Types into the search screen's search field. */
    private static void type(Activity search, String text) {
        // search_src_text is the text field inside the search view.
        TextView field = (TextView) search.findViewById(R.id.search_src_text);
        field.setText(text);
        idle();
    }

    /** The phone's address book: two numbers, written as people write them. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever the URI, projection or selection, every query returns these same two rows
            // of display name and number; the write methods change nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.DATA1});
            // The spaced, dashed form checks that numbers are normalized before they are sent.
            cursor.addRow(new Object[]{"孙丽", "138 0000-0004"});
            cursor.addRow(new Object[]{"赵强", "13800000003"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
