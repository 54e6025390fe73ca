/*
 * Robolectric tests that sign in and then drive the feedback screens and the help screens against
 * a stub server. Each feedback test types into the form, presses submit, and checks the request
 * the stub server recorded (its path, params and token) and the toast that follows. In the photo
 * test, a picture is fed back through the picker result before submitting, so an upload request
 * must come before the feedback request. The answered-feedback test loads config first so the
 * customer-service id is stored, then opens history rows in the detail screen. The help test
 * checks that three images load and which URL each web view loads.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.FeedBackActivity;
import com.yi.android.android.app.ac.FeedBackDetailActivity;
import com.yi.android.android.app.ac.HelpGuidActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.wallet.WalletHelpWebViewActivity;
import com.yi.android.logic.CommonController;
import com.yi.android.model.FeedBackModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback (FeedBackActivity, FeedBackDetailActivity) and help (HelpGuidActivity,
 * WalletHelpWebViewActivity).
 */
public class FeedbackHelpJobsTest extends AppTest {

    @Test
    public void feedbackIsSentAndTheHistoryReloaded() {
        signIn();
        final Activity feedback = launch(FeedBackActivity.class);
        final ListView history = (ListView) feedback.findViewById(R.id.lv);
        // The history list fills after launch from the stub server's earlier feedback, which has
        // two entries; the history layout is checked only once both rows are there.
        waitFor("my earlier feedback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter().getCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.historyLayout).getVisibility());
        EditText content = (EditText) feedback.findViewById(R.id.editText);
        content.setText("希望支持语音输入病历");
        click(feedback, R.id.submitBtn);
        // waitForRequest hands back the recorded request, so both the typed content and the token
        // the request carried can be checked on it.
        StubServer.Req sent = waitForRequest("feedback/add");
        assertEquals("希望支持语音输入病历", sent.params.get("content"));
        assertEquals("stub-token-10001", sent.token);
        waitFor("the success", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "反馈成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the history is asked for again
        waitFor("the history to be asked again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first feedback/query request was made at launch, so a second one shows the
                // list was reloaded after the successful send.
                return requestsTo("feedback/query").size() >= 2;
            }
        });
        // An emptied input shows the form was reset after the send.
        waitForText(feedback, R.id.editText, "");
    }

    @Test
    public void feedbackWithAPhotoUploadsItFirst() {
        signIn();
        final Activity feedback = launch(FeedBackActivity.class);
        final GridView grid = (GridView) feedback.findViewById(R.id.gridView);
        // the add tile opens the picker
        grid.getAdapter().getView(0, null, grid).performClick();
        idle();
        // Tapping the add tile starts the picker for a result. Under Robolectric no picker runs,
        // so the test checks the request code and then delivers the result by hand.
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(902, picker.requestCode);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo("screen.jpg"));
        // The picked path goes back under the select_result key, which is the extra the screen
        // reads the selection from.
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        waitFor("the photo in the grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two tiles means the picked photo plus the add tile.
                return grid.getAdapter().getCount() == 2;
            }
        });
        ((EditText) feedback.findViewById(R.id.editText)).setText("上传图片时卡住");
        click(feedback, R.id.submitBtn);
        // The upload must be requested before feedback/add, and imgs must then hold a URL under
        // the stub upload path.
        waitForRequest("file/image/upload/720");
        StubServer.Req sent = waitForRequest("feedback/add");
        assertEquals("上传图片时卡住", sent.params.get("content"));
        assertTrue(sent.params.get("imgs"), sent.params.get("imgs").startsWith("http://image.example/upload/"));
        waitForToast("反馈成功");
        waitForText(feedback, R.id.editText, "");
    }

    @Test
    public void emptyFeedbackIsRefusedAndAServerErrorShown() {
        signIn();
        Activity feedback = launch(FeedBackActivity.class);
        click(feedback, R.id.submitBtn);
        // The empty-content check runs at once, before any request, so the toast is already there
        // without waiting.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The short pause gives any stray request time to reach the stub server before asserting
        // that none was sent.
        sleep(200);
        assertEquals(0, requestsTo("feedback/add").size());

        // From here on, the stub answers feedback/add with a non-zero code and a message, and the
        // screen must toast that message.
        server.answer("feedback/add", "{\"code\":1,\"message\":\"反馈过于频繁\"}");
        ((EditText) feedback.findViewById(R.id.editText)).setText("再试一次");
        click(feedback, R.id.submitBtn);
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "反馈过于频繁".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused send keeps the typed text, unlike the success path, which clears it.
        assertEquals("再试一次", text(feedback, R.id.editText));
    }

    @Test
    public void answeredFeedbackOpensReadAndLeadsToCustomerService() {
        signIn();
        // config() must store the customer-service id under im2CsId; the chat opened from the
        // detail below is expected to target that id.
        CommonController.getInstance().config();
        waitFor("the config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "90001".equals(PreferceManager.getInsance().getValueBYkey("im2CsId"));
            }
        });
        final Activity feedback = launch(FeedBackActivity.class);
        final ListView history = (ListView) feedback.findViewById(R.id.lv);
        waitFor("my earlier feedback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter().getCount() == 2;
            }
        });
        // Row 0 is an answered feedback without images. Opening it also sends feedback/read with
        // its id, fb1.
        shadowOf(history).performItemClick(0);
        idle();
        final Activity detail = next(feedback);
        assertTrue(detail instanceof FeedBackDetailActivity);
        assertEquals("希望增加病历导出功能。", text(detail, R.id.askContentTv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.answerLayout).getVisibility());
        assertEquals("感谢建议，已记录。", text(detail, R.id.answerContent));
        assertEquals(View.GONE, detail.findViewById(R.id.imagGrid).getVisibility());
        assertEquals("fb1", waitForRequest("feedback/read").params.get("fbId"));

        // The detail's submit button leads to the customer-service chat.
        click(detail, R.id.submitBtn);
        waitFor("the chat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The identify extra joins the c2c- prefix with the stored id 90001.
        assertEquals("c2c-90001", chat.getStringExtra("identify"));

        // unanswered, with a photo
        shadowOf(history).performItemClick(1);
        idle();
        Activity detail2 = next(feedback);
        assertEquals(View.GONE, detail2.findViewById(R.id.answerLayout).getVisibility());
        assertEquals(View.VISIBLE, detail2.findViewById(R.id.imagGrid).getVisibility());
        // The second feedback's image URLs reach the detail grid's adapter as plain strings.
        assertEquals("http://image.example/fb/fb2-1.jpg",
                ((GridView) detail2.findViewById(R.id.imagGrid)).getAdapter().getItem(0));
    }

    @Test
    public void helpPicturesAndHelpPageAreShown() {
        signIn();
        final Activity pictures = launch(HelpGuidActivity.class);
        // The three help images load after launch; the wait ends only when each of the three
        // ImageViews holds a drawable.
        waitFor("the three pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) pictures.findViewById(R.id.iv1)).getDrawable() != null
                        && ((ImageView) pictures.findViewById(R.id.iv2)).getDrawable() != null
                        && ((ImageView) pictures.findViewById(R.id.iv3)).getDrawable() != null;
            }
        });

        // Without a url extra the web view loads the default help document; with one, it loads
        // that URL instead.
        Activity page = launch(WalletHelpWebViewActivity.class);
        assertEquals("http://img.helpdocs.example/app-help-doc/index.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity other = launch(WalletHelpWebViewActivity.class, new Intent().putExtra("url", "http://help.example/wallet.html"));
        assertEquals("http://help.example/wallet.html",
                shadowOf((android.webkit.WebView) other.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A picture on the phone, as the picker hands it over. */
    private static String photo(String name) {
        try {
            // The file is written under the app's external files dir, and the picker result hands
            // it over by absolute path.
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            file.getParentFile().mkdirs();
            // A 64x48 bitmap compressed to JPEG at quality 90 gives a real image file that the
            // screen can load and upload.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O failure fails the calling test instead of forcing a throws clause on it.
            throw new AssertionError(e);
        }
    }
}
