/*
 * Robolectric tests of post publishing through PublicDiscoverActivity against the stub server,
 * plus the full-screen picture viewer and the video player. The composer is launched with a "type"
 * extra built by type(), filled in, and submitted with disPlayBt; the assertions read the recorded
 * view/main/add2 request and any image or video upload sent before it. Pictures reach the composer
 * through pick(), which installs Gallery as the MediaStore provider over files written by
 * picture() and checks every cell in MultiImageSelectorActivity. A camera video arrives as a
 * CameraEvent posted on EventManager. ButtonUtils holds its last tap in shared state, so @Before
 * clears it before each test.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.yi.com.imcore.tool.MD5Util;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MultiImageSelectorActivity;
import com.yi.android.android.app.ac.PublicDiscoverActivity;
import com.yi.android.android.app.ac.ScanImage1Activity;
import com.yi.android.android.app.ac.Video1Activity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.view.ButtonUtils;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.ExpandableTextView;
import com.yi.android.event.CameraEvent;
import com.yi.android.logic.EventManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a post (text, pictures from the gallery, a camera video, a link), and viewing a
 * feed picture or video.
 */
public class PublishJobsTest extends AppTest {

    /**
     * Without this, a tap on the same id late in the previous test could make the first tap of
     * this test count as a fast repeat.
     */
    @Before
    public void forgetTheLastTap() {
        // ButtonUtils keeps the last tapped id across screens (and tests) for a second
        ButtonUtils.isFastDoubleClick(View.NO_ID);
    }

    @Test
    public void aTextPostFromTheFeedMenuIsPublishedToTheChosenAudienceAndHeadsTheFeed() {
        signIn();
        // The feed answer holds three posts, so a fourth item after publishing shows that the new
        // post was added.
        final DiscoverListActivity feed = launch(DiscoverListActivity.class, new Intent());
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.discoverList);
        waitFor("the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 3;
            }
        });
        click(feed, R.id.disPlayBt);
        // The popup's text item opens the composer for a text-only post.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textV).performClick();
        final PublicDiscoverActivity publish = (PublicDiscoverActivity) next(feed);
        // an empty text is refused
        click(publish, R.id.disPlayBt);
        assertEquals("发表内容不能为空", ShadowToast.getTextOfLatestToast());
        // Lets the window in which ButtonUtils remembers the last tap pass, so the second tap on
        // disPlayBt is not dropped as a double tap.
        sleep(2100);

        text(publish).setText("今日门诊小结：骨质疏松患者要坚持补钙。");
        click(publish, R.id.nice_spinner);
        // Item 1 of the audience list gives pushTo "all"; the picture test never touches the
        // spinner and sends "doctor", which is therefore the default.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        click(publish, R.id.disPlayBt);
        StubServer.Req req = waitForRequest("view/main/add2");
        assertEquals("textOnly", req.params.get("viewType"));
        assertEquals("all", req.params.get("pushTo"));
        assertEquals("今日门诊小结：骨质疏松患者要坚持补钙。", req.params.get("viewContent"));
        waitFor("the published post at the head of the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are required: the composer closes and the feed grows from three
                // to four items.
                return publish.isFinishing() && rv.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A holder exists only for a bound position, so the list is scrolled to the top and
        // settled before position 0 is read.
        rv.scrollToPosition(0);
        settle();
        assertEquals("今日门诊小结：骨质疏松患者要坚持补钙。", ((ExpandableTextView) rv.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void picturesChosenInTheGalleryAreUploadedThenPublished() throws IOException {
        signIn();
        final PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, type("img"));
        pick(publish, picture("knee-1.png"), picture("knee-2.png"));
        final RecyclerView cells = (RecyclerView) publish.findViewById(R.id.imgsLayout);
        // two pictures and the add tile
        assertEquals(3, cells.getAdapter().getItemCount());
        text(publish).setText("术后复查片");
        click(publish, R.id.disPlayBt);
        StubServer.Req upload = waitForRequest("file/images/upload");
        // Upload fields are numbered from 1 in the order the pictures were picked.
        assertTrue(upload.params.containsKey("1file"));
        assertTrue(upload.params.containsKey("2file"));
        StubServer.Req req = waitForRequest("view/main/add2");
        assertEquals("withPic", req.params.get("viewType"));
        assertEquals("doctor", req.params.get("pushTo"));
        // bigs and littles are each a comma-joined list with one upload URL per picture.
        assertEquals(2, req.params.get("bigs").split(",").length);
        assertTrue(req.params.get("bigs").startsWith("http://image.example/upload/"));
        assertEquals(2, req.params.get("littles").split(",").length);
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
    }

    @Test
    public void aPictureRemovedFromTheGridIsNotSentAndNoPictureLeftPublishesText() throws IOException {
        signIn();
        PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, type("img"));
        pick(publish, picture("ct.png"));
        final RecyclerView cells = (RecyclerView) publish.findViewById(R.id.imgsLayout);
        settle();
        // One picture plus the add tile gives two cells, and after the delete only the add tile is
        // left.
        assertEquals(2, cells.getAdapter().getItemCount());
        cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grid_image_del).performClick();
        settle();
        assertEquals(1, cells.getAdapter().getItemCount());
        text(publish).setText("只发文字");
        click(publish, R.id.disPlayBt);
        // With no picture left, the post goes out as text only and nothing is uploaded.
        assertEquals("textOnly", waitForRequest("view/main/add2").params.get("viewType"));
        assertEquals(0, requestsTo("file/images/upload").size());
    }

    @Test
    public void aPostStartedAsImageFromTheFeedPublishesItsPictures() throws IOException {
        signIn();
        // DiscoverListActivity and MyDiscoverListActivity open the composer with type "image"
        PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, type("image"));
        // With type "image" the picture grid is visible from launch, and pick() finds the picker
        // intent in the composer's queue.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.imgsLayout).getVisibility());
        pick(publish, picture("xray.png"));
        click(publish, R.id.disPlayBt);
        waitForRequest("file/images/upload");
        assertEquals("withPic", waitForRequest("view/main/add2").params.get("viewType"));
    }

    @Test
    public void aCameraVideoIsUploadedThenPublishedWithItsFrames() throws IOException {
        signIn();
        final PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, type("camera"));
        // The camera type starts CameraActivity on launch; taking that intent here leaves the
        // queue holding only the player intent checked later.
        assertEquals("com.yi.android.android.app.ac.im.CameraActivity",
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        // what CameraActivity posts after a recording is confirmed
        File video = picture("clip.mp4");
        File frame = picture("clip-frame.png");
        // Keys of the map the composer reads from the event: the recording path, and the frame
        // used as origin and as the first frame.
        Map<String, Object> shot = new HashMap<String, Object>();
        shot.put("url", video.getPath());
        shot.put("origin", frame.getPath());
        shot.put("firstFrame", frame.getPath());
        EventManager.getInstance().post(new CameraEvent(false, shot));
        settle();
        // Once a video is attached, its preview replaces the picture grid.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.videoLayout).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.imgsLayout).getVisibility());
        click(publish, R.id.disPlayBt);
        StubServer.Req upload = waitForRequest("file/video/upload");
        // The video upload names the file by its base name.
        assertEquals("clip.mp4", upload.params.get("file"));
        StubServer.Req req = waitForRequest("view/main/add2");
        assertEquals("withVideo", req.params.get("viewType"));
        // The post's url is the uploaded video, and bigs is the thumbnail the stub derives for it.
        assertTrue(req.params.get("url").startsWith("http://image.example/upload/"));
        assertTrue(req.params.get("bigs").startsWith("http://image.example/thumb/video-"));
        // a tap on the preview plays the recording
        click(publish, R.id.videoLayout);
        Intent play = shadowOf(publish).getNextStartedActivity();
        assertEquals(Video1Activity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("path"));
    }

    @Test
    public void aFailedVideoUploadSaysSoAndPublishesNothing() throws IOException {
        signIn();
        // A refused upload shows a fixed failure toast instead of the server's message, and the
        // post request is never sent.
        server.answer("file/video/upload", "{\"code\":1,\"message\":\"文件过大\"}");
        final PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, type("camera"));
        File video = picture("big.mp4");
        Map<String, Object> shot = new HashMap<String, Object>();
        shot.put("url", video.getPath());
        shot.put("origin", video.getPath());
        shot.put("firstFrame", picture("big-frame.png").getPath());
        EventManager.getInstance().post(new CameraEvent(false, shot));
        settle();
        click(publish, R.id.disPlayBt);
        waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "上传视频失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, requestsTo("view/main/add2").size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aSharedLinkIsCheckedThenPublishedWithItsTitleAndIcon() {
        signIn();
        // the share sheets open the composer like this (IntentTool.shareLinkDisover)
        Intent intent = type("link");
        intent.putExtra("content", "脑卒中后的康复训练要点");
        intent.putExtra("link", "article.example/stroke-rehab");
        intent.putExtra("icon", "http://image.example/link/stroke.png");
        final PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, intent);
        assertEquals("article.example/stroke-rehab", ((EditText) publish.findViewById(R.id.linkEt)).getText().toString());
        click(publish, R.id.disPlayBt);
        StubServer.Req req = waitForRequest("view/main/add2");
        // The title comes from the content extra and the icon from the icon extra.
        assertEquals("withNetLink", req.params.get("viewType"));
        assertEquals("http://article.example/stroke-rehab", req.params.get("url"));
        assertEquals("脑卒中后的康复训练要点", req.params.get("linkTitle"));
        assertEquals("http://image.example/link/stroke.png", req.params.get("linkIcon"));
    }

    @Test
    public void aLinkIsRequiredAndAnUnreachableOneIsRefused() {
        signIn();
        final PublicDiscoverActivity publish = launch(PublicDiscoverActivity.class, type("link"));
        click(publish, R.id.disPlayBt);
        // An empty link is refused locally, without any request.
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        // Same pause as above, so the next tap on disPlayBt counts.
        sleep(2100);
        ((EditText) publish.findViewById(R.id.linkEt)).setText("http://bad host/");
        click(publish, R.id.disPlayBt);
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "链接不可用，请仔细检查".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, requestsTo("view/main/add2").size());
        // After the refusal the publish button is enabled again so the doctor can retry.
        assertTrue(publish.findViewById(R.id.disPlayBt).isEnabled());
    }

    @Test
    public void aPostsPictureOpensFullScreen() {
        signIn();
        // a post with one picture shows it alone; a tap opens the viewer with its small and big copy
        server.answer("view/main/detail", "{\"code\":0,\"message\":\"\",\"data\":{\"id\":\"v4001\",\"viewType\":\"withPic\","
                + "\"viewContent\":\"单张\",\"createDate\":1717996400000,\"docId\":\"10002\",\"docName\":\"王芳\",\"attach\":[{"
                + "\"url\":\"http://image.example/view/one.jpg\",\"bigUrl\":\"http://image.example/view/one.jpg\","
                + "\"littleUrl\":\"http://image.example/view/one-s.jpg\"}],\"comments\":[]}}");
        // The id matches the stubbed detail answer, which has exactly one attachment.
        Intent intent = new Intent();
        intent.putExtra("id", "v4001");
        final Activity detail = launch(com.yi.android.android.app.ac.DisDetailActivity.class, intent);
        final View picture = detail.findViewById(R.id.imagPreView);
        waitFor("the picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getVisibility() == View.VISIBLE;
            }
        });
        picture.performClick();
        // small is the attachment's littleUrl; path is one.jpg, which the stub gives as both url
        // and bigUrl.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScanImage1Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://image.example/view/one-s.jpg", started.getStringExtra("small"));
        assertEquals("http://image.example/view/one.jpg", started.getStringExtra("path"));
        Activity viewer = Robolectric.buildActivity(ScanImage1Activity.class, started).setup().get();
        // The viewer loads the big copy through the stub, so a request for that exact URL shows it
        // was fetched.
        waitForRequestUrl("http://image.example/view/one.jpg");
        click(viewer, R.id.backImage);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aFeedVideoIsFetchedOnceThenPlayed() {
        signIn();
        String url = "http://video.example/v/knee-rehab.mp4";
        // The player caches a video under yiyiVideo, named by the MD5 of its URL; deleting the
        // file first forces a fresh download.
        File cached = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "yiyiVideo",
                MD5Util.string2MD5(url));
        cached.delete();
        // Robolectric's MediaPlayer only prepares data sources with registered info: here 5000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent intent = new Intent();
        intent.putExtra("path", url);
        intent.putExtra("cover", "http://image.example/thumb/knee-rehab.png");
        final Video1Activity player = Robolectric.buildActivity(Video1Activity.class, intent).setup().get();
        final ImageView cover = (ImageView) player.findViewById(R.id.iv);
        waitFor("the video to play", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The player is a private field, read by reflection.
                MediaPlayer mp = (MediaPlayer) field(player, "player");
                // Playback is confirmed only when the cover is hidden and the player reports
                // playing.
                return cover.getVisibility() == View.GONE && mp.isPlaying();
            }
        });
        // The file now exists, showing the video was downloaded into the cache before it played.
        assertTrue(cached.exists());
        // any touch closes the player
        player.onTouchEvent(null);
        assertTrue(player.isFinishing());
    }

    // ---- helpers

    /** The phone's gallery as MediaStore shows it: the pictures in paths. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by all instances and all tests; pick() replaces it before each picker is opened.
         */
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row is (path, date) in the order of projection, so a query must ask for exactly
            // two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Each path gets a date one lower than the path before it, so the dates strictly
                // decrease in the order of paths.
                long date = 1717990000L;
                for (String path : paths) {
                    cursor.addRow(new Object[]{path, date--});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    /**
     * Picks pictures for the composer: in the picker it opened itself, or else through its add
     * tile's 相册.
     */
    private void pick(PublicDiscoverActivity composer, final File... files) {
        // Collects the paths the Gallery will list.
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        // Registered under MediaStore.AUTHORITY so that the picker's MediaStore queries reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.paths = paths;
        // If the composer started the picker on launch, that intent is used; otherwise the add
        // tile has to be tapped.
        Intent open = shadowOf(composer).getNextStartedActivity();
        if (open == null) {
            RecyclerView cells = (RecyclerView) composer.findViewById(R.id.imgsLayout);
            settle();
            // The add tile is always the last cell of the grid.
            int last = cells.getAdapter().getItemCount() - 1;
            cells.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.item_grida_image).performClick();
            idle();
            // The add tile opens a popup, and its xcView item starts the picker.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.xcView).performClick();
            idle();
            open = shadowOf(composer).getNextStartedActivity();
        }
        assertEquals(MultiImageSelectorActivity.class.getName(), open.getComponent().getClassName());
        final MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, open).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.imageGrid);
        waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until every gallery item is laid out as a child, so the loop below reaches
                // each one.
                return grid.getAdapter().getCount() > 0 && grid.getChildCount() == grid.getAdapter().getCount();
            }
        });
        // the first cell may be the camera
        for (int i = 0; i < grid.getChildCount(); i++) {
            View mark = grid.getChildAt(i).findViewById(R.id.checkmark);
            if (mark != null) {
                mark.performClick();
            }
        }
        // commitTv hands the checked pictures back to the composer and closes the picker.
        click(picker, R.id.commitTv);
        waitFor("the picker to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        // Settling lets the composer's grid show the returned pictures before the caller counts
        // cells.
        settle();
    }

    private static Intent type(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        return intent;
    }

    private static EditText text(PublicDiscoverActivity publish) {
        return ((EditTextMultiLine) publish.findViewById(R.id.editText)).getContentEditText();
    }

    /**
     * Writes a fixed 12-byte content under external storage's DCIM folder, replacing any file of
     * the same name; it is used for the video files as well as the pictures.
     */
    private static File picture(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        } finally {
            out.close();
        }
        return file;
    }

    private static void waitForRequestUrl(final String url) {
        // Matches the full URL against every recorded request, for fetches that are not API paths.
        waitFor("a request for " + url, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (StubServer.Req r : server.requests()) {
                    if (r.url.equals(url)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
