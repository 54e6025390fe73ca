/*
 * Drives the about screen and the update prompt through Robolectric against the test server,
 * answering sys/version/get with the UPDATE template so that its needUpdate and forceUpdate values
 * pick the case under test. Each test signs in, then either opens a screen by its manifest action
 * (openByAction) or launches MainActivity. It then runs the main looper and checks the views,
 * toasts, requests and started intents. Robolectric does not run started services itself, so the
 * download is replayed by building DownLoadService from the intent that startedDownload takes from
 * the application's started-service queue.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.AboutActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.version.VersionActivity;
import com.yi.android.android.app.service.DownLoadService;
import com.yi.android.android.app.view.cpb.CircularProgressButton;
import com.yi.android.model.VersionModel;
import com.yi.android.utils.android.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About (AboutActivity): the version, the update check and the download with its progress; the
 * update prompt the main screen opens (VersionActivity), which holds the user while forced.
 */
public class AboutUpdateJobsTest extends AppTest {

    /**
     * A String.format template: the first %d fills needUpdate and the second fills forceUpdate.
     * For example, format(UPDATE, 1, 0) gives an optional update and format(UPDATE, 1, 1) a forced
     * one, both inside a code 0 envelope.
     */
    static final String UPDATE = "{\"code\":0,\"message\":\"\",\"ver\":{\"latestVersion\":\"2.0.0\","
            + "\"dlUrl\":\"http://download.example/yiyi-2.0.0.apk\",\"needUpdate\":%d,\"forceUpdate\":%d,\"remark\":\"修复若干问题\"}}";

    @Test
    public void aboutFindsAnUpdateAndDownloadsIt() {
        signIn();
        // The answer is set before the screen opens, because the screen sends its version request
        // as it starts, as the other about test shows by waiting for that request right after
        // opening.
        server.answer("sys/version/get", String.format(UPDATE, 1, 0));
        // as the settings row opens it: by its action, with no version in hand
        final Activity about = openByAction("com.yuanying.yiyi.about");
        assertTrue(about instanceof AboutActivity);
        // The expected text is built from the manifest version, so the test holds whatever version
        // the build carries.
        assertEquals("当前版本：" + Common.getManifestVisionCode(about), text(about, R.id.versionTv));
        // The button turns visible only once the version answer has been handled, which happens
        // after setup returns.
        waitFor("the update button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return about.findViewById(R.id.versionViewTv).getVisibility() == View.VISIBLE;
            }
        });
        click(about, R.id.versionViewTv);
        Intent start = startedDownload();
        assertEquals("http://download.example/yiyi-2.0.0.apk", start.getStringExtra("url"));

        // Delivers one start command (flags 0, startId 1) to a service built from the captured
        // intent, since nothing runs it otherwise.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // The service fetches the file named at the end of dlUrl.
        waitForRequest("yiyi-2.0.0.apk");
        final CircularProgressButton button = (CircularProgressButton) about.findViewById(R.id.versionViewTv);
        // The about screen's progress button reaching 100 marks the end of the download.
        waitFor("the download to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getProgress() == 100;
            }
        });
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // The apk is written under external storage as yiyiApk/yiyi.apk, and a non-empty file
        // shows that the body was saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yiyiApk/yiyi.apk").length() > 0);
    }

    /**
     * With no answer set, the server's own version reply offers no update.
     */
    @Test
    public void noUpdateShowsNoButtonAndAFailedDownloadSaysSo() {
        signIn();
        final Activity about = openByAction("com.yuanying.yiyi.about");
        waitForRequest("sys/version/get");
        // The pause and the idle let the reply be handled, so a GONE button reflects the answer
        // and not only the state before it arrived.
        sleep(200);
        idle();
        assertEquals(View.GONE, about.findViewById(R.id.versionViewTv).getVisibility());

        // a download without an address fails at once
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownLoadService.class);
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        idle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A progress of -1 on the about button is how the failure reaches that screen.
        assertEquals(-1, ((CircularProgressButton) about.findViewById(R.id.versionViewTv)).getProgress());
    }

    @Test
    public void forcedUpdateFromTheMainScreenCannotBeClosed() {
        signIn();
        server.answer("sys/version/get", String.format(UPDATE, 1, 1));
        final MainActivity main = launch(MainActivity.class);
        waitFor("the update prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued so that getNextStartedActivity can take it below.
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), intent.getComponent().getClassName());
        // The prompt is built by hand from the captured intent, so it gets the same extras the
        // main screen put in.
        ActivityController<VersionActivity> controller = Robolectric.buildActivity(VersionActivity.class, intent).setup();
        VersionActivity prompt = controller.get();
        assertEquals("是否要升级到2.0.0版本？", text(prompt, R.id.tv_title));
        assertEquals("修复若干问题", text(prompt, R.id.tv_update_info));
        // A forced update hides the close control.
        assertEquals(View.GONE, prompt.findViewById(R.id.ll_close).getVisibility());
        // Back is ignored while forced, so the prompt keeps running.
        prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!prompt.isFinishing());

        // Accepting swaps the OK button for the progress bar and starts the download.
        click(prompt, R.id.btn_ok);
        assertEquals(View.GONE, prompt.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.npb).getVisibility());
        Intent start = startedDownload();
        assertEquals("http://download.example/yiyi-2.0.0.apk", start.getStringExtra("url"));
        // a failed download offers the update again
        prompt.sendBroadcast(new Intent(VersionActivity.DOWNLOAD_NOT));
        idle();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.btn_ok).getVisibility());
        // the prompt takes the downloaded file (DowLoadEvent) while it lives
        controller.pause().stop().destroy();
    }

    /**
     * The model is parsed without the code/message envelope and passed in the "m" extra, as
     * VersionActivity reads it.
     */
    @Test
    public void optionalUpdateCanBeClosedAndNoneOpensNoPrompt() {
        signIn();
        VersionModel model = com.yi.android.utils.android.GsonTool.jsonToEntity(
                "{\"latestVersion\":\"2.0.0\",\"dlUrl\":\"http://download.example/yiyi-2.0.0.apk\",\"needUpdate\":1,\"forceUpdate\":0}",
                VersionModel.class);
        ActivityController<VersionActivity> controller = Robolectric.buildActivity(VersionActivity.class,
                new Intent().setClassName("com.yi.android", VersionActivity.class.getName()).putExtra("m", model)).setup();
        VersionActivity prompt = controller.get();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ll_close).getVisibility());
        click(prompt, R.id.ll_close);
        assertTrue(prompt.isFinishing());
        controller.pause().stop().destroy();

        // the stand-in's own answer: no update
        final MainActivity main = launch(MainActivity.class);
        // The pause and the idle give the main screen time to open a prompt, if it were going to,
        // before the queue is checked.
        waitForRequest("sys/version/get");
        sleep(300);
        idle();
        Intent next;
        // Every activity the main screen started is drained, and none of them may be the prompt.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertTrue(!VersionActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The download the app started (the IM and shake services start with the app too). */
    private static Intent startedDownload() {
        Intent intent;
        // Queue entries before the download are taken off and dropped. If the queue runs out
        // first, the test fails.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownLoadService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no download was started");
    }

    private static Activity openByAction(String action) {
        // Resolving with MATCH_DEFAULT_ONLY finds only activities whose filter for this action
        // also carries the DEFAULT category, as an implicit start needs.
        Intent intent = new Intent(action).setPackage("com.yi.android");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The intent is made explicit so the built activity receives it with its component set, as
        // the system would deliver it.
        intent.setClassName("com.yi.android", info.activityInfo.name);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs the work the screen posted during setup before the caller inspects it.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class named in the manifest but not on the classpath fails the test.
            throw new AssertionError(e);
        }
    }
}
