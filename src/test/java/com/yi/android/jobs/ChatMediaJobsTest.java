/*
 * Robolectric tests for sending media from ChatActivity, reusing ChatJobsTest's static helpers
 * with their own screens list. Each test first builds what the app will read: files written under
 * external storage by file, a Gallery provider answering MediaStore queries, a resolvable camera
 * activity, or a storage state. Then it drives the chat and its pickers, and hands each picker's
 * result back to the chat with receiveResult. Every media test expects an upload request
 * (api/v1/upload/ plus the media type) and then a CmdMsgSend whose body carries the uploaded URL.
 * Gallery.pictures is static, so each gallery test sets it after registering the provider and
 * before opening the picker.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.yi.com.imcore.respone.ImFileMessage;
import android.yi.com.imcore.respone.ImImageMessage;
import android.yi.com.imcore.respone.ImSoundMessage;
import android.yi.com.imcore.respone.ImVideoMessage;

import com.google.gson.JsonObject;
import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MultiFileSelectorActivity;
import com.yi.android.android.app.ac.MultiImageSelectorActivity;
import com.yi.android.android.app.ac.PreviewActivity;
import com.yi.android.android.app.ac.PreviewMoreActivity;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.ImagePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.yi.android.jobs.ChatJobsTest.lastRow;
import static com.yi.android.jobs.ChatJobsTest.more;
import static com.yi.android.jobs.ChatJobsTest.waitForCmd;
import static com.yi.android.jobs.ChatJobsTest.waitForSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending media in a chat: pictures from the picker (and its preview), a camera photo through
 * the image preview, a video, a file from the file picker and a voice recording, each uploaded
 * first and then sent with what the upload answered.
 */
public class ChatMediaJobsTest extends AppTest {

    /** A 4x3 PNG. */
    static final byte[] PNG = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 4, 0, 0, 0, 3, 8, 2, 0, 0, 0, 59,
            -106, 57, -111, 0, 0, 0, 16, 73, 68, 65, 84, 120, -100, 99, -8, -49, -64, 0, 71, 12, 56, 57, 0, -11, 49, 11, -11, 53, 123, -5,
            -126, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

    /**
     * The controllers opened in the current test; they are closed by the same code ChatJobsTest
     * uses.
     */
    final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        // Delegates to ChatJobsTest.close, which skips screens already destroyed and then empties
        // the list.
        ChatJobsTest.close(screens);
    }

    /**
     * Binds this test's signIn and screens to ChatJobsTest's static openChat.
     */
    private ChatActivity openChat(String identify) {
        return ChatJobsTest.openChat(identify, new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        }, screens);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return ChatJobsTest.open(type, intent, screens);
    }

    /**
     * Creates the directory if needed (an existing one is fine) and overwrites any file of the
     * same name; the stream is closed even if the write fails.
     */
    static File file(File dir, String name, byte[] content) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
        return file;
    }

    /** The upload the app sent to this path (the multipart field "file"). */
    static StubServer.Req upload(String type) {
        // Waits for the request to that path; type is "image", "video", "file" or "sound" in these
        // tests.
        return waitForRequest("api/v1/upload/" + type);
    }

    /** The phone's gallery as MediaStore shows it. */
    public static class Gallery extends ContentProvider {
        /**
         * Empty by default, so the picture query returns no rows until a test fills this in; being
         * static, it keeps its value across tests.
         */
        static String[] pictures = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns are the ones the caller asked for. Each row holds two values, a path and
            // a time, and MatrixCursor rejects rows whose length differs from the column count, so
            // only a two-column projection can receive rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the external images URI gets rows; any other URI gets an empty cursor with the
            // same columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (String path : pictures) {
                    cursor.addRow(new Object[]{path, 1717990000L});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The gallery is only queried here, so the remaining operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureChosenInThePickersPreviewIsUploadedThenSent() throws IOException {
        final ChatActivity chat = openChat("c2c-10002");
        // A real PNG on external storage, so the picker and the upload have a readable picture
        // file.
        File picture = file(new File(Environment.getExternalStorageDirectory(), "DCIM"), "xray.png", PNG);
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.pictures = new String[]{picture.getPath()};

        more(chat, "图片");
        ShadowActivity.IntentForResult pickerStart = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pickerStart.intent.getComponent().getClassName());
        // The chat starts the picker with request code 902, which it later receives back with the
        // result.
        assertEquals(902, pickerStart.requestCode);
        final MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, pickerStart.intent);
        final GridView grid = (GridView) picker.findViewById(R.id.imageGrid);
        waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waits until the grid has a child view for every item, so getChildAt(last)
                // below returns a real cell.
                return grid.getAdapter().getCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount();
            }
        });
        // the first cell is the camera; the picture opens in the preview
        int last = grid.getAdapter().getCount() - 1;
        // With one picture in the gallery, the last cell is that picture.
        grid.performItemClick(grid.getChildAt(last), last, last);
        Intent previewStart = shadowOf(picker).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), previewStart.getComponent().getClassName());
        PreviewActivity preview = open(PreviewActivity.class, previewStart);
        // Selecting the picture in the preview makes the button count it as 1 of a maximum of 9.
        click(preview, R.id.sLayout);
        assertEquals("发送(1/9)", text(preview, R.id.doBt));
        click(preview, R.id.doBt);
        // The preview's send ends with the picker finishing, and only then is the picker's result
        // ready to read.
        waitFor("the picker's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        // Results are not delivered between activities here, so the picker's code and data are
        // passed to the chat under the original intent.
        shadowOf(chat).receiveResult(pickerStart.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        StubServer.Req up = upload("image");
        // The upload carries the signed-in user's token.
        assertEquals("stub-token-10001", up.token);
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        JsonObject body = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject();
        assertEquals("image", body.get("type").getAsString());
        // The image part carries the uploaded picture's URL under content.big.
        String url = body.getAsJsonObject("content").getAsJsonObject("big").get("url").getAsString();
        assertTrue(url, url.startsWith("http://image.example/upload/"));
        // The conversation summary for an image is the fixed text [图片] and not the file name.
        assertEquals("[图片]", sent.get("summary").getAsString());
        assertTrue(lastRow(chat) instanceof ImImageMessage);
    }

    @Test
    public void picturesMarkedInThePickerAreReviewedTogetherAndEachSent() throws IOException {
        final ChatActivity chat = openChat("c2c-10002");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.pictures = new String[]{file(dir, "knee1.png", PNG).getPath(), file(dir, "knee2.png", PNG).getPath()};

        more(chat, "图片");
        ShadowActivity.IntentForResult pickerStart = shadowOf(chat).getNextStartedActivityForResult();
        final MultiImageSelectorActivity picker = open(MultiImageSelectorActivity.class, pickerStart.intent);
        final GridView grid = (GridView) picker.findViewById(R.id.imageGrid);
        waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount();
            }
        });
        // Taps every visible checkmark; cells without a checkmark, or with a hidden one, are
        // skipped, which leaves the two pictures marked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View mark = grid.getChildAt(i).findViewById(R.id.checkmark);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                mark.performClick();
            }
        }
        assertEquals("预览(2)", text(picker, R.id.previewTv));
        click(picker, R.id.previewTv);
        Intent reviewStart = shadowOf(picker).getNextStartedActivity();
        assertEquals(PreviewMoreActivity.class.getName(), reviewStart.getComponent().getClassName());
        PreviewMoreActivity review = open(PreviewMoreActivity.class, reviewStart);
        // The review screen counts both marked pictures against the limit of 9.
        assertEquals("发送(2/9)", text(review, R.id.doBt));
        click(review, R.id.doBt);
        waitFor("the picker's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        shadowOf(chat).receiveResult(pickerStart.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Each marked picture is sent as its own message.
        waitFor("both sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cmds("CmdMsgSend").size() == 2;
            }
        });
        // There is one upload per picture, so each upload precedes its own send.
        assertEquals(2, requestsTo("api/v1/upload/image").size());
        // The two newest rows are the two images.
        assertTrue(chat.adapter.getItem(chat.adapter.getCount() - 2) instanceof ImImageMessage);
        assertTrue(lastRow(chat) instanceof ImImageMessage);
    }

    @Test
    public void aCameraPhotoGoesThroughTheImagePreviewAndIsSent() throws IOException {
        final ChatActivity chat = openChat("c2c-10002");
        // the phone's camera app
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        more(chat, "拍照");
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture intent tells the camera, through EXTRA_OUTPUT, where to write the photo.
        assertTrue(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // the camera writes the photo where it was asked to
        String photoPath = org.robolectric.util.ReflectionHelpers.getField(chat, "camerPath");
        File photo = new File(photoPath);
        file(photo.getParentFile(), photo.getName(), PNG);
        // The result carries no data; the photo exists only at the path the chat chose.
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        waitFor("the image preview", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks without consuming the intent, so getNextStartedActivityForResult below
                // still returns it.
                return shadowOf(chat).peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult previewStart = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), previewStart.intent.getComponent().getClassName());
        ImagePreviewActivity preview = open(ImagePreviewActivity.class, previewStart.intent);
        click(preview, R.id.sendBtn);
        // Tapping send finishes the preview immediately, so its result can be forwarded right
        // away.
        assertTrue(preview.isFinishing());
        shadowOf(chat).receiveResult(previewStart.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        upload("image");
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        assertEquals("image", sent.getAsJsonArray("msgBody").get(0).getAsJsonObject().get("type").getAsString());
        assertTrue(lastRow(chat) instanceof ImImageMessage);
    }

    @Test
    public void aVideoFromThePickerIsUploadedThenSent() throws IOException {
        ChatActivity chat = openChat("c2c-10002");
        File video = file(new File(Environment.getExternalStorageDirectory(), "DCIM"), "gait.mp4", new byte[]{0, 0, 0, 24, 102, 116, 121, 112});
        more(chat, "图片");
        ShadowActivity.IntentForResult pickerStart = shadowOf(chat).getNextStartedActivityForResult();
        // The picker is asked to offer videos as well as pictures.
        assertTrue(pickerStart.intent.getBooleanExtra("show_video", false));
        // the picker hands back the chosen video
        Intent chosen = new Intent();
        // The result is built by hand: an empty picture list and one video under select_result_v,
        // which is the list the chat reads videos from.
        chosen.putStringArrayListExtra("select_result", new ArrayList<String>());
        ArrayList<String> videos = new ArrayList<String>();
        videos.add(video.getPath());
        chosen.putStringArrayListExtra("select_result_v", videos);
        shadowOf(chat).receiveResult(pickerStart.intent, Activity.RESULT_OK, chosen);

        upload("video");
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        JsonObject body = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject();
        assertEquals("video", body.get("type").getAsString());
        assertTrue(body.getAsJsonObject("content").get("url").getAsString().startsWith("http://image.example/upload/"));
        // The video part carries a len of 5 along with the upload's URL.
        assertEquals(5, body.getAsJsonObject("content").get("len").getAsInt());
        assertTrue(lastRow(chat) instanceof ImVideoMessage);
    }

    @Test
    public void aFileChosenInTheFilePickerIsUploadedThenSent() throws IOException {
        ChatActivity chat = openChat("c2c-10002");
        // Written under the yiyiFile directory, where the file picker is expected to list it; the
        // text content keeps the size check exact (19 bytes, all ASCII).
        File report = file(new File(Environment.getExternalStorageDirectory(), "yiyiFile"), "report.pdf",
                "%PDF-1.4 blood test".getBytes("UTF-8"));

        // the phone's storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        more(chat, "文件");
        ShadowActivity.IntentForResult pickerStart = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MultiFileSelectorActivity.class.getName(), pickerStart.intent.getComponent().getClassName());
        MultiFileSelectorActivity picker = open(MultiFileSelectorActivity.class, pickerStart.intent);
        ListView files = (ListView) picker.findViewById(R.id.lv1);
        int position = -1;
        // Builds every row with getView and ticks the check box of the row named report.pdf;
        // position stays -1 when no row has that name.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            View row = files.getAdapter().getView(i, null, files);
            if ("report.pdf".equals(((android.widget.TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.findViewById(R.id.cb).performClick();
                position = i;
            }
        }
        assertTrue("report.pdf is listed", position >= 0);
        // One file is checked out of a maximum of 9.
        assertEquals("发送(1/9)", text(picker, R.id.completeBtn));
        click(picker, R.id.completeBtn);
        assertTrue(picker.isFinishing());
        // The picker's result is forwarded to the chat, as results are not delivered automatically
        // here.
        shadowOf(chat).receiveResult(pickerStart.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        StubServer.Req up = upload("file");
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        JsonObject content = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject().getAsJsonObject("content");
        assertEquals("file", sent.getAsJsonArray("msgBody").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("report.pdf", content.get("name").getAsString());
        // The size sent is the file's length in bytes, 19 for this content.
        assertEquals(report.length(), content.get("size").getAsLong());
        assertTrue(content.get("url").getAsString().startsWith("http://image.example/upload/"));
        assertTrue(lastRow(chat) instanceof ImFileMessage);
        assertEquals("stub-token-10001", up.token);
    }

    @Test
    public void theFilePickerStillAnswersWhenStorageIsNotMounted() {
        // With storage unmounted and an intent without extras, the picker must still open, and its
        // done button must still answer RESULT_OK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MultiFileSelectorActivity picker = open(MultiFileSelectorActivity.class, new Intent());
        click(picker, R.id.completeBtn);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void aHeldVoiceRecordingIsUploadedAsSoundThenSent() {
        ChatActivity chat = openChat("c2c-10002");
        // Switches the input to voice mode, which shows the press-to-talk panel.
        click(chat, R.id.btn_voice);
        View talk = chat.findViewById(R.id.voice_panel);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // Both events share the press time as their down time; the release is stamped 1200 ms
        // later, and the test waits that long between dispatching them.
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sleep(1200);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 10, 10, 0));

        upload("sound");
        JsonObject sent = waitForCmd("CmdMsgSend");
        waitForSent(chat);
        JsonObject body = sent.getAsJsonArray("msgBody").get(0).getAsJsonObject();
        assertEquals("sound", body.get("type").getAsString());
        assertTrue(body.getAsJsonObject("content").get("url").getAsString().startsWith("http://image.example/upload/"));
        assertTrue(lastRow(chat) instanceof ImSoundMessage);
    }

    @Test
    public void aVoiceRecordingUnderASecondIsNotSent() {
        ChatActivity chat = openChat("c2c-10002");
        click(chat, R.id.btn_voice);
        View talk = chat.findViewById(R.id.voice_panel);
        // Row count before recording, to show below that nothing was added.
        int rows = chat.adapter.getCount();
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Released 100 ms after the press, which is under the one-second minimum.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();

        // A recording that is too short adds no row and is never uploaded; the user instead sees
        // the chat_audio_too_short toast.
        assertEquals(rows, chat.adapter.getCount());
        assertEquals(0, requestsTo("api/v1/upload/sound").size());
        assertEquals(chat.getString(R.string.chat_audio_too_short), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
