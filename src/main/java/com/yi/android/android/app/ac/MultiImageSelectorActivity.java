/*
 * Hosts the picker grid fragment and turns either its selection or a camera shot into one activity
 * result plus one CameraEvent broadcast. initView reads the mode, count and video extras, then
 * reuses a fragment the manager already holds or builds one from the intent extras, and registers
 * on the event bus. The selection itself lives in static fields of the fragment (resultList,
 * orginImag), which this activity reads on each change and on send. The send paths and cancel all
 * test and set finishing first, so only the first of them produces a result. finishWith and cancel
 * unregister before posting, so this screen's own handler never receives the event it sends.
 */
package com.yi.android.android.app.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.CameraActivity;
import com.yi.android.android.app.fragment.MultiImageSelectorFragment;
import com.yi.android.event.CameraEvent;
import com.yi.android.event.SendImgEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.TinyPicController;
import com.yi.android.model.Media;
import com.yi.android.model.MediaModel;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The image picker every upload opens (IntentTool.openImage*ChooseActivity*, request 902). Extras:
 * "show_camera", "show_video", "max_select_count", "select_count_mode" (0 single, 1 multi) and
 * "default_list". The result (RESULT_OK) carries the chosen images under "select_result" and the
 * chosen videos under "select_result_v"; without "原图" the images are compressed first. The
 * same choice is also posted as CameraEvent(null, {"data": List<MediaModel>}), and a picker left
 * without a choice posts CameraEvent(null, {}).
 */
public class MultiImageSelectorActivity extends BaseActivity implements MultiImageSelectorFragment.Callback {

    /**
     * Key for the image paths sent, which are the compressed copies when compression ran.
     */
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_RESULT_VIDEO = "select_result_v";

    TextView commitTv;
    TextView titleTv;
    MultiImageSelectorFragment fragment;
    int mode;
    int maxCount;
    boolean showVideo;
    /**
     * Set once a result is on its way, so a second tap or event does not send another.
     */
    boolean finishing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void initView() {
        commitTv = (TextView) findViewById(R.id.commitTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        Intent intent = getIntent();
        // When the caller leaves these extras out, the screen runs in multi mode with a limit of
        // nine.
        mode = intent.getIntExtra(MultiImageSelectorFragment.EXTRA_SELECT_MODE, MultiImageSelectorFragment.MODE_MULTI);
        maxCount = intent.getIntExtra(MultiImageSelectorFragment.EXTRA_SELECT_COUNT, 9);
        showVideo = intent.getBooleanExtra(MultiImageSelectorFragment.EXTRA_SHOW_VIDEO, false);
        titleTv.setText(showVideo ? "图片和视频" : "图片");
        // Single mode has no send button, because a tap on an image already sends it through
        // onSingleImageSelected.
        commitTv.setVisibility(mode == MultiImageSelectorFragment.MODE_MULTI ? View.VISIBLE : View.GONE);

        // After the activity is recreated, the fragment manager has already restored the fragment
        // with its old arguments. Reusing it here stops a second grid from being added on top.
        fragment = (MultiImageSelectorFragment) getSupportFragmentManager().findFragmentById(R.id.imageGridContainer);
        if (fragment == null) {
            Bundle args = new Bundle();
            // The camera tile is shown unless the caller turns it off. A missing default list is
            // passed on as null.
            args.putBoolean(MultiImageSelectorFragment.EXTRA_SHOW_CAMERA, intent.getBooleanExtra(MultiImageSelectorFragment.EXTRA_SHOW_CAMERA, true));
            args.putBoolean(MultiImageSelectorFragment.EXTRA_SHOW_VIDEO, showVideo);
            args.putInt(MultiImageSelectorFragment.EXTRA_SELECT_COUNT, maxCount);
            args.putInt(MultiImageSelectorFragment.EXTRA_SELECT_MODE, mode);
            args.putStringArrayList(MultiImageSelectorFragment.EXTRA_DEFAULT_SELECTED_LIST, intent.getStringArrayListExtra(MultiImageSelectorFragment.EXTRA_DEFAULT_SELECTED_LIST));
            fragment = new MultiImageSelectorFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.imageGridContainer, fragment).commit();
        }
        // Registers so that SendImgEvent and CameraEvent reach this screen. finishWith, cancel and
        // onDestroy each unregister again.
        EventManager.getInstance().register(this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSingleImageSelected(String path) {
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        // A single pick has no videos, and it is compressed unless the fragment's 原图 flag is set.
        deliver(images, new ArrayList<String>(), !MultiImageSelectorFragment.orginImag);
    }

    @Override
    public void onSelectChanged() {
        // The counter comes from the fragment's shared resultList. For example, three picks with
        // maxCount 9 show "发送(3/9)". At zero the label is plain "发送" and the button is disabled.
        int count = MultiImageSelectorFragment.resultList.size();
        commitTv.setText(count == 0 ? "发送" : "发送(" + count + "/" + maxCount + ")");
        commitTv.setEnabled(count > 0);
    }

    @Override
    public void onCameraClick() {
        // Started without a request code. The shot comes back through the CameraEvent handler
        // below, not through onActivityResult.
        startActivity(new Intent(this, CameraActivity.class));
    }

    /**
     * "发送" here or in a preview screen: the chosen media go back, images compressed unless
     * "原图" is on.
     */
    void sendSelected() {
        // An empty selection sends nothing and leaves finishing unset, so a later send can still
        // go through.
        if (MultiImageSelectorFragment.resultList.size() == 0) {
            return;
        }
        deliver(fragment.getSelectedImages(), fragment.getSelectedVideos(), !MultiImageSelectorFragment.orginImag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SendImgEvent event) {
        sendSelected();
    }

    /**
     * A shot from CameraActivity: a photo goes back as the only image, a video as the only video.
     * The picker's own CameraEvent (no camera flag) is not for this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CameraEvent event) {
        // Events with no camera flag or no params are dropped. This includes the CameraEvent this
        // screen posts itself.
        if (event.isCamera() == null || event.getParam() == null) {
            return;
        }
        Object url = event.getParam().get("url");
        if (url == null || StringTools.isNullOrEmpty(url.toString())) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        // A true flag means a photo. False means a video.
        if (event.isCamera()) {
            images.add(url.toString());
        } else {
            videos.add(url.toString());
        }
        // Checked only after the URL is validated, so an empty event cannot block a later real
        // shot.
        if (finishing) {
            return;
        }
        finishing = true;
        // The shot's original file names it, as it does for the screens that take shots directly.
        Object origin = event.getParam().get("origin");
        ArrayList<String> origins = new ArrayList<>();
        // When there is no "origin" entry, the URL itself is recorded as the source file.
        origins.add(origin == null || StringTools.isNullOrEmpty(origin.toString()) ? url.toString() : origin.toString());
        // Camera shots are never compressed. A video passes the empty image list as its origins,
        // since no image models are built for it.
        finishWith(images, event.isCamera() ? origins : images, videos);
    }

    void deliver(final ArrayList<String> images, final ArrayList<String> videos, boolean compress) {
        if (finishing) {
            return;
        }
        // Set before the asynchronous compression starts, so taps or events that arrive while
        // compressing are ignored.
        finishing = true;
        // Compression is skipped when 原图 is on or when only videos were chosen.
        if (!compress || images.isEmpty()) {
            finishWith(images, images, videos);
            return;
        }
        TinyPicController.getInstance().pressMore(images.toArray(new String[images.size()]), new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfiles, Throwable t) {
                ArrayList<String> result = new ArrayList<>();
                // Outputs are used only when their count matches the inputs, so entry i pairs with
                // images[i]. An empty entry falls back to its original. For example, with inputs
                // [a, b, c] and outputs [a2, "", c2], the result is [a2, b, c2].
                if (isSuccess && outfiles != null && outfiles.length == images.size()) {
                    for (int i = 0; i < outfiles.length; i++) {
                        result.add(StringTools.isNullOrEmpty(outfiles[i]) ? images.get(i) : outfiles[i]);
                    }
                } else {
                    // A failed compression sends the originals.
                    result.addAll(images);
                }
                // The uncompressed paths go along as origins for the MediaModels.
                finishWith(result, images, videos);
            }
        });
    }

    /**
     * images are the paths sent, origins the picked files they come from (the same when not
     * compressed).
     */
    void finishWith(ArrayList<String> images, ArrayList<String> origins, ArrayList<String> videos) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, images);
        data.putStringArrayListExtra(EXTRA_RESULT_VIDEO, videos);
        // The result is set before finish so the caller receives RESULT_OK with both lists.
        setResult(RESULT_OK, data);

        List<MediaModel> models = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            // When origins are shorter than images, an image falls back to its own path. The
            // modified time comes from that origin file, and File.lastModified gives 0 for a
            // missing file.
            String origin = i < origins.size() ? origins.get(i) : images.get(i);
            models.add(new MediaModel("img", images.get(i), images.get(i), origin, new File(origin).lastModified()));
        }
        for (String video : videos) {
            Media media = fragment == null ? null : fragment.getMedia(video);
            // The video's cover comes from the fragment's record for that path. Without one, the
            // video path stands in as its own cover.
            String cover = media == null || StringTools.isNullOrEmpty(media.cover) ? video : media.cover;
            models.add(new MediaModel(MultiImageSelectorFragment.TYPE_VIDEO, cover, video, video, new File(video).lastModified()));
        }
        Map<String, Object> param = new HashMap<>();
        param.put("data", models);
        // Unregistered before posting, so the CameraEvent handler above does not see this post.
        EventManager.getInstance().unregister(this);
        EventManager.getInstance().post(new CameraEvent(null, param));
        finish();
    }

    void cancel() {
        if (finishing) {
            return;
        }
        finishing = true;
        // Cancel also posts an event with an empty map, so listeners learn the picker closed
        // without a choice.
        setResult(RESULT_CANCELED);
        EventManager.getInstance().unregister(this);
        EventManager.getInstance().post(new CameraEvent(null, new HashMap<String, Object>()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through cancel, so the empty CameraEvent is posted here as well.
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers an activity destroyed without passing through finishWith or cancel.
        EventManager.getInstance().unregister(this);
    }

    @Override
    public String obtainTitle() {
        return "选择图片";
    }
}
