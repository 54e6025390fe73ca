/*
 * Drives the discover feed in three places: the 发现 tab of MainActivity, one doctor's feed in
 * DiscoverListActivity, and the signed-in user's own feed in MyDiscoverListActivity. Tests trigger
 * taps on posts, then read the requests the stub server recorded and the rows redrawn after its
 * answers. They cover the unread header, likes, comments and replies, deleting, paging, the empty
 * view, publishing, the per-post menu and sharing. Before each test, forgetTheLastTap clears
 * ButtonUtils' remembered tap. The feed, row, likeCount, latestPopup and shareSheet helpers wait
 * for rows or popups and return views for assertions. row scrolls a post into view when it has no
 * bound holder yet.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hch.thumbsuplib.ThumbsUpCountView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.DisCommentReplyActivity;
import com.yi.android.android.app.ac.DisDetailActivity;
import com.yi.android.android.app.ac.DisReadActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.PublicDiscoverActivity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.im.MyDiscoverListActivity;
import com.yi.android.android.app.view.ButtonUtils;
import com.yi.android.android.app.view.ExpandableTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 发现 tab and one doctor's feed: rows, like, comment, delete, paging.
 */
public class DiscoverJobsTest extends AppTest {

    @Before
    public void forgetTheLastTap() {
        // ButtonUtils keeps the last tapped id across screens (and tests) for a second
        ButtonUtils.isFastDoubleClick(View.NO_ID);
    }

    @Test
    public void discoverTabShowsTheFeedAndItsUnreadHeaderOpensTheMessages() {
        signIn();
        final MainActivity main = launch(MainActivity.class);
        // Switches MainActivity to the discover tab, whose ListView carries the feed.
        click(main, R.id.tabDiscoverTv);
        final ListView list = (ListView) main.findViewById(R.id.discoverList);
        waitFor("the feed and its header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three posts must be listed and the first row's unread header shown before
                // the test reads it.
                return list.getAdapter().getCount() == 3 && list.getChildCount() > 0
                        && list.getChildAt(0).findViewById(R.id.headView).getVisibility() == View.VISIBLE;
            }
        });
        // The tab asks for everyone's feed: an empty userId, page "1", and the signed-in token.
        StubServer.Req req = requestsTo("view/list2").get(0);
        assertEquals("", req.params.get("userId"));
        assertEquals("1", req.params.get("page"));
        assertEquals("stub-token-10001", req.token);
        View first = list.getChildAt(0);
        assertEquals("王芳", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("今天完成一例复杂的冠脉介入手术，分享几张术中影像。",
                ((ExpandableTextView) first.findViewById(R.id.content)).getText().toString());
        assertEquals("2条新消息", ((TextView) first.findViewById(R.id.unReadTv)).getText().toString());

        first.findViewById(R.id.headView).performClick();
        // The cast to DisReadActivity requires the header tap to have opened the unread-messages
        // screen.
        final DisReadActivity read = (DisReadActivity) next(main);
        final RecyclerView msgs = (RecyclerView) read.findViewById(R.id.discoverList);
        waitFor("the unread messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter count and the laid-out children must be 2, so getChildAt can
                // read the rows.
                return msgs.getAdapter().getItemCount() == 2 && msgs.getChildCount() == 2;
            }
        });
        assertEquals("王芳", ((TextView) msgs.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("写得很实用！", ((TextView) msgs.getChildAt(0).findViewById(R.id.contentTv)).getText().toString());
        // The second message is a like, so its zanType mark is visible.
        assertEquals(View.VISIBLE, msgs.getChildAt(1).findViewById(R.id.zanType).getVisibility());
        // a message opens the post it is about
        msgs.getChildAt(0).performClick();
        Intent detail = shadowOf(read).getNextStartedActivity();
        assertEquals(DisDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v3002", detail.getStringExtra("id"));
    }

    @Test
    public void aDoctorsFeedShowsOnlyTheirPostsWithoutPublishOrDelete() {
        signIn();
        Intent intent = new Intent();
        // The uId extra picks whose feed is loaded, as the userId "10002" sent below shows.
        intent.putExtra("uId", "10002");
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, intent);
        final RecyclerView rv = (RecyclerView) ac.findViewById(R.id.discoverList);
        waitFor("the feed of 10002", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0;
            }
        });
        assertEquals("10002", requestsTo("view/list2").get(0).params.get("userId"));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Another doctor's feed offers no publish button, and its rows no delete.
        assertEquals(View.GONE, ac.findViewById(R.id.disPlayBt).getVisibility());
        View row = rv.getChildAt(0);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());
        // two pictures go to the grid, and both comments show under the post
        assertEquals(View.VISIBLE, row.findViewById(R.id.gridView).getVisibility());
        // contentLv holds one child per comment shown under the post, here 2.
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.contentLv)).getChildCount());
    }

    @Test
    public void likingAndUnlikingAPostSendsEachAndUpdatesTheCount() {
        signIn();
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, new Intent());
        final RecyclerView rv = feed(ac, 3);
        // v3002 is not liked yet (2 likes)
        View row = row(rv, 1);
        // Row 1 is v3002, which starts at 2 likes. A tap sends view/like with type "like", and the
        // count becomes 3.
        row.findViewById(R.id.likeView).performClick();
        StubServer.Req like = waitForRequest("view/like");
        assertEquals("v3002", like.params.get("id"));
        assertEquals("like", like.params.get("type"));
        // The row is fetched again each time, since the holder may have been rebound after the
        // count changed.
        assertEquals("3", likeCount(row(rv, 1)));

        // A second tap on the same post sends view/like/quit, and the count goes back from 3 to 2.
        row(rv, 1).findViewById(R.id.likeView).performClick();
        StubServer.Req quit = waitForRequest("view/like/quit");
        assertEquals("v3002", quit.params.get("id"));
        assertEquals("2", likeCount(row(rv, 1)));
    }

    @Test
    public void commentingOnAPostSendsItAndShowsItUnderThePost() {
        signIn();
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, new Intent());
        final RecyclerView rv = feed(ac, 3);
        // Tapping the comment count opens DisCommentReplyActivity with the post id as mId.
        row(rv, 1).findViewById(R.id.contentView).performClick();
        Intent started = shadowOf(ac).getNextStartedActivity();
        assertEquals(DisCommentReplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v3002", started.getStringExtra("mId"));
        // Robolectric only records the started intent, so the reply screen is built by hand from
        // it.
        Activity reply = org.robolectric.Robolectric.buildActivity(DisCommentReplyActivity.class, started).setup().get();
        ((EditText) reply.findViewById(R.id.et)).setText("很有帮助");
        click(reply, R.id.send);
        StubServer.Req req = waitForRequest("view/comment/add");
        assertEquals("v3002", req.params.get("id"));
        assertEquals("很有帮助", req.params.get("content"));
        waitFor("the comment under the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout comments = (LinearLayout) row(rv, 1).findViewById(R.id.contentLv);
                // Exactly one comment must show under the post, holding the sent text.
                return comments.getChildCount() == 1
                        && "很有帮助".equals(((TextView) comments.getChildAt(0).findViewById(R.id.content)).getText().toString());
            }
        });
        assertTrue(reply.isFinishing());
        // The comment count shown on contentView reaches 1 after the comment was added.
        assertEquals("1", ((TextView) ((ThumbsUpCountView) row(rv, 1).findViewById(R.id.contentView)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aReplyToACommentGoesToThatCommentAndARefusalKeepsTheInputOpen() {
        signIn();
        // The reply is refused with code 1, and its message is expected as a toast.
        server.answer("view/comment/reply", "{\"code\":1,\"message\":\"评论内容包含敏感词\"}");
        Intent intent = new Intent();
        intent.putExtra("mId", "v3001");
        // With cId set, the reply goes to comment c2. The request's id is c2, not the post id.
        intent.putExtra("cId", "c2");
        final Activity reply = launch(DisCommentReplyActivity.class, intent);
        // nothing is sent while the box is empty
        click(reply, R.id.send);
        // the send button takes one tap in two seconds
        sleep(2100);
        ((EditText) reply.findViewById(R.id.et)).setText("回复内容");
        click(reply, R.id.send);
        StubServer.Req req = waitForRequest("view/comment/reply");
        assertEquals("c2", req.params.get("id"));
        assertEquals("回复内容", req.params.get("content"));
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "评论内容包含敏感词".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A reply with a cId never sends view/comment/add.
        assertEquals(0, requestsTo("view/comment/add").size());
        // The refusal leaves the reply screen open, so the text can be edited and sent again.
        assertTrue(!reply.isFinishing());
    }

    @Test
    public void deletingMyPostAsksFirstThenRemovesIt() {
        signIn();
        final MyDiscoverListActivity ac = launch(MyDiscoverListActivity.class);
        final RecyclerView rv = feed(ac, 1);
        // The own feed asks with the signed-in user's id, 10001. Its one post has a visible delete
        // button.
        assertEquals("10001", requestsTo("view/list2").get(0).params.get("userId"));
        View row = row(rv, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        row.findViewById(R.id.delete).performClick();
        // Lets the confirmation dialog show before it is read.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除这条动态", ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
        dialog.findViewById(R.id.sureBt).performClick();
        assertEquals("v3002", waitForRequest("view/main/del").params.get("id"));
        waitFor("the post to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The post leaves the adapter only after the server accepted the delete.
                return rv.getAdapter().getItemCount() == 0;
            }
        });
    }

    @Test
    public void aRefusedDeleteKeepsThePostAndShowsWhy() {
        signIn();
        // The delete is refused with code 1, so the post must stay and the message must show as a
        // toast.
        server.answer("view/main/del", "{\"code\":1,\"message\":\"动态不存在\"}");
        final MyDiscoverListActivity ac = launch(MyDiscoverListActivity.class);
        final RecyclerView rv = feed(ac, 1);
        row(rv, 0).findViewById(R.id.delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        waitForRequest("view/main/del");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "动态不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageAfterTheLastPostAndShowsTheEnd() {
        signIn();
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, new Intent());
        final RecyclerView rv = feed(ac, 3);
        // Old requests are cleared, so the next view/list2 request found is the paging one.
        server.clearRequests();
        // Bringing the last post into view and then scrolling a further 200 px reaches the end of
        // the list, which asks for more.
        rv.scrollToPosition(2);
        settle();
        rv.scrollBy(0, 200);
        StubServer.Req more = waitForRequest("view/list2");
        // The next page is asked for after the last loaded post, v3003, as page "2".
        assertEquals("v3003", more.params.get("preViewId"));
        assertEquals("2", more.params.get("page"));
        waitFor("the end footer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(rv, 2).findViewById(R.id.footerView).getVisibility() == View.VISIBLE;
            }
        });
        // The footer shows the end, and the count stays at 3, so the second page added no posts.
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFeedShowsTheEmptyView() {
        signIn();
        // An answer with code 0 and no rows shows the empty layout and hides the list.
        server.answer("view/list2", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, new Intent());
        waitForRequest("view/list2");
        waitFor("the empty view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ac.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, ac.findViewById(R.id.discoverList).getVisibility());
    }

    @Test
    public void publishingFromTheFeedMenuOpensTheTextComposer() {
        signIn();
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, new Intent());
        // The publish button opens a popup menu. Its textV entry starts PublicDiscoverActivity
        // with type "text".
        click(ac, R.id.disPlayBt);
        View menu = latestPopup();
        assertNotNull(menu);
        menu.findViewById(R.id.textV).performClick();
        idle();
        Intent publish = shadowOf(ac).getNextStartedActivity();
        assertEquals(PublicDiscoverActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("text", publish.getStringExtra("type"));
    }

    @Test
    public void aPostsMenuCollectsItAndHidesAnothersPostFromTheFeed() {
        signIn();
        final DiscoverListActivity ac = launch(DiscoverListActivity.class, new Intent());
        final RecyclerView rv = feed(ac, 3);
        // my own post cannot be hidden from me
        row(rv, 1).findViewById(R.id.moreIv).performClick();
        idle();
        assertEquals(View.GONE, latestPopup().findViewById(R.id.unlikeV).getVisibility());

        row(rv, 0).findViewById(R.id.moreIv).performClick();
        idle();
        View menu = latestPopup();
        // The collect label reads 收藏 before collecting and 取消收藏 once the post is collected.
        assertEquals("收藏", ((TextView) menu.findViewById(R.id.collectTv)).getText().toString());
        menu.findViewById(R.id.collectV).performClick();
        assertEquals("v3001", waitForRequest("view/fav").params.get("id"));
        waitFor("the collect", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        row(rv, 0).findViewById(R.id.moreIv).performClick();
        idle();
        menu = latestPopup();
        assertEquals("取消收藏", ((TextView) menu.findViewById(R.id.collectTv)).getText().toString());
        // Hiding v3001 sends view/unlike and drops it from the feed, which leaves 2 posts with
        // 李文's first.
        menu.findViewById(R.id.unlikeV).performClick();
        assertEquals("v3001", waitForRequest("view/unlike").params.get("id"));
        waitFor("the post to leave the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("李文", ((TextView) row(rv, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aPostOfTheDiscoverTabIsSharedToWeChatAndToAFriend() throws Exception {
        // WeChat requests are recorded from the start, so the share can be read back from sent.
        List<BaseReq> sent = recordWeChat();
        signIn();
        // The IM profile is stored first, since the share to a friend goes out as an IM message.
        storeMyImProfile();
        // The share config answer supplies the title and web page URL handed to WeChat.
        server.answer("config/share", "{\"code\":0,\"message\":\"\",\"type\":1,\"title\":\"冠脉介入手术\","
                + "\"desc\":\"分享给同行\",\"value\":\"http://share.example/view?id=v3001\",\"icon\":\"\"}");
        final MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabDiscoverTv);
        final ListView list = (ListView) main.findViewById(R.id.discoverList);
        waitFor("the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        shareSheet(list).findViewById(R.id.shareWechat).performClick();
        assertEquals("viewShare://id=v3001", waitForRequest("config/share").params.get("url"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("冠脉介入手术", req.message.title);
        assertEquals("http://share.example/view?id=v3001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        shareSheet(list).findViewById(R.id.IMtV).performClick();
        // Sharing to a friend starts a picker for result with request code 601. Feeding back id
        // c2c-10002 sends a CmdMsgSend of type link to that conversation.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(601, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("id", "c2c-10002"));
        StubServer.Req send = waitForImRequest("CmdMsgSend");
        assertEquals("c2c-10002", send.params.get("convrId"));
        assertTrue(send.body, send.body.contains("\"type\":\"link\"") && send.body.contains("冠脉介入手术"));
    }

    // ---- helpers

    private static View latestPopup() {
        // Asks Robolectric's application shadow for the most recent popup window. This returns
        // null when no popup has been shown.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** The share sheet of the first post's menu, once the share answer has opened it. */
    private static View shareSheet(ListView list) {
        // Opens the first post's menu and taps share. The sheet comes after the config/share
        // answer, so it waits until the latest popup holds the IMtV entry.
        list.getChildAt(0).findViewById(R.id.moreIv).performClick();
        idle();
        latestPopup().findViewById(R.id.shareV).performClick();
        waitFor("the share sheet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup().findViewById(R.id.IMtV) != null;
            }
        });
        return latestPopup();
    }

    private static RecyclerView feed(Activity ac, final int rows) {
        // Waits until the adapter holds exactly rows posts and at least one is laid out.
        final RecyclerView rv = (RecyclerView) ac.findViewById(R.id.discoverList);
        waitFor(rows + " posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0;
            }
        });
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // A post that is off screen has no bound holder. Scrolling to it and settling binds one.
        // holder.itemView throws if it is still missing.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            rv.scrollToPosition(position);
            settle();
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private static String likeCount(View row) {
        // The like view's first child is the TextView holding the count.
        return ((TextView) ((ThumbsUpCountView) row.findViewById(R.id.likeView)).getChildAt(0)).getText().toString();
    }
}
