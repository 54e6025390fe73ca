/*
 * Checks a post's detail screen, the screen that picks who may see a post, and the comment list of
 * my public page, through Robolectric against a stub server. detail launches a post and waits
 * until its text is shown. comments gives the LinearLayout whose children are the comment rows.
 * count reads the number shown in a ThumbsUpCountView. commentList waits for a given row count
 * with rows laid out. longPress returns the content of the pop-up menu a long press opens. The
 * @Before step resets the double-tap guard in ButtonUtils so one test's last tap cannot block the
 * next test's first.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hch.thumbsuplib.ThumbsUpCountView;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.CommentListActivity;
import com.yi.android.android.app.ac.CommentReplyActivity;
import com.yi.android.android.app.ac.DisCommentReplyActivity;
import com.yi.android.android.app.ac.DisDetailActivity;
import com.yi.android.android.app.ac.DisPushToActivity;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.view.ButtonUtils;
import com.yi.android.android.app.view.ExpandableTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post's detail (like, comment, reply, delete), who may see a post, and the comments on my
 * public page (delete, hide, pin, reply, paging).
 */
public class PostJobsTest extends AppTest {

    @Before
    public void forgetTheLastTap() {
        // ButtonUtils keeps the last tapped id across screens (and tests) for a second
        ButtonUtils.isFastDoubleClick(View.NO_ID);
    }

    /**
     * Post v3001 is 王芳's, with pictures and two comments. It is not mine, so its delete button is
     * hidden.
     */
    @Test
    public void aPostsDetailShowsItAndTakesALikeAndAComment() {
        signIn();
        final DisDetailActivity ac = detail("v3001");
        assertEquals("王芳", text(ac, R.id.name));
        assertEquals("示例市第二人民医院 心内科", text(ac, R.id.hospital));
        assertEquals(View.VISIBLE, ac.findViewById(R.id.gridView).getVisibility());
        assertEquals(View.GONE, ac.findViewById(R.id.delete).getVisibility());
        assertEquals(2, comments(ac).getChildCount());

        // liked already: a tap takes the like back
        ac.findViewById(R.id.likeView).performClick();
        // The like count must read 4 after the like is taken back.
        assertEquals("v3001", waitForRequest("view/like/quit").params.get("id"));
        assertEquals("4", count(ac, R.id.likeView));

        // The comment button starts DisCommentReplyActivity for the post itself, which shows as an
        // empty cId.
        ac.findViewById(R.id.contentView).performClick();
        Intent started = shadowOf(ac).getNextStartedActivity();
        assertEquals("v3001", started.getStringExtra("mId"));
        assertEquals("", started.getStringExtra("cId"));
        Activity reply = Robolectric.buildActivity(DisCommentReplyActivity.class, started).setup().get();
        ((EditText) reply.findViewById(R.id.et)).setText("学习了");
        click(reply, R.id.send);
        assertEquals("学习了", waitForRequest("view/comment/add").params.get("content"));
        // The new comment is added at the end of the comment rows, and the comment count becomes
        // 3.
        waitFor("the new comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments(ac).getChildCount() == 3;
            }
        });
        assertEquals("学习了", ((TextView) comments(ac).getChildAt(2).findViewById(R.id.content)).getText().toString());
        assertEquals("3", count(ac, R.id.contentView));
    }

    @Test
    public void aCommentByAnotherIsRepliedToAndMyOwnIsDeletedAfterAsking() {
        signIn();
        final DisDetailActivity ac = detail("v3001");
        // my own comment (c1) opens no reply
        comments(ac).getChildAt(0).performClick();
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
        // 王芳's comment (c2) opens a reply to it
        comments(ac).getChildAt(1).performClick();
        Intent started = shadowOf(ac).getNextStartedActivity();
        assertEquals(DisCommentReplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c2", started.getStringExtra("cId"));
        // without the admin flag a long press on another's comment does nothing
        assertFalse(comments(ac).getChildAt(1).performLongClick());

        // A long press on my own comment asks before deleting. Confirming sends its id c1, and
        // only 王芳's comment is left.
        assertTrue(comments(ac).getChildAt(0).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除这条评论", ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        dialog.findViewById(R.id.sureBt).performClick();
        assertEquals("c1", waitForRequest("view/comment/del").params.get("id"));
        waitFor("the comment to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments(ac).getChildCount() == 1;
            }
        });
    }

    /**
     * Post v3002 is mine, so delete is shown. Once confirmed, the detail closes after the server's
     * answer.
     */
    @Test
    public void deletingMyPostFromItsDetailClosesIt() {
        signIn();
        final DisDetailActivity ac = detail("v3002");
        assertEquals(View.VISIBLE, ac.findViewById(R.id.delete).getVisibility());
        click(ac, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        assertEquals("v3002", waitForRequest("view/main/del").params.get("id"));
        waitFor("the detail to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ac.isFinishing();
            }
        });
    }

    @Test
    public void aLinkPostOpensItsPageInTheApp() {
        signIn();
        // Post v3003 is a link post: its title shows in linkEt, and a tap opens the URL inside the
        // app.
        final DisDetailActivity ac = detail("v3003");
        assertEquals(View.VISIBLE, ac.findViewById(R.id.linkLayout).getVisibility());
        assertEquals("脑卒中后的康复训练要点", text(ac, R.id.linkEt));
        click(ac, R.id.linkLayout);
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://article.example/stroke-rehab", page.getStringExtra("url"));
    }

    @Test
    public void whoMaySeeAPostReturnsTheChoiceAndWantsOne() {
        signIn();
        Intent intent = new Intent();
        intent.putExtra("pushTo", "医生");
        Activity ac = launch(DisPushToActivity.class, intent);
        ListView lv = (ListView) ac.findViewById(R.id.lv);
        // settle lays out the list so getChildAt(0) exists for performItemClick.
        settle();
        // Row 0 is 公开. It replaces the 医生 passed in, and the confirmed choice comes back under
        // "pushTo".
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        click(ac, R.id.disPlayBt);
        assertTrue(ac.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
        assertEquals("公开", shadowOf(ac).getResultIntent().getStringExtra("pushTo"));

        // With an empty "pushTo" nothing is selected, so confirming only shows a toast and the
        // screen stays open.
        Intent none = new Intent();
        none.putExtra("pushTo", "");
        Activity ac2 = launch(DisPushToActivity.class, none);
        click(ac2, R.id.disPlayBt);
        assertEquals("您需要选择一项", ShadowToast.getTextOfLatestToast());
        assertFalse(ac2.isFinishing());
    }

    @Test
    public void myPageCommentsAreListedAndDeletedHiddenAndPinnedFromTheirMenu() {
        signIn();
        final CommentListActivity ac = launch(CommentListActivity.class);
        // The first page asks for 10 rows from page 1; the stub answers two comments.
        final ListView lv = commentList(ac, 2);
        StubServer.Req list = requestsTo("comment/list").get(0);
        assertEquals("1", list.params.get("page"));
        assertEquals("10", list.params.get("rows"));
        View first = lv.getChildAt(0);
        assertEquals("陈红", ((TextView) first.findViewById(R.id.commentNickTv)).getText().toString());
        // 陈红's comment is pinned, so its pinned label is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.commentStickTv).getVisibility());
        View second = lv.getChildAt(1);
        // A reply shows as one text row inside the comment, in the form "nick：content".
        assertEquals("李文：谢谢您的信任，按时复查。",
                ((TextView) ((LinearLayout) second.findViewById(R.id.commentReplyLayout)).getChildAt(0)).getText().toString());

        // a pinned comment offers unpin, not pin
        View menu = longPress(first.findViewById(R.id.commentMainLayout));
        assertEquals(View.GONE, menu.findViewById(R.id.stick).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.unstick).getVisibility());
        // Delete asks for confirmation first; the request goes out only after sureBt.
        menu.findViewById(R.id.del).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除这条评论吗？", ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        // Cleared before confirming, so the comment/list request found below is the reload after
        // the delete, not the first load.
        server.clearRequests();
        dialog.findViewById(R.id.sureBt).performClick();
        assertEquals("uc1", waitForRequest("comment/del").params.get("id"));
        // the list is asked for again from page 1
        assertEquals("1", waitForRequest("comment/list").params.get("page"));

        // The reload gets the same stub answer, so row 1 is still uc2. Hiding also asks first and
        // then sends commentapp/hid.
        menu = longPress(lv.getChildAt(1).findViewById(R.id.commentMainLayout));
        menu.findViewById(R.id.hiden).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        assertEquals("uc2", waitForRequest("commentapp/hid").params.get("id"));

        // uc2 is not pinned, so the menu offers to pin it, and pinning sends no confirmation
        // dialog before comment/stick.
        menu = longPress(lv.getChildAt(1).findViewById(R.id.commentMainLayout));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.stick).getVisibility());
        menu.findViewById(R.id.stick).performClick();
        assertEquals("uc2", waitForRequest("comment/stick").params.get("id"));

        // replies are not pinned
        menu = longPress(((LinearLayout) lv.getChildAt(1).findViewById(R.id.commentReplyLayout)).getChildAt(0));
        assertEquals(View.GONE, menu.findViewById(R.id.stick).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.unstick).getVisibility());
    }

    /**
     * The reply screen only returns the typed text. The list screen sends comment/reply with the
     * comment's id once the result arrives, then loads the list again.
     */
    @Test
    public void aReplyToAPageCommentIsSentAndTheListReloaded() {
        signIn();
        final CommentListActivity ac = launch(CommentListActivity.class);
        final ListView lv = commentList(ac, 2);
        lv.getChildAt(1).findViewById(R.id.commentReplayTv).performClick();
        Intent started = shadowOf(ac).getNextStartedActivity();
        assertEquals(CommentReplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("uc2", started.getStringExtra("id"));
        Activity reply = Robolectric.buildActivity(CommentReplyActivity.class, started).setup().get();
        // nothing goes back while the box is empty
        click(reply, R.id.send);
        assertFalse(reply.isFinishing());
        ((EditText) reply.findViewById(R.id.et)).setText("谢谢，注意休息");
        click(reply, R.id.send);
        assertTrue(reply.isFinishing());
        // Cleared before the result is delivered, so the requests found next are the ones the
        // delivered reply caused.
        server.clearRequests();
        shadowOf(ac).receiveResult(started, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        StubServer.Req req = waitForRequest("comment/reply");
        assertEquals("uc2", req.params.get("id"));
        assertEquals("谢谢，注意休息", req.params.get("content"));
        waitForRequest("comment/list");
    }

    @Test
    public void pushingPastTheLastCommentLoadsTheNextPage() {
        signIn();
        // Ten rows with a {{page}} placeholder. The last two assertions show it coming back as the
        // requested page number, so each page's rows differ. A total of 12 tells the list that
        // more pages exist.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            rows.append(i == 1 ? "" : ",").append("{\"main\":{\"id\":\"p{{page}}-").append(i).append("\",\"cId\":\"p{{page}}-").append(i)
                    .append("\",\"uNick\":\"患者").append(i).append("\",\"uId\":\"2000").append(i)
                    .append("\",\"cContent\":\"第{{page}}页第").append(i).append("条\",\"cRankStar\":\"5\",\"cTime\":\"2024-06-01 10:00\",\"isSticked\":0},\"items\":[]}");
        }
        server.answer("comment/list", "{\"code\":0,\"message\":\"\",\"total\":12,\"rows\":[" + rows + "]}");
        final CommentListActivity ac = launch(CommentListActivity.class);
        final ListView lv = commentList(ac, 10);
        server.clearRequests();
        // Selecting row 9 puts the last loaded comment on screen, where an upward drag pulls for
        // the next page.
        lv.setSelection(9);
        settle();
        View layout = ac.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 400 to y 100 on the swipe layout, with times 50 ms apart, as one
        // down, move and up gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals("2", waitForRequest("comment/list").params.get("page"));
        waitFor("the second page under the first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 20 rows means page 2's 10 were added after page 1's 10 rather than replacing
                // them.
                return lv.getAdapter().getCount() == 20;
            }
        });
        assertEquals("第1页第1条", ((com.yi.android.model.UserCommentListModel) lv.getAdapter().getItem(0)).getMain().getcContent());
        assertEquals("第2页第1条", ((com.yi.android.model.UserCommentListModel) lv.getAdapter().getItem(10)).getMain().getcContent());
    }

    @Test
    public void noCommentsShowTheEmptyView() {
        signIn();
        server.answer("comment/list", "{\"code\":0,\"message\":\"\",\"total\":0,\"rows\":[]}");
        final CommentListActivity ac = launch(CommentListActivity.class);
        waitForRequest("comment/list");
        // With total 0 and no rows, the empty view replaces the list; the list itself is hidden.
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ac.findViewById(R.id.nullDataLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, ac.findViewById(R.id.lv).getVisibility());
    }

    // ---- helpers

    private DisDetailActivity detail(final String id) {
        // Launches the post with the given id. The detail request must carry that id, and the post
        // counts as loaded once its text is non-empty.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        final DisDetailActivity ac = launch(DisDetailActivity.class, intent);
        assertEquals(id, waitForRequest("view/main/detail").params.get("id"));
        waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ExpandableTextView) ac.findViewById(R.id.content)).getText().length() > 0;
            }
        });
        return ac;
    }

    /**
     * The comments are direct children of a LinearLayout, so getChildAt(i) is the i-th comment
     * with no adapter in between.
     */
    private static LinearLayout comments(Activity ac) {
        return (LinearLayout) ac.findViewById(R.id.contentLv);
    }

    /**
     * A ThumbsUpCountView's first child is the TextView with the number, read as text, for example
     * "4".
     */
    private static String count(Activity ac, int id) {
        return ((TextView) ((ThumbsUpCountView) ac.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /**
     * Waits until the adapter holds the given number of rows and more than one row view is laid
     * out, so getChildAt(0) and getChildAt(1) both exist.
     */
    private static ListView commentList(Activity ac, final int rows) {
        final ListView lv = (ListView) ac.findViewById(R.id.lv);
        waitFor(rows + " comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == rows && lv.getChildCount() > 1;
            }
        });
        return lv;
    }

    /**
     * The long press must be handled; the menu is then found as the application's latest
     * PopupWindow and its content view returned.
     */
    private static View longPress(View view) {
        assertTrue(view.performLongClick());
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }
}
