/*
 * Exercises the QR code screens and the avatar change flow against the server. The QR tests stamp
 * a fresh qrTime before each launch, wait for the code requests and the image, then use the save
 * and share buttons; a second test taps those buttons before any code has arrived. The avatar
 * tests feed a generated JPEG through the picker result into CropImageActivity, tap save until the
 * crop is done, and then run SubmitAvatarActivity against a normal or a refusing upload answer.
 * Screens are built one by one, and each started intent or result is handed on by hand.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.base.cach.PreferceManager;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.CropImageActivity;
import com.yi.android.android.app.ac.MyQrCodeActivity;
import com.yi.android.android.app.ac.MyShakeQrCodeActivity;
import com.yi.android.android.app.ac.PersonInfoActivity;
import com.yi.android.android.app.ac.SubmitAvatarActivity;
import com.yi.android.android.app.view.window.ShareBottom1WindowManager;
import com.yi.android.utils.android.IntentTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * My QR code (MyQrCodeActivity, and the shake version), and a new avatar from the profile's
 * AvatarActivity: pick, crop (CropImageActivity) and submit (SubmitAvatarActivity).
 */
public class QrCodeAvatarJobsTest extends AppTest {

    @Test
    public void myQrCodeIsLoadedWithMyTokenSavedAndShared() {
        signIn();
        // Stamped before launch, so the code requests carry a time no earlier test used.
        freshQrTime();
        final MyQrCodeActivity qr = launch(MyQrCodeActivity.class);
        assertEquals("李文", text(qr, R.id.name));
        assertEquals("骨科 主任医师", text(qr, R.id.hospitalTitle));
        assertEquals("示例市第一人民医院", text(qr, R.id.hospital));
        // The code request must carry the signed-in user's id, the stamped time and the session
        // token.
        StubServer.Req shown = waitForRequest("expert/with-out-gzh-qr");
        assertEquals("10001", shown.params.get("uid"));
        assertEquals(PreferceManager.getInsance().getValueBYkey("qrTime"), shown.params.get("time"));
        assertEquals("stub-token-10001", shown.token);
        // A second code request follows; only its arrival is checked.
        waitForRequest("expert/gzh-qr");
        waitFor("the code on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The image view holds a non-null bitmap only once a code image has been set.
                Drawable d = ((ImageView) qr.findViewById(R.id.qrImage)).getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
            }
        });
        // saved: the code goes to the phone's pictures (the media store's own copy needs real image
        // decoding, which Robolectric's legacy graphics lack, so its toast is not looked at)
        final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yyFile");
        // The listing of Pictures/yyFile is what shows the save worked.
        waitFor("the code to save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Clicked on every poll because a click before the code is ready only shows a
                // toast. The loop ends once the first listed file is a non-empty .jpg.
                qr.findViewById(R.id.saveBtn).performClick();
                File[] saved = pictures.listFiles();
                return saved != null && saved.length > 0 && saved[0].getName().endsWith(".jpg") && saved[0].length() > 0;
            }
        });

        click(qr, R.id.sharebt);
        // The share sheet's PopupWindow is reached through its manager, so its buttons can be
        // clicked directly.
        PopupWindow sheet = ShareBottom1WindowManager.getInstance(qr).getWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.shareWechat).performClick();
        idle();
        // The wechat click must produce a share report; only its modelType is compared.
        assertEquals("4", waitForRequest("act/share/action").params.get("modelType"));
    }

    @Test
    public void codeNotYetLoadedCannotBeSavedOrShared() {
        signIn();
        freshQrTime();
        // tapped at once, before the codes have come
        MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        qr.findViewById(R.id.saveBtn).performClick();
        assertEquals("正在下载二维码，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Reset so the second check cannot pass on the first toast.
        ShadowToast.reset();
        qr.findViewById(R.id.sharebt).performClick();
        assertEquals("正在下载二维码，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Stamped again, so the shake screen's request does not reuse the first screen's address.
        freshQrTime();
        MyShakeQrCodeActivity shake = Robolectric.buildActivity(MyShakeQrCodeActivity.class).setup().get();
        assertEquals("李文", text(shake, R.id.name));
        shake.findViewById(R.id.sharebt).performClick();
        // Asked to share before its code loads, the shake screen answers with a different toast
        // from the plain screen.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Clicking colseIv must finish the screen.
        shake.findViewById(R.id.colseIv).performClick();
        assertTrue(shake.isFinishing());
    }

    @Test
    public void aNewAvatarIsPickedCroppedUploadedAndSetFromTheProfile() {
        signIn();
        // The controller is kept so the profile can be paused and resumed at the end.
        ActivityController<PersonInfoActivity> infoController = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity info = infoController.get();
        waitForText(info, R.id.name, "李文");
        click(info, R.id.avatarLayout);
        Activity avatar = next(info);
        click(avatar, R.id.changeBtn);
        ShadowActivity.IntentForResult picker = shadowOf(avatar).getNextStartedActivityForResult();
        // The result below is routed back through this intent and request code.
        assertEquals(902, picker.requestCode);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo("face.jpg"));
        // The picker's result lists paths under select_result; here it holds one generated photo.
        shadowOf(avatar).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Handing back the picked photo makes the avatar screen start the crop for a result, kept
        // here so its result can be returned later.
        ShadowActivity.IntentForResult cropStart = shadowOf(avatar).getNextStartedActivityForResult();
        // the picker and crop starts are done with
        while (shadowOf(avatar).getNextStartedActivity() != null) {
        }
        // The crop screen is built from the intent the avatar screen started, as it would be on a
        // device.
        final Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        // the photo is compressed and shown, then cropped
        waitFor("the crop to start the submit screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek rather than get, so the submit start stays queued for
                // getNextStartedActivityForResult after the wait.
                if (shadowOf(crop).peekNextStartedActivity() != null) {
                    return true;
                }
                // Save is tapped on every poll because it has no effect until the photo is
                // compressed and shown; the 100 ms sleep gives that work time to run.
                crop.findViewById(R.id.crop_btn_save).performClick();
                sleep(100);
                return false;
            }
        });
        ShadowActivity.IntentForResult submitStart = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(SubmitAvatarActivity.class.getName(), submitStart.intent.getComponent().getClassName());
        // The url extra is the cropped file's path; a non-empty file shows the crop was written.
        String cropped = submitStart.intent.getStringExtra("url");
        assertTrue(new File(cropped).length() > 0);

        final Activity submit = Robolectric.buildActivity(SubmitAvatarActivity.class, submitStart.intent).setup().get();
        click(submit, R.id.complete);
        StubServer.Req upload = waitForRequest("user/avatar/upload");
        assertEquals("stub-token-10001", upload.token);
        // The upload must name the cropped file, and an update with the returned image address
        // must follow.
        assertEquals(new File(cropped).getName(), upload.params.get("file"));
        StubServer.Req update = waitForRequest("user/avatar/update");
        // The address doubles as the failure message, so a mismatch shows its value.
        assertTrue(update.params.get("avatar"), update.params.get("avatar").startsWith("http://image.example/upload/"));
        waitFor("the submit screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return submit.isFinishing();
            }
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK from the submit screen is what the crop screen receives next.
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
        // the crop screen closes with it
        shadowOf(crop).receiveResult(submitStart.intent, Activity.RESULT_OK, new Intent());
        // Results do not flow between separately built activities here, so each one is fed back by
        // hand, innermost screen first.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // and so does the avatar screen; the profile, shown again, asks for the new avatar
        shadowOf(avatar).receiveResult(cropStart.intent, Activity.RESULT_OK, new Intent());
        assertTrue(avatar.isFinishing());
        // Cleared so the wait below sees only the request triggered by resuming.
        server.clearRequests();
        // Pausing and resuming the profile acts as a return to it, which must reload expert/info.
        infoController.pause().resume();
        waitForRequest("expert/info");
    }

    @Test
    public void cropForAFormReturnsThePathAndARefusedUploadKeepsTheScreen() {
        signIn();
        // A bare Activity plays the form that asks for a cropped image.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for a 300 by 300 crop with request code 1001. A crop started this way returns a
        // path instead of starting the submit screen.
        IntentTool.startCropImageReturn(host, photo("face2.jpg"), 300, 300, 1001);
        final Activity crop = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("the cropped image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Started this way, the crop screen finishes itself with a result, so finishing
                // ends the wait.
                if (crop.isFinishing()) {
                    return true;
                }
                crop.findViewById(R.id.crop_btn_save).performClick();
                sleep(100);
                return false;
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The path comes back under CropImageActivity.RETURN_PATH and must point to a non-empty
        // file.
        String path = shadowOf(crop).getResultIntent().getStringExtra(CropImageActivity.RETURN_PATH);
        assertNotNull(path);
        assertTrue(new File(path).length() > 0);

        // A non-zero code with a message makes the upload a refusal. The test expects the app's
        // own failure toast, not the server's message.
        server.answer("user/avatar/upload", "{\"code\":1,\"message\":\"图片格式不支持\"}");
        final Activity submit = launch(SubmitAvatarActivity.class, new Intent().putExtra("url", path));
        click(submit, R.id.complete);
        waitForRequest("user/avatar/upload");
        waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The extra wait gives an update request that should not be sent time to show up before
        // the count is checked.
        sleep(200);
        assertEquals(0, requestsTo("user/avatar/update").size());
        // A refused upload must leave the submit screen open.
        assertTrue(!submit.isFinishing());
    }

    /**
     * Leaving the profile screen stamps "qrTime", which the code's address carries so that a
     * new code is not taken from Glide's cache (which here outlives a test).
     */
    private static void freshQrTime() {
        // nanoTime changes between calls, so each stamp gives the code a new address.
        PreferceManager.getInsance().saveValueBYkey("qrTime", String.valueOf(System.nanoTime()));
    }

    /** A photo on the phone, as the picker hands it over. */
    private static String photo(String name) {
        try {
            // mkdirs covers an external files directory that does not exist yet.
            File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            file.getParentFile().mkdirs();
            // A blank 640 by 480 bitmap compressed at quality 90 gives a real JPEG for the crop
            // and the upload to read.
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError, so the test fails at once.
            throw new AssertionError(e);
        }
    }
}
