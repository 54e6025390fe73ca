/*
 * Drives the certification screen in Robolectric against StubServer: each test signs in, launches
 * the activity, waits until the loaded certification reaches the views, then taps submit and
 * checks the requests the server recorded. The first two tests rely on the server's default
 * expert/cer/get answer, a passed certification holding CER1 and CER2. The third replaces that
 * answer with server.answer before launching. Every submit tap goes through tapSubmit because the
 * button drops taps less than two seconds apart. Editing must be entered, after the confirm dialog
 * for a passed state, before a second tap submits.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AuthenImagActivity;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.DescImgActivity;
import com.yi.android.android.app.view.ButtonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Certification (AuthenticationNewActivity): its state, editing and uploading the certificate
 * images; the explanatory and the zoomable certificate images.
 */
public class CertificationJobsTest extends AppTest {

    /**
     * CER1 and CER2 are the image URLs expected back at the head of cerImgs, in this order, ahead
     * of any newly uploaded image.
     */
    static final String CER1 = "http://image.example/cer/10001-1.jpg";
    static final String CER2 = "http://image.example/cer/10001-2.jpg";

    @Test
    public void certifiedDoctorReEditsAndSavesTheCertificateImages() {
        signIn();
        final Activity auth = launch(AuthenticationNewActivity.class);
        // The edit label on the submit button marks that the certification has loaded; the grid
        // and check text are read only after it.
        waitForText(auth, R.id.sumbBtn, "编辑认证资料");
        assertEquals("认证通过", text(auth, R.id.checkText));
        final GridView grid = (GridView) auth.findViewById(R.id.gridView);
        // only the two images: no add tile while not editing
        assertEquals(2, grid.getAdapter().getCount());

        // editing a passed certification is confirmed first
        tapSubmit(auth);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sureBt).performClick();
        idle();
        assertEquals("提交认证资料", text(auth, R.id.sumbBtn));
        // Editing grows the grid from 2 to 4 items, the two images plus two further tiles.
        assertEquals(4, grid.getAdapter().getCount());

        // a new photo from the picker joins the two on the server
        ListAdapter adapter = grid.getAdapter();
        // Position 2 is the first tile after the two images; clicking it starts the picker for a
        // result, which the shadow records instead of launching.
        adapter.getView(2, null, grid).performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(auth).getNextStartedActivityForResult();
        // The request code 902 is the one the result must come back under for the grid to accept
        // the photo.
        assertEquals(902, picker.requestCode);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo("cer3.jpg"));
        // The picked path travels under select_result; the grid rebuilds later, so its count is
        // polled: 3 images plus the 2 tiles gives 5.
        shadowOf(auth).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        waitFor("the picked photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 5;
            }
        });

        tapSubmit(auth);
        // The new local photo is uploaded before expert/cer/update is sent, and the upload carries
        // the signed-in user's token.
        StubServer.Req upload = waitForRequest("file/image/upload/720");
        assertEquals("stub-token-10001", upload.token);
        StubServer.Req update = waitForRequest("expert/cer/update");
        // cerImgs is one comma-joined string: the two existing URLs keep their order and the
        // uploaded image's URL comes third.
        String[] imgs = update.params.get("cerImgs").split(",");
        assertEquals(3, imgs.length);
        assertEquals(CER1, imgs[0]);
        assertEquals(CER2, imgs[1]);
        assertTrue(imgs[2], imgs[2].startsWith("http://image.example/upload/"));
        waitFor("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The save is done when the 保存成功 toast shows and expert/cer/get has been requested
                // a second time, once on launch and once after saving.
                return "保存成功".equals(ShadowToast.getTextOfLatestToast()) && requestsTo("expert/cer/get").size() == 2;
            }
        });
        // opened from the 我 page, not from the guide: no guide over the screen
        assertNull(auth.getWindow().getDecorView().findViewById(R.id.okBtn));
        assertTrue(!auth.isFinishing());
    }

    @Test
    public void guideRunsAfterSavingOnlyWhenOpenedFromTheGuide() {
        signIn();
        // The same screen opened with the guide extra set to true.
        final Activity auth = launch(AuthenticationNewActivity.class, new Intent().putExtra("guide", true));
        waitForText(auth, R.id.sumbBtn, "编辑认证资料");
        tapSubmit(auth);
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBt).performClick();
        idle();
        tapSubmit(auth);
        // Nothing was added, so cerImgs is just the two existing URLs joined by a comma.
        assertEquals(CER1 + "," + CER2, waitForRequest("expert/cer/update").params.get("cerImgs"));
        waitFor("the guide", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The guide's okBtn appears in the decor view only some time after the save, so it
                // is polled rather than checked once.
                return auth.getWindow().getDecorView().findViewById(R.id.okBtn) != null;
            }
        });
    }

    @Test
    public void reviewInProgressHidesTheButtonAndNoImagesIsRefused() {
        signIn();
        // One image with pplState 1 is shown as under review; server.answer replaces the reply for
        // the next fetches.
        server.answer("expert/cer/get", "{\"code\":0,\"message\":\"\",\"cer\":{\"cerImgs\":[\"" + CER1 + "\"],\"pplState\":1}}");
        Activity checking = launch(AuthenticationNewActivity.class);
        waitForText(checking, R.id.checkText, "您的认证正在处理中，请您耐心等待");
        assertEquals(View.GONE, checking.findViewById(R.id.sumbBtn).getVisibility());

        // An empty image list with pplState 3 is shown as rejected, which still offers editing.
        server.answer("expert/cer/get", "{\"code\":0,\"message\":\"\",\"cer\":{\"cerImgs\":[],\"pplState\":3}}");
        Activity rejected = launch(AuthenticationNewActivity.class);
        waitForText(rejected, R.id.checkText, "您的认证被驳回，请修改后再提交");
        assertEquals("编辑认证资料", text(rejected, R.id.sumbBtn));
        // a rejected one goes to editing without asking
        tapSubmit(rejected);
        assertEquals("提交认证资料", text(rejected, R.id.sumbBtn));
        // Submitting with no images only shows a toast; the 200 ms sleep lets any request reach
        // the server before the count of expert/cer/update requests is checked to be 0.
        tapSubmit(rejected);
        assertEquals("您还没选择认证的图片", ShadowToast.getTextOfLatestToast());
        sleep(200);
        assertEquals(0, requestsTo("expert/cer/update").size());
    }

    @Test
    public void explanatoryAndCertificateImagesAreShown() {
        signIn();
        // The image view is visible at once, and the image named by the url extra is then fetched
        // from the server.
        Activity desc = launch(DescImgActivity.class,
                new Intent().putExtra("title", "如何分享链接").putExtra("url", "http://image.example/desc/link.png"));
        assertEquals(View.VISIBLE, desc.findViewById(R.id.iv).getVisibility());
        waitForRequest("desc/link.png");

        // viewing only: no choosing
        Activity view = launch(AuthenImagActivity.class, new Intent().putExtra("url", CER1).putExtra("type", 1));
        assertEquals(View.GONE, view.findViewById(R.id.chooseTv).getVisibility());
        waitForRequest("cer/10001-1.jpg");
    }

    // --- helpers

    /**
     * The button takes one tap in two seconds (NoDoubleClickListener, by the wall clock): a user's
     * taps are that far apart. ButtonUtils keeps the last tap in a static, which outlives the test
     * before; a tap elsewhere clears it.
     */
    private static void tapSubmit(Activity activity) {
        // Sleeping 2100 ms clears the two-second wall-clock window; idleFor then runs main-looper
        // tasks due within 3 s of Robolectric's clock before the tap.
        sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ButtonUtils.isFastDoubleClick(View.NO_ID);
        click(activity, R.id.sumbBtn);
    }

    /** A photo on the phone, as the picker hands it over. */
    private static String photo(String name) {
        try {
            // The file lies under the app's external files directory, created if missing, so the
            // screen reads the returned path as a real image.
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            file.getParentFile().mkdirs();
            // A 64x48 bitmap compressed to JPEG at quality 90 gives a small valid image the upload
            // can read.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
