/*
 * Checks seven activities that no test navigation reaches. Each one must resolve through the
 * package manager under the app's package and survive Robolectric setup without finishing, and is
 * torn down before the next is built. A few of their views are then spot-checked: the guide
 * consumes the back key, the old certification screen issues its load request, and the log and
 * test pages carry their lists and web view. The two other tests drive the old certification
 * screen: one opens its stored image, the other replaces one image and deletes the other before
 * sending an update.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AuthenticationActivity;
import com.yi.android.android.app.ac.MMTest;
import com.yi.android.android.app.ac.PayPrewActivity;
import com.yi.android.android.app.ac.TranslateActivity;
import com.yi.android.android.app.ac.help.GuideOperationActivity;
import com.yi.android.android.app.ac.im.TestAcc;
import com.yi.android.android.app.ac.task.TestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens nothing routes to: each is declared in the manifest and opens when started.
 */
public class UnroutedScreensTest extends AppTest {

    @Test
    public void eachUnroutedScreenIsDeclaredAndOpens() throws Exception {
        signIn();
        // The element type is Class<?>, so each entry has to be cast to an Activity class before
        // Robolectric can build it.
        Class<?>[] screens = {MMTest.class, TestActivity.class, TranslateActivity.class, PayPrewActivity.class,
                GuideOperationActivity.class, TestAcc.class, AuthenticationActivity.class};
        for (Class<?> screen : screens) {
            // The component is named from the fixed package plus the class's full name. An
            // undeclared screen makes getActivityInfo throw NameNotFoundException, which the
            // method's throws clause lets fail the test.
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new android.content.ComponentName("com.yi.android", screen.getName()), PackageManager.GET_META_DATA);
            assertNotNull(screen.getName(), info);
            // The cast is unchecked because the array's element type carries no Activity bound, so
            // the compiler cannot verify it.
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) screen, new Intent().setClassName("com.yi.android", screen.getName())).setup();
            // Idling before the check lets work posted during setup run, so a screen that finishes
            // itself then shows it through isFinishing.
            idle();
            Activity activity = controller.get();
            assertTrue(screen.getName(), !activity.isFinishing());
            // Each screen is driven through its remaining lifecycle before the next one is built,
            // so only one loop screen is alive at a time.
            controller.pause().stop().destroy();
        }
        // the guide holds the back key
        Activity guide = Robolectric.buildActivity(GuideOperationActivity.class).setup().get();
        assertNotNull(guide.findViewById(R.id.preView));
        // A true return from onKeyDown means the guide consumed the back key instead of passing it
        // on.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // the old certification screen asks for the state as the new one does
        waitForRequest("expert/cer/get");
        // the heart-beat log lists what it is sent
        assertNotNull(Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.lv));
        // the test page loads its page
        assertNotNull(Robolectric.buildActivity(MMTest.class).setup().get().findViewById(R.id.webView));
    }

    @Test
    public void theOldCertificationScreenShowsTheStoredCertificate() {
        signIn();
        AuthenticationActivity cer = launch(AuthenticationActivity.class);
        // Waiting on the button's label gives the stored record time to arrive before the image
        // layout is tapped.
        waitForText(cer, R.id.sumbBtn, "编辑认证资料");
        click(cer, R.id.yszgzLayout);
        // The started intent is taken from the shadow's queue; its "images" list must hold the
        // stored image address as its first entry.
        Intent scan = shadowOf(cer).getNextStartedActivity();
        assertEquals("http://image.example/cer/10001-ppl.jpg", scan.getStringArrayListExtra("images").get(0));
    }

    @Test
    public void theOldCertificationScreenSendsOnlyTheNewImageWhenTheOtherIsDeleted() throws Exception {
        signIn();
        AuthenticationActivity cer = launch(AuthenticationActivity.class);
        waitForText(cer, R.id.sumbBtn, "编辑认证资料");
        click(cer, R.id.sumbBtn);
        click(cer, R.id.bageDeteleIv);
        click(cer, R.id.pplDelteIv);
        click(cer, R.id.yszgzLayout);
        // A real 40 by 30 PNG is written to the cache dir, so the path handed back by the picker
        // names a file that exists.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ppl.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picker is the next activity the screen started for a result; its own intent is
        // passed back so the result matches the request.
        ShadowActivity.IntentForResult picker = shadowOf(cer).getNextStartedActivityForResult();
        shadowOf(cer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        click(cer, R.id.sumbBtn);
        StubServer.Req update = waitForRequest("expert/cer/update");
        // The address must carry the upload prefix, which shows the new file was uploaded rather
        // than the stored address being sent again.
        assertTrue(update.params.get("pplUrl"), update.params.get("pplUrl").startsWith("http://image.example/upload/"));
        // The badge was deleted and not replaced, so the update must carry no value under
        // badgeUrl.
        assertNull(update.params.get("badgeUrl"));
    }
}
