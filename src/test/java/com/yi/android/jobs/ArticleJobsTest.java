/*
 * Robolectric tests for the article screens: my article list with its long-press actions, the
 * platform article list and its disease filter, writing an article, reposting one by link, editing
 * one and choosing one from a preview. Each test launches a screen with StubServer answers and
 * taps views as a user would. It waits for the requests the server recorded and checks their
 * parameters, often by parsing the JSON string sent in the "data" parameter. Menus and dialogs are
 * reached through Robolectric's latest dialog or popup window. The editors are read through the
 * container LinearLayout: title box first, then the disease/phase bar, then the text and picture
 * children. The helpers title, body and pickType depend on that layout.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.InformationActivity;
import com.yi.android.android.app.ac.article.ArticleCreateActivity;
import com.yi.android.android.app.ac.article.ArticleDetailActivity;
import com.yi.android.android.app.ac.article.ArticleListActivity;
import com.yi.android.android.app.ac.article.ArticleOuterCreateActivity;
import com.yi.android.android.app.ac.article.ArticleUpdateActivity;
import com.yi.android.android.app.ac.article.MyArticleActivity;
import com.yi.android.android.app.view.ArticleTypeView;
import com.yi.android.model.Article;
import com.yi.android.model.AticleModel;
import com.yi.android.utils.android.GsonTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Articles: my articles and their row actions, platform articles, writing one, reposting one by
 * link, editing, and the preview.
 */
public class ArticleJobsTest extends AppTest {

    @Test
    public void myArticlesAreListedAndOneOpensAsASharablePage() {
        signIn();
        final MyArticleActivity ac = launch(MyArticleActivity.class);
        // The wait ends when the adapter holds 2 articles and 2 rows are laid out, so
        // getChildAt(0) and getChildAt(1) return real rows.
        final RecyclerView rv = articles(ac, 2);
        // The list request carries the signed-in user's id as doctorId.
        assertEquals("10001", requestsTo("cms/article/query3").get(0).params.get("doctorId"));
        View first = rv.getChildAt(0);
        assertEquals("膝关节置换术后康复指南", ((TextView) first.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("128", ((TextView) first.findViewById(R.id.readCountTV)).getText().toString());
        // In the normal mode, each row shows its edit link.
        assertEquals(View.VISIBLE, first.findViewById(R.id.updateTv).getVisibility());
        // A tap on a row opens the article page with its url, title and icon, and fromAticle set
        // to true.
        first.performClick();
        Intent page = shadowOf(ac).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://article.example/a1", page.getStringExtra("url"));
        assertEquals("膝关节置换术后康复指南", page.getStringExtra("title"));
        assertTrue(page.getBooleanExtra("fromAticle", false));
        assertEquals("http://image.example/article/a1.png", page.getStringExtra("aticleIcon"));
    }

    @Test
    public void anArticleIsPinnedAndAnotherDeletedAfterAsking() {
        signIn();
        final MyArticleActivity ac = launch(MyArticleActivity.class);
        final RecyclerView rv = articles(ac, 2);
        // A long press on row 1 (a2) opens the action dialog. Pinning sends a2's id, and the list
        // is reloaded with a2 first.
        rv.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.czArticleTopTv).performClick();
        assertEquals("a2", waitForRequest("cms/article/set-top").params.get("id"));
        waitFor("a2 on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "骨质疏松的日常预防".equals(name(rv, 0));
            }
        });

        // After the pin, row 1 is a1. Delete first opens a confirmation dialog, and only its sure
        // button sends the delete. The list then shrinks to one row.
        rv.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.czArticleDeleteTv).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除此文章嘛？您的文章删除后将无法找回。", ((TextView) ask.findViewById(R.id.messageTv)).getText().toString());
        ask.findViewById(R.id.sureBt).performClick();
        assertEquals("a1", waitForRequest("cms/article/delete").params.get("id"));
        waitFor("a1 to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("骨质疏松的日常预防", name(rv, 0));
    }

    @Test
    public void aRefusedPinSaysSoAndNoArticlesShowTheEmptyText() {
        signIn();
        // A pin answered with code 1 shows the failure toast and leaves a1 first.
        server.answer("cms/article/set-top", "{\"code\":1,\"message\":\"x\"}");
        final MyArticleActivity ac = launch(MyArticleActivity.class);
        final RecyclerView rv = articles(ac, 2);
        rv.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.czArticleTopTv).performClick();
        waitForRequest("cms/article/set-top");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "操作失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("膝关节置换术后康复指南", name(rv, 0));

        // From here on, query3 returns no rows, so the second screen shows emptyTv.
        server.answer("cms/article/query3", "{\"code\":0,\"message\":\"\",\"rows\":[]}");
        final MyArticleActivity empty = launch(MyArticleActivity.class);
        waitFor("the empty text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.emptyTv).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void anArticlePickedForAChatGoesBack() {
        signIn();
        // IntentTool.startArticleList1 from a chat
        Intent intent = new Intent();
        // With "im" set, rows hide the edit link. A tap finishes the screen with RESULT_OK and the
        // Article under "m" instead of opening the page.
        intent.putExtra("im", true);
        final MyArticleActivity ac = launch(MyArticleActivity.class, intent);
        final RecyclerView rv = articles(ac, 2);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.updateTv).getVisibility());
        rv.getChildAt(0).performClick();
        assertTrue(ac.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
        Article article = (Article) shadowOf(ac).getResultIntent().getSerializableExtra("m");
        assertEquals("膝关节置换术后康复指南", article.getDocTitle());
        assertEquals("http://article.example/a1", article.getDocUrl());
    }

    @Test
    public void platformArticlesArePickedAndAddedToMine() {
        signIn();
        // The stored skillId is sent as hospDept2. disease is empty while no filter is picked.
        PreferceManager.getInsance().saveValueBYkey("skillId", "201");
        // IntentTool.startArticleListFromAdd
        Intent intent = new Intent();
        intent.putExtra("add", true);
        final ArticleListActivity ac = launch(ArticleListActivity.class, intent);
        final ListView lv = (ListView) ac.findViewById(R.id.itemLv);
        waitFor("the platform articles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 2 && lv.getChildCount() == 2;
            }
        });
        StubServer.Req list = requestsTo("data/help-doc/query2").get(0);
        assertEquals("201", list.params.get("hospDept2"));
        assertEquals("", list.params.get("disease"));
        // nothing picked yet
        click(ac, R.id.allSelctClick);
        assertEquals("您至少需要选择一篇文章", ShadowToast.getTextOfLatestToast());
        // a2 is mine already and cannot be picked
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.selectTv).getVisibility());
        assertFalse(lv.getChildAt(1).findViewById(R.id.tagLayout).isEnabled());
        lv.getChildAt(0).findViewById(R.id.tagLayout).performClick();
        // After one pick, the bottom button reads as the add button.
        assertEquals("添加", text(ac, R.id.allSelctClick));
        // Clearing the recorded requests makes the final wait see only the reload that follows the
        // add, not the first list request.
        server.clearRequests();
        click(ac, R.id.allSelctClick);
        // Only the picked article's id is sent. a2 is left out because it could not be picked.
        assertEquals("a1", waitForRequest("cms/article/add-by-sys").params.get("sysIds"));
        waitFor("the success", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "添加成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the list is asked for again, to show a1 as added
        waitForRequest("data/help-doc/query2");
    }

    @Test
    public void platformArticlesAreFilteredByDisease() {
        signIn();
        final ArticleListActivity ac = launch(ArticleListActivity.class);
        waitForRequest("data/help-doc/param/list");
        waitFor("the filters", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The filter list is read from the screen's private allDiseases field. The wait
                // ends once 3 diseases have arrived.
                return ((java.util.List<?>) field(ac, "allDiseases")).size() == 3;
            }
        });
        click(ac, R.id.menuMiddle);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.menuLayout).getVisibility());
        ViewGroup tags = (ViewGroup) ac.findViewById(R.id.id_flowlayout);
        // settle lets the flow layout create and lay out its tags before one is tapped.
        settle();
        server.clearRequests();
        // Tag 1 is 骨质疏松. Tapping it labels the middle menu, closes the menu and requests the list
        // again with that disease.
        tags.getChildAt(1).performClick();
        assertEquals("疾病：骨质疏松", text(ac, R.id.middleMenuTv));
        assertEquals(View.GONE, ac.findViewById(R.id.menuLayout).getVisibility());
        assertEquals("骨质疏松", waitForRequest("data/help-doc/query2").params.get("disease"));
    }

    @Test
    public void aWrittenArticleNeedsTitleDiseaseAndPhaseThenIsPublished() throws Exception {
        signIn();
        final ArticleCreateActivity ac = launch(ArticleCreateActivity.class);
        waitForRequest("cms/article/param/list");
        settle();
        // The checks run in order: title, then disease, then phase. Each shows its toast and stops
        // before sending anything.
        click(ac, R.id.sumTv);
        assertEquals("文章标题不能为空", ShadowToast.getTextOfLatestToast());
        title(ac).setText("骨质疏松患者的饮食");
        click(ac, R.id.sumTv);
        assertEquals("疾病名称不能为空", ShadowToast.getTextOfLatestToast());
        // Left menu tag 1 gives the disease 骨质疏松. Right menu tag 0 gives the phase 预防, as the sent
        // data shows.
        pickType(ac, R.id.menuLeft, R.id.Leftflowlayout, 1);
        click(ac, R.id.sumTv);
        assertEquals("文章阶段不能为空", ShadowToast.getTextOfLatestToast());
        pickType(ac, R.id.menuRight, R.id.Rightflowlayout, 0);
        body(ac).setText("多吃含钙食物，适量晒太阳。");
        click(ac, R.id.sumTv);
        StubServer.Req req = waitForRequest("cms/article/add2");
        // The article goes as one JSON string. fromType is 1 for a written article, and the single
        // text box becomes one item of type 1.
        JSONObject data = new JSONObject(req.params.get("data"));
        assertEquals("骨质疏松患者的饮食", data.getString("title"));
        assertEquals("骨质疏松", data.getString("disease"));
        assertEquals("预防", data.getString("diseasePhase"));
        assertEquals(1, data.getInt("fromType"));
        JSONArray items = data.getJSONArray("items");
        assertEquals(1, items.length());
        assertEquals(1, items.getJSONObject(0).getInt("type"));
        assertEquals("多吃含钙食物，适量晒太阳。", items.getJSONObject(0).getString("content"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ac.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
    }

    @Test
    public void anArticlesPictureIsUploadedBeforeTheArticle() throws Exception {
        signIn();
        final ArticleCreateActivity ac = launch(ArticleCreateActivity.class);
        waitForRequest("cms/article/param/list");
        settle();
        title(ac).setText("术后康复动作图解");
        pickType(ac, R.id.menuLeft, R.id.Leftflowlayout, 0);
        pickType(ac, R.id.menuRight, R.id.Rightflowlayout, 2);
        body(ac).setText("第一步：踝泵练习");
        // 图片: the picker answers with one picture
        click(ac, R.id.bottomArticleImag);
        Intent open = shadowOf(ac).getNextStartedActivity();
        Intent chosen = new Intent();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(picture("step1.jpg").getPath());
        chosen.putStringArrayListExtra("select_result", paths);
        chosen.putStringArrayListExtra("select_result_v", new ArrayList<String>());
        shadowOf(ac).receiveResult(open, Activity.RESULT_OK, chosen);
        final LinearLayout container = (LinearLayout) ac.findViewById(R.id.container);
        // The picked picture is shown as an ImageView child of the editor's container.
        waitFor("the picture in the text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof ImageView) {
                        return true;
                    }
                }
                return false;
            }
        });
        click(ac, R.id.sumTv);
        // The picture is uploaded before the article is sent. Its item has type 2 and holds the
        // URL from the upload answer rather than the local path.
        waitForRequest("file/image/upload/720");
        JSONObject data = new JSONObject(waitForRequest("cms/article/add2").params.get("data"));
        JSONArray items = data.getJSONArray("items");
        boolean picture = false;
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("type") == 2) {
                picture = true;
                assertTrue(items.getJSONObject(i).getString("content").startsWith("http://image.example/upload/"));
            }
        }
        assertTrue(picture);
        // The text typed before the picture stays the first item.
        assertEquals("第一步：踝泵练习", items.getJSONObject(0).getString("content"));
    }

    @Test
    public void anOutsideArticleIsRepostedByItsWorkingLink() throws Exception {
        signIn();
        final ArticleOuterCreateActivity ac = launch(ArticleOuterCreateActivity.class);
        waitForRequest("cms/article/param/list");
        settle();
        title(ac).setText("骨关节炎的运动疗法");
        pickType(ac, R.id.menuLeft, R.id.Leftflowlayout, 0);
        pickType(ac, R.id.menuRight, R.id.Rightflowlayout, 1);
        // An empty link is refused at once. A malformed link is refused only after the toast
        // appears later, and neither sends add2.
        click(ac, R.id.sumTv);
        assertEquals("文章链接不能为空", ShadowToast.getTextOfLatestToast());
        EditText link = body(ac);
        link.setText("not a link");
        click(ac, R.id.sumTv);
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入正确的外部链接".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, requestsTo("cms/article/add2").size());

        link.setText("http://article.example/outer/oa");
        click(ac, R.id.sumTv);
        // A reposted link is sent with fromType 3 and the link in url, plus the picked disease and
        // phase.
        JSONObject data = new JSONObject(waitForRequest("cms/article/add2").params.get("data"));
        assertEquals(3, data.getInt("fromType"));
        assertEquals("http://article.example/outer/oa", data.getString("url"));
        assertEquals("骨关节炎", data.getString("disease"));
        assertEquals("术前", data.getString("diseasePhase"));
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ac.isFinishing();
            }
        });
    }

    @Test
    public void anArticleIsEditedFromMyListAndTheListReloaded() throws Exception {
        signIn();
        final MyArticleActivity list = launch(MyArticleActivity.class);
        RecyclerView rv = articles(list, 2);
        // The row's edit link opens the editor, which loads the full article with get2 for id a1.
        rv.getChildAt(0).findViewById(R.id.updateTv).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleUpdateActivity.class.getName(), open.getComponent().getClassName());
        final ArticleUpdateActivity ac = Robolectric.buildActivity(ArticleUpdateActivity.class, open).setup().get();
        assertEquals("a1", waitForRequest("cms/article/get2").params.get("id"));
        final LinearLayout container = (LinearLayout) ac.findViewById(R.id.container);
        waitFor("the article's text and picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The loaded article fills the container with 4 children. Child 2 is the text box
                // holding the article's text.
                return container.getChildCount() == 4;
            }
        });
        assertEquals("膝关节置换术后康复指南", title(ac).getText().toString());
        assertEquals("术后第一天即可开始踝泵练习。", ((EditText) container.getChildAt(2)).getText().toString());
        title(ac).setText("膝关节置换术后康复指南（第二版）");
        click(ac, R.id.sumTv);
        // Sending the id makes add2 save over a1. The url is kept, and the two items are the text
        // and the server's picture URL as it stands.
        JSONObject data = new JSONObject(waitForRequest("cms/article/add2").params.get("data"));
        assertEquals("a1", data.getString("id"));
        assertEquals("膝关节置换术后康复指南（第二版）", data.getString("title"));
        assertEquals("骨关节炎", data.getString("disease"));
        assertEquals("术后", data.getString("diseasePhase"));
        assertEquals("http://article.example/a1", data.getString("url"));
        JSONArray items = data.getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("http://image.example/article/a1-1.png", items.getJSONObject(1).getString("content"));
        // the server's picture is not uploaded again
        assertEquals(0, requestsTo("file/image/upload/720").size());
        waitFor("the editor to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ac.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        server.clearRequests();
        // The editor's result is handed back to the list, which asks for the articles again.
        shadowOf(list).receiveResult(open, shadowOf(ac).getResultCode(), shadowOf(ac).getResultIntent());
        waitForRequest("cms/article/query3");
    }

    @Test
    public void aPreviewedArticleIsChosenAndGoesBack() {
        signIn();
        // The Article is built from a parsed AticleModel through initFromArticle, the way the
        // detail screen receives it under "m".
        AticleModel model = GsonTool.jsonToEntity("{\"id\":\"a1\",\"title\":\"膝关节置换术后康复指南\","
                + "\"url\":\"http://article.example/a1\"}", AticleModel.class);
        Article article = new Article();
        article.initFromArticle(model);
        // IntentTool.startArticleDetail(activity, code, m, true)
        Intent intent = new Intent();
        intent.putExtra("m", article);
        intent.putExtra("add", true);
        ArticleDetailActivity ac = launch(ArticleDetailActivity.class, intent);
        // The WebView loads the article's url. With "add" set, the button reads 选择, and a tap
        // returns the same Article with RESULT_OK.
        assertEquals("http://article.example/a1", shadowOf((WebView) ac.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("选择", text(ac, R.id.sumbBtn));
        click(ac, R.id.sumbBtn);
        assertTrue(ac.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
        assertEquals("膝关节置换术后康复指南",
                ((Article) shadowOf(ac).getResultIntent().getSerializableExtra("m")).getDocTitle());
    }

    // ---- helpers

    private static RecyclerView articles(Activity ac, final int rows) {
        final RecyclerView rv = (RecyclerView) ac.findViewById(R.id.articleList);
        waitFor(rows + " articles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting on both the adapter count and the laid-out child count keeps getChildAt
                // from returning null.
                return rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows;
            }
        });
        return rv;
    }

    private static String name(RecyclerView rv, int position) {
        // The row is looked up by adapter position rather than child index, which follows the
        // list's order after a reload.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.nameTv)).getText().toString();
    }

    /** The title box: the first child of the body. */
    private static EditText title(Activity ac) {
        LinearLayout container = (LinearLayout) ac.findViewById(R.id.container);
        // The title box is found by its id inside the container's first child, not as a direct
        // child.
        return (EditText) container.getChildAt(0).findViewById(R.id.content);
    }

    /** The first text box after the title and the disease/phase bar. */
    private static EditText body(Activity ac) {
        LinearLayout container = (LinearLayout) ac.findViewById(R.id.container);
        // Returns the first direct child that is an EditText and throws AssertionError if there is
        // none.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof EditText) {
                return (EditText) container.getChildAt(i);
            }
        }
        throw new AssertionError("no text box");
    }

    /** Opens the disease or phase menu of the article's bar and taps one of its tags. */
    private static void pickType(Activity ac, int menu, int list, int index) {
        LinearLayout container = (LinearLayout) ac.findViewById(R.id.container);
        // The last ArticleTypeView in the container is used. If there is none, bar stays null and
        // the click below fails.
        ArticleTypeView bar = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ArticleTypeView) {
                bar = (ArticleTypeView) container.getChildAt(i);
            }
        }
        bar.findViewById(menu).performClick();
        idle();
        // The menu opens as a popup window, and the tag list is read from that popup's content
        // view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        settle();
        ((ViewGroup) popup.findViewById(list)).getChildAt(index).performClick();
        idle();
    }

    private static File picture(String name) throws Exception {
        // Writes a real 120x80 JPEG into DCIM on external storage, so the path handed back by the
        // picker points to a readable image for the upload.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
