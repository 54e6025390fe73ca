/*
 * Drives four custom views through the screens that host them: the letter index over the friend
 * picker, the paging list on the same-department screen, swipe rows on the card list, and the
 * collapsible text of a post. Gestures are built as raw MotionEvents with explicit times and
 * dispatched to a view or to the window's decor view. After each gesture the main looper is
 * advanced 400 ms so scrolls, animations and delayed posts complete. The IM cache is cleared
 * before and after every test, so contacts cached by one test never reach another.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.cach.database.ImDao;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.presenter.FriendShipPresenter;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.DisDetailActivity;
import com.yi.android.android.app.ac.SelectFriendActivity;
import com.yi.android.android.app.ac.im.SameDepActivity;
import com.yi.android.android.app.ac.wallet.WalletCardListActivity;
import com.yi.android.android.app.view.ExpandableTextView;
import com.yi.android.android.app.view.HintSideBar;
import com.yi.android.android.app.view.SideBar;
import com.yi.android.android.app.view.SwipeLayout;
import com.yi.android.model.LetterFsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.yi.android.jobs.FriendJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the app's own views that jobs rest on, each through the screen that uses the view:
 * the letter bar of the doctor picker, the same-department list's next page, swiping a bank card
 * open to delete it, and a long post's 全文 link.
 */
public class ViewRulesTest extends AppTest {

    /** Logging in clears what the IM cache kept (LoginLocalActivity): no contacts left from before. */
    @Before
    public void clearLocalContacts() {
        ImDao.getInstance().removeAllCach();
    }

    @After
    public void clearLocalContactsAfter() {
        // Clearing again afterwards keeps contacts cached here out of whatever test runs next in
        // the same process.
        ImDao.getInstance().removeAllCach();
    }

    @Test
    public void touchingALetterJumpsTheDoctorListToItsFirstContact() {
        signIn();
        // the seeded doctors 王芳 (W) and 赵强 (Z) among enough others for the list to scroll
        String[] others = {"李明", "刘伟", "林峰", "李华", "刘敏", "120急诊", "110值班", "999救援", "114查号"};
        // The friend list is a JSON array: two doctors, one patient, then nine more doctors
        // appended by the loop below.
        StringBuilder friends = new StringBuilder("[").append(user("10002", "王芳", "doctor", 1)).append(',')
                .append(user("10003", "赵强", "doctor", 1)).append(',').append(user("20001", "陈红", "patient", 1));
        for (int i = 0; i < others.length; i++) {
            // Ids are "1010" plus the index, so the nine extra doctors get 10100 to 10108; the
            // last one is the id the wait below looks for.
            friends.append(',').append(user("1010" + i, others[i], "doctor", 1));
        }
        server.answer("CmdFsList", friends.append(']').toString());
        FriendShipPresenter.getInstance().cachLocalFriendList();
        waitFor("the local friends", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Seeing 10108 in the local user table means the last row of the answered list has
                // been stored.
                return DbUserDao.getInstance().getUser("10001") != null && DbUserDao.getInstance().getUser("10108") != null;
            }
        });

        Intent intent = new Intent();
        intent.putExtra("type", "pop");
        Activity select = launch(SelectFriendActivity.class, intent);
        ListView lv = (ListView) select.findViewById(R.id.lv);
        // Eleven rows come from the two first doctors plus the nine extra ones; the patient entry
        // adds no row.
        assertEquals(11, lv.getAdapter().getCount());
        assertEquals(0, lv.getFirstVisiblePosition());
        HintSideBar hint = (HintSideBar) select.findViewById(R.id.hintSideBar);

        // One base time is used, and each later touch is 50 ms after the previous one, so the
        // events arrive in time order.
        long t = SystemClock.uptimeMillis();
        touchLetter(hint, MotionEvent.ACTION_DOWN, t, "W");
        assertEquals("10002", topContact(lv));
        touchLetter(hint, MotionEvent.ACTION_MOVE, t + 50, "Z");
        assertEquals("10003", topContact(lv));
        // no contact under A: the list stays where it is
        touchLetter(hint, MotionEvent.ACTION_MOVE, t + 100, "A");
        assertEquals("10003", topContact(lv));
        // The arrow entry sends the list back to its first row, whatever letter was touched
        // before.
        touchLetter(hint, MotionEvent.ACTION_MOVE, t + 150, "↑");
        assertEquals(0, lv.getFirstVisiblePosition());
        // The lift ends the gesture so the bar is left untouched.
        touchLetter(hint, MotionEvent.ACTION_UP, t + 200, "↑");
    }

    @Test
    public void theSameDepartmentListAsksForTheNextPageAtItsLastRowUntilAPageComesBackEmpty() {
        signIn();
        StringBuilder rows = new StringBuilder();
        // This builds 100 rows with ids "31000" to "31099" for a single page answer.
        for (int i = 0; i < 100; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":\"3").append(1000 + i).append("\",\"name\":\"医生").append(i)
                    .append("\",\"avatar\":\"\",\"hospitalTileName\":\"主治医师\",\"hospitalName\":\"示例市第一人民医院\",\"hospitalDeptName\":\"骨科\"}");
        }
        // A page of 100 rows matches the page size the screen asks for, so the screen cannot yet
        // tell that the list has ended.
        server.answer("expert/dept/query", "{\"code\":0,\"message\":\"\",\"rows\":[" + rows + "]}");
        SameDepActivity same = launch(SameDepActivity.class);
        final ListView list = (ListView) same.findViewById(R.id.searchList);
        waitFor("a full page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 100;
            }
        });
        settle();
        // Requests recorded so far are dropped, so the counts below see only requests made by the
        // drags; the next page is answered empty.
        server.clearRequests();
        server.answer("expert/dept/query", "{\"code\":0,\"message\":\"\",\"rows\":[]}");

        // a push that leaves the list short of its last row asks for nothing
        drag(list, 0, -list.getHeight() / 3);
        assertEquals(0, requestsTo("expert/dept/query").size());

        // Selecting row 99 puts the last row on screen before the drag.
        list.setSelection(99);
        settle();
        drag(list, 0, -list.getHeight() / 3);
        StubServer.Req next = waitForRequest("expert/dept/query");
        // This is the second page, with the same page size; the department id is whatever the
        // screen sends.
        assertEquals("2", next.params.get("page"));
        assertEquals("100", next.params.get("pageSize"));
        assertEquals("201", next.params.get("deptId"));
        waitFor("the end of the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 99 is built fresh through the adapter, so its no-more marker reflects the
                // adapter's current state rather than a stale view.
                View last = list.getAdapter().getView(99, null, list);
                return last.findViewById(R.id.loadNoMore).getVisibility() == View.VISIBLE;
            }
        });
        settle();

        // the empty page ended the list: pushing at its end again asks for nothing
        server.clearRequests();
        list.setSelection(99);
        settle();
        drag(list, 0, -list.getHeight() / 3);
        // Pausing before the check leaves a late request time to arrive, so a zero count means
        // nothing was sent.
        sleep(300);
        settle();
        assertEquals(0, requestsTo("expert/dept/query").size());
        assertEquals(100, list.getAdapter().getCount());
    }

    @Test
    public void aBankCardIsDeletedBySwipingItOpenAndTappingDelete() {
        signIn();
        Activity cards = launch(WalletCardListActivity.class);
        final ListView lv = (ListView) cards.findViewById(R.id.lv);
        waitFor("2 cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 2;
            }
        });
        settle();
        // The first child is the first card's row, since the list has settled at its top.
        View row = lv.getChildAt(0);
        SwipeLayout swipe = (SwipeLayout) row.findViewById(R.id.swipeLayout);
        View delete = row.findViewById(R.id.deleteLayout);
        View front = row.findViewById(R.id.item_left);

        // closed, the card covers its delete action: a tap there is a tap on the card
        assertEquals(View.INVISIBLE, delete.getVisibility());
        // The tap is aimed at the centre of the hidden delete area, but the closed card lies over
        // it, so it reaches the card.
        tap(cards, delete);
        sleep(300);
        idle();
        assertEquals(0, requestsTo("acc/bank-card/delete").size());

        // swiping the card to the left uncovers 删除
        int[] at = windowCenter(front);
        // The drag starts a quarter width right of the card's centre and moves left by one and a
        // half delete widths, past the full open distance. For example, a 200 px delete area gives
        // a -300 px drag.
        drag(cards.getWindow().getDecorView(), at[0] + front.getWidth() / 4, at[1], -delete.getWidth() * 3 / 2, 0);
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Although the drag went further, the card front stops at exactly one delete width to the
        // left.
        assertEquals(-delete.getWidth(), front.getLeft());

        // With the card open, the same tap point now lands on the delete area.
        tap(cards, delete);
        assertEquals("card1", waitForRequest("acc/bank-card/delete").params.get("bankCardId"));
        waitFor("one card left", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void aLongPostShowsSixLinesUntilItsFullTextLinkIsTapped() {
        signIn();
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Each line is joined with a backslash-n pair, which the JSON parser turns into a
            // newline, so the post body has ten lines.
            text.append(i == 1 ? "" : "\\n").append("第").append(i).append("天：术后康复训练记录");
        }
        server.answer("view/main/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"id\":\"{{id}}\",\"viewType\":\"textOnly\","
                + "\"viewContent\":\"" + text + "\",\"createDate\":1717913600000,\"docId\":\"10002\",\"docName\":\"王芳\","
                + "\"docFaceUrl\":\"\",\"docHosp\":\"示例市第二人民医院\",\"docDept\":\"心内科\",\"likedTimes\":0,"
                + "\"commentedTimes\":0,\"isLike\":0,\"isFav\":0,\"attach\":[],\"comments\":[]}}");
        Intent intent = new Intent();
        intent.putExtra("id", "v3009");
        DisDetailActivity post = launch(DisDetailActivity.class, intent);
        final ExpandableTextView content = (ExpandableTextView) post.findViewById(R.id.content);
        waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content.getText().length() > 0;
            }
        });
        settle();
        // The collapsible view holds the body text as its first child and the toggle link as its
        // second.
        TextView body = (TextView) content.getChildAt(0);
        TextView link = (TextView) content.getChildAt(1);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("全文", link.getText().toString());
        assertEquals(6, shownLines(body));

        link.performClick();
        settle();
        assertEquals("收起", link.getText().toString());
        // Expanded, all ten lines show and the link switches to its collapse label.
        assertEquals(10, shownLines(body));

        link.performClick();
        settle();
        assertEquals("全文", link.getText().toString());
        // A second tap collapses the body back to six lines and restores the full-text label.
        assertEquals(6, shownLines(body));
    }

    // ---- helpers

    /** Touches the letter bar at the given letter and lets the list lay itself out. */
    private static void touchLetter(HintSideBar hint, int action, long time, String letter) {
        // The loop keeps the last SideBar among the hint view's children, and the hint view must
        // hold one.
        SideBar bar = null;
        for (int i = 0; i < hint.getChildCount(); i++) {
            if (hint.getChildAt(i) instanceof SideBar) {
                bar = (SideBar) hint.getChildAt(i);
            }
        }
        // The bar has to be laid out, because the touch position is computed from its height.
        assertTrue(bar.getHeight() > 0);
        // The touch lands in the middle of the letter's slot. For example, a 540 px bar holding 27
        // letters gives 20 px slots, and index 3 then gives y = top + 60 + 10. A letter absent
        // from LETTERS gives index -1 and a point above the bar.
        int index = Arrays.asList(SideBar.LETTERS).indexOf(letter);
        float itemHeight = bar.getHeight() / (float) SideBar.LETTERS.length;
        float x = bar.getLeft() + bar.getWidth() / 2f;
        float y = bar.getTop() + itemHeight * index + itemHeight / 2f;
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        hint.dispatchTouchEvent(event);
        // Recycling returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
        // Settling lets the list finish any scroll the letter started before the caller reads its
        // first visible row.
        settle();
    }

    /** The contact in the list's top row. */
    private static String topContact(ListView lv) {
        // Adapter items must be LetterFsModel, because the first visible one is cast to read its
        // user id.
        return ((LetterFsModel) lv.getAdapter().getItem(lv.getFirstVisiblePosition())).getUserId();
    }

    /** A finger drag by (dx, dy) from the middle of the view, slow enough to end without a fling. */
    private static void drag(View view, int dx, int dy) {
        // The drag starts from the view's centre, in the view's own coordinates.
        drag(view, view.getWidth() / 2, view.getHeight() / 2, dx, dy);
    }

    private static void drag(View view, int x, int y, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves, 30 ms apart, each at i/10 of the offset using integer division. For
        // example, dy = -300 steps through -30, -60, ... down to -300.
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        // the finger rests before it lifts
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 30 + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // Because the finger rested for 300 ms at the final point first, the lift carries no
        // recent motion, so the release does not fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 30 + 320, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /** A finger tap on the screen at the middle of the given view. */
    private static void tap(Activity activity, View target) {
        // The tap goes through the decor view, so normal hit-testing decides which view receives
        // it; a view covered by another gets nothing.
        int[] at = windowCenter(target);
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // The lift comes 50 ms after the press, well short of a long press.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        settle();
    }

    /**
     * Returns the view's centre in window coordinates, the same space that events dispatched to
     * the decor view use.
     */
    private static int[] windowCenter(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** How many lines of the text the reader sees. */
    private static int shownLines(TextView body) {
        // The result is capped by maxLines. For example, a 10-line text with maxLines 6 reports 6.
        return Math.min(body.getLineCount(), body.getMaxLines());
    }

    protected static void settle() {
        // This advances the main looper's clock by 400 ms and runs every task that falls due. It
        // is protected and static, so other tests can reuse it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
