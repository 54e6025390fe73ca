/*
 * Lets the user compose a post of text, images, a video or a checked web link, and publish it to a
 * chosen audience. initData opens the picker or camera that the "type" extra asks for, and the
 * results return as CameraEvents on the event bus, which fill the image grid or the video preview.
 * Pressing publish fills the shared param map and uploads any media first; onData then adds the
 * returned URLs to param before sendParam posts the whole map. A successful post is broadcast as a
 * DfEvent and closes the screen.
 */
package com.yi.android.android.app.ac;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.yi.com.imcore.request.model.ImVideoMsgTypeReq;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.CameraActivity;
import com.yi.android.android.app.ac.im.DiscoverUiController;
import com.yi.android.android.app.adapter.SelectIconAdapter;
import com.yi.android.android.app.view.EditTextMultiLine;
import com.yi.android.android.app.view.NoDoubleClickListener;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.CameraEvent;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.DisImagItems;
import com.yi.android.model.MediaModel;
import com.yi.android.model.ViewModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicDiscoverActivity extends BaseActivity implements ViewNetCallBack {
    /**
     * Post kind taken from the "type" intent extra: "img"/"image", "camera", "link" or "text". It
     * selects both the initial picker in initData and the publish path in the click handler.
     */
    String type = "";
    /**
     * Request fields gathered across several steps: content and audience on click, link extras in
     * initData, and uploaded media URLs in onData. sendParam sends the map as it stands at that
     * moment.
     */
    Map<String, Object> param;
    /**
     * Latest media produced by the camera. Its type "img" or "audio" decides whether publish
     * uploads images or a video.
     */
    MediaModel m;
    @Bind(R.id.linkLayout)
    public View linkLayout;
    @Bind(R.id.disPlayBt)
    public View disPlayBt;
    @Bind(R.id.videoLayout)
    public View videoLayout;
    @Bind(R.id.preView)
    public ImageView preView;
    @Bind(R.id.imgView)
    public ImageView imgView;
    @Bind(R.id.linkEt)
    public EditText linkEt;

    @Bind(R.id.driver)
    public View driver;
    @Bind(R.id.findLnkIV)
    public View findLnkIV;
    @Bind(R.id.nice_spinner)
    NiceSpinner nice_spinner;
    /**
     * Audience sent as "pushTo". Spinner index 0 maps to "doctor", 1 to "all" and 2 to "patient".
     */
    String pushTo = "doctor";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public;
    }


    @Override
    public String obtainTitle() {
        return "发表动态";
    }

    @Bind(R.id.editText)
    public EditTextMultiLine editText;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // param is created here. initData writes link fields into it, so it must exist before
        // initData runs.
        param = new HashMap<>();
        type = getIntent().getStringExtra("type");
        initImgsGv();

        adapter = new SelectIconAdapter(this);

        // Opening the audience spinner hides the soft keyboard so the dropdown is not covered.
        nice_spinner.setOnSpClickLisener(new NiceSpinner.OnSpClickLisener() {
            @Override
            public void onclick() {
                InputMethodManager imm = (InputMethodManager) PublicDiscoverActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        // NoDoubleClickListener filters rapid repeat taps, so one tap starts a single publish
        // flow.
        disPlayBt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String content = editText.getContentEditText().getText().toString();

                param.put("viewContent", content);

                if (nice_spinner.getSelectedIndex() == 0) {
                    pushTo = "doctor";
                }
                if (nice_spinner.getSelectedIndex() == 1) {
                    pushTo = "all";
                }
                if (nice_spinner.getSelectedIndex() == 2) {
                    pushTo = "patient";
                }

                param.put("pushTo", pushTo);

                // size counts only real media items. The grid's "add" tile is not part of
                // getItems.
                final int size = grideAdapter.getItems().size();
                switch (type) {
                    case "image":
                    case "img":
                        param.put("viewType", "withPic");
                        // With no images selected the post falls back to text only and is sent at
                        // once. Otherwise images are uploaded first and the post is sent from
                        // onData once the upload's URLs arrive.
                        if (size == 0) {
                            param.put("viewType", "textOnly");
                            sendParam();
                        } else {
                            param.put("viewType", "withPic");
                            List<MediaModel> i = grideAdapter.getItems();
                            List<File> ifs = new ArrayList<>();
                            for (MediaModel mm : i) {
                                ifs.add(new File(mm.getPath()));
                            }
                            CommonController.getInstance().imageUpload1(PublicDiscoverActivity.this, ifs);
                        }
                        break;
                    case "camera":
                        // Camera posts need a captured item in m. If nothing was captured, the tap
                        // does nothing.
                        if (m == null) {
                            return;
                        }
                        // A camera item typed "audio" is the recorded video. It takes the video
                        // upload path, whose response onData turns into url, bigs and littles.
                        if (m.getType().equals("audio")) {
                            param.put("viewType", "withVideo");
                            CommonController.getInstance().videoUpload(PublicDiscoverActivity.this, new File(m.getPath()));
                        } else {
                            param.put("viewType", "withPic");
                            if (grideAdapter.getItems().size() == 0) {
                                param.put("viewType", "textOnly");
                                sendParam();
                            } else {
                                List<MediaModel> i = grideAdapter.getItems();
                                List<File> ifs = new ArrayList<>();
                                for (MediaModel mm : i) {
                                    ifs.add(new File(mm.getPath()));
                                }
                                CommonController.getInstance().imageUpload1(PublicDiscoverActivity.this, ifs);
                            }
                        }
                        break;
                    case "link":
                        param.put("viewType", "withNetLink");
                        String link = linkEt.getText().toString();
                        if (StringTools.isNullOrEmpty(link)) {
                            Toast.makeText(PublicDiscoverActivity.this, "链接不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!link.startsWith("http")) {
                            link = "http://" + link;
                        }
                        // The link is checked off the main thread before posting. It passes only
                        // if the server answers 200, 301 or 302; any exception, including a
                        // malformed URL or no network, counts as a failure.
                        new AsyncTask() {
                            String url;
                            boolean pass;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // The publish button stays disabled while the check runs, so a
                                // second check cannot start. onPostExecute re-enables it whatever
                                // the outcome.
                                disPlayBt.setEnabled(false);
                            }

                            @Override
                            protected Object doInBackground(Object[] params) {
                                try {
                                    url = params[0].toString();
                                    URL realUrl = new URL(params[0].toString());
                                    HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
                                    try {
                                        int status = conn.getResponseCode();
                                        pass = status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP;
                                    } finally {
                                        conn.disconnect();
                                    }
                                } catch (Exception e) {
                                    pass = false;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                disPlayBt.setEnabled(true);
                                if (pass) {
                                    // The checked URL, including any added prefix, is what gets
                                    // posted.
                                    param.put("url", url);
                                    sendParam();
                                } else {
                                    Toast.makeText(PublicDiscoverActivity.this, "链接不可用，请仔细检查", Toast.LENGTH_LONG).show();
                                }
                            }
                        }.execute(link);

                        break;
                    case "text":
                        // A text-only post requires non-empty content. Other post types allow
                        // empty content.
                        if (StringTools.isNullOrEmpty(content)) {
                            Toast.makeText(PublicDiscoverActivity.this, "发表内容不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        param.put("viewType", "textOnly");
                        sendParam();
                        break;
                }
            }
        });
        findLnkIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startImgDesc(PublicDiscoverActivity.this, "转发文章", "http://img.publisher.example/ico/pengyouquan/findlink.jpg");
            }
        });
    }

    @Bind(R.id.imgsLayout)
    public RecyclerView imgsLayout;
    GrideAdapter grideAdapter;

    /**
     * Sets up the media grid: three columns, plus drag-to-reorder by long press.
     */
    void initImgsGv() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imgsLayout.setLayoutManager(manager);
        grideAdapter = new GrideAdapter();
        imgsLayout.setAdapter(grideAdapter);

        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            int startIndex = 0;
            int endIndex = 0;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Items can be dragged in all four directions. Swipe flags are zero, so no swipe
                // gesture is ever reported to onSwiped.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Each drag step reports the dragged and target adapter positions, and the adapter
                // reorders its list to match.
                startIndex = viewHolder.getAdapterPosition();
                endIndex = target.getAdapterPosition();
                grideAdapter.onMove(startIndex, endIndex);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // ClickLisener captures positions at bind time. Rebinding every tile after a drag
                // refreshes those captured positions so that view and delete act on the moved
                // items.
                grideAdapter.notifyDataSetChanged();
            }
        });
        helper.attachToRecyclerView(imgsLayout);
    }

    void sendParam() {
        // The button stays disabled until the server answers the post request. onData re-enables
        // it for the viewMainAdd2 response.
        disPlayBt.setEnabled(false);
        ViewController.getInstance().mainAdd2(param, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Matches the register call in initData, so this activity stops receiving CameraEvents
        // once destroyed.
        EventManager.getInstance().unregister(this);
    }

    SelectIconAdapter adapter;

    @Override
    protected void initEvent() {

    }

    List<MediaModel> array;

    /**
     * Registers for events before opening any picker or camera, so that their results are
     * received.
     */
    @Override
    protected void initData() {
        EventManager.getInstance().register(this);
        array = new ArrayList<>();

        type = getIntent().getStringExtra("type");
        // The grid and link area start hidden. Event handling or the type switch below reveals
        // whichever one this post type uses.
        imgsLayout.setVisibility(View.GONE);
        linkLayout.setVisibility(View.GONE);

        // Spinner entries are in the index order that the publish handler maps to doctor, all and
        // patient.
        List<String> dataset = new ArrayList<>(Arrays.asList("医生 (仅医生可见)", "公开 (医生，患者均可见)", "患者 (仅患者均可见)"));
        nice_spinner.attachDataSource(dataset);

        switch (type) {
            case "img":
                // The chooser opens with no preselection and a limit of 9, the same as the grid's
                // maximum tile count.
                IntentTool.openImageChooseActivityNoCarm(this, new ArrayList<String>(), 9);
                break;
            case "link":
                linkLayout.setVisibility(View.VISIBLE);
                String content = getIntent().getStringExtra("content");
                String link = getIntent().getStringExtra("link");
                String icon = getIntent().getStringExtra("icon");
                if (!StringTools.isNullOrEmpty(link)) {
                    linkEt.setText(link);
                }
                if (!StringTools.isNullOrEmpty(icon)) {
                    // Link icon and title from the extras go straight into param, so they are sent
                    // with the link post.
                    param.put("linkIcon", icon);
                }
                if (!StringTools.isNullOrEmpty(content)) {
                    param.put("linkTitle", content);
                }
                break;
            case "camera":
                // The camera result arrives later as a CameraEvent handled in onDataSynEvent.
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case "text":

                break;
            default:
                imgsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles two kinds of CameraEvent on the main thread. A null isCamera() marks a chooser
     * result carrying a "data" list; a non-null value marks a camera result, where true is a photo
     * and false a video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(final CameraEvent event) {
        if (event.isCamera() == null) {
            try {
                // A chooser result without data while the grid is empty closes the screen; a
                // failed lookup is treated the same way. If the grid already holds images, the
                // event is ignored and they are kept.
                if (event.getParam().get("data") == null) {
                    if (ListUtil.isNullOrEmpty(grideAdapter.getItems())) {
                        finish();
                    }
                    return;
                }
            } catch (Exception ee) {
                if (ListUtil.isNullOrEmpty(grideAdapter.getItems())) {
                    finish();
                }
            }
            List<MediaModel> mm = (List<MediaModel>) (event.getParam().get("data"));
            // The incoming items are sorted, then appended only if their origin is not already in
            // the grid. Picking the same photo twice therefore adds it once.
            Collections.sort(mm);
            imgsLayout.setVisibility(View.VISIBLE);
            for (MediaModel m : mm) {
                if (!contain(m))
                    grideAdapter.append(m);
            }
            resizeH();
        }
        try {
            if (event.isCamera() != null) {
                final String url = event.getParam().get("url").toString();
                // An empty camera url closes the screen.
                if (StringTools.isNullOrEmpty(url) && event.isCamera() != null) {
                    finish();
                    return;
                }
                final String origin = event.getParam().get("origin").toString();

                if (event.isCamera()) {
                    // The url serves as both cover and path for the photo, and origin is the key
                    // that contain() uses for duplicate checks.
                    m = new MediaModel("img", url, url, origin);
                    if (type.equals("camera")) {
                        imgsLayout.setVisibility(View.VISIBLE);
                        imgView.setVisibility(View.GONE);
                        if (!contain(m))
                            grideAdapter.append(m);
                    } else {
                        imgsLayout.setVisibility(View.VISIBLE);
                        imgView.setVisibility(View.GONE);
                        if (!contain(m)) {
                            grideAdapter.append(m);
                        }
                    }

                    resizeH();
                } else {
                    // A video replaces the image grid with a preview of its first frame. Tapping
                    // the preview plays the recorded url.
                    imgsLayout.setVisibility(View.GONE);
                    final String firstFrame = event.getParam().get("firstFrame").toString();
                    m = new MediaModel("audio", firstFrame, url, origin);
                    videoLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(this).displayLocalImage(m.getCover(), preView);
                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentTool.pVideo(PublicDiscoverActivity.this, url, firstFrame);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Duplicate test by origin cover. For example, an item whose origin equals that of any grid
     * item returns true and is not appended.
     */
    boolean contain(MediaModel mediaModel) {
        List<MediaModel> ii = grideAdapter.getItems();
        for (MediaModel mm : ii) {
            if (mm.getOriginCover().equals(mediaModel.getOriginCover())) {
                return true;
            }
        }
        return false;
    }

    void resizeH() {
    }

    @Override
    public void onConnectStart(Object o) {
        try {
            disPlayBt.setEnabled(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectEnd() {
        try {
            disPlayBt.setEnabled(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onData(Serializable result, int type, boolean isSendRequest, Object response) {
        if (type == HttpConfig.videoUpload.getType()) {
            BaseModel baseModel = (BaseModel) result;
            if (baseModel.getCode() == 0) {
                try {
                    // response holds the raw response JSON; the payload sits at data.data.
                    String json = JsonTool.getString(JsonTool.getString(response.toString(), "data"), "data");
                    ImVideoMsgTypeReq imVideoMsgTypeReq = GsonTool.jsonToEntity(json, ImVideoMsgTypeReq.class);
                    // The video's own url and its big and small cover URLs are stored, then the
                    // post is sent with viewType "withVideo".
                    param.put("url",( imVideoMsgTypeReq.getUrl()));
                    param.put("bigs",( imVideoMsgTypeReq.getBig().getUrl()));
                    param.put("littles",( imVideoMsgTypeReq.getSmall().getUrl()));
                    sendParam();
                } catch (Exception e) {
                    Toast.makeText(PublicDiscoverActivity.this, "上传视频失败", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PublicDiscoverActivity.this, "上传视频失败", Toast.LENGTH_LONG).show();
            }
        }
        if (type == HttpConfig.imgeUpload.getType()) {
            try {
                String json1 = JsonTool.getString(JsonTool.getString(response.toString(), "data"), "data");
                // Image upload results are read from the list in data.data. Each entry supplies a
                // big and a small URL.
                String json = JsonTool.getString(json1, "list");
                List<DisImagItems> imageItems = GsonTool.jsonToArrayEntity(json, DisImagItems.class);

                StringBuilder bigs = new StringBuilder();
                StringBuilder littles = new StringBuilder();

                // URLs are joined with commas between entries only; three images give "b1,b2,b3".
                // An entry missing a URL is skipped.
                for (int i = 0; i < imageItems.size(); i++) {
                    try {
                        bigs.append(imageItems.get(i).getBig().getUrl());
                        littles.append(imageItems.get(i).getSmall().getUrl());
                        if (i != imageItems.size() - 1) {
                            bigs.append(",");
                            littles.append(",");
                        }
                    } catch (Exception e) {
                    }
                }
                param.put("bigs", bigs.toString());
                param.put("littles", littles.toString());
                sendParam();
            } catch (Exception e) {
                Toast.makeText(PublicDiscoverActivity.this, "上传图片失败", Toast.LENGTH_LONG).show();
            }
        }
        if (type == HttpConfig.viewMainAdd2.getType()) {
            // Null-checked because this response can arrive after onDestroy has unbound the views.
            if (disPlayBt != null) {
                disPlayBt.setEnabled(true);
            }
            BaseModel baseModel = (BaseModel) result;
            if (baseModel.getCode() == 0) {
                try {
                    String json = JsonTool.getString(response.toString(), "data");
                    ViewModel viewModel = GsonTool.jsonToEntity(json, ViewModel.class);
                    // Broadcasts the created post as "addDView" so other screens can insert it. If
                    // parsing the returned post fails, the screen still reports success and
                    // closes.
                    EventManager.getInstance().post(new DfEvent("addDView", new MapBuilder<String, Object>().add("m", viewModel).getMap()));
                    Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, "发布成功", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(this, baseModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFail(Exception e, Object o, String s) {

    }

    /**
     * Grid adapter over at most 9 media items. While there are fewer than 9, one extra "add" tile
     * sits at position items.size().
     */
    private class GrideAdapter extends RecyclerView.Adapter<GrideHolder> {
        List<MediaModel> items = new ArrayList<>();

        public void onMove(int startIndex, int endIndex) {
            // Moves to or from the "add" tile are ignored. For example, with 3 items the add tile
            // is position 3, so any move involving index 3 returns early.
            if (getItems().size() < 9 && (startIndex == getItems().size() || endIndex == getItems().size())) {
                return;
            } else {
                // Adjacent swaps carry the item step by step, so every item between the two
                // positions shifts by one. Moving 0 to 2 turns [a,b,c] into [b,c,a].
                if (startIndex < endIndex) {
                    for (int i = startIndex; i < endIndex; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = startIndex; i > endIndex; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                notifyItemMoved(startIndex, endIndex);
            }
        }

        public void onSwipe(final int adapterPosition) {
            items.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        }

        public void append(MediaModel m) {
            items.add(m);
            // A full rebind, rather than an item-inserted notice, also refreshes the add tile,
            // whose position shifts with every append.
            notifyDataSetChanged();
        }

        public List<MediaModel> getItems() {
            return items;
        }

        @Override
        public GrideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_publish_choose_image_item, parent, false);
            return new GrideHolder(v);
        }

        @Override
        public void onBindViewHolder(GrideHolder holder, final int position) {
            // Tiles are recycled, so the delete control's visibility is reset on every bind before
            // the add-tile branch can hide it.
            holder.delImage.setVisibility(View.VISIBLE);
            if (getItems().size() < 9) {
                if (position == getItems().size()) {
                    holder.delImage.setVisibility(View.GONE);
                    holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The add tile offers the camera, with recording switched off so only
                            // photos return, or the chooser.
                            DiscoverUiController.showMenuSelect(PublicDiscoverActivity.this, driver, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PublicDiscoverActivity.this, CameraActivity.class);
                                    intent.putExtra("canRecord", false);
                                    startActivity(intent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<String> m = new ArrayList<>();
                                    for (MediaModel mm : getItems()) {
                                        m.add(mm.getOriginCover());
                                    }
                                    // The chooser limit is the space left; with 4 items it allows
                                    // 5 more.
                                    IntentTool.openImageChooseActivity(PublicDiscoverActivity.this, new ArrayList<String>(), 9 - getItems().size());
                                }
                            });
                        }
                    });
                } else {
                    holder.delImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance(PublicDiscoverActivity.this).displayLocalImage(getItems().get(position).getCover(), holder.image);
                    holder.image.setOnClickListener(new ClickLisener("1", position));
                }
            } else {
                holder.delImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(PublicDiscoverActivity.this).displayLocalImage(getItems().get(position).getCover(), holder.image);
                holder.image.setOnClickListener(new ClickLisener("1", position));
            }

            // The captured position goes stale when items shift. The notifyDataSetChanged calls
            // after deletes and drags rebind the tiles so it is refreshed.
            holder.delImage.setOnClickListener(new ClickLisener("2", position));

            // Square tiles: a third of the screen width after 50dp is taken off. If the screen is
            // 1080px and 50dp converts to 150px, each tile is (1080 - 150) / 3 = 310px.
            final int w = (DisplayUtil.screenW(PublicDiscoverActivity.this) - DisplayUtil.dip2px(PublicDiscoverActivity.this, 50)) / 3;

            try {
                // Sizing errors are swallowed; the tile then keeps its layout size from the XML.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = w;
                holder.itemView.setLayoutParams(layoutParams);
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            // When full, all 9 tiles show media and there is no add tile. Otherwise the count is
            // items plus one, so an empty grid shows just the add tile.
            return items.size() == 9 ? 9 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Tile click handler. Type "1" opens the image viewer on the item's cover, and type "2"
         * deletes the item at the captured position.
         */
        private class ClickLisener implements View.OnClickListener {
            String type = "";
            int position;

            public ClickLisener(String type, int position) {
                this.type = type;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (type == "1") {
                    IntentTool.imageScan(PublicDiscoverActivity.this, "", getItems().get(position).getCover());
                }
                if (type == "2") {
                    getItems().remove(position);
                    // The full refresh rebinds every tile, updating the positions captured by
                    // later listeners and bringing back the add tile after removing the ninth
                    // item.
                    grideAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Holds one grid tile. Its views are bound through the generated binder when the tile is
     * inflated.
     */
    public class GrideHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_grida_image)
        public ImageView image;
        @Bind(R.id.item_grid_image_del)
        public View delImage;

        public GrideHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
