/*
 * Robolectric tests for patient groups: the group manager list, the add and rename form, removal,
 * and moving a patient into a group. A patient is moved either by dragging on the circle menu or,
 * when there are ten or more groups, by picking from a list. Groups and group changes travel as IM
 * commands (CmdFsGpList, CmdFsGpAdd, CmdFsGpRename, CmdFsGpRemove, CmdFsSetGroup) to the stub
 * server. The local contacts the tests read come from DbUserDao once the contact tab has loaded.
 * The IM cache is wiped before and after each test so no contacts carry over. Row and finish
 * helpers are shared with FriendJobsTest.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.respone.GroupListModel;
import android.yi.com.imcore.respone.ImUserFriendModel;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.SpiliteGroupActivity;
import com.yi.android.android.app.ac.im.GroupAddActivity;
import com.yi.android.android.app.ac.im.PatientGroupManagerActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
import com.yi.android.android.app.ac.im.SelectGroupActivity;
import com.yi.android.android.app.view.CircleMenu;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.utils.android.GsonTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.yi.android.jobs.FriendJobsTest.waitForFinish;
import static com.yi.android.jobs.FriendJobsTest.waitForRows;
import static com.yi.android.jobs.FriendJobsTest.rowText;
import static com.yi.android.jobs.FriendJobsTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patient groups: list, add, rename, remove, and putting a patient into one. */
public class PatientGroupJobsTest extends AppTest {

    /** Logging in clears what the IM cache kept (LoginLocalActivity): no contacts left from before. */
    @Before
    public void clearLocalContacts() {
        // Without this, contacts stored by an earlier test would satisfy waitForLocalPatients
        // before this test's own load.
        ImDao.getInstance().removeAllCach();
    }

    @After
    public void clearLocalContactsAfter() {
        // Also wipes after the test so later test classes start from an empty cache.
        ImDao.getInstance().removeAllCach();
    }

    @Test
    public void theGroupManagerListsTheGroupsWithTheirPatients() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        // Opening the contact tab is what fills the local contacts; both patients must be stored
        // before group counts and group moves are checked.
        waitForLocalPatients();
        click(main, R.id.groupManagerLayout);
        Activity manager = next(main);
        assertTrue(manager instanceof PatientGroupManagerActivity);
        ListView groups = waitForRows(manager, R.id.lv, 2);
        // getView with no recycled view builds a fresh row from the adapter, so its visibilities
        // can be read without laying out the list.
        View ungrouped = groups.getAdapter().getView(0, null, groups);
        assertEquals("未分组", rowText(groups, 0, R.id.nameTv));
        // the ungrouped entry can be neither renamed nor removed
        assertEquals(View.INVISIBLE, ungrouped.findViewById(R.id.editTv).getVisibility());
        assertEquals(View.INVISIBLE, ungrouped.findViewById(R.id.chooseTag).getVisibility());
        View followUp = groups.getAdapter().getView(1, null, groups);
        assertEquals("术后随访", rowText(groups, 1, R.id.nameTv));
        // One patient (20001) is in the follow-up group.
        assertEquals("(1)", rowText(groups, 1, R.id.countTv));
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.editTv).getVisibility());
    }

    @Test
    public void addingAGroupSendsItsNameAndClosesTheForm() {
        signIn();
        Activity manager = launch(PatientGroupManagerActivity.class);
        waitForRows(manager, R.id.lv, 2);
        click(manager, R.id.right_layout);
        Activity add = next(manager);
        assertTrue(add instanceof GroupAddActivity);
        // Clears the requests sent while loading so the wait below sees only the add.
        server.clearRequests();
        ((EditText) add.findViewById(R.id.etId)).setText(" 康复期 ");
        click(add, R.id.btnSure);
        // The name is trimmed before it is sent.
        assertEquals("康复期", waitForImRequest("CmdFsGpAdd").params.get("name"));
        waitForFinish(add);
        // the local groups are fetched again
        waitForImRequest("CmdFsGpList");
    }

    @Test
    public void aGroupNameMustBeGivenAndNew() {
        signIn();
        Activity manager = launch(PatientGroupManagerActivity.class);
        waitForRows(manager, R.id.lv, 2);
        click(manager, R.id.right_layout);
        Activity add = next(manager);
        EditText name = (EditText) add.findViewById(R.id.etId);
        // Spaces alone count as an empty name.
        name.setText("   ");
        click(add, R.id.btnSure);
        assertEquals("编辑的组名不能为空", ShadowToast.getTextOfLatestToast());
        // A name equal to an existing group is refused as a conflict.
        name.setText("术后随访");
        click(add, R.id.btnSure);
        assertEquals("编辑的组名称与拥有的组名称冲突，请重新修改", ShadowToast.getTextOfLatestToast());
        // Gives any asynchronous send time to happen, so the absence of CmdFsGpAdd and the
        // still-open form are meaningful.
        sleep(300);
        assertNull(imRequest("CmdFsGpAdd"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void renamingAGroupMovesItsPatients() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        waitForLocalPatients();
        Activity manager = launch(PatientGroupManagerActivity.class);
        ListView groups = waitForRows(manager, R.id.lv, 2);
        // The row's edit button opens the same form in edit mode, titled 编辑分组 and filled with the
        // current name.
        groups.getAdapter().getView(1, null, groups).findViewById(R.id.editTv).performClick();
        Activity edit = next(manager);
        assertTrue(edit instanceof GroupAddActivity);
        assertEquals("编辑分组", ((CommonTitleView) edit.findViewById(R.id.titleLayout)).getTitleText());
        EditText name = (EditText) edit.findViewById(R.id.etId);
        assertEquals("术后随访", name.getText().toString());
        name.setText("术后复查");
        click(edit, R.id.btnSure);
        // A rename sends both the old and the new name.
        StubServer.Req rename = waitForImRequest("CmdFsGpRename");
        assertEquals("术后随访", rename.params.get("name"));
        assertEquals("术后复查", rename.params.get("newName"));
        // The local patient of the renamed group already carries the new group name.
        assertEquals("术后复查", DbUserDao.getInstance().getUser("20001").getFsGroup());
        waitForFinish(edit);
    }

    @Test
    public void removingAGroupPutsItsPatientsBackAmongTheUngrouped() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        waitForLocalPatients();
        Activity manager = launch(PatientGroupManagerActivity.class);
        ListView groups = waitForRows(manager, R.id.lv, 2);
        server.clearRequests();
        // Removal is checked right after the click, so the local patient is moved back to 未分组
        // before the server reply is awaited.
        groups.getAdapter().getView(1, null, groups).findViewById(R.id.chooseTag).performClick();
        assertEquals("未分组", DbUserDao.getInstance().getUser("20001").getFsGroup());
        assertEquals("术后随访", waitForImRequest("CmdFsGpRemove").params.get("name"));
        // the list is asked for again once the server has removed it
        waitForImRequest("CmdFsGpList");
    }

    @Test
    public void puttingAPatientIntoAGroupFromTheProfile() {
        signIn();
        final Activity profile = launch(ProfileActivity.class, FriendJobsTest.profileIntent("20002"));
        waitFor("the patient's layout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The profile fills asynchronously, so the test waits until the group view exists
                // and reads 未分组.
                return profile.findViewById(R.id.pgroup) != null && "未分组".equals(text(profile, R.id.pgroup));
            }
        });
        click(profile, R.id.groupLayout);
        Activity splite = next(profile);
        assertTrue(splite instanceof SpiliteGroupActivity);
        final CircleMenu menu = (CircleMenu) splite.findViewById(R.id.circleMenu);
        waitFor("the groups around the patient", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three circles: 新增分组 first, then the two existing groups.
                return menu.showText.size() == 3;
            }
        });
        assertEquals("新增分组", menu.showText.get(0));
        server.clearRequests();
        drag(menu, "术后随访");
        StubServer.Req set = waitForImRequest("CmdFsSetGroup");
        assertEquals("20002", set.params.get("toUserId"));
        assertEquals("术后随访", set.params.get("fsGroup"));
        waitForFinish(splite);
        // After the server accepts, the local patient record holds the new group.
        assertEquals("术后随访", DbUserDao.getInstance().getUser("20002").getFsGroup());
    }

    @Test
    public void theGroupSetOnTheServerIsReturnedToTheCaller() {
        signIn();
        Intent intent = new Intent();
        // The "m" extra is the patient as an ImUserFriendModel, parsed from the JSON that
        // FriendJobsTest.user builds.
        intent.putExtra("m", GsonTool.jsonToEntity(FriendJobsTest.user("20002", "刘洋", "patient", 1), ImUserFriendModel.class));
        Activity splite = launch(SpiliteGroupActivity.class, intent);
        final CircleMenu menu = (CircleMenu) splite.findViewById(R.id.circleMenu);
        waitFor("the groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.showText.size() == 3;
            }
        });
        drag(menu, "术后随访");
        waitForImRequest("CmdFsSetGroup");
        waitForFinish(splite);
        assertEquals(Activity.RESULT_OK, shadowOf(splite).getResultCode());
        // The chosen group returns to the caller as "newGroupName" with RESULT_OK.
        assertEquals("术后随访", shadowOf(splite).getResultIntent().getStringExtra("newGroupName"));
    }

    @Test
    public void droppingOnNewGroupOpensTheFormWithTheGroupsSoFar() {
        signIn();
        final Activity profile = launch(ProfileActivity.class, FriendJobsTest.profileIntent("20002"));
        waitFor("the patient's layout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.findViewById(R.id.groupLayout) != null;
            }
        });
        click(profile, R.id.groupLayout);
        Activity splite = next(profile);
        final CircleMenu menu = (CircleMenu) splite.findViewById(R.id.circleMenu);
        waitFor("the groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.showText.size() == 3;
            }
        });
        // Dropping on 新增分组 opens the add form with the current group names in "gs", sends no set
        // and keeps the menu open.
        drag(menu, "新增分组");
        Intent add = shadowOf(splite).getNextStartedActivity();
        assertEquals(GroupAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("[未分组, 术后随访]", ((GroupListModel) add.getSerializableExtra("gs")).getNames().toString());
        assertNull(imRequest("CmdFsSetGroup"));
        assertFalse(splite.isFinishing());
    }

    @Test
    public void withTenGroupsOrMoreTheGroupListIsUsed() {
        signIn();
        // With ten groups the circle menu finishes itself at once and opens the list picker.
        server.answer("CmdFsGpList", "{\"names\":[\"未分组\",\"术后随访\",\"g3\",\"g4\",\"g5\",\"g6\",\"g7\",\"g8\",\"g9\",\"g10\"]}");
        Intent intent = new Intent();
        intent.putExtra("m", GsonTool.jsonToEntity(FriendJobsTest.user("20002", "刘洋", "patient", 1), ImUserFriendModel.class));
        Activity splite = launch(SpiliteGroupActivity.class, intent);
        waitForFinish(splite);
        Activity select = next(splite);
        assertTrue(select instanceof SelectGroupActivity);
        // The ungrouped entry is moved to the end, so row 1 is g3.
        ListView groups = waitForRows(select, R.id.lv, 10);
        // the ungrouped entry goes last
        assertEquals("术后随访", rowText(groups, 0, R.id.nameTv));
        assertEquals("未分组", rowText(groups, 9, R.id.nameTv));
        // a refused set keeps the screen and returns no group
        server.answer("CmdFsSetGroup", "{\"errorCode\":1,\"errorMsg\":\"分组失败\",\"data\":{}}");
        clickRow(groups, 1);
        waitForImRequest("CmdFsSetGroup");
        // Lets the reply arrive and its handler run before the screen is checked.
        sleep(300);
        idle();
        assertFalse(select.isFinishing());
        assertNull(shadowOf(select).getResultIntent());
        // Dropping the refusal lets the standing reply accept the next set; clearing requests
        // makes the wait match only the retry.
        server.clearAnswers();
        server.clearRequests();
        clickRow(groups, 1);
        StubServer.Req set = waitForImRequest("CmdFsSetGroup");
        assertEquals("g3", set.params.get("fsGroup"));
        waitForFinish(select);
        assertEquals("g3", shadowOf(select).getResultIntent().getStringExtra("group"));
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    // ---- helpers

    private void waitForLocalPatients() {
        waitFor("the local patients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DbUserDao.getInstance().getUser("20001") != null && DbUserDao.getInstance().getUser("20002") != null;
            }
        });
    }

    /** Drags the patient's avatar from the middle of the menu onto the named circle. */
    private static void drag(CircleMenu menu, String group) {
        // The menu is sized to an exact 1080 by 1080 square, so its middle, where the drag starts,
        // is at 540, 540.
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        menu.measure(spec, spec);
        menu.layout(0, 0, 1080, 1080);
        // the circles are placed around the middle once the menu knows its size
        menu.forceLayout();
        menu.measure(spec, spec);
        float[] target = null;
        try {
            // Reads the menu's private circle positions by reflection; if several circles share
            // the text, the last one wins. If none matches, target stays null and the touch
            // dispatch throws.
            Field f = CircleMenu.class.getDeclaredField("itemLocation");
            f.setAccessible(true);
            for (CircleMenu.LocationModel m : (CircleMenu.LocationModel[]) f.get(menu)) {
                if (m.text.equals(group)) {
                    target = new float[]{m.x, m.y};
                }
            }
        } catch (Exception e) {
            // Any reflection failure fails the test as an assertion rather than as an error.
            throw new AssertionError(e);
        }
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 50 ms apart, so the menu sees a single
        // gesture from the middle to the target.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 540, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, target[0], target[1], 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, target[0], target[1], 0));
        // Runs the work the drop posted, such as the set request or the start of the form.
        idle();
    }
}
